package com.pridevio.sdk;

/**
 * Parameters of an ad request, handed unchanged from the game to the ad plugins.
 */
public class ADParams {
}
