// Stand-in for ByteDance AppLog (the statistics SDK, not served by the registries here). It sends
// nothing: it keeps the config and the started/resumed state and records every event (name and
// JSON) in memory, for tests. reset() clears it all, since statics survive between tests.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static InitConfig config;
    private static boolean started;
    private static Activity resumed;
    private static final List<String[]> events = new ArrayList<>();

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized void onResume(Activity activity) {
        resumed = activity;
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        events.add(new String[]{event, params == null ? null : params.toString()});
    }

    /** The config init got, null before. */
    public static synchronized InitConfig config() {
        return config;
    }

    public static synchronized boolean started() {
        return started;
    }

    /** The activity of the last onResume, null before. */
    public static synchronized Activity resumed() {
        return resumed;
    }

    /** A snapshot of the recorded events as {name, JSON text}, in order. */
    public static synchronized List<String[]> events() {
        return new ArrayList<>(events);
    }

    public static synchronized void reset() {
        config = null;
        started = false;
        resumed = null;
        events.clear();
    }
}
