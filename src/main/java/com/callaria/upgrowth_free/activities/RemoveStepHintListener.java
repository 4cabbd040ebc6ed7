package com.callaria.upgrowth_free.activities;

import android.view.View;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

/**
 * Provides functionality for "-" Buttons Hints.
 * It is responsible for showing the hint (a popup) when you long-tap a "-" Button.
 * 
 * @see android.view.View.OnLongClickListener OnLongClickListener
 */
class RemoveStepHintListener implements View.OnLongClickListener {
    final EditObjectiveActivity activity;

    /**
     * Sole constructor.
     * 
     * @param objectiveActivity the Activity object which will use this OnLongClickListener.
     */
    RemoveStepHintListener(EditObjectiveActivity objectiveActivity) {
        activity = objectiveActivity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Shows the hint only. It does not change stepCount.
        activity.showToast(R.string.remove_step, Toast.LENGTH_SHORT);
        // Returning true consumes the long tap, so the regular click listener does not also run
        // when the finger lifts.
        return true;
    }
}
