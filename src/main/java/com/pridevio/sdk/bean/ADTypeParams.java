/*
 * A mutable bean holding two strings, the CSJ app id and the reward-video id; both stay null until
 * their setters are called.
 */
package com.pridevio.sdk.bean;

/**
 * Ad ids given to the ad plugins at init.
 */
public class ADTypeParams {
    private String csjAppId;
    private String csjRewardVideoId;

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getCsjRewardVideoId() {
        return csjRewardVideoId;
    }

    public void setCsjRewardVideoId(String csjRewardVideoId) {
        this.csjRewardVideoId = csjRewardVideoId;
    }
}
