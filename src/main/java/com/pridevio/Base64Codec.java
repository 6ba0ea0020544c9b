/*
 * Encodes Base64 without line breaks; decoding uses Android's DEFAULT flags, which also accept
 * wrapped input.
 */
package com.pridevio;

import android.util.Base64;

/**
 * Base64 (RFC 4648) without line wraps.
 */
public class Base64Codec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
