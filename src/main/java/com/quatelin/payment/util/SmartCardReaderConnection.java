/*
 * Tracks a bound SmartCardReader service. onServiceConnected casts the binder to the reader's
 * LocalBinder to get the service, and a disconnect clears it, so isBound just tests for a non-null
 * reference.
 */
package com.quatelin.payment.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Class to keep track of the connection status between the RIs and the SmartCardReader service.
 */
public class SmartCardReaderConnection implements ServiceConnection {
    private SmartCardReader mSmartCardReader;

    public boolean isBound() {
        return mSmartCardReader != null;
    }

    public SmartCardReader getSmartCardReader() {
        return mSmartCardReader;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only for an in-process binding to that service.
        SmartCardReader.LocalBinder binder = (SmartCardReader.LocalBinder)iBinder;
        mSmartCardReader = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mSmartCardReader = null;
    }
}
