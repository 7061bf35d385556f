package com.quatelin.rm_agency_info;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Thin wrapper over one private SharedPreferences file that all instances share.
 */
public class PreferencesHelper {

    //static vars
    public static final String PREF_FILE_NAME = "com.quatelin.rm_agency_info" + ".AGENCY_INFO_PREF_FILE";

    //instance vars
    private final Context mContext;
    private final SharedPreferences mPref;

    public PreferencesHelper(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file to this app; every instance opens the same file by name.
        mPref = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * To set a String in SharedPreferences
     */
    public void setSharedPreferenceString(@NonNull String key, @NonNull String value){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, but reads on this instance see the new value
        // at once.
        editor.apply();

    }

    /**
     * To get a String from SharedPreferences
     */
    public String getSharedPreferenceString(@NonNull String key, String defaultValue){
        return mPref.getString(key, defaultValue);
    }


    /**
     * To delete a value from SharedPreferences
     */
    public void delSharedPreference(@NonNull String key){
        // Removing a key makes later reads return the caller's default value.
        mPref.edit().remove(key).apply();
    }

    /**
     * To set a Boolean in SharedPreferences
     */
    public void setSharedPreferenceBoolean(@NonNull String key, boolean value){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * To get a Boolean from SharedPreferences
     */
    public boolean getSharedPreferenceBoolean(@NonNull String key, boolean defaultValue){
        return mPref.getBoolean(key, defaultValue);
    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Clear all shared preferences
     */
    public void clear() {
        // Removes every key, the stored agency URL and abbreviation included.
        mPref.edit().clear().apply();
    }

    /**
     * Get all shared preferences
     */
    public Map<String, ?> getAll(){
        return mPref.getAll();
    }
}
