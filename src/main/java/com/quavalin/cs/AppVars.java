package com.quavalin.cs;

/**
 * The config server's reply at MainActivity.initUrl: the game version, the game's entry URL and
 * the base URL its files (version.json first) are served under.
 */
public class AppVars {
    private int version;
    private String entry;
    private String resUrl;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
