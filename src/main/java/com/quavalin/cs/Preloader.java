package com.quavalin.cs;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Brings the game files up to date before the game starts, then preloads files on the script's
 * request. update fetches the config at MainActivity.initUrl, then version.json under its resUrl
 * ({"version":V,"files":{path:md5}}), and downloads every file whose md5 differs from the local
 * record (getLocalPath("version.json"), else the packaged game/version.json). It reports through
 * the activity's handler (message codes in MainActivity.InnerHandler) and ends with 8 on success.
 */
public class Preloader {
    private static final String VERSION_FILE = "version.json";

    private final MainActivity activity;
    private final Handler handler;
    private AppVars appVars;
    private String initJSData = "";
    private int version;
    private JSONObject remoteFiles = new JSONObject();
    // md5 of each file the app holds (packaged or downloaded), as the local record lists them.
    private final Map<String, String> localMd5s = new ConcurrentHashMap<>();
    private boolean paused;
    private volatile boolean preloading;
    private Thread preloadThread;

    public Preloader(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void update() {
        new Thread(() -> {
            String conf = Utils.requestURL(MainActivity.initUrl);
            try {
                appVars = JSON.parseObject(conf, AppVars.class);
            } catch (RuntimeException e) {
                appVars = null;
            }
            if (appVars == null) {
                handler.sendEmptyMessage(1);
                return;
            }
            initJSData = conf;
            if (BuildConfig.UPDATE && !updateFiles()) {
                return;
            }
            handler.sendEmptyMessage(8);
        }).start();
    }

    private boolean updateFiles() {
        try {
            JSONObject files = readLocalVersion().getJSONObject("files");
            for (String rel : files.keySet()) {
                localMd5s.put(rel, files.getString(rel));
            }
        } catch (FileNotFoundException e) {
            handler.sendEmptyMessage(2);
            return false;
        } catch (IOException | RuntimeException e) {
            handler.sendEmptyMessage(3);
            return false;
        }

        String resUrl = appVars.getResUrl();
        List<String> changed = new ArrayList<>();
        try {
            JSONObject remote = JSON.parseObject(Utils.requestText(resUrl + VERSION_FILE));
            version = remote.getIntValue("version");
            remoteFiles = remote.getJSONObject("files");
            for (String rel : remoteFiles.keySet()) {
                if (!remoteFiles.getString(rel).equals(localMd5s.get(rel))) {
                    changed.add(rel);
                }
            }
        } catch (IOException | RuntimeException e) {
            handler.obtainMessage(5, e.toString()).sendToTarget();
            return false;
        }

        if (!changed.isEmpty()) {
            handler.sendEmptyMessage(4);
            String rel = "";
            try {
                long[] done = {0};
                for (int i = 0; i < changed.size(); i++) {
                    rel = changed.get(i);
                    download(rel, done, i, changed.size());
                    localMd5s.put(rel, remoteFiles.getString(rel));
                }
            } catch (IOException e) {
                String text = BuildConfig.UPDATE_FAILED[MainActivity.multiLangIdx];
                handler.obtainMessage(9, text.replace("$url", resUrl + rel).replace("$cause", e.toString())).sendToTarget();
                return false;
            }
        }
        try {
            writeRecord();
        } catch (IOException e) {
            handler.sendEmptyMessage(7);
        }
        return true;
    }

    /** The local record, unless it is older than the base version; else the packaged one. */
    private JSONObject readLocalVersion() throws IOException {
        File record = new File(getLocalPath(VERSION_FILE));
        if (record.exists()) {
            JSONObject local = JSON.parseObject(Utils.readText(new FileInputStream(record)));
            int base = activity.getSharedPreferences("preloader", Context.MODE_PRIVATE).getInt("baseVersion", 0);
            if (local.getIntValue("version") >= base) {
                return local;
            }
            cleanup();
        }
        return JSON.parseObject(Utils.readText(activity.getAssets().open(getAssetPath(VERSION_FILE))));
    }

    private synchronized void writeRecord() throws IOException {
        JSONObject record = new JSONObject();
        record.put("version", version);
        record.put("files", new TreeMap<>(localMd5s));
        File file = new File(getLocalPath(VERSION_FILE));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(record.toJSONString().getBytes("UTF-8"));
        }
    }

    /**
     * Downloads rel, file index of files, into getLocalPath(rel). During the update (files above 0)
     * it reports the bytes so far. The protocol gives no sizes ahead, so the total is estimated
     * from the sizes seen: (bytes before + this file's length) * files / (index + 1), exact at the
     * last file.
     */
    private void download(String rel, long[] done, int index, int files) throws IOException {
        File file = new File(getLocalPath(rel));
        file.getParentFile().mkdirs();
        HttpURLConnection conn = Utils.open(appVars.getResUrl() + rel, "GET");
        long total = (done[0] + conn.getContentLengthLong()) * files / (index + 1);
        try (InputStream in = conn.getInputStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                waitWhilePaused();
                out.write(buf, 0, n);
                done[0] += n;
                long bytes = done[0];
                if (total > 0) {
                    handler.post(() -> activity.onUpdateProgress(bytes, total));
                }
            }
        }
    }

    private synchronized void waitWhilePaused() throws InterruptedIOException {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
    }

    public synchronized void pauseUpdate() {
        paused = true;
    }

    public synchronized void resumeUpdate() {
        paused = false;
        notifyAll();
    }

    /** Downloads rel if the served md5 differs from the held one; an error goes to the script. */
    private void fetch(String rel) {
        String md5 = remoteFiles.getString(rel);
        if (md5 == null || md5.equals(localMd5s.get(rel))) {
            return;
        }
        try {
            download(rel, new long[1], 0, 0);
            localMd5s.put(rel, md5);
            writeRecord();
        } catch (IOException e) {
            handler.obtainMessage(6, appVars.getResUrl() + rel + ": " + e).sendToTarget();
        }
    }

    /** Preloads the files of a JSON list, reporting the count done, then the list itself. */
    public void load(String list) {
        new Thread(() -> {
            List<String> files = JSON.parseArray(list, String.class);
            for (int i = 0; i < files.size(); i++) {
                fetch(files.get(i));
                activity.onPreloadProgress(i + 1, files.size());
            }
            activity.onPreloadComplete(list);
        }).start();
    }

    /** Turns the background preload of all served files on or off. */
    public synchronized void start(boolean on) {
        preloading = on;
        if (!on || (preloadThread != null && preloadThread.isAlive())) {
            return;
        }
        preloadThread = new Thread(() -> {
            for (String rel : remoteFiles.keySet()) {
                if (!preloading) {
                    return;
                }
                fetch(rel);
            }
            activity.onPreloadComplete(null);
        });
        preloadThread.start();
    }

    /** The base version of the packaged game; a local record older than it is dropped. */
    public void setCacheBaseVersion(int version) {
        activity.getSharedPreferences("preloader", Context.MODE_PRIVATE).edit().putInt("baseVersion", version).apply();
    }

    /** Deletes the downloaded files and the local version record. */
    public void cleanup() {
        delete(new File(getLocalPath("")));
        localMd5s.clear();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public String getAssetPath(String rel) {
        return MainActivity.assetsRoot + rel;
    }

    public String getLocalPath(String rel) {
        return activity.getFilesDir().getAbsolutePath() + "/" + MainActivity.assetsRoot + rel;
    }

    public String getPreloadPath() {
        return getLocalPath("");
    }

    public AppVars getAppVars() {
        return appVars;
    }

    /** The config server's reply, as text. */
    public String getInitJSData() {
        return initJSData;
    }
}
