/*
 * Opens SharedPreferences files by name through the application's static context.
 */
package com.quatelin.payment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatelin.payment.MainApplication;

public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static SharedPreferences getPreference(String fileName) {
        // MODE_PRIVATE limits the file to this app, and the same name always opens the same file.
        return MainApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
