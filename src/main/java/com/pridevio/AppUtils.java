package com.pridevio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.pridevio.sdk.utils.BundleUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Application-wide helpers: the application context, device ids, manifest values, a click
 * guard and asset text.
 */
public class AppUtils {
    private static Context appContext;
    private static long lastClickTime;

    public static void init(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * True when called again within 800 ms of the last accepted call.
     */
    public static boolean isFastClick(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * A random id made once and kept in the SDK preferences.
     */
    public static String getFallbackId() {
        String id = PrefsHelper.getDefaultValue(appContext, "yj_fallback_id", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            PrefsHelper.putDefaultValue(appContext, "yj_fallback_id", id);
        }
        return id;
    }

    public static String getOaid() {
        return LocalCache.getOaid();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The manifest meta-data value as a string, "" when absent.
     */
    public static String getMetaValue(String key) {
        return BundleUtils.getMetaDataValue(appContext, key);
    }

    public static int getVersionCode() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The asset's text (UTF-8), "" when it is missing or unreadable.
     */
    public static String readAsset(Context context, String name) {
        InputStream in = AssetReader.openAsset(context, name);
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
