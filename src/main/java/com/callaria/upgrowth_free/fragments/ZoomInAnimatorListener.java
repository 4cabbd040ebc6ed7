/*
 * Clears the fragment's currentAnimator when the zoom-in ends or is cancelled, so a later zoom
 * does not try to cancel a finished animation.
 */
package com.callaria.upgrowth_free.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ZoomInAnimatorListener extends AnimatorListenerAdapter {

    final AchievementsFragment achievements;


    ZoomInAnimatorListener(AchievementsFragment achievementsFragment) {
        this.achievements = achievementsFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        achievements.currentAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        achievements.currentAnimator = null;
    }
}
