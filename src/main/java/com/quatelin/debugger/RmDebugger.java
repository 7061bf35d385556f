/*
 * Static logging helpers that write to Android's log under the tag RmDebugger.
 */
package com.quatelin.debugger;

import android.util.Log;

/**
 * Static debug logging to Android's log under one tag. Needs no initialisation.
 */
public final class RmDebugger {

    private static final String TAG = "RmDebugger";

    private RmDebugger() {
    }

    /**
     * String.valueOf turns a null message into the text "null".
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
