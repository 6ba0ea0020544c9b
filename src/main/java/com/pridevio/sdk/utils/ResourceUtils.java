package com.pridevio.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by type and name, for code that has no R class of the app.
 */
public class ResourceUtils {

    /**
     * Returns 0 when no resource of that type and name exists.
     */
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
