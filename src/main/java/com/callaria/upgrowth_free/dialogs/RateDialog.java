/*
 * Title-less dialog that asks the user to rate the app, with a rate button handled by
 * RateClickListener and a later button that dismisses it. It also provides showToast and
 * saveAchievement to that listener. saveAchievement records an achievement flag in the
 * achievements preferences and raises the total in the statistics preferences.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

public class RateDialog extends Dialog {

    final Context context;
    /**
     * Loaded once in the constructor; the light face goes to the message and the regular face to
     * both buttons.
     */
    Typeface regularFont, lightFont;

    public RateDialog(Context context) {
        super(context);
        this.context = context;
        AssetManager am = context.getAssets();
        regularFont = Typeface.createFromAsset(am, "RobotoSlab-Regular.ttf");
        lightFont = Typeface.createFromAsset(am, "RobotoSlab-Light.ttf");
    }

    private void setupButtons() {
        TextView rateButton = (TextView) findViewById(R.id.rate_button);
        rateButton.setTypeface(regularFont);
        rateButton.setOnClickListener(new RateClickListener(this));
        TextView laterButton = (TextView) findViewById(R.id.later_button);
        laterButton.setTypeface(regularFont);
        laterButton.setOnClickListener(new RateLaterListener(this));
    }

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
     * Sets the named flag to true and always adds one to the total. Callers must check the flag
     * first to avoid counting an achievement twice, as RateClickListener does.
     */
    final void saveAchievement(String achievement) {
        SharedPreferences achievements = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = achievements.edit();
        editor.putBoolean(achievement, true);
        editor.commit();
        incrementAchievementCount();
    }

    private void incrementAchievementCount() {
        SharedPreferences statistics = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
        // A missing total starts at 0, so the first achievement stores 1.
        int count = statistics.getInt("total achievements earned", 0);
        ++count;
        SharedPreferences.Editor editor = statistics.edit();
        editor.putInt("total achievements earned", count);
        // commit is synchronous, so the new total is stored before the method returns.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        ((TextView) findViewById(R.id.rate_dialog_text)).setTypeface(lightFont);
        setupButtons();
    }
}
