package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * A saved login: account name and password ("cipher_text" for a code login).
 */
public class AccountInfo implements Serializable {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
