package com.callaria.upgrowth_free.activities;

import android.view.View;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

/**
 * Provides functionality for "-" Buttons.
 * Decides when to call the method which removes a View and when it should show some sort of Toast.
 * 
 * @see android.view.View.OnClickListener OnClickListener
 */
class RemoveStepClickListener2 implements View.OnClickListener {
    final EditObjectiveActivity activity;

    /**
     * Sole constructor.
     * 
     * @param objectiveActivity the Activity object which will use this OnClickListener.
     */
    RemoveStepClickListener2(EditObjectiveActivity objectiveActivity) {
        activity = objectiveActivity;
    }
    
    @Override
    public void onClick(View v) {
        // If there is still more than one Step present on a screen,
        // remove the last Step.
        if (activity.stepCount > 1) {
            // The count is lowered before removeLastStep, the reverse of the add order.
            // removeLastStep sees the count after removal.
            activity.stepCount--;
            activity.removeLastStep();
        } else {
            activity.showToast(R.string.min_one_step, Toast.LENGTH_SHORT);
        }
    }
}
