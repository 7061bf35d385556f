/*
 * Stands in for pl.droidsonroids.gif.GifImageView: the library decodes GIFs in Android-only native code,
 * which does not load on this JVM. A plain ImageView; a GifDrawable set on it shows the first frame.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        // The attributes go to ImageView alone, whereas the library decodes a GIF src itself.
        super(context, attrs);
    }
}
