package com.quavalin.cs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfo {
    private static MsaInfo msaInfo;

    /** Starts the OAID lookup; getOaid gives its result. */
    public static void init(Context context) {
        msaInfo = new MsaInfo();
        msaInfo.init(context);
    }

    /** The OAID, or "" until the lookup has returned one. */
    public static String getOaid(Context context) {
        return msaInfo == null ? "" : msaInfo.getOAID();
    }

    /** True when width/height lies outside 6:13..9:16, so the game is letterboxed. */
    public static boolean isWideScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = (float) dm.widthPixels / dm.heightPixels;
        return ratio > 0.5625F || ratio < 0.46153846F;
    }

    /** "hasNotchInScreen" (Boolean) and "notchHeight" (Integer, the top cutout inset in px). */
    public static HashMap<String, Object> hasNotchInScreen(Activity activity) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                height = cutout.getSafeInsetTop();
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("hasNotchInScreen", height > 0);
        result.put("notchHeight", height);
        return result;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    /** The language the game switched to, else the system's. */
    public static String getLanguage(Context context) {
        return prefs(context).getString("language", Locale.getDefault().getLanguage());
    }

    /** Saved at once (commit), since the app restarts right after. */
    public static void setLanguage(String language, Context context) {
        prefs(context).edit().putString("language", language).commit();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
