/*
 * Stands in for com.easyandroidanimations.library.FlipHorizontalAnimation: the animations library is not
 * served by any registry here. Turns the view once round its vertical centre line with Android's animators.
 */
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FlipHorizontalAnimation {
    private final View view;

    public FlipHorizontalAnimation(View view) {
        this.view = view;
    }

    public void animate() {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_Y, view.getRotationY() + 360);
        flip.setDuration(500);
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.start();
    }
}
