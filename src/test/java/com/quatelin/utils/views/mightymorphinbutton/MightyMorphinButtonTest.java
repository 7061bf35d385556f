/*
 * Drives MightyMorphinButton under Robolectric, advancing the main looper's clock by hand and
 * checking which state the button settles in. After one off-screen draw, a success, failure or
 * stop given a second after showProgress leaves the button DONE, even though nothing draws the
 * spinner again. A result given with a 100 ms delay straight after showProgress, while the morph
 * is still running, brings the button back to IDLE within two seconds.
 */
package com.quatelin.utils.views.mightymorphinbutton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MightyMorphinButtonTest {

    private final MightyMorphinButton button = new MightyMorphinButton(RuntimeEnvironment.getApplication());

    /** Lays the button out and draws it once, off screen, so nothing draws it again by itself. */
    private void drawOnce() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(button, new FrameLayout.LayoutParams(200, 80));
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 200);
        button.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
    }

    private static void run(long millis) {
        // idleFor runs every main-looper task and animation frame that falls due within the given
        // time, so animators and posted delays advance without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aResultRightAfterTheMorphNeedsNoDrawnSpinner() {
        drawOnce();
        button.showProgress();
        run(1000);
        button.showSuccess();
        assertEquals(MightyMorphinButton.DONE, button.getState());

        button.revertBackToNormal();
        run(1000);
        button.showProgress();
        run(1000);
        button.showFailure();
        assertEquals(MightyMorphinButton.DONE, button.getState());

        button.revertBackToNormal();
        run(1000);
        button.showProgress();
        run(1000);
        button.stopProgressAnimation();
        assertEquals(MightyMorphinButton.DONE, button.getState());
    }

    @Test
    public void aResultGivenDuringTheMorphStillRevertsAfterItsDelay() {
        drawOnce();
        button.showProgress();
        // Given while the morph started by the line above is still running; the morph and the 100
        // ms delay must both complete within the two seconds run below.
        button.showSuccess(100);
        run(2000);
        assertEquals(MightyMorphinButton.IDLE, button.getState());

        button.showProgress();
        button.showFailure(100);
        run(2000);
        assertEquals(MightyMorphinButton.IDLE, button.getState());
    }
}
