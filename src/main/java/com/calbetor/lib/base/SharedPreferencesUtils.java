/*
 * Wraps one private SharedPreferences file with typed overloaded get and put methods. Puts collect
 * in a single editor until apply() commits them.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preferences. Values put here wait in one pending editor until apply() saves them; get()
 * reads only what has been saved.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences preferences;
    /**
     * This one editor is made in the constructor and shared by every put, so puts made through one
     * instance pile up until apply().
     */
    private final SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * A value put but not yet applied is not seen here; the default is returned instead.
     */
    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Each put returns this, so calls chain, e.g. put("a", 1).put("b", "x").apply().
     */
    public SharedPreferencesUtils put(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    /**
     * A key must be read with the same type it was stored as. Reading an int key through the
     * String get throws ClassCastException.
     */
    public SharedPreferencesUtils put(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    /**
     * Saves every put made since the last apply.
     */
    public void apply() {
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
