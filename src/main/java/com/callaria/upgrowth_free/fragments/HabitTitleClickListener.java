/*
 * Tapping a habit title adds or removes experience according to the habit's sign, then checks
 * achievements against the values just committed.
 */
package com.callaria.upgrowth_free.fragments;

import android.view.View;

class HabitTitleClickListener implements View.OnClickListener {

    final HabitsFragment habits;
    final boolean positive;

    HabitTitleClickListener(HabitsFragment habitsFragment, boolean positive) {
        this.habits = habitsFragment;
        this.positive = positive;
    }

    @Override
    public void onClick(View view) {
        habits.adjustExperience(positive);
        habits.checkAchievements();
    }
}
