package com.pridevio;

/**
 * Fixed SDK values: the manifest meta-data key of the game id, the SDK version, the OS name and
 * the asset holding the request public key.
 */
public class AppConfig {
    public static final String GAME_ID = "YJ_GAME_ID";
    public static final String SDK_VERSION = "1.0.0";
    public static final String OS_NAME = "android";
    public static final String KEY_ASSET = "pridevio_public_key";
}
