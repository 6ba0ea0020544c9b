/*
 * Joins the map's entries in its iteration order, with keys as given and only values URL-encoded.
 */
package com.pridevio;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form/query encoding: k1=v1&k2=v2 with UTF-8 URL-encoded values.
 */
public class RequestEncoder {
    public static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // '&' goes before every entry except the first, and an empty map gives "".
                if (sb.length() > 0) sb.append('&');
                // String.valueOf turns a null value into "null", and URLEncoder turns a space into
                // '+', so "a b" becomes "a+b".
                sb.append(e.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only wraps the checked
            // exception.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
