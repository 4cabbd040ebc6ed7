/*
 * Removes the most recently added step row from NewObjectiveActivity for each tap, but never the
 * last remaining row. It shrinks stepCount, the container and stepViews together.
 */
package com.callaria.upgrowth_free.activities;

import android.view.View;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

class RemoveStepClickListener implements View.OnClickListener {

    final NewObjectiveActivity activity;

    RemoveStepClickListener(NewObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.stepCount > 1) {
            activity.stepCount--;
            // The row is taken off the screen before it is dropped from the list, because both
            // steps look it up by the list's last index.
            activity.container.removeView(activity.stepViews.get(activity.stepViews.size() - 1));
            activity.stepViews.remove(activity.stepViews.size() - 1);
        } else
            activity.showToast(R.string.min_one_step, Toast.LENGTH_SHORT);
    }
}
