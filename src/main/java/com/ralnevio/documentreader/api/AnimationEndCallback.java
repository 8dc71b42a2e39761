/*
 * Animator listener that runs a supplied Runnable when the animation it is attached to ends, but
 * only while the owning RfidActivity is not reading a chip.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndCallback extends AnimatorListenerAdapter {

    final RfidActivity activity;
    final Runnable runnable;

    AnimationEndCallback(RfidActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!activity.reading)
            runnable.run();
    }

}
