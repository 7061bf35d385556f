/*
 * Wraps one private SharedPreferences file, opened once from the application context, with typed
 * getters and setters for String, Long and boolean keys and helpers that remove keys. Every write
 * uses apply(), so the in-memory values change at once and are saved to disk in the background.
 * clearUser and clearUserAndConfig walk all keys and remove all but a small kept set, with
 * clearUser keeping more keys than clearUserAndConfig.
 */
package com.quatelin.payment.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.quatelin.payment.injection.ApplicationContext;
import com.quatelin.payment.injection.module.ApplicationModule;

import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import routematch.payment.R;

@Singleton
public class PreferencesHelper {
    /**
     * Name of the preferences file; changing it would open a different, empty file, and values
     * stored under the old name would no longer be read.
     */
    public static final String PREF_FILE_NAME = "com.quatelin.ridekick.AMBLE_RIDEKICK_PREF_FILE";
    public static final String ENCRYPTION_PREF_KEY = "ENCRYPTION_PREF_KEY";

    private final Context mContext;
    private final SharedPreferences mPref;

    @Inject
    public PreferencesHelper(@ApplicationContext Context context){
        mContext = context;
        mPref = mContext.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    public void setSharedPreferenceString (@NonNull String which, @NonNull String value)
    {
        SharedPreferences.Editor prefsEditor = mPref.edit();
        prefsEditor.putString(which, value);
        prefsEditor.apply();
    }

    public String getSharedPreferenceString(@NonNull String which)
    {
        // Returns an empty string when the key is absent, so callers cannot tell a missing key
        // from a stored empty value.
        return mPref.getString(which,"");
    }

    public void setSharedPreferenceLong (@NonNull String which, @NonNull Long value)
    {
        SharedPreferences.Editor prefsEditor = mPref.edit();
        prefsEditor.putLong(which,value);
        prefsEditor.apply();
    }

    public Long getSharedPreferenceLong (@NonNull String which)
    {
        // Returns -1 when the key is absent; the primitive result is boxed, so it is never null.
        return mPref.getLong(which, -1);
    }

    public void delSharedPreference(@NonNull String which)
    {
        mPref.edit().remove(which).apply();
    }

    public void setSharedPreferenceBoolean (@NonNull String which, boolean value)
    {
        SharedPreferences.Editor prefsEditor = mPref.edit();
        prefsEditor.putBoolean(which, value);
        prefsEditor.apply();
    }

    public boolean getSharedPreferenceBoolean (@NonNull String which, boolean defaultValue)
    {
        return mPref.getBoolean(which, defaultValue);
    }

    public SharedPreferences getSharedPreferences()
    {
        return mPref;
    }

    public Context getContext()
    {
        return mContext;
    }

    public void clear()
    {
        mPref.edit().clear().apply();
    }

    public Map<String, ?> getAll()
    {
        return mPref.getAll();
    }

    /**
     * Removes every key except three: the Realm preference name from ApplicationModule and the
     * agency and device-id keys named by string resources, which survive this clear.
     */
    public void clearUser() {
        Map<String,?> keys = mPref.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            if(!Objects.equals(entry.getKey(), ApplicationModule.getRealmPrefName())
                    && !Objects.equals(entry.getKey(), mContext.getString(R.string.shared_pref_agency_key))
                    &&!Objects.equals(entry.getKey(), mContext.getString(R.string.shared_pref_device_id_key))) {
                // Each key is removed with its own apply() call.
                mPref.edit().remove(entry.getKey()).apply();

            }
        }
    }

    /**
     * Keeps only the Realm preference key, so unlike clearUser it also removes the agency and
     * device-id values.
     */
    public void clearUserAndConfig() {
        Map<String,?> keys = mPref.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            if(!Objects.equals(entry.getKey(), ApplicationModule.getRealmPrefName())) {
                mPref.edit().remove(entry.getKey()).apply();
            }
        }
    }
}
