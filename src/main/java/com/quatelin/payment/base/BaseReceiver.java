package com.quatelin.payment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quatelin.debugger.RmDebugger;

/**
 * Base class of all receiver
 */
public class BaseReceiver extends BroadcastReceiver {
    //region Fields
    private Context mCtx;
    private boolean isRegistered;
    //endregion

    //region Constructor
    public BaseReceiver(Context ctx) {
        mCtx = ctx;
    }
    //endregion

    //region Override methods
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public IntentFilter getIntentFilter() {
        return new IntentFilter();
    }
    //endregion

    //region Public/internal methods

    /**
     * Register the BaseReceiver.
     */
    public void register() {
        // The flag is set only after registerReceiver returns, so a failed register leaves it
        // false.
        mCtx.registerReceiver(this, getIntentFilter());
        isRegistered = true;
    }

    /**
     * Unregister the BaseReceiver if it is registered.
     */
    public void unregister() {
        // The flag makes a second unregister a no-op; the catch also covers a receiver that the
        // context no longer holds.
        if (isRegistered) {
            try {
                mCtx.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                RmDebugger.e(e, "BaseActivity::RmDataReceiver ==> Unregister Exception");
            }
            isRegistered = false;
        }
    }

    //endregion
}
