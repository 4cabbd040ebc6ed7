package com.callaria.upgrowth_free.activities;

import android.view.View;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.dialogs.DatePickerDialogFragment;

/**
 * Provides functionality for <code>Set Date</code> button.<br>
 * It is responsible for creating DatePickerDialog
 * and showing it to user, or for removing a date already set.
 * 
 * @see android.view.View.OnClickListener OnClickListener
 */
class SetDateClickListener implements View.OnClickListener {
    final NewObjectiveActivity activity;

    /**
     * Sole constructor.
     * 
     * @param objectiveActivity the Activity object which will use this OnClickListener.
     */
    SetDateClickListener(NewObjectiveActivity objectiveActivity) {
        activity = objectiveActivity;
    }
    
    @Override
    public void onClick(View v) {
        // deadlineView's visibility serves as the flag for whether a date is set.
        if (activity.deadlineView.getVisibility() == View.GONE) {
            new DatePickerDialogFragment().show(activity.getFragmentManager(), "DatePickerDialog");
        } else {
            activity.setDateView.setText(R.string.set_date);
            // Clears the text as well as hiding the view, so no old date shows if it is made
            // visible again.
            activity.deadlineView.setText("");
            activity.deadlineView.setVisibility(View.GONE);
            
            // Zero in all three is the no-deadline value, the same as
            // ObjectiveActivity.clearDeadline writes.
            activity.day = activity.month = activity.year = 0;
        }
    }
}
