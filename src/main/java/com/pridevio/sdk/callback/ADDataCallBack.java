package com.pridevio.sdk.callback;

/**
 * Data an ad plugin hands back for the game server.
 */
public interface ADDataCallBack {
    void sdkNotify(String p, String m);
}
