/*
 * Holds the logged-in user parsed from the server: uid, username, token and sign are read-only,
 * while mobile, isauth and auth have setters so a new phone or real-name result can be written
 * back locally. Both it and the nested Auth are Serializable, so the whole user can be stored or
 * passed on.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it; sign is the game's token.
 */
public class UserBean implements Serializable {
    private String uid;
    private String username;
    /**
     * Used for later requests: AccountPresenter passes it first to retryBind and cancelAccount,
     * and the login dialog's saved-login path passes it to loginWithToken.
     */
    private String token;
    private String sign;
    private String mobile;
    private int isauth;
    private Auth auth;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    /**
     * Real-name data of the user (masked when set locally).
     */
    public static class Auth implements Serializable {
        private String realname;
        private String card;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }
    }
}
