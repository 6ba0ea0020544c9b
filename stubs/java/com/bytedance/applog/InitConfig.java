// Stand-in for ByteDance AppLog's InitConfig (not served by the registries here): holds the values
// JRTTSDK sets, readable by tests.
package com.bytedance.applog;

/**
 * In this stub, uriConfig, logEnable, autoTrackEnabled and enablePlay are stored but never read,
 * so they change nothing, unlike AppLog, where they configure the SDK.
 */
public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean logEnable;
    private boolean autoTrackEnabled;
    private String appName;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
