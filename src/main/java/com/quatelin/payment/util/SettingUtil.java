/*
 * Keeps a single settings store backed by shared preferences. Construction reads each known key
 * and writes back either its stored value or a default, so after the first getInstance call every
 * listed key has a value. resetSetting restores the resource defaults for the agency, card reader
 * and validator keys. The update methods write and apply one key at a time.
 */
package com.quatelin.payment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Random;

import routematch.payment.R;

/**
 * Utility class for storing/updating/loading shared preference.
 * Missing settings are filled with default values when the class is initialized.
 */

public final class SettingUtil {
    private static SettingUtil sInstance;

    @NonNull
    private final SharedPreferences mSettings;
    @NonNull
    private final SharedPreferences.Editor mEditor;
    @NonNull
    private final Context mContext;

    /**
     * Each key is written back with its stored value when present, so settings that already exist
     * are never overwritten here; only missing ones receive defaults.
     */
    SettingUtil(@NonNull Context context, @NonNull String filename) {
        mContext = context;
        mSettings = PreferenceHelper.getPreference(filename);
        mEditor = mSettings.edit();

        // The first-run default is the literal "demo_agency", while resetSetting uses the
        // agency_designator resource, so the two values can differ.
        mEditor.putString(
                mContext.getString(R.string.key_agency_designator),
                mSettings.getString(mContext.getString(R.string.key_agency_designator),
                        "demo_agency"));
        // A missing tablet name gets the default resource text followed by a random number from 0
        // to 9999. The name is then stored, so later runs find it and keep the same one.
        mEditor.putString(mContext.getString(R.string.key_tablet_name),
                mSettings.getString(mContext.getString(R.string.key_tablet_name),
                        mContext.getString(R.string.tablet_name_default) + new Random().nextInt(10000)));
        mEditor.putString(
                mContext.getString(R.string.key_card_reader_ip_addr),
                mSettings.getString(mContext.getString(R.string.key_card_reader_ip_addr),
                        mContext.getString(R.string.card_reader_ip_addr)));
        mEditor.putString(
                mContext.getString(R.string.key_card_reader_port),
                mSettings.getString(mContext.getString(R.string.key_card_reader_port),
                        mContext.getString(R.string.card_reader_port)));
        mEditor.putString(
                mContext.getString(R.string.key_card_reader_timeout),
                mSettings.getString(mContext.getString(R.string.key_card_reader_timeout),
                        mContext.getString(R.string.card_reader_timeout)));
        mEditor.putString(
                mContext.getString(R.string.key_validator_ip_addr),
                mSettings.getString(mContext.getString(R.string.key_validator_ip_addr),
                        mContext.getString(R.string.validator_ip_addr)));

        // apply commits in the background, but the in-memory preferences already hold these
        // values, so getSetting sees them at once.
        mEditor.apply();
    }

    public static SettingUtil getInstance(@NonNull Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton holds no reference to the
            // activity that first asked for it.
            Context appContext = context.getApplicationContext();
            String filename = appContext.getString(R.string.key_settings);
            sInstance = new SettingUtil(appContext, filename);
        }
        return sInstance;
    }

    /**
     * The tablet name is not reset, so it keeps its value across resets.
     */
    public void resetSetting() {
        mEditor.putString(mContext.getString(R.string.key_agency_designator),
                mContext.getString(R.string.agency_designator));
        mEditor.putString(
                mContext.getString(R.string.key_card_reader_ip_addr),
                mContext.getString(R.string.card_reader_ip_addr));
        mEditor.putString(
                mContext.getString(R.string.key_card_reader_port),
                mContext.getString(R.string.card_reader_port));
        mEditor.putString(
                mContext.getString(R.string.key_card_reader_timeout),
                mContext.getString(R.string.card_reader_timeout));
        mEditor.putString(
                mContext.getString(R.string.key_validator_ip_addr),
                mContext.getString(R.string.validator_ip_addr));

        mEditor.apply();
    }

    public void updateSetting(String key, String value) {
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public void updateSetting(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    public String getSetting(String key, String defaultVal) {
        return mSettings.getString(key, defaultVal);
    }

    /**
     * defaultVal must not be null, because getBoolean takes a primitive boolean and the value is
     * unboxed.
     */
    public Boolean getSettingBool(String key, Boolean defaultVal) {
        return mSettings.getBoolean(key, defaultVal);
    }
}
