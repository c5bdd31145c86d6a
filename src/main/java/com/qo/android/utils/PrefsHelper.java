/*
 * Wraps the app's default SharedPreferences: each call looks the preferences up again from the
 * context, reads return the given default when the key is absent, and each write opens its own
 * editor for one value and hands it to SharedPreferencesEditorCompat.apply, except
 * putStringAndWait, which commits.
 */
package com.qo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the application's default shared preferences.
 */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static SharedPreferences getPrefs(Context context) {
        // PreferenceManager gives the same default file for any context of the app, so a value
        // written from one screen is read back from another.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean containsKey(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * Two puts in a row are two separate edits, not one batch.
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferencesEditorCompat.apply(getPrefs(context).edit().putInt(key, value));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferencesEditorCompat.apply(getPrefs(context).edit().putBoolean(key, value));
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferencesEditorCompat.apply(getPrefs(context).edit().putString(key, value));
    }

    /** Writes the value before returning; true if it was stored. */
    public static boolean putStringAndWait(Context context, String key, String value) {
        // commit writes before returning and reports false if the write failed.
        return getPrefs(context).edit().putString(key, value).commit();
    }
}
