package com.pridevio;

/**
 * How a verification code is delivered (sent as "driver").
 */
public enum LoginCredentials {
    MOBILE("mobile");

    private final String value;

    LoginCredentials(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
