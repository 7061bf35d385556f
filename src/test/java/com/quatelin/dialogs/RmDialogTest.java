/*
 * Robolectric tests of the dialog that RmDialogController keeps and hands out through its static
 * getDialog. One opens the HHV control screen with Wi-Fi off and checks the header and body texts
 * of the dialog it shows. The other builds a normal dialog, checks that the header setter reached
 * its view, and then changes the background through the same controller.
 */
package com.quatelin.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.quatelin.data.ShadowWifiP2pServiceDiscovery;
import com.quatelin.dialogs.dialog.RmDialog;
import com.quatelin.dialogs.dialog.RmDialogController;
import com.quatelin.dialogs.dialog.RmDialogFactory;
import com.quatelin.payment.activities.HhvControlActivity;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import routematch.payment.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWifiP2pServiceDiscovery.class)
public class RmDialogTest {

    @Test
    public void hhvScreenWithoutWifiShowsTheNoConnectionErrorDialog() {
        AndroidKeyStoreProvider.install();
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ActivityController<HhvControlActivity> screen = Robolectric.buildActivity(HhvControlActivity.class,
                new Intent(app, HhvControlActivity.class).putExtra("version", "1.5.2")).setup();
        // Runs posted work, including the shadow's discovery callbacks, before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        RmDialog dialog = RmDialogController.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_no_connection_header),
                ((TextView) dialog.findViewById(com.quatelin.dialogs.R.id.header_text)).getText().toString());
        assertEquals(app.getString(R.string.dialog_no_connection),
                ((TextView) dialog.findViewById(com.quatelin.dialogs.R.id.body_text)).getText().toString());
        // The controller keeps the dialog statically, so it is dismissed and the screen destroyed
        // at the end of the test.
        RmDialogController.getInstance().dismissDialog();
        screen.pause().stop().destroy();
    }

    @Test
    public void aNormalDialogTakesItsSettersAndKeepsItsOwnBackground() {
        Context app = RuntimeEnvironment.getApplication();
        RmDialogController controller = RmDialogController.getInstance().build(app, RmDialogController.NORMAL)
                .setHeaderText("Header");
        RmDialog normal = RmDialogController.getDialog();
        assertEquals("Header",
                ((TextView) normal.findViewById(com.quatelin.dialogs.R.id.header_text)).getText().toString());

        // A progress dialog is made in between, and the assertion requires that a background
        // change through the earlier controller still lands on the normal dialog's
        // layout_constraint view.
        RmDialogFactory.progress(app);
        ColorDrawable background = new ColorDrawable(Color.BLUE);
        controller.changeDialogBackground(background);
        assertSame(background, normal.findViewById(com.quatelin.dialogs.R.id.layout_constraint).getBackground());
    }
}
