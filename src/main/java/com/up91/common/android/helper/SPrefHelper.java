/*
 * Opens the private-mode preferences once, in the constructor. Each put opens a new editor and
 * commits it synchronously, so the call blocks until the value is written.
 */
package com.up91.common.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named SharedPreferences file. Each put is saved at once; a missing key reads
 * as 0, false or null.
 */
public class SPrefHelper {

    private SharedPreferences mPrefs;

    /**
     * Helpers built with the same prefName read and write the same underlying preferences.
     */
    public SPrefHelper(Context ctx, String prefName) {
        mPrefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public void put(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return mPrefs.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        // A stored false cannot be told apart from a missing key here; contains tells them apart.
        return mPrefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }
}
