/*
 * Adds one step row to NewObjectiveActivity for each tap, up to ten rows. It keeps the activity's
 * stepViews list, the container's children and stepCount matching one another.
 */
package com.callaria.upgrowth_free.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

class AddStepClickListener implements View.OnClickListener {

    final NewObjectiveActivity activity;

    AddStepClickListener(NewObjectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // stepCount is capped at 10. With 9 rows a tap adds the tenth row, and with 10 rows a tap
        // only shows the limit toast.
        if (activity.stepCount < 10) {
            // Passing false for attachToRoot applies the container's layout params without
            // attaching the row yet; the row is added explicitly with addView below.
            ViewGroup step = (ViewGroup) LayoutInflater.from(activity.context).inflate(R.layout.item_description_and_rating, activity.container, false);
            activity.stepViews.add(step);
            EditText description = (EditText) step.findViewById(R.id.editText);
            description.setTypeface(activity.lightTypeface);
            activity.container.addView(step);
            activity.stepCount++;
        } else {
            activity.showToast(R.string.too_much, Toast.LENGTH_SHORT);
        }
    }
}
