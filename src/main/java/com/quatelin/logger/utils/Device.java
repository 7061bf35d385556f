/*
 * Reads the operator codes and network country from the telephony service and strips them to
 * printable ASCII so they can go into HTTP headers.
 */
package com.quatelin.logger.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Telephony values for HTTP headers: never null and printable ASCII only ("" when unknown).
 */
public final class Device {

    private Device() {
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : ascii(tm.getNetworkOperator());
    }

    public static String getNetworkCountryCodeIso(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : ascii(tm.getNetworkCountryIso());
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : ascii(tm.getSimOperator());
    }

    private static TelephonyManager telephony(Context context) {
        // A null context or a missing service yields "", the same as an unknown value.
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String ascii(String value) {
        // Keeps only the characters from space through tilde; for example, an accented letter in a
        // value is removed and the rest stays.
        return value == null ? "" : value.replaceAll("[^\\x20-\\x7e]", "");
    }
}
