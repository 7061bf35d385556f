package com.quatelin.logger;

import android.content.Context;
import android.util.Log;

import java.util.IllegalFormatException;

import okhttp3.Request;

/**
 * The app's logger, writing to Android's log under one tag. The context is not needed and may be
 * null. Bodies of requests and responses are never read, since they can be read only once.
 */
public class RmLogger {

    private static final String TAG = "RmLogger";

    private static final RmLogger INSTANCE = new RmLogger();

    private RmLogger() {
    }

    /**
     * One instance for all callers; the context is ignored.
     */
    public static RmLogger getInstance(Context context) {
        return INSTANCE;
    }

    public void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * A null or malformed format falls back to the format and arguments joined by spaces. For
     * example, ("%d items", "x") logs "%d items x".
     */
    public void error(String format, Object... args) {
        String msg;
        try {
            msg = String.format(format, args);
        } catch (IllegalFormatException | NullPointerException e) {
            StringBuilder sb = new StringBuilder(String.valueOf(format));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            msg = sb.toString();
        }
        Log.e(TAG, msg);
    }

    public void error(Throwable t, String msg) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public void logRestRequest(Request request) {
        // Method and URL only, with no headers or body.
        Log.i(TAG, "REST request " + request.method() + " " + request.url());
    }

    public void logRestResponse(retrofit2.Response<?> response, String msg) {
        // raw() is the underlying OkHttp response, logged the same way.
        logRestResponse(response.raw(), msg);
    }

    public void logRestResponse(okhttp3.Response response, String msg) {
        Log.i(TAG, msg + " ==> REST response " + response.code() + " " + response.message()
                + " for " + response.request().method() + " " + response.request().url());
    }
}
