/*
 * Title-less dialog for creating a habit: the user types a name and picks positive or negative,
 * and OK inserts a row into the habits table and then refreshes the HabitsFragment list. onCreate
 * binds the views first, then sets the fonts and the four button listeners. The type listeners
 * write the package-visible positive flag and restyle the button fields, and the save listener
 * calls saveHabit. The type stays negative until the positive button is tapped.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;
import com.callaria.upgrowth_free.fragments.HabitsFragment;

import java.io.IOException;

public class NewHabitDialog extends Dialog {

    final Context context;
    /**
     * These two buttons are package-visible so the type listeners in this package can restyle
     * them.
     */
    TextView negativeButton;
    TextView positiveButton;
    /**
     * Starts false, so a habit saved without tapping either type button is stored as negative.
     */
    boolean positive = false;
    private EditText titleEdit;
    private TextView cancelButton;
    private TextView okButton;

    private final Typeface regularFont;
    private final Typeface lightFont;

    public NewHabitDialog(Context context) {
        super(context);
        this.context = context;
        AssetManager am = context.getAssets();
        regularFont = Typeface.createFromAsset(am, "RobotoSlab-Regular.ttf");
        lightFont = Typeface.createFromAsset(am, "RobotoSlab-Light.ttf");
    }

    /**
     * Requires bindViews to have run first, because it dereferences the fields that bindViews
     * assigns.
     */
    private void setupListeners() {
        ((TextView) findViewById(R.id.title)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.hint)).setTypeface(lightFont);
        titleEdit.setTypeface(lightFont);
        negativeButton.setTypeface(lightFont);
        positiveButton.setTypeface(lightFont);
        cancelButton.setTypeface(regularFont);
        okButton.setTypeface(regularFont);
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        cancelButton.setOnClickListener(new NewHabitCancelListener(this));
        okButton.setOnClickListener(new NewHabitSaveListener(this));
    }

    /**
     * Method for customizing alerts.
     *
     * @param messageId ID of the string you want to show up in the alert.
     * @param length  Length of alert.
     */
    private void showToast(int messageId, int length) {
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

    final void saveHabit() {
        // Trimming comes first, so a name made only of spaces counts as empty and brings up the
        // enter-title toast instead of a save.
        String name = String.valueOf(titleEdit.getText()).trim();
        if (name.equals("")) {
            showToast(R.string.enter_title, Toast.LENGTH_LONG);
        } else {
            try {
                if (false) {
                    throw (IOException) null;
                }
                // Opens a writable database, inserts one habits row holding the name and positive
                // as 1 or 0, and then closes the helper again.
                UpgrowthDatabaseHelper mydbHelper = new UpgrowthDatabaseHelper(context);
                SQLiteDatabase mydb = mydbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("positive", positive ? 1 : 0);
                mydb.insert("habits", null, cv);
                mydbHelper.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            // The refresh and dismissal follow the insert, so the new habit is listed once the
            // dialog closes. An empty name skips this branch and leaves the dialog open.
            HabitsFragment.getInstance().refreshHabits();
            dismiss();
        }
    }

    private void bindViews() {
        titleEdit = (EditText) findViewById(R.id.edit_title);
        negativeButton = (TextView) findViewById(R.id.negative);
        positiveButton = (TextView) findViewById(R.id.positive);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_habit);
        // bindViews must come before setupListeners, which uses the fields it assigns, and both
        // need the content view to be set first.
        bindViews();
        setupListeners();
    }
}
