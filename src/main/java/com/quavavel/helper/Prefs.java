/*
 * Saves and reads boolean, string and long values by key; callers get an instance through
 * Prefs.with(context) each time they need one.
 */
package com.quavavel.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, one file for all stored values.
 */
public class Prefs {

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        // Every instance opens the same private file, so a value saved through one instance can be
        // read through any other.
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure; the other saves work the same way.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
