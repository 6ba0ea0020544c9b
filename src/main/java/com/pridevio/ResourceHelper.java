/*
 * Process-wide holder of the application context that looks up resource ids by type and name
 * through ResourceUtils. The first getInstance call fixes the context for good.
 */
package com.pridevio;

import android.content.Context;

import com.pridevio.sdk.utils.ResourceUtils;

/**
 * Resource ids by name, through the application context.
 */
public class ResourceHelper {

    public static ResourceHelper instance;
    public final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds an activity. Later
            // calls ignore their argument.
            instance = new ResourceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static ResourceHelper getInstance() {
        // The form without arguments depends on AppUtils.getContext for the first creation.
        return getInstance(AppUtils.getContext());
    }

    public int getDrawableId(String name) {
        return ResourceUtils.getIdentifier(context, "drawable", name);
    }

    public int getLayoutId(String name) {
        return ResourceUtils.getIdentifier(context, "layout", name);
    }

    public int getStyleId(String name) {
        return ResourceUtils.getIdentifier(context, "style", name);
    }
}
