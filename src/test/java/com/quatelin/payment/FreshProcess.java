package com.quatelin.payment;

import com.quatelin.payment.data.CustomerSyncHandler;
import com.quatelin.payment.network.NetworkConnectivity;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.payment.util.TransactionHelper;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part before each test: the device's key store, and the app's singletons as a new process
 * has them (they would otherwise keep an earlier test's application and database).
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void start() {
        AndroidKeyStoreProvider.install();
        ReflectionHelpers.setStaticField(TransactionHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NetworkConnectivity.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SettingUtil.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CustomerSyncHandler.class, "sInstance", null);
    }
}
