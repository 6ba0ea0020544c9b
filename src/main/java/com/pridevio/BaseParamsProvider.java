/*
 * Sends one blocking HTTP request per call through a shared OkHttpClient with 15-second connect,
 * read and write timeouts, and copies the status code and body text into an HttpResponse. Callers
 * must run it off the main thread.
 */
package com.pridevio;

import com.fenmevel.core.common.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous HTTP for the request layer: GET with the encoded fields as the query string, POST
 * with them as a form body, and a "token" header when one is given.
 */
public class BaseParamsProvider {

    public enum HttpMethod {GET, POST}

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public AccountListener listener;

    public BaseParamsProvider() {
    }

    public static AccountListener getListener(BaseParamsProvider provider) {
        return provider.listener;
    }

    public HttpResponse post(String url, String encoded) {
        return request(url, encoded, "", HttpMethod.POST);
    }

    public HttpResponse request(String url, String encoded, String token, HttpMethod method) {
        HttpResponse response = new HttpResponse();
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            // The encoded string is appended as it is after "?", so it must already be
            // URL-encoded.
            builder.url(url + "?" + encoded).get();
        } else {
            builder.url(url).post(RequestBody.create(
                    MediaType.parse("application/x-www-form-urlencoded"), encoded));
        }
        // A null or empty token adds no header, and post always passes "".
        if (token != null && token.length() > 0) {
            builder.header("token", token);
        }
        // try-with-resources closes the response once its body has been read as a string.
        try (Response r = client.newCall(builder.build()).execute()) {
            response.statusCode = r.code();
            response.body = r.body() != null ? r.body().string() : null;
        } catch (Exception e) {
            Log.d("request failed: " + url + " " + e);
        }
        return response;
    }
}
