/*
 * Keeps the last seen connected and Wi-Fi flags and, on each connectivity broadcast, asks
 * ConnectivityManager again, calling the activity's onNetworkStatusChanged only when either flag
 * differs from the held one. The constructor reads the starting state before it registers, so a
 * broadcast that repeats the current state gives no callback.
 */
package com.quavalin.cs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity for the app's lifetime (registered on the application context) and tells
 * the activity when being connected or on Wi-Fi changes.
 */
public class NetworkManager extends BroadcastReceiver {
    private final MainActivity activity;
    private final ConnectivityManager cm;
    private boolean connected;
    private boolean wifi;

    public NetworkManager(MainActivity activity) {
        this.activity = activity;
        cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = isAvailable();
        wifi = isWifi();
        activity.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isAvailable() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean nowConnected = isAvailable();
        boolean nowWifi = isWifi();
        // Example: Wi-Fi dropping to mobile data turns (true, true) into (true, false), so the
        // activity is told; a later broadcast that still reads (true, false) returns here.
        if (nowConnected == connected && nowWifi == wifi) {
            return;
        }
        connected = nowConnected;
        wifi = nowWifi;
        activity.onNetworkStatusChanged(nowConnected, nowWifi);
    }
}
