/*
 * Draws a fixed 270-degree arc whose start angle a repeating one-second linear animation turns
 * from 0 to 360, so the arc spins once a second. Bounds must be set before drawing, since
 * onBoundsChange builds the arc rectangle. start builds a new animator unless one is running, stop
 * cancels it and leaves the arc at its last angle, and dispose also drops the update listener and
 * the animator, so the view is no longer invalidated.
 */
package com.quatelin.utils.views.mightymorphinbutton;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate spinner: an arc turning round the bounds. The button draws it from its own
 * onDraw, so each frame invalidates the view rather than the drawable.
 */
public class CircularAnimatedDrawable extends Drawable implements Animatable {

    /**
     * The 90 degrees left open are what make the turning visible.
     */
    private static final float SWEEP_ANGLE = 270f;

    private final View mView;
    private final Paint mPaint;
    private final float mStrokeWidth;
    private final RectF mArcBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mStartAngle;

    public CircularAnimatedDrawable(View view, float strokeWidth, int arcColor) {
        mView = view;
        mStrokeWidth = strokeWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(arcColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // bounds: for 100x100 bounds and stroke 8, the arc rectangle spans 4 to 96 on both axes.
        mArcBounds.set(bounds.left + mStrokeWidth / 2f, bounds.top + mStrokeWidth / 2f,
                bounds.right - mStrokeWidth / 2f, bounds.bottom - mStrokeWidth / 2f);
    }

    @Override
    public void start() {
        // Without this guard a second animator would run beside the first, and both would
        // invalidate the view.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            // 0 and 360 point the same way, so each repeat starts without a visible jump.
            mStartAngle = (Float) animation.getAnimatedValue();
            mView.invalidate();
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            // cancel leaves mStartAngle where it was, so later draws show a still arc; isRunning
            // then turns false, which lets start build a fresh animator.
            mAnimator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void dispose() {
        if (mAnimator != null) {
            // The listener is removed before the cancel so nothing invalidates the view after
            // disposal; clearing the field lets a later start begin again.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(mArcBounds, mStartAngle, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the arc paint.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
