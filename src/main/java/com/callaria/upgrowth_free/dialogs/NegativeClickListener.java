/*
 * Marks the habit being created in NewHabitDialog as negative. It restyles the two type buttons so
 * the negative one looks selected (white on red) and the positive one looks unselected.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

import com.callaria.upgrowth_free.R;

class NegativeClickListener implements View.OnClickListener {

    final NewHabitDialog dialog;

    NegativeClickListener(NewHabitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // saveHabit writes this flag as 0 in the positive column.
        dialog.positive = false;
        dialog.negativeButton.setTextColor(dialog.context.getResources().getColor(R.color.white));
        dialog.negativeButton.setBackgroundColor(dialog.context.getResources().getColor(R.color.red));
        dialog.positiveButton.setTextColor(dialog.context.getResources().getColor(R.color.title_green));
        dialog.positiveButton.setBackgroundColor(dialog.context.getResources().getColor(android.R.color.transparent));
    }
}
