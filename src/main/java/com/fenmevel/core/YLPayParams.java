/*
 * Carries one purchase from the game to YJAPI.pay as a plain bean, with a getter and setter for
 * each product, role, server and callback field. Nothing is validated: strings start as null,
 * money and roleLevel start at zero, and istest starts at 0.
 */
package com.fenmevel.core;

public class YLPayParams {

    /**
     * Because money is a float, a decimal amount such as 0.1 is stored only approximately.
     */
    private float money;//金额
    private String attach;//附加参数
    private String productid;//道具id(道具的唯一id)
    private String productname;//道具名称
    private String productdesc;//道具描述
    private String servername;//区服名称
    private String cburl;  //回调地址
    private String roleid;//角色id
    private String rolename;//角色名称
    private String sid;//区服id
    /**
     * VIP is text here, while YLUserExtraData keeps the VIP level as an int.
     */
    private String vip;//VIP等级
    /**
     * Set to 0 explicitly, which is the same value an int field gets by default.
     */
    private int istest = 0;//是否是测试计费
    private int roleLevel; //角色等级

    public String getAttach() {
        return attach;
    }

    public String getCburl() {
        return cburl;
    }

    public int getIstest() {
        return istest;
    }

    public float getMoney() {
        return money;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServername() {
        return servername;
    }

    public String getSid() {
        return sid;
    }

    public String getVip() {
        return vip;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public void setIstest(int istest) {
        this.istest = istest;
    }

    public void setMoney(float money) {
        this.money = money;
    }


    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }


}
