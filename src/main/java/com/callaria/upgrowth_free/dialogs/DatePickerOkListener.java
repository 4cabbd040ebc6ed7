/*
 * Passes the date chosen in the picker to whichever objective activity hosts the dialog, then
 * closes the dialog.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.Activity;
import android.view.View;

import com.callaria.upgrowth_free.activities.NewObjectiveActivity;
import com.callaria.upgrowth_free.activities.ObjectiveActivity;

class DatePickerOkListener implements View.OnClickListener {

    final DatePickerDialogFragment dialog;

    DatePickerOkListener(DatePickerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int day = dialog.datePicker.getDayOfMonth();
        int month = dialog.datePicker.getMonth();
        int year = dialog.datePicker.getYear();
        // The host is matched by exact class rather than instanceof. Any other activity,
        // subclasses included, receives no date, yet the dialog still closes.
        Activity activity = dialog.getActivity();
        // DatePicker months are zero-based
        if (activity.getClass().equals(ObjectiveActivity.class))
            ((ObjectiveActivity) activity).setDeadline(day, month + 1, year);
        else if (activity.getClass().equals(NewObjectiveActivity.class))
            ((NewObjectiveActivity) activity).setDeadline(day, month + 1, year);
        dialog.dismiss();
    }
}
