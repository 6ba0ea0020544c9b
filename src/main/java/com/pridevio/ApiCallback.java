package com.pridevio;

/**
 * Result of one ApiClient call, delivered once on the main thread; data is null on failure.
 */
public interface ApiCallback<T> {
    void onResult(String msg, T data);
}
