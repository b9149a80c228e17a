/*
 * Builds an AnimatorSet that scales a view uniformly from its current scale to a target factor.
 * The set is returned unstarted, so the caller must start it.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ScaleAnimations {
    public static Animator createScaleAnimator(View view, float scale) {
        Interpolator scaleInterpolator = InterpolatorFactory.create();
        // Each axis starts from the view's present scale, so a new call made during an animation
        // carries on from where the view is.
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{view.getScaleX(), scale});
        scaleAnimatorX.setInterpolator(scaleInterpolator);
        scaleAnimatorX.setDuration(250);
        // With auto-cancel on, starting this animator cancels any running ObjectAnimator on the
        // same view and property, so overlapping scale requests do not pull against each other.
        scaleAnimatorX.setAutoCancel(true);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{view.getScaleY(), scale});
        scaleAnimatorY.setInterpolator(scaleInterpolator);
        scaleAnimatorY.setDuration(250);
        scaleAnimatorY.setAutoCancel(true);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // Both axes share one interpolator and the same 250 ms, and they start together, which
        // keeps the scale uniform. For example, going from 1.0 to 0.9 shrinks X and Y in step.
        scaleAnimatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        return scaleAnimatorSet;
    }
}
