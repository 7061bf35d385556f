package com.quatelin.payment;

import android.os.Looper;

import com.quatelin.payment.data.CustomerSyncHandler;
import com.quatelin.payment.network.NetworkConnectivity;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.payment.util.TransactionHelper;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the device's key store and the app's singletons as a new process has
 * them (they would otherwise keep an earlier test's application and database), and the main looper.
 */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Nulling the singletons makes their next getInstance build them against this test's
     * application and database.
     */
    public static void freshProcess() {
        AndroidKeyStoreProvider.install();
        ReflectionHelpers.setStaticField(TransactionHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NetworkConnectivity.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SettingUtil.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CustomerSyncHandler.class, "sInstance", null);
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries at 20 ms each is about ten seconds. The condition is checked before each try
        // and once more by the assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
