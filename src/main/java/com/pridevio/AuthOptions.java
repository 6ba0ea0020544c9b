package com.pridevio;

/**
 * Options of a permission request (SdkPresenter.onAuthResult).
 */
public interface AuthOptions {
}
