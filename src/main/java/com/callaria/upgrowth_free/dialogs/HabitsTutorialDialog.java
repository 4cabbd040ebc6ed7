/*
 * Title-less dialog that shows the habits help text with a single OK button, which dismisses it
 * through TutorialDismissListener. Both font faces are loaded from assets up front and applied
 * once onCreate has inflated the layout.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

public class HabitsTutorialDialog extends Dialog {

    private final Context context;

    private final Typeface regularFont;
    private final Typeface lightFont;

    public HabitsTutorialDialog(Context context) {
        super(context);
        this.context = context;
        AssetManager am = context.getAssets();
        regularFont = Typeface.createFromAsset(am, "RobotoSlab-Regular.ttf");
        lightFont = Typeface.createFromAsset(am, "RobotoSlab-Light.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, and the framework enforces that by throwing
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_habits_tutorial);
        ((TextView) findViewById(R.id.title)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.help)).setTypeface(lightFont);
        ((TextView) findViewById(R.id.ok)).setTypeface(regularFont);
        // Nothing is saved on OK; dismissing the dialog is the only effect.
        findViewById(R.id.ok).setOnClickListener(new TutorialDismissListener(this));
    }
}
