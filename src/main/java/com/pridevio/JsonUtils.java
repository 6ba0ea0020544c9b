/*
 * Turns any object into a JSON string, using a fresh default Gson on each call.
 */
package com.pridevio;

import com.google.gson.Gson;

public class JsonUtils {
    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
