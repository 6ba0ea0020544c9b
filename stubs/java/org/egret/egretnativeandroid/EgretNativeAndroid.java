// Stand-in for the Egret native runtime (org.egret.egretnativeandroid.EgretNativeAndroid), which is
// not served here. It holds the config and the script's handlers, records what the app sends back
// into the script, and lets a driver (the start, tests) play the script's part through invoke.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EgretNativeAndroid {

    /** A handler the app registers for a script call; it gets the call's one argument. */
    public interface Callback {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    private static volatile EgretNativeAndroid last;

    public final Config config = new Config();
    /** What initialize got; null before. */
    public volatile String entry;
    /** True between pause and resume. */
    public volatile boolean paused;
    public volatile boolean exited;

    private final Context context;
    private final Map<String, Callback> handlers = new ConcurrentHashMap<>();
    private final List<String[]> calls = new ArrayList<>();
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        last = this;
    }

    /** The engine made last (the current activity's). */
    public static EgretNativeAndroid last() {
        return last;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, Callback callback) {
        handlers.put(name, callback);
    }

    /** Plays a script call: runs the handler registered for name. Call it on the main looper. */
    public void invoke(String name, String arg) {
        handlers.get(name).callback(arg);
    }

    public void callExternalInterface(String name, String arg) {
        synchronized (calls) {
            calls.add(new String[]{name, arg});
        }
    }

    /** A snapshot of the recorded callExternalInterface calls, each {name, arg}, oldest first. */
    public List<String[]> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void clearCalls() {
        synchronized (calls) {
            calls.clear();
        }
    }

    public boolean initialize(String entry) {
        this.entry = entry;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
        }
        return rootLayout;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void exitGame() {
        exited = true;
    }
}
