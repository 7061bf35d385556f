package com.quatelin.payment.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Counts a balance shown as whole and decimal parts from its old to its new value.
 */
public final class NumberTextAnimation {
    /**
     * Milliseconds.
     */
    private static final long DURATION = 1000;

    private NumberTextAnimation() {
    }

    public static void startTopUpAnimation(BigDecimal oldBalance, BigDecimal newBalance,
                                           TextView wholeTV, TextView decimalTV) {
        // A float holds about seven digits, so a large balance passes through rounded values. For
        // example, 123456.78 is 123456.78125 as a float.
        ValueAnimator animator = ValueAnimator.ofFloat(oldBalance.floatValue(), newBalance.floatValue());
        animator.setDuration(DURATION);
        // Each frame is cut to cents with half-up rounding: 123456.78125 shows as 123456.78.
        animator.addUpdateListener(animation -> {
            // The last frame shows the exact new balance, not the rounded float.
            BigDecimal value = animation.getAnimatedFraction() >= 1f ? newBalance
                    : new BigDecimal((Float) animation.getAnimatedValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
            String[] parts = CurrencyFormatter.convertToStringArr(value);
            wholeTV.setText(parts[0]);
            decimalTV.setText(parts[1]);
        });
        animator.start();
    }
}
