/*
 * Static wrappers over android.util.Log; the Class overload uses the class's simple name as its
 * tag.
 */
package com.up91.common.android.helper;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
