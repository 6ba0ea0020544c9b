/*
 * Parsed order state with getters only; a missing status reads as 0, which counts as unpaid.
 */
package com.fenmevel.core.model;

/**
 * An order's state: status > 0 = paid.
 */
public class PayResultBean {
    private int status;
    private String productname;
    private String productid;
    private int dtorid;
    private float money;

    public int getStatus() {
        return status;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductid() {
        return productid;
    }

    public int getDtorid() {
        return dtorid;
    }

    public float getMoney() {
        return money;
    }
}
