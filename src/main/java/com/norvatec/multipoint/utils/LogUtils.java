package com.norvatec.multipoint.utils;

import android.util.Log;

/**
 * App logger; every line goes out under one tag.
 */
public class LogUtils {
    private static final String TAG = "multipoint";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Throwable t) {
        Log.d(TAG, String.valueOf(msg), t);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, String.valueOf(msg), t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
