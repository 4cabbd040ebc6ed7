/*
 * Reverses the zoom when the expanded layout is tapped, moving it back to the widened thumb rect
 * and start scale that zoomIntoAchievement computed. The thumbs become clickable at the start of
 * the animation, so a new zoom can begin during it and cancel it.
 */
package com.callaria.upgrowth_free.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ZoomOutClickListener implements View.OnClickListener {

    final AchievementsFragment achievements;
    /**
     * Start rect and scale from zoomIntoAchievement, relative to the container's origin.
     */
    final Rect zoomBounds;
    final float scale;
    final View targetView;

    ZoomOutClickListener(AchievementsFragment achievementsFragment, Rect rect, float scaleRatio, View targetThumbView) {
        this.achievements = achievementsFragment;
        this.zoomBounds = rect;
        this.scale = scaleRatio;
        this.targetView = targetThumbView;
    }

    @Override
    public void onClick(View view) {
        achievements.setThumbsClickable(true);
        if (achievements.currentAnimator != null) {
            achievements.currentAnimator.cancel();
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        AnimatorSet set = new AnimatorSet();
        // Each animator gets only an end value, so it starts from the layout's current position
        // and scale; a zoom-out can therefore pick up mid-way from a cancelled zoom-in.
        set.play(ObjectAnimator.ofFloat(achievements.expandedLayout, View.X, zoomBounds.left))
                .with(ObjectAnimator.ofFloat(achievements.expandedLayout,
                        View.Y,zoomBounds.top))
                .with(ObjectAnimator.ofFloat(achievements.expandedLayout,
                        View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(achievements.expandedLayout,
                        View.SCALE_Y, scale));
        set.setDuration(achievements.animationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomOutAnimatorListener(this));
        set.start();
        // Stored so that a thumb tap during this animation can cancel it.
        achievements.currentAnimator = set;
    }
}
