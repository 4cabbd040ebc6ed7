/*
 * Closes the new-habit dialog without saving, so nothing is inserted and the habits list is not
 * refreshed.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

class NewHabitCancelListener implements View.OnClickListener {

    final NewHabitDialog dialog;

    NewHabitCancelListener(NewHabitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
