/*
 * Title-less dialog with one text field, used either to set a new password or to enter the stored
 * one, as chosen by the constructor's newPassword flag. onCreate picks the title text from that
 * flag and hands the field to PasswordSubmitListener. That listener stores or checks the password
 * through checkPassword and gives feedback through showToast.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

public class PasswordDialog extends Dialog {

    final Context context;
    /**
     * Fixed for the dialog's lifetime; PasswordSubmitListener reads it to choose between storing
     * and checking.
     */
    final boolean newPassword;

    private final Typeface regularFont;
    private final Typeface lightFont;

    public PasswordDialog(Context context, boolean newPassword) {
        super(context);
        this.context = context;
        this.newPassword = newPassword;
        AssetManager am = context.getAssets();
        regularFont = Typeface.createFromAsset(am, "RobotoSlab-Regular.ttf");
        lightFont = Typeface.createFromAsset(am, "RobotoSlab-Light.ttf");
    }

    /**
     * Builds a toast from the shared toast layout in the regular face. PasswordSubmitListener
     * calls it just before it dismisses the dialog.
     */
    final void showToast(int messageId, int length) {
        View layout = getLayoutInflater().inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        final Typeface RobotoRegular = Typeface.createFromAsset(context.getAssets(), "RobotoSlab-Regular.ttf");

        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText(messageId);
        message.setTypeface(RobotoRegular);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(length);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Compares the input with the key string in the password preferences. When no key is stored,
     * the comparison with null is false, so no input matches.
     */
    final boolean checkPassword(String password) {
        return password.equals(context.getSharedPreferences("password", Context.MODE_PRIVATE).getString("key", null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        TextView password_title = (TextView) findViewById(R.id.password_title);
        password_title.setTypeface(lightFont);

        if (newPassword)
            password_title.setText(R.string.new_password);
        else
            password_title.setText(R.string.enter_password);

        EditText password_field = (EditText) findViewById(R.id.password_field);
        password_field.setTypeface(regularFont);
        TextView password_button = (TextView) findViewById(R.id.password_button);
        password_button.setTypeface(lightFont);
        // The field itself is handed over, so the listener reads its text at the moment of the
        // tap.
        password_button.setOnClickListener(new PasswordSubmitListener(this, password_field));

    }
}
