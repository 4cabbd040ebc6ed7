/*
 * Handles the submit button of PasswordDialog. In new-password mode it stores the typed text as
 * key and sets checked to true. Otherwise it clears checked, but only when the typed text matches
 * the stored key.
 */
package com.callaria.upgrowth_free.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

class PasswordSubmitListener implements View.OnClickListener {

    final PasswordDialog dialog;
    final EditText text;

    PasswordSubmitListener(PasswordDialog dialog, EditText text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (dialog.newPassword) {
            SharedPreferences password = dialog.context.getSharedPreferences("password", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = password.edit();
            editor.putBoolean("checked", true);
            editor.putString("key", String.valueOf(text.getText()));
            // commit writes synchronously, so the values are stored before the toast and
            // dismissal.
            editor.commit();
            dialog.showToast(R.string.password_created, Toast.LENGTH_LONG);
            dialog.dismiss();
        } else {
            // A wrong entry does nothing: no toast is shown and the dialog stays open.
            if (dialog.checkPassword(String.valueOf(text.getText()))) {
                SharedPreferences.Editor editor = dialog.context.getSharedPreferences("password", Context.MODE_PRIVATE).edit();
                editor.putBoolean("checked", false);
                editor.commit();
                dialog.dismiss();
            }

        }
    }
}
