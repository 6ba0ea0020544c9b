package com.pridevio.sdk.routers;

import com.pridevio.other.sdk.JRTTSDK;

/**
 * XJSDK registers the plugins found in this package; this one brings in the JRTT statistics plugin.
 */
public class JRTTRouter extends JRTTSDK {
}
