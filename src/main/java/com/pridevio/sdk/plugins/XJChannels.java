/*
 * A process-wide singleton for channel plugins. init passes the privacy-consent flag, the report
 * sink and the params to each registered MWChannels plugin. The intent, result, permission, state
 * and configuration events are forwarded through forEach in registration order.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.ReportData;

/**
 * Channel manager: every call goes to each registered MWChannels plugin.
 */
public class XJChannels extends PluginManager<MWChannels> {
    /**
     * Eager singleton, so every caller works on the same registered list.
     */
    private static final XJChannels instance = new XJChannels();

    public static XJChannels getInstance() {
        return instance;
    }

    private XJChannels() {
    }

    public void init(Activity activity, boolean isAgreedPrivacy, ReportData reportData, String... params) {
        // The same params array is handed to every plugin, so a plugin that changes its elements
        // changes them for the plugins after it.
        forEach("init", p -> p.init(activity, isAgreedPrivacy, reportData, params));
    }

    public void onNewIntent(Intent intent) {
        forEach("onNewIntent", p -> p.onNewIntent(intent));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEach("onActivityResult", p -> p.onActivityResult(requestCode, resultCode, data));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forEach("onRequestPermissionsResult", p -> p.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public void onSaveInstanceState(Bundle outState) {
        forEach("onSaveInstanceState", p -> p.onSaveInstanceState(outState));
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        forEach("onRestoreInstanceState", p -> p.onRestoreInstanceState(savedInstanceState));
    }

    public void onConfigurationChanged(Configuration config) {
        forEach("onConfigurationChanged", p -> p.onConfigurationChanged(config));
    }
}
