package com.fenmevel.core.common;

/**
 * SDK log: writes to android.util.Log under one tag unless a tag is given.
 */
public class Log {
    public static final String TAG = "YJSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }
}
