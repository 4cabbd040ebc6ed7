/*
 * Closes the date picker dialog on cancel and passes no date on, so the activity's deadline is
 * left untouched.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {

    final DatePickerDialogFragment dialog;

    DatePickerCancelListener(DatePickerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
