package com.fenmevel.core.model;

/**
 * One row of the user center: title and icon drawable id.
 */
public class UserCenterItem {
    public String mTitle;
    public int mIcon;

    public UserCenterItem(String title, int icon) {
        this.mTitle = title;
        this.mIcon = icon;
    }
}
