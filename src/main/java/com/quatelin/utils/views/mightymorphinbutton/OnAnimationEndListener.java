/*
 * Callback the reveal drawable fires once its circle has fully grown, or when stop ends the reveal
 * early.
 */
package com.quatelin.utils.views.mightymorphinbutton;

public interface OnAnimationEndListener {

    void onAnimationEnd();
}
