/*
 * Stands in for com.easyandroidanimations.library.UnfoldAnimation: the animations library is not served by
 * any registry here. Shows the view and opens it from its left edge (HORIZONTAL) or top edge (VERTICAL) to
 * its full size with Android's animators; the folds are not drawn one by one.
 */
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class UnfoldAnimation {
    private final View view;
    private FoldLayout.Orientation orientation = FoldLayout.Orientation.HORIZONTAL;

    public UnfoldAnimation(View view) {
        this.view = view;
    }

    public UnfoldAnimation setNumOfFolds(int numOfFolds) {
        return this;
    }

    public UnfoldAnimation setOrientation(FoldLayout.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public void animate() {
        boolean horizontal = orientation == FoldLayout.Orientation.HORIZONTAL;
        view.setPivotX(0);
        view.setPivotY(0);
        ObjectAnimator unfold = ObjectAnimator.ofFloat(view, horizontal ? View.SCALE_X : View.SCALE_Y, 0, 1);
        unfold.setDuration(500);
        unfold.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setVisibility(View.VISIBLE);
        unfold.start();
    }
}
