/*
 * Stands in for com.easyandroidanimations.library.UnfoldAnimation: the animations library is not served by
 * any registry here. Shows the view and opens it from its left edge (HORIZONTAL) to its full size with
 * Android's animators; the folds are not drawn one by one.
 */
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class UnfoldAnimation {
    private final View view;

    public UnfoldAnimation(View view) {
        this.view = view;
    }

    public UnfoldAnimation setNumOfFolds(int numOfFolds) {
        return this;
    }

    /**
     * Ignored here; the library unfolds along the given orientation.
     */
    public UnfoldAnimation setOrientation(FoldLayout.Orientation orientation) {
        return this;
    }

    public void animate() {
        view.setPivotX(0);
        ObjectAnimator unfold = ObjectAnimator.ofFloat(view, View.SCALE_X, 0, 1);
        unfold.setDuration(500);
        unfold.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setVisibility(View.VISIBLE);
        unfold.start();
    }
}
