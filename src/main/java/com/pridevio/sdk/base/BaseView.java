package com.pridevio.sdk.base;

/**
 * A view that requests report failures to. Views with no use for the message keep the default.
 */
public interface BaseView {

    default void onFailure(String errorMsg) {
    }
}
