package com.pridevio;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * Opens assets and parses JSON with Gson.
 */
public class AssetReader {

    /**
     * The asset's stream, or null when it is missing.
     */
    public static InputStream openAsset(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    public static <T> T parseType(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
