package com.quatelin.utils;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app session GUID, kept in the given preferences.
 */
public final class GuidUtil {

    private static final String GUID_KEY = "com.quatelin.utils.GUID";

    private GuidUtil() {
    }

    /**
     * Starts a new session GUID.
     */
    public static void setGuid(SharedPreferences prefs) {
        // Replaces any stored GUID. apply() updates the in-memory value at once, so getGuid reads
        // it straight back.
        prefs.edit().putString(GUID_KEY, UUID.randomUUID().toString()).apply();
    }

    /**
     * Never null: a GUID is made and stored if none exists yet.
     */
    public static String getGuid(SharedPreferences prefs) {
        String guid = prefs.getString(GUID_KEY, null);
        // An existing GUID is kept. Only setGuid replaces it.
        if (guid == null) {
            setGuid(prefs);
            guid = prefs.getString(GUID_KEY, null);
        }
        return guid;
    }
}
