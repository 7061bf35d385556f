/*
 * Stands in for pl.droidsonroids.gif.GifDrawable: the library decodes GIFs in Android-only native code,
 * which does not load on this JVM. It shows the GIF's first frame, decoded by BitmapFactory, and does not
 * animate. As with the library, a resource that is not a GIF gives an IOException.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = res.openRawResource(id)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        byte[] gif = bytes.toByteArray();
        if (gif.length < 6 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
            throw new IOException("Resource " + id + " is not a GIF");
        }
        Bitmap frame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        if (frame == null) {
            throw new IOException("Resource " + id + " could not be decoded");
        }
        return frame;
    }

    /**
     * Ignores the count; in the library it sets how often the animation repeats, with 0 meaning
     * forever.
     */
    public void setLoopCount(int loopCount) {
        // a still frame has no loops to count
    }
}
