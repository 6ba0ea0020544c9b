/*
 * An enum that declares no constants, so only null can be passed.
 */
package com.pridevio.sdk.constant;

public enum FunctionType {
}
