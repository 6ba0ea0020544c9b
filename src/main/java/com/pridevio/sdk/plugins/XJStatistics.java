/*
 * A process-wide singleton for statistics plugins. init and the event methods (registration, role
 * creation, level, payment) are broadcast through forEach, so each registered plugin records every
 * event. sdkType alone reads a single plugin instead of broadcasting.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;

import com.pridevio.sdk.base.MWStatistics;
import com.pridevio.sdk.base.ReportData;

/**
 * Statistics manager: every call goes to each registered MWStatistics plugin.
 */
public class XJStatistics extends PluginManager<MWStatistics> {
    /**
     * Eager singleton shared by all callers.
     */
    private static final XJStatistics instance = new XJStatistics();

    public static XJStatistics getInstance() {
        return instance;
    }

    private XJStatistics() {
    }

    public void init(Activity activity, boolean isAgreedPrivacy, ReportData reportData, String... params) {
        forEach("init", p -> p.init(activity, isAgreedPrivacy, reportData, params));
    }

    /**
     * The first plugin's type, or "" when none is registered.
     */
    public String sdkType() {
        // Only the plugin at index 0 is asked; with two plugins, the second one's type is never
        // reported.
        return plugins.isEmpty() ? "" : plugins.get(0).sdkType();
    }

    public void registered(String method, String uid) {
        forEach("registered", p -> p.registered(method, uid));
    }

    public void creatingRole(String role) {
        forEach("creatingRole", p -> p.creatingRole(role));
    }

    public void levelLog(int level) {
        forEach("levelLog", p -> p.levelLog(level));
    }

    public void pay(String goodsName, String goodsId, String payChannel, boolean status, int payMoney, String orderNo) {
        forEach("pay", p -> p.pay(goodsName, goodsId, payChannel, status, payMoney, orderNo));
    }
}
