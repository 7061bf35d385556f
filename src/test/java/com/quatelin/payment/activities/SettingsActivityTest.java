package com.quatelin.payment.activities;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.quatelin.payment.util.SettingUtil;
import com.quatelin.payment.util.SmartCardReader;
import com.quatelin.stubs.cardreader.CardReaderStandIn;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import routematch.payment.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application mApp;
    private CardReaderStandIn mReader;
    private ServiceController<SmartCardReader> mReaderService;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        mApp = RuntimeEnvironment.getApplication();
        // Constructed with 0, so the test reads the port to use back with getPort.
        mReader = new CardReaderStandIn(0);
        mReader.start();
    }

    @After
    public void tearDown() {
        // The service is only built inside the test, so this is null if the test fails before
        // building it.
        if (mReaderService != null) {
            mReaderService.destroy();
        }
        mReader.stop();
        SettingUtil.getInstance(mApp).resetSetting();
    }

    @Test
    public void launcherOpensSettingsWhoseSavedValuesTheReaderDialsAndResetRestoresDefaults() throws Exception {
        // The reader service HomeActivity binds, handed over as the system would
        mReaderService = Robolectric.buildService(SmartCardReader.class).create();
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, SmartCardReader.class),
                mReaderService.get().onBind(null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        EditText port = (EditText) settings.findViewById(R.id.edit_card_reader_port);
        // A fresh install shows the card_reader_port string resource as the default.
        assertEquals(mApp.getString(R.string.card_reader_port), port.getText().toString());

        // The spaces around the number check that saving trims them, because the stored value must
        // equal the bare port.
        port.setText(" " + mReader.getPort() + " ");
        settings.findViewById(R.id.button_save).performClick();
        assertEquals(String.valueOf(mReader.getPort()), setting(R.string.key_card_reader_port));

        mReaderService.get().connectCardReader().subscribe();
        waitFor(() -> "READY".equals(mReader.getDisplay()));

        // Reset must restore the default both in storage and in the field already on screen.
        settings.findViewById(R.id.button_reset).performClick();
        assertEquals(mApp.getString(R.string.card_reader_port), setting(R.string.key_card_reader_port));
        assertEquals(mApp.getString(R.string.card_reader_port), port.getText().toString());
    }

    /**
     * Reads a stored setting by its string-resource key, giving null when it is absent.
     */
    private String setting(int key) {
        return SettingUtil.getInstance(mApp).getSetting(mApp.getString(key), null);
    }
}
