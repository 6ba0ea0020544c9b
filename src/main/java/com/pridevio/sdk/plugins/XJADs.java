/*
 * A process-wide singleton that fans ad calls out through PluginManager.forEach. init gives every
 * plugin the report sink and the ADTypeParams. showRewardVideoAd hands the same params and both
 * callbacks to each plugin. Intent, result, permission, saved-state and configuration events are
 * forwarded without the Activity. PluginFactory fills the list through the package-private
 * register.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.ADTypeParams;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;

/**
 * Ad manager: every call goes to each registered MWADs plugin.
 */
public class XJADs extends PluginManager<MWADs> {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * plugin list.
     */
    private static final XJADs instance = new XJADs();

    public static XJADs getInstance() {
        return instance;
    }

    private XJADs() {
    }

    public void init(Activity activity, ReportData reportData, ADTypeParams adTypeParams) {
        forEach("init", p -> p.init(activity, reportData, adTypeParams));
    }

    public void showRewardVideoAd(ADParams params, ADCallback adCallback, ADDataCallBack adDataCallBack) {
        // Nothing here picks a single plugin: with two ad plugins registered, both receive the
        // same ADParams and callbacks.
        forEach("showRewardVideoAd", p -> p.showRewardVideoAd(params, adCallback, adDataCallBack));
    }

    /**
     * These forwarders take no Activity, so a plugin that needs one has to keep it from init.
     */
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
