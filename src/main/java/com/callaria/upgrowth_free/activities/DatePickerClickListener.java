/*
 * Toggles the deadline on ObjectiveActivity. A tap while a deadline is shown resets the label,
 * hides the deadline and clears it. A tap while none is shown opens the date picker dialog, whose
 * OK listener later sets the deadline.
 */
package com.callaria.upgrowth_free.activities;

import android.view.View;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.dialogs.DatePickerDialogFragment;

class DatePickerClickListener implements View.OnClickListener {

    final ObjectiveActivity activity;

    DatePickerClickListener(ObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deadlineView.getVisibility() != View.GONE) {
            activity.setDateView.setText(R.string.set_date);
            activity.deadlineView.setText("");
            activity.deadlineView.setVisibility(View.GONE);
            activity.clearDeadline();
        } else
            new DatePickerDialogFragment().show(activity.getFragmentManager(), "DatePickerDialog");
    }
}
