/*
 * A pass/fail listener whose methods default to no-ops, so implementers override only what they
 * need.
 */
package com.pridevio;

public interface ResultCallback {
    /**
     * 通过时回调
     */
    default void onPass(){}

    /**
     * 不通过时回调
     */
    default void onFail(){}
}
