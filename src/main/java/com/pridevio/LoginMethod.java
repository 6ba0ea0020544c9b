package com.pridevio;

/**
 * What a verification code is for (sent as "type").
 */
public enum LoginMethod {
    LOGIN("login"),
    FORGET_PASSWORD("forget_password"),
    CHANGE_PHONE("change_phone"),
    BIND_PHONe("bind_phone");

    private final String value;

    LoginMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
