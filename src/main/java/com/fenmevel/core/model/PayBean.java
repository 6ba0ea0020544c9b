package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * A created order: its number, the page that pays it and the uid of the user who made it.
 */
public class PayBean implements Serializable {
    private String out_trade_no;
    private String payurl;
    private String uid;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPayurl() {
        return payurl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
