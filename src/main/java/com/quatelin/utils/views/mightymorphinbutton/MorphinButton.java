/*
 * Declares the calls a morphing button answers: progress, success or failure with optional revert
 * delay, revert with listener, and dispose.
 */
package com.quatelin.utils.views.mightymorphinbutton;

import android.support.annotation.Nullable;

public interface MorphinButton {

    void showProgress();

    void showSuccess();

    void showSuccess(@Nullable Integer msec);

    void showFailure();

    void showFailure(@Nullable Integer msec);

    void revertBackToNormal();

    void revertBackToNormal(OnAnimationEndListener listener);

    void dispose();
}
