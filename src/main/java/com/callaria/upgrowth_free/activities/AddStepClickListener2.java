package com.callaria.upgrowth_free.activities;

import android.view.View;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

/**
 * Provides functionality for "+" Buttons.
 * Decides when to call the method which creates a new View and when it should show some sort of Toast.
 * 
 * @see android.view.View.OnClickListener OnClickListener
 */
class AddStepClickListener2 implements View.OnClickListener {
    final EditObjectiveActivity activity;

    /**
     * Sole constructor.
     * 
     * @param objectiveActivity the Activity object which will use this OnClickListener.
     */
    AddStepClickListener2(EditObjectiveActivity objectiveActivity) {
        activity = objectiveActivity;
    }
    
    @Override
    public void onClick(View v) {
        // If the user hasn't reached maximum Steps per Objective,
        // create a new Step,
        // otherwise show this popup.
        if(activity.stepCount < 10) {
            activity.addStepView();
            // The count is raised after addStepView, so addStepView still sees the count before
            // the new step.
            activity.stepCount++;
        } else {
            activity.showToast(R.string.too_much, Toast.LENGTH_SHORT);
        }
    }
}
