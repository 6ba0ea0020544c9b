package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * A created order: its number and the page that pays it.
 */
public class PayBean implements Serializable {
    private String out_trade_no;
    private String payurl;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPayurl() {
        return payurl;
    }
}
