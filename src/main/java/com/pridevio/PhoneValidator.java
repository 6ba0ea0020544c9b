package com.pridevio;

/**
 * Mainland mobile numbers: 11 digits starting with 13-19.
 */
public class PhoneValidator {
    public static boolean isValidPhone(String phone) {
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
