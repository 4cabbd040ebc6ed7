/*
 * Handles the rate button of RateDialog. It thanks the user, grants the rate achievement once,
 * opens the review link through an ACTION_VIEW intent and closes the dialog.
 */
package com.callaria.upgrowth_free.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

class RateClickListener implements View.OnClickListener {

    final RateDialog dialog;

    RateClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.showToast(R.string.thanks, Toast.LENGTH_LONG);
        SharedPreferences achievements = dialog.context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        // Checking the flag first keeps a later rating from counting the achievement a second time
        // in the statistics total.
        if (!achievements.getBoolean("rate upgrowth", false)) {
            dialog.saveAchievement("rate upgrowth");
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.context.getString(R.string.review_link)));
        dialog.context.startActivity(browserIntent);
        dialog.dismiss();
    }
}
