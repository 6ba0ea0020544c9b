/*
 * Receives a failed request's type, error code and message.
 */
package com.pridevio;

public interface RequestErrorListener {
    void onFailure(int requestType, int code, String errorMessage);
}
