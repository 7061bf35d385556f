/*
 * Turns a compat button into a state machine that morphs between a normal button, a circular
 * spinner and a result badge. showProgress saves the text, then animates size, corner radius and
 * colour together toward mFinalWidth. The first onDraw after that morph creates and draws a
 * CircularAnimatedDrawable. showSuccess or showFailure replace the spinner with a reveal drawable,
 * or queue the result in shared fields if the morph is still running. revertBackToNormal animates
 * back to the size captured when progress began. mState gates each transition, mMorphingInProgress
 * and mAnimatorSet track whichever morph runs now, and a showProgress made before the first draw
 * is deferred until onDraw.
 */
package com.quatelin.utils.views.mightymorphinbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quatelin.utils.R;
import com.quatelin.utils.RmDrawableUtils;
import com.quatelin.utils.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MightyMorphinButton extends AppCompatButton implements MorphinButton {

    public static final String IDLE = "IDLE";
    public static final String PROGRESS = "PROGRESS";
    public static final String DONE = "DONE";
    public static final String DISABLED = "DISABLED";

    /**
     * Static, so shared by every instance; initializeDefaults rewrites them on each construction
     * from that Context's resources.
     */
    private static float DEFAULT_INITIAL_RADIUS;
    private static float DEFAULT_FINAL_RADIUS;
    private static Drawable DEFAULT_INITIAL_BACKGROUND;
    private static int DEFAULT_FINAL_WIDTH;
    private static Drawable DEFAULT_SUCCESS_ICON;
    private static int DEFAULT_SUCCESS_COLOR;
    private static Drawable DEFAULT_FAILURE_ICON;
    private static int DEFAULT_FAILURE_COLOR;
    private static float DEFAULT_SPINNER_PADDING;
    private static int DEFAULT_SPINNER_STROKE_WIDTH;
    private static int DEFAULT_SPINNER_STROKE_COLOR;
    private static int DEFAULT_SPINNER_BACKGROUND_COLOR;

    /**
     * Holds one of the State constants; each public transition checks it first and returns without
     * effect from a state it does not handle.
     */
    private String mState;

    private int mSuccessColor, mFailureColor, mSpinnerStrokeColor,
            mSpinnerStrokeWidth, mSpinnerBackgroundColor, mInitialBackgroundColor;

    private float mInitialRadius, mFinalRadius, mSpinnerPadding;

    /**
     * mCurrentWidth/Height hold the first non-zero size and are where the progress morph starts;
     * mInitialWidth/Height are the size just before a morph and the target of revertBackToNormal;
     * mFinalWidth is the end value of both progress dimensions.
     */
    private int mFinalWidth, mInitialWidth, mInitialHeight, mCurrentHeight, mCurrentWidth;
    private Drawable mInitialBackground, mSuccessIcon, mFailureIcon;

    /**
     * Created by drawProgressBar during the first draw after the progress morph, so it stays null
     * until then.
     */
    private CircularAnimatedDrawable mProgressDrawable;
    /**
     * Replaced on every success or failure; onDraw draws it whenever mState is DONE.
     */
    private MightyMorphinRevealAnimatedDrawable mDoneDrawable;
    /**
     * Holds whichever morph set was started last, so cancel() stops the one currently running.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Set by the first onDraw; a showProgress before that only records animateWhenPossible.
     */
    private boolean layoutDoneDrawing;
    private String mText;
    private boolean animateWhenPossible;

    /**
     * True while either AnimatorSet runs. Result calls made during a progress morph are queued
     * through doneWhileMorphing, mIsSuccess and mDoneMsec.
     */
    boolean mMorphingInProgress;
    /**
     * Result queued by showSuccess or showFailure during a progress morph and read by that morph's
     * end listener; a later call overwrites an earlier one.
     */
    boolean mIsSuccess, doneWhileMorphing;
    /**
     * Delay queued with the result; null means the button stays in DONE after the reveal.
     */
    Integer mDoneMsec;

    /**
     * Code-only construction uses the built-in defaults without reading any XML attributes.
     */
    public MightyMorphinButton(Context context) {
        super(context);
        initViewDefault(context);
    }

    public MightyMorphinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewAttrs(context, attrs);
    }

    public MightyMorphinButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAttrs(context, attrs);
    }

    private void initializeDefaults(Context context) {
        DEFAULT_INITIAL_RADIUS = 0;
        DEFAULT_FINAL_RADIUS = 150;
        DEFAULT_INITIAL_BACKGROUND = context.getResources().getDrawable(android.R.drawable.btn_default);
        DEFAULT_SUCCESS_ICON = context.getResources().getDrawable(R.drawable.vd_check_24dp);
        DEFAULT_SUCCESS_COLOR = context.getResources().getColor(android.R.color.holo_green_dark);
        DEFAULT_FAILURE_ICON = context.getResources().getDrawable(R.drawable.vd_error_outline_24dp);
        DEFAULT_FAILURE_COLOR = context.getResources().getColor(android.R.color.holo_red_dark);
        DEFAULT_FINAL_WIDTH = ViewUtils.dpToPx(30);
        DEFAULT_SPINNER_STROKE_WIDTH = ViewUtils.dpToPx(5);
        DEFAULT_SPINNER_STROKE_COLOR = context.getResources().getColor(android.R.color.holo_blue_light);
        DEFAULT_SPINNER_PADDING = 0;
        DEFAULT_SPINNER_BACKGROUND_COLOR = context.getResources().getColor(android.R.color.white);
    }

    /**
     * Copies every default into the instance, resolves the background colour, rounds the
     * background and starts in IDLE.
     */
    private void initViewDefault(Context context) {
        initializeDefaults(context);

        mInitialBackground = DEFAULT_INITIAL_BACKGROUND;
        mInitialRadius = DEFAULT_INITIAL_RADIUS;
        mFinalRadius = DEFAULT_FINAL_RADIUS;
        mFinalWidth = DEFAULT_FINAL_WIDTH;
        mSuccessIcon = DEFAULT_SUCCESS_ICON;
        mSuccessColor = DEFAULT_SUCCESS_COLOR;
        mFailureIcon = DEFAULT_FAILURE_ICON;
        mFailureColor = DEFAULT_FAILURE_COLOR;
        mSpinnerStrokeWidth = DEFAULT_SPINNER_STROKE_WIDTH;
        mSpinnerStrokeColor = DEFAULT_SPINNER_STROKE_COLOR;
        mSpinnerPadding = DEFAULT_SPINNER_PADDING;
        mSpinnerBackgroundColor = DEFAULT_SPINNER_BACKGROUND_COLOR;

        // A return of 0 is taken as no colour found and color_primary is used instead;
        // revertBackToNormal repaints the background with this value.
        int themeBackgroundColor = RmDrawableUtils.getDrawableBackgroundColor(context, this.mInitialBackground);
        if (themeBackgroundColor == 0) {
            mInitialBackgroundColor = context.getResources().getColor(R.color.color_primary);
        } else {
            mInitialBackgroundColor = themeBackgroundColor;
        }

        // Must follow the radius assignment, since it reads mInitialRadius to round the
        // background.
        enactInitialAttributes();

        mState = IDLE;
    }

    /**
     * Only has effect from IDLE.
     */
    public void disable(Context context) {
        enactDisabledAttributes(context);
    }

    public void enable(Context context) {
        enactEnabledAttributes(context);
    }

    private void initViewAttrs(Context context, AttributeSet attributeSet) {
        initializeDefaults(context);

        // Each attribute that resolves to nothing falls back to its DEFAULT_ counterpart;
        // getDimension returns pixels, and the int casts below truncate.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.MightyMorphinButton, 0, 0);
        try {
            Drawable drawable = ta.getDrawable(R.styleable.MightyMorphinButton_android_background);
            if (drawable != null) {
                mInitialBackground = drawable;
            } else {
                mInitialBackground = DEFAULT_INITIAL_BACKGROUND;
            }
            mInitialRadius = ta.getDimension(R.styleable.MightyMorphinButton_initialRadius, DEFAULT_INITIAL_RADIUS);
            mFinalRadius = ta.getDimension(R.styleable.MightyMorphinButton_finalRadius, DEFAULT_FINAL_RADIUS);
            mFinalWidth = (int) ta.getDimension(R.styleable.MightyMorphinButton_finalWidth, DEFAULT_FINAL_WIDTH);
            Drawable successDrawable = ta.getDrawable(R.styleable.MightyMorphinButton_successIcon);
            if (successDrawable != null) {
                mSuccessIcon = successDrawable;
            } else {
                mSuccessIcon = DEFAULT_SUCCESS_ICON;
            }
            mSuccessColor = ta.getInteger(R.styleable.MightyMorphinButton_successColor, DEFAULT_SUCCESS_COLOR);
            Drawable failureDrawable = ta.getDrawable(R.styleable.MightyMorphinButton_failureIcon);
            if (failureDrawable != null) {
                mFailureIcon = failureDrawable;
            } else {
                mFailureIcon = DEFAULT_FAILURE_ICON;
            }
            mFailureColor = ta.getInteger(R.styleable.MightyMorphinButton_failureColor, DEFAULT_FAILURE_COLOR);
            mSpinnerStrokeWidth = (int) ta.getDimension(R.styleable.MightyMorphinButton_spinnerStrokeWidth, DEFAULT_SPINNER_STROKE_WIDTH);
            mSpinnerStrokeColor = ta.getInteger(R.styleable.MightyMorphinButton_spinnerStrokeColor, DEFAULT_SPINNER_STROKE_COLOR);
            mSpinnerPadding = ta.getDimension(R.styleable.MightyMorphinButton_spinnerPadding, DEFAULT_SPINNER_PADDING);
            mSpinnerBackgroundColor = ta.getColor(R.styleable.MightyMorphinButton_spinnerBackgroundColor, DEFAULT_SPINNER_BACKGROUND_COLOR);

            //initialize default initial bg color
            int themeBackgroundColor = RmDrawableUtils.getDrawableBackgroundColor(context, this.mInitialBackground);
            if (themeBackgroundColor == 0) {
                mInitialBackgroundColor = context.getResources().getColor(R.color.color_primary);
            } else {
                mInitialBackgroundColor = themeBackgroundColor;
            }

            enactInitialAttributes();
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup or the background
            // shaping throws.
            ta.recycle();
        }

        mState = IDLE;
    }

    /**
     * Only acts from IDLE: greys the background, keeps its radius and makes the button
     * unclickable. If the background cannot be read as a GradientDrawable, clickability is still
     * removed but mState stays IDLE.
     */
    private void enactDisabledAttributes(Context context) {
        if (mState.equals(IDLE)) {
            setClickable(false);

            if (mInitialBackground == null) {
                mInitialBackground = DEFAULT_INITIAL_BACKGROUND;
            }
            GradientDrawable gradientDrawable = RmDrawableUtils.getDrawableAsGradientDrawable(getContext(), mInitialBackground);

            if (gradientDrawable != null) {
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_grey));
                // getCornerRadius exists only from API 24; there a non-zero radius already on the
                // drawable is kept unless mInitialRadius is non-zero, while older versions always
                // take mInitialRadius.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    if (gradientDrawable.getCornerRadius() == 0) {
                        gradientDrawable.setCornerRadius(mInitialRadius);
                    } else {
                        if (mInitialRadius != 0) {
                            gradientDrawable.setCornerRadius(mInitialRadius);
                        }
                    }
                } else {
                    gradientDrawable.setCornerRadius(mInitialRadius);
                }
                setBackground(gradientDrawable);
                mState = DISABLED;
            }
        }
    }

    /**
     * Mirror of enactDisabledAttributes: only acts from DISABLED, paints color_secondary and
     * returns to IDLE; clickability comes back even when no GradientDrawable is found, though
     * mState then stays DISABLED.
     */
    private void enactEnabledAttributes(Context context) {
        if (mState.equals(DISABLED)) {
            setClickable(true);

            if (mInitialBackground == null) {
                mInitialBackground = DEFAULT_INITIAL_BACKGROUND;
            }
            GradientDrawable gradientDrawable = RmDrawableUtils.getDrawableAsGradientDrawable(getContext(), mInitialBackground);

            if (gradientDrawable != null) {
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_secondary));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    if (gradientDrawable.getCornerRadius() == 0) {
                        gradientDrawable.setCornerRadius(mInitialRadius);
                    } else {
                        if (mInitialRadius != 0) {
                            gradientDrawable.setCornerRadius(mInitialRadius);
                        }
                    }
                } else {
                    gradientDrawable.setCornerRadius(mInitialRadius);
                }
                setBackground(gradientDrawable);
                mState = IDLE;
            }
        }
    }

    /**
     * Rounds the background and stores its GradientDrawable form back in mInitialBackground so
     * later calls reuse it. Example on API 24+: a drawable with radius 8 and mInitialRadius 0
     * keeps 8; with mInitialRadius 12 it becomes 12.
     */
    private void enactInitialAttributes() {
        GradientDrawable gradientDrawable = RmDrawableUtils.getDrawableAsGradientDrawable(getContext(), mInitialBackground);

        if (gradientDrawable != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (gradientDrawable.getCornerRadius() == 0) {
                    gradientDrawable.setCornerRadius(mInitialRadius);
                } else {
                    if (mInitialRadius != 0) {
                        gradientDrawable.setCornerRadius(mInitialRadius);
                    }
                }
            } else {
                gradientDrawable.setCornerRadius(mInitialRadius);
            }
            mInitialBackground = gradientDrawable;
            setBackground(mInitialBackground);
        }
    }

    /**
     * Runs any showProgress deferred before layout, then paints the spinner or result drawable
     * over the shrunken button.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutDoneDrawing = true;

        if (animateWhenPossible) {
            showProgress();
        }

        //draw the animated drawables if needed
        if (mState.equals(PROGRESS) && !mMorphingInProgress) {
            // The spinner is held back until the morph ends so its bounds come from the final
            // width and height.
            drawProgressBar(canvas);
        } else if (mState.equals(DONE)) {
            drawDoneDrawable(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Captured only once, on the first non-zero size; later size changes from the morphs'
        // layout updates leave these untouched.
        if (mCurrentHeight == 0 && mCurrentWidth == 0 && w != 0 && h != 0) {
            mCurrentHeight = getHeight();
            mCurrentWidth = getWidth();
        }
    }

    /**
     * Releases whichever of the spinner and result drawables has been created; mState and any
     * running morph are left as they are.
     */
    @Override
    public void dispose() {
        if (mProgressDrawable != null) {
            mProgressDrawable.dispose();
        }
        if (mDoneDrawable != null) {
            mDoneDrawable.dispose();
        }
    }

    /**
     * Only from IDLE. Before the first draw it just sets animateWhenPossible, and onDraw calls
     * back in.
     */
    @Override
    public void showProgress() {
        if (!mState.equals(IDLE)) {
            return;
        }
        //if layout has not been drawn yet, wait till it's drawn
        if (!layoutDoneDrawing) {
            animateWhenPossible = true;
            return;
        }
        animateWhenPossible = false;

        // A revert still running is cancelled; Animator.cancel also fires its end listener, which
        // restores text and clickability, so the steps below must come after it to undo that. The
        // size kept in mInitialWidth/Height from before that revert is reused instead of the
        // mid-animation size.
        if (mMorphingInProgress) {
            mAnimatorSet.cancel();
        } else {
            // Captured before any layout change, as the target for revertBackToNormal.
            mInitialWidth = getWidth(); //get the dimensions right before animation starts
            mInitialHeight = getHeight();
        }

        mState = PROGRESS;

        //save the text
        mText = getText().toString();
        // Text and compound drawables are cleared so nothing renders inside the spinner; mText is
        // put back at the end of revertBackToNormal.
        setText(null);
        setCompoundDrawables(null, null, null, null);
        setClickable(false);

        List<Animator> animators = new ArrayList<>();
        // When the background is not a GradientDrawable, neither radius nor colour animates, only
        // width and height.
        GradientDrawable gd = RmDrawableUtils.getDrawableAsGradientDrawable(getContext(), getBackground());

        //corner radius animator
        if (gd != null) {
            ObjectAnimator cornerAnimation = ObjectAnimator.ofFloat(gd, "cornerRadius", mInitialRadius, mFinalRadius);
            animators.add(cornerAnimation);
        }

        //width animator
        ValueAnimator widthAnimation = ValueAnimator.ofInt(mCurrentWidth, mFinalWidth);
        // Each frame writes the layout params, forcing a relayout; the start value is
        // mCurrentWidth, the first size seen, not the width just read above.
        widthAnimation.addUpdateListener(animationWidth -> {
            Integer value = (Integer) animationWidth.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = value;
            setLayoutParams(layoutParams);
        });
        animators.add(widthAnimation);

        //height animator
        ValueAnimator heightAnimation = ValueAnimator.ofInt(mCurrentHeight, mFinalWidth);
        // Height also ends at mFinalWidth, so the button ends as a square of that side.
        heightAnimation.addUpdateListener(animationHeight -> {
            Integer value = (Integer) animationHeight.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = value;
            setLayoutParams(layoutParams);
        });
        animators.add(heightAnimation);

        //color animator
        GradientDrawable gradientDrawable = RmDrawableUtils.getDrawableAsGradientDrawable(this.getContext(), this.getBackground());
        ColorDrawable colorDrawable = RmDrawableUtils.getDrawableAsColorDrawable(this.getContext(), this.getBackground());
        // Animates from the background's current colour to mSpinnerBackgroundColor, only when the
        // background converts to both a ColorDrawable and a GradientDrawable; otherwise the colour
        // stays as it is.
        if (colorDrawable != null && gradientDrawable != null) {
            int initialBackgroundColor = colorDrawable.getColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initialBackgroundColor, mSpinnerBackgroundColor);
            colorAnimation.addUpdateListener(animation -> gradientDrawable.setColor((Integer) animation.getAnimatedValue()));
            animators.add(colorAnimation);
        }

        mAnimatorSet = new AnimatorSet();
        // All animators share this 300 ms duration and start together.
        mAnimatorSet.setDuration(300);
        mAnimatorSet.playTogether(animators);

        // When the morph ends, a queued result is replayed 50 ms later; mMorphingInProgress is
        // false by then, so the call proceeds instead of queueing again. If revertBackToNormal
        // cancelled the morph, mState is already IDLE and the replayed call returns without
        // effect.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMorphingInProgress = false;
                // if success or failure was requested while the morph was running, show it now
                if (doneWhileMorphing) {
                    doneWhileMorphing = false;
                    if (mIsSuccess) {
                        // short delay before showing the result
                        new Handler().postDelayed(() -> showSuccess(mDoneMsec), 50);
                    } else {
                        new Handler().postDelayed(() -> showFailure(mDoneMsec), 50);
                    }
                }
            }
        });
        // Set before start so a result arriving during the 300 ms is queued rather than drawn over
        // a half-morphed button.
        mMorphingInProgress = true;
        mAnimatorSet.start();
    }

    @Override
    public void showSuccess() {
        showSuccess(null);
    }

    /**
     * From PROGRESS only. During the morph the request is queued; otherwise the spinner stops and
     * a reveal drawable in mSuccessColor with the success icon covers the whole button.
     */
    @Override
    public void showSuccess(@Nullable Integer msec) {
        if (!mState.equals(PROGRESS)) {
            return;
        }
        if (mMorphingInProgress) {
            doneWhileMorphing = true;
            mIsSuccess = true;
            mDoneMsec = msec;
            return;
        }

        // Set first so the next onDraw paints the result instead of the spinner.
        mState = DONE;
        // mProgressDrawable is created in the first onDraw after the morph, so it can be null if a
        // result arrives before that draw; there is then no spinner to stop.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
        // With a non-null msec the callback schedules revertBackToNormal that many milliseconds
        // later; with null the button stays in DONE until revertBackToNormal is called.
        mDoneDrawable = new MightyMorphinRevealAnimatedDrawable(this,
                mSuccessColor,
                RmDrawableUtils.drawableToBitmap(mSuccessIcon),
                () -> {
                    if (msec != null) {
                        new Handler().postDelayed(this::revertBackToNormal, msec);
                    }
                });

        // Bounds span the full view, and the view is set as the drawable's invalidation callback.
        mDoneDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        mDoneDrawable.setCallback(this);
        mDoneDrawable.start();
    }

    @Override
    public void showFailure() {
        showFailure(null);
    }

    /**
     * Same flow as showSuccess with the failure colour and icon; a queued failure overwrites an
     * earlier queued success.
     */
    @Override
    public void showFailure(@Nullable Integer msec) {
        if (!mState.equals(PROGRESS)) {
            return;
        }

        //check if animation cycle has ended or not
        if (mMorphingInProgress) {
            //show failure when the animation cycle ends
            doneWhileMorphing = true;
            mIsSuccess = false;
            mDoneMsec = msec;
            return;
        }

        mState = DONE;
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
        mDoneDrawable = new MightyMorphinRevealAnimatedDrawable(this,
                mFailureColor,
                RmDrawableUtils.drawableToBitmap(mFailureIcon),
                () -> {
                    if (msec != null) {
                        new Handler().postDelayed(this::revertBackToNormal, msec);
                    }
                });

        mDoneDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        mDoneDrawable.setCallback(this);
        mDoneDrawable.start();
    }

    @Override
    public void revertBackToNormal() {
        revertBackToNormal(null);
    }

    /**
     * Does nothing from IDLE, and the listener is then never called. From any other state it stops
     * the spinner, cancels a running progress morph and animates back over 300 ms to the size
     * recorded in showProgress.
     */
    @Override
    public void revertBackToNormal(OnAnimationEndListener listener) {
        if (mState.equals(IDLE)) {
            return;
        } else {
            mState = IDLE; //reset
        }

        if (mProgressDrawable != null) {
            if (mProgressDrawable.isRunning()) {
                mProgressDrawable.stop();
            }
        }

        // mState is already IDLE here, so a result replayed by the cancelled morph's end listener
        // returns early.
        if (mMorphingInProgress) {
            mAnimatorSet.cancel();
        }

        //set clickable false
        setClickable(false);

        // Example: shrunk to 90x90 with mInitialWidth 300 and mInitialHeight 120, width grows from
        // 90 to 300 and height from 90 to 120.
        int fromWidth = getWidth();
        int fromHeight = getHeight();
        int toWidth = mInitialWidth;
        int toHeight = mInitialHeight;

        List<Animator> animators = new ArrayList<>();
        GradientDrawable gradientDrawable = RmDrawableUtils.getDrawableAsGradientDrawable(this.getContext(), this.getBackground());

        // corner radius animator
        if (gradientDrawable != null) {
            // The radius starts from mFinalRadius even if the drawable's current radius differs,
            // for example after a progress morph was cancelled partway.
            ObjectAnimator cornerAnimation = ObjectAnimator.ofFloat(gradientDrawable, "cornerRadius", mFinalRadius, mInitialRadius);
            animators.add(cornerAnimation);
        }

        // width animator
        ValueAnimator widthAnimation = ValueAnimator.ofInt(fromWidth, toWidth);
        widthAnimation.addUpdateListener(animationWidth -> {
            Integer value = (Integer) animationWidth.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = value;
            setLayoutParams(layoutParams);
        });
        animators.add(widthAnimation);

        // height animator
        ValueAnimator heightAnimation = ValueAnimator.ofInt(fromHeight, toHeight);
        heightAnimation.addUpdateListener(animationHeight -> {
            Integer value = (Integer) animationHeight.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = value;
            setLayoutParams(layoutParams);
        });
        animators.add(heightAnimation);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(300);
        mAnimatorSet.playTogether(animators);
        // Clickability, text and the original colour come back only at the end of the morph, so
        // the label does not appear while the button is still small.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setClickable(true);
                mMorphingInProgress = false;
                setText(mText);

                if (gradientDrawable != null) {
                    if (mInitialBackgroundColor != 0) {
                        gradientDrawable.setColor(mInitialBackgroundColor);
                    } else {
                        gradientDrawable.setColor(getContext().getResources().getColor(R.color.color_primary));
                    }
                    setBackground(gradientDrawable);
                }
                // The caller's listener runs last, after text and background are restored; it also
                // runs when showProgress cancels this set.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        // Marks the revert as running so showProgress can cancel it and keep the earlier initial
        // size.
        mMorphingInProgress = true;
        mAnimatorSet.start();
    }

    /*
    Stops the spinner and marks the button as done, if it is in progress.
     */
    public void stopProgressAnimation() {
        // Moves to DONE without a result drawable; onDraw then draws mDoneDrawable only if an
        // earlier result left one, and revertBackToNormal is the way back to IDLE.
        if (mState.equals(PROGRESS) && !mMorphingInProgress) {
            mState = DONE;
            if (mProgressDrawable != null) {
                mProgressDrawable.stop();
            }
        }
    }

    /*
    Draws the done drawable
     */
    private void drawDoneDrawable(Canvas canvas) {
        if (mDoneDrawable != null) {
            mDoneDrawable.draw(canvas);
        }
    }

    /*
    Draw the progress bar over the button in a circular fashion
     */
    private void drawProgressBar(Canvas canvas) {
        // A running spinner is just drawn; otherwise a new one is made, on the first progress draw
        // and again whenever the previous one is no longer running.
        if (mProgressDrawable != null && mProgressDrawable.isRunning()) {
            mProgressDrawable.draw(canvas);
        } else {
            mProgressDrawable = new CircularAnimatedDrawable(this, mSpinnerStrokeWidth, mSpinnerStrokeColor);
            // Centres a square horizontally: width 100, height 80 and padding 4 give offset 10,
            // left 14, right 86, top 4, bottom 76, a 72x72 box.
            int offset = (this.getWidth() - this.getHeight()) / 2;
            int left = (int) mSpinnerPadding + offset;
            int right = this.getWidth() - offset - (int) mSpinnerPadding;
            int bottom = this.getHeight() - (int) mSpinnerPadding;
            int top = (int) mSpinnerPadding;
            mProgressDrawable.setBounds(left, top, right, bottom);
            mProgressDrawable.setCallback(this);
            mProgressDrawable.start();
        }
    }

    /**
     * Returns one of the State constants.
     */
    public String getState() {
        return mState;
    }

    /**
     * Source-only annotation that lets lint check a state string is one of these four.
     */
    @StringDef(value = {IDLE, PROGRESS, DONE, DISABLED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
