/*
 * Opens the zoomed view for one achievement thumb. The thumb is fetched from thumbButtons by index
 * at click time, while icon is the lock or achievement drawable chosen at binding.
 */
package com.callaria.upgrowth_free.fragments;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {

    final AchievementsFragment achievements;
    final int index;
    final int icon;

    ThumbClickListener(AchievementsFragment achievementsFragment, int index, int thumbId) {
        this.achievements = achievementsFragment;
        this.index = index;
        this.icon = thumbId;
    }

    @Override
    public void onClick(View view) {
        achievements.zoomIntoAchievement(achievements.thumbButtons.get(index), icon, index);
    }
}
