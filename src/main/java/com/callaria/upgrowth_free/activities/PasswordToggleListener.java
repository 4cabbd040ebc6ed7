/*
 * Reacts to the settings password switch by opening a PasswordDialog. Turning the switch on asks
 * for a new password, and turning it off asks for the stored one.
 */
package com.callaria.upgrowth_free.activities;

import android.widget.CompoundButton;

import com.callaria.upgrowth_free.dialogs.PasswordDialog;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    PasswordToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            new PasswordDialog(activity.context, true).show();
        else
            new PasswordDialog(activity.context, false).show();
    }
}
