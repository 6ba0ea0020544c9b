// Stand-in for ByteDance AppLog's GameReportHelper (not served by the registries here): each call
// records one named event with its arguments through the AppLog stand-in.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean isSuccess, int amount) {
        report("purchase", "content_type", type, "content_name", name, "content_id", id,
                "content_num", count, "payment_channel", channel, "currency", currency,
                "is_success", isSuccess, "currency_amount", amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        report("create_gamerole", "gamerole_id", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    /** keysAndValues: key, value, key, value, ... */
    private static void report(String event, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params);
    }
}
