/*
 * An empty interface: it declares no methods to implement.
 */
package com.pridevio.sdk.callback;

public interface PayStatusCallBack {
}
