package com.quatelin.utils;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class RmColorUtils {

    private RmColorUtils() {
    }

    /**
     * Tints the drawable without mutate(), so the tint lands in its shared state and every later
     * getDrawable of the same id shows it.
     */
    public static void setDrawableTint(Resources res, @DrawableRes int drawableId, @ColorRes int colorId) {
        // An id unknown to res throws Resources.NotFoundException. A color state list gives its
        // default color.
        DrawableCompat.setTint(res.getDrawable(drawableId), res.getColor(colorId));
    }
}
