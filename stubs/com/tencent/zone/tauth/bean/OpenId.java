// Stand-in for the old QZone SDK's OpenId result.
package com.tencent.zone.tauth.bean;

public class OpenId {
    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
