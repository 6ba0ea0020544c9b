package com.pridevio.sdk.base;

import java.util.HashMap;

/**
 * Sends a plugin's data to the game server under the given channel.
 */
public interface ReportData {
    void report(String channel, HashMap<String, String> params);
}
