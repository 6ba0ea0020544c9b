/*
 * Carries one login result to the game as four plain fields, filled through setters after the
 * empty constructor; toString prints all four, sign included, so anything logging it also prints
 * the game's token.
 */
package com.fenmevel.core;

/**
 * Login result handed to the game: code 0 = ok, with the user id, name and the game's sign.
 */
public class YJToken {
    private int code;
    private String userID;
    private String username;
    private String sign;

    public YJToken() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "YJToken{code=" + code + ", userID=" + userID + ", username=" + username + ", sign=" + sign + "}";
    }
}
