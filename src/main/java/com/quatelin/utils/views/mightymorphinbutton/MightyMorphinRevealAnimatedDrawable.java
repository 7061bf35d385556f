/*
 * Animates a filled circle growing from radius 0 to half the shorter side of the bounds over 300
 * ms, then draws the icon scaled into a centred square and notifies the OnAnimationEndListener.
 * Bounds must be set before start, since both the final radius and the icon square come from them.
 * mRevealed ties draw to the end of the animation: stop jumps straight to that end state, while
 * dispose cancels without revealing or notifying.
 */
package com.quatelin.utils.views.mightymorphinbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Grows a circle of the fill color from the centre to the edge of the bounds, then shows the icon
 * in its middle and calls the listener. Each frame invalidates the view that draws it.
 */
public class MightyMorphinRevealAnimatedDrawable extends Drawable implements Animatable {

    /**
     * The icon takes 60% of the shorter side: for 200x120 bounds, 120 x 0.6 = 72, so a 72x72
     * square sits at the centre.
     */
    private static final float ICON_SCALE = 0.6f;

    private final View mView;
    private final Bitmap mIcon;
    private final OnAnimationEndListener mListener;
    private final Paint mFillPaint;
    private final Paint mIconPaint;
    private final RectF mIconBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mRadius;
    private boolean mRevealed;

    public MightyMorphinRevealAnimatedDrawable(View view, int fillColor, Bitmap icon, OnAnimationEndListener listener) {
        mView = view;
        mIcon = icon;
        mListener = listener;
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(fillColor);
        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float side = Math.min(bounds.width(), bounds.height()) * ICON_SCALE;
        mIconBounds.set(bounds.exactCenterX() - side / 2f, bounds.exactCenterY() - side / 2f,
                bounds.exactCenterX() + side / 2f, bounds.exactCenterY() + side / 2f);
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        // Cleared so that a restarted reveal hides the icon until the circle has grown again.
        mRevealed = false;
        Rect bounds = getBounds();
        // Bounds are read once at start, so a later resize does not change this run's target; for
        // 200x120 bounds the circle stops at radius 60 and touches the short edges.
        mAnimator = ValueAnimator.ofFloat(0f, Math.min(bounds.width(), bounds.height()) / 2f);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(animation -> {
            mRadius = (Float) animation.getAnimatedValue();
            mView.invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRevealed = true;
                mView.invalidate();
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            // end() rather than cancel(): it sets the final radius and fires the end listener, so
            // stopping completes the reveal and still notifies.
            mAnimator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void dispose() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            // Listeners are removed before the cancel, so the end callback cannot fire; disposal
            // neither reveals the icon nor notifies the listener.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Before start, mRadius is 0 and the circle covers nothing.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), mRadius, mFillPaint);
        if (mRevealed && mIcon != null) {
            // A null source rectangle draws the whole icon, scaled to fill the square whatever its
            // own aspect ratio.
            canvas.drawBitmap(mIcon, null, mIconBounds, mIconPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mIconPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the fill; the icon keeps its own colors.
        mFillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
