/*
 * Dialog fragment that shows a date picker with OK and Cancel buttons. The picker is kept in a
 * package-visible field so DatePickerOkListener can read the chosen day, month and year. Cancel
 * just dismisses the dialog.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateView and null until then; the OK listener reads it only after the view
     * has been created.
     */
    DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_picker, container);
        // Removes the dialog's title bar, so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Typeface RobotoRegular = Typeface.createFromAsset(getDialog().getContext().getAssets(), "RobotoSlab-Regular.ttf");
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setTypeface(RobotoRegular);
        ok.setOnClickListener(new DatePickerOkListener(this));
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setTypeface(RobotoRegular);
        cancel.setOnClickListener(new DatePickerCancelListener(this));
        return view;
    }
}
