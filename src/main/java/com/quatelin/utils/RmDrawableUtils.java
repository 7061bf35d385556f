/*
 * Reads fill colors and concrete drawable types out of drawables, and renders any drawable to a
 * bitmap. Each lookup first passes the drawable through unwrap, which swaps a DrawableContainer
 * such as a state list for the child it shows now. The type test then runs on that child, so each
 * result follows the container's current state.
 */
package com.quatelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

public final class RmDrawableUtils {

    private RmDrawableUtils() {
    }

    /**
     * The drawable's fill color, or 0 when it cannot be read.
     */
    public static int getDrawableBackgroundColor(Context context, Drawable drawable) {
        Drawable current = unwrap(drawable);
        if (current instanceof ColorDrawable) {
            return ((ColorDrawable) current).getColor();
        }
        // GradientDrawable.getColor exists only from API 24 (N), and it returns null when the
        // gradient was given colors rather than a solid color; both cases fall through to 0.
        if (current instanceof GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && ((GradientDrawable) current).getColor() != null) {
            // The ColorStateList is reduced to its default color, so colors for states such as
            // pressed are not read.
            return ((GradientDrawable) current).getColor().getDefaultColor();
        }
        // 0 is also fully transparent black, so a caller cannot tell an unreadable fill from a
        // transparent one.
        return 0;
    }

    /**
     * The same instance the drawable is or currently shows, or null when it is not a gradient.
     */
    public static GradientDrawable getDrawableAsGradientDrawable(Context context, Drawable drawable) {
        Drawable current = unwrap(drawable);
        return current instanceof GradientDrawable ? (GradientDrawable) current : null;
    }

    public static ColorDrawable getDrawableAsColorDrawable(Context context, Drawable drawable) {
        Drawable current = unwrap(drawable);
        return current instanceof ColorDrawable ? (ColorDrawable) current : null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap-backed drawable hands back its own bitmap, so changing the result changes what
        // the drawable shows.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1; clamping gives
        // a 1x1 bitmap, because createBitmap does not accept sizes below 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The passed drawable's bounds are changed here and not restored afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Drawable unwrap(Drawable drawable) {
        // Only one level is unwrapped, so a container nested inside a container comes back as the
        // inner container.
        if (drawable instanceof DrawableContainer && drawable.getCurrent() != null) {
            return drawable.getCurrent();
        }
        return drawable;
    }
}
