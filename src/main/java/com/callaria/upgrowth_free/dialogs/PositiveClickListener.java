/*
 * Marks the habit being created in NewHabitDialog as positive. It restyles the two type buttons so
 * the positive one looks selected (white on green) and the negative one looks unselected.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

import com.callaria.upgrowth_free.R;

class PositiveClickListener implements View.OnClickListener {

    final NewHabitDialog dialog;

    PositiveClickListener(NewHabitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // saveHabit writes this flag as 1 in the positive column.
        dialog.positive = true;
        dialog.positiveButton.setTextColor(dialog.context.getResources().getColor(R.color.white));
        dialog.positiveButton.setBackgroundColor(dialog.context.getResources().getColor(R.color.title_green));
        dialog.negativeButton.setTextColor(dialog.context.getResources().getColor(R.color.red));
        dialog.negativeButton.setBackgroundColor(dialog.context.getResources().getColor(android.R.color.transparent));
    }
}
