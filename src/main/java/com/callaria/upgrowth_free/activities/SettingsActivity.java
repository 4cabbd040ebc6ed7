package com.callaria.upgrowth_free.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Switch;

import com.callaria.upgrowth_free.R;

/**
 * Holds the password switch. Switching it on asks for a new password, switching it off for the
 * current one.
 */
public class SettingsActivity extends Activity {

    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Switch passwordSwitch = (Switch) findViewById(R.id.password_switch);
        passwordSwitch.setTypeface(Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf"));
        // Checked from the stored flag before the listener is set, so only the user's own switch
        // opens a password dialog.
        passwordSwitch.setChecked(getSharedPreferences("password", Context.MODE_PRIVATE).getBoolean("checked", false));
        passwordSwitch.setOnCheckedChangeListener(new PasswordToggleListener(this));
    }
}
