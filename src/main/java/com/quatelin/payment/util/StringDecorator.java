package com.quatelin.payment.util;

import android.support.annotation.NonNull;

/**
 * Helper methods for concatenating strings.
 */
public class StringDecorator {

    /**
     * Concatenate two string with space in between.
     *
     * @param baseString String that will come first
     * @param appendedString String that will come second after the space
     * @return Return a string that is concatenation of baseString + " " + appendedString
     */
    public static String append(@NonNull String baseString, @NonNull String appendedString) {
        // Always inserts exactly one space, even when either string is empty or already ends or
        // starts with a space.
        return baseString + " " + appendedString;
    }

    /**
     * Concatenate two string with equal sign in between.
     *
     * @param leftString String that will come first
     * @param rightString String that will come second after the equal sign
     * @return Return a string that is concatenation of leftString + "=" + rightString
     */
    public static String appendEqualSign(@NonNull String leftString, @NonNull String rightString) {
        // No escaping, so an "=" inside either string makes the result ambiguous to split.
        return leftString + "=" + rightString;
    }
}
