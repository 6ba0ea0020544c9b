package com.pridevio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK log. Debug lines are written only while the log is open, which init decides from the app's
 * debuggable flag; errors are always written.
 */
public class LogUtil {
    private static final String TAG = "VENDOR_SDK";
    private static boolean openLog = false;

    public static void init(Context context) {
        openLog = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isOpenLog() {
        return openLog;
    }

    /**
     * The message is a format string only when args are given.
     */
    public static void d(String msg, Object... args) {
        if (openLog) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args.length > 0 ? String.format(msg, args) : msg;
    }
}
