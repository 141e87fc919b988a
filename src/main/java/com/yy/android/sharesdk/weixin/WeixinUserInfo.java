/*
 * Maps WeChat's fields onto UserInfo2: openId as the SNS id, nickname as both name and nick, and
 * headImgUrl as portrait. unionId is not exposed through the interface.
 */
package com.yy.android.sharesdk.weixin;

import com.yy.android.sharesdk.user.UserInfo2;

/**
 * A WeChat user as the userinfo API gives it.
 */
public class WeixinUserInfo implements UserInfo2 {
    public String openId;
    public String nickname;
    public int sex;
    public String headImgUrl;
    public String unionId;

    @Override
    public String getSnsId() {
        return openId;
    }

    @Override
    public String getName() {
        return nickname;
    }

    @Override
    public String getPortraitUrl() {
        return headImgUrl;
    }

    @Override
    public int getGender() {
        // The raw sex value is passed on unchanged.
        return sex;
    }

    @Override
    public String getNick() {
        return nickname;
    }
}
