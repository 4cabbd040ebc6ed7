/*
 * Finishes the zoom-out whether it ends or is cancelled: the thumb becomes opaque again, the
 * expanded layout is hidden and currentAnimator is cleared. The cancel path matters because
 * zoomIntoAchievement cancels a running zoom-out and then shows the layout again.
 */
package com.callaria.upgrowth_free.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ZoomOutAnimatorListener extends AnimatorListenerAdapter {

    final ZoomOutClickListener zoomOutListener;

    ZoomOutAnimatorListener(ZoomOutClickListener zoomOutClickListener) {
        this.zoomOutListener = zoomOutClickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        zoomOutListener.targetView.setAlpha(1f);
        zoomOutListener.achievements.expandedLayout.setVisibility(View.GONE);
        zoomOutListener.achievements.currentAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        zoomOutListener.targetView.setAlpha(1f);
        zoomOutListener.achievements.expandedLayout.setVisibility(View.GONE);
        zoomOutListener.achievements.currentAnimator = null;
    }
}
