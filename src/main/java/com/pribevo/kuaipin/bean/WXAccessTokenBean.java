package com.pribevo.kuaipin.bean;

/**
 * Reply of the sign-in service's access-token call; only openid is read.
 */
public class WXAccessTokenBean {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
