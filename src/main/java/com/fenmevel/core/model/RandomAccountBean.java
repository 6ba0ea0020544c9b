/*
 * Parsed name and password with getters only; either stays null when absent.
 */
package com.fenmevel.core.model;

/**
 * A proposed account for registration.
 */
public class RandomAccountBean {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
