package com.pridevio.sdk.base;

import java.util.HashMap;

/**
 * Sends a plugin's data to the game server under the given path.
 */
public interface ReportData {
    void report(String path, HashMap<String, String> params);
}
