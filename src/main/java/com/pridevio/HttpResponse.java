package com.pridevio;

/**
 * HTTP status and body of one request; -1 and null when the request failed.
 */
public class HttpResponse {
    public int statusCode = -1;
    public String body;
}
