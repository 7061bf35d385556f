/*
 * Stands in for com.easyandroidanimations.library.ShakeAnimation: the animations library is not served by
 * any registry here. Shakes the view left and right, 20 pixels each way, with Android's animators.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimation {
    private static final float SHAKE_DISTANCE = 20;

    private final View view;
    private int numOfShakes = 2;
    private long duration = 500;

    public ShakeAnimation(View view) {
        this.view = view;
    }

    public ShakeAnimation setNumOfShakes(int numOfShakes) {
        this.numOfShakes = numOfShakes;
        return this;
    }

    public ShakeAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void animate() {
        List<Animator> moves = new ArrayList<>();
        for (int i = 0; i < numOfShakes; i++) {
            for (float x : new float[] {SHAKE_DISTANCE, -SHAKE_DISTANCE, SHAKE_DISTANCE, 0}) {
                moves.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, x));
            }
        }
        AnimatorSet shake = new AnimatorSet();
        shake.playSequentially(moves);
        shake.setDuration(Math.max(1, duration / numOfShakes / 2));
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        shake.start();
    }
}
