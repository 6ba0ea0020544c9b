/*
 * Sits in an OkHttp chain and logs around chain.proceed. level sets how much is logged and
 * logLevel sets the java.util.logging level of each record. They start at NONE and INFO, so
 * nothing is logged until setLevel is called.
 */
package com.pridevio;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and response through java.util.logging: the request line and status at
 * BASIC, plus headers at HEADERS, plus bodies at BODY; nothing at NONE.
 */
public class LogInterceptor implements Interceptor {

    public enum LogLevel {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private LogLevel level = LogLevel.NONE;
    private Level logLevel = Level.INFO;

    public LogInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE passes the request straight on, with no logging or timing.
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        // HEADERS and BODY both log headers.
        boolean headers = level == LogLevel.HEADERS || level == LogLevel.BODY;
        logger.log(logLevel, "--> " + request.method() + " " + request.url());
        if (headers) {
            logger.log(logLevel, request.headers().toString());
        }
        if (level == LogLevel.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            // The request body is copied into a separate buffer and read as UTF-8 text.
            request.body().writeTo(buffer);
            logger.log(logLevel, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds become milliseconds, so 250000000 ns divided by 1000000 gives 250 ms. The
        // time covers the rest of the chain, including the network.
        long ms = (System.nanoTime() - start) / 1000000;
        logger.log(logLevel, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        if (headers) {
            logger.log(logLevel, response.headers().toString());
        }
        if (level == LogLevel.BODY) {
            // peekBody copies the body without using it up, so the caller can still read the
            // returned response. The limit of Long.MAX_VALUE buffers the whole body.
            logger.log(logLevel, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
