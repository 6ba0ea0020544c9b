package com.pridevio;

/**
 * Callback of a permission request; passed where options are expected.
 */
public interface AuthCallback extends AuthOptions {
}
