/*
 * Shows a short toast that explains the add-step control when it is long-pressed on
 * NewObjectiveActivity.
 */
package com.callaria.upgrowth_free.activities;

import android.view.View;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

class AddStepLongClickListener implements View.OnLongClickListener {

    final NewObjectiveActivity activity;

    AddStepLongClickListener(NewObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showToast(R.string.add_step, Toast.LENGTH_SHORT);
        // Returning true consumes the long press, so the ordinary add-step click does not also
        // fire.
        return true;
    }
}
