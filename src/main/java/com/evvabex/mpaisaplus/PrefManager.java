package com.evvabex.mpaisaplus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One store for every saved value: config, session and game progress. getValue/saveValue and
 * getString/putString are two names for the same string values.
 */
public class PrefManager {
    private static final String PREF_NAME = "mpaisaplus";

    // Keys of the signed-in user, saved by the sign-in screen
    private static final String KEY_MOBILE = "Mobile";
    private static final String KEY_USERNAME = "Username";
    private static final String KEY_REFER_CODE = "ReferCode";
    private static final String KEY_TIMESTAMP = "Timestamp";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void saveValue(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public String getMobile() {
        return getString(KEY_MOBILE);
    }

    public String getUsername() {
        return getString(KEY_USERNAME);
    }

    public String getReferCode() {
        return getString(KEY_REFER_CODE);
    }

    /**
     * Time in epoch milliseconds when the last ad was loaded or opened.
     */
    public void saveTime(String time) {
        setTimestamp(time);
    }

    public void setTimestamp(String time) {
        putString(KEY_TIMESTAMP, time);
    }

    public String getTimestamp() {
        return getString(KEY_TIMESTAMP);
    }
}
