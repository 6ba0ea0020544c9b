package com.pridevio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class BundleUtils {

    /**
     * The meta-data value as a string (numbers included), or "" when there is none.
     */
    public static String getMetaDataValue(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return "";
            }
            return String.valueOf(metaData.get(key));
        } catch (Exception e) {
            LogUtil.e("meta-data " + key + ": " + e);
            return "";
        }
    }
}
