/*
 * Converts dp to pixels with the system display density, rounding: 10 dp at density 2.75 gives 28.
 */
package com.quatelin.utils;

import android.content.res.Resources;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
