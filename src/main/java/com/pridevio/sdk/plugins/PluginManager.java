/*
 * The base of the ad, channel and statistics managers. register puts plugins into a shared
 * copy-on-write list. Every public method wraps its plugin call in a Call lambda and passes it to
 * forEach together with a method name used only for logging. Subclasses add type-specific methods
 * in the same way.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.pridevio.sdk.base.MWPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered plugins of one type and hands each call to all of them in registration
 * order. A plugin that throws is logged and the others still get the call.
 */
public abstract class PluginManager<T extends MWPlugin> {

    /**
     * The action forEach applies to a single plugin.
     */
    interface Call<T> {
        void run(T plugin);
    }

    /**
     * Copy-on-write, so forEach iterates over a snapshot: a register during a dispatch neither
     * disturbs it nor reaches the running call, only later ones.
     */
    protected final List<T> plugins = new CopyOnWriteArrayList<>();

    /**
     * A plugin of an already registered class replaces the old instance.
     */
    synchronized void register(T plugin) {
        // Matching is by exact runtime class, so a subclass instance counts as a separate plugin.
        // A replacement keeps its slot: registering a new B into [A, B, C] gives [A, B', C].
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).getClass() == plugin.getClass()) {
                plugins.set(i, plugin);
                return;
            }
        }
        plugins.add(plugin);
    }

    /**
     * Only Exception is caught, so an Error thrown by a plugin still escapes and the plugins after
     * it are skipped.
     */
    void forEach(String method, Call<T> call) {
        for (T plugin : plugins) {
            try {
                call.run(plugin);
            } catch (Exception e) {
                Log.e("VENDOR_SDK", plugin.getClass().getName() + "." + method + " failed", e);
            }
        }
    }

    public void attachBaseContext(Application application) {
        forEach("attachBaseContext", p -> p.attachBaseContext(application));
    }

    public void onApplicationInit(Application application, String... params) {
        forEach("onApplicationInit", p -> p.onApplicationInit(application, params));
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        forEach("onCreate", p -> p.onCreate(activity, savedInstanceState));
    }

    public void onStart(Activity activity) {
        forEach("onStart", p -> p.onStart(activity));
    }

    public void onResume(Activity activity) {
        forEach("onResume", p -> p.onResume(activity));
    }

    public void onPause(Activity activity) {
        forEach("onPause", p -> p.onPause(activity));
    }

    public void onStop(Activity activity) {
        forEach("onStop", p -> p.onStop(activity));
    }

    public void onRestart(Activity activity) {
        forEach("onRestart", p -> p.onRestart(activity));
    }

    public void onDestroy(Activity activity) {
        forEach("onDestroy", p -> p.onDestroy(activity));
    }
}
