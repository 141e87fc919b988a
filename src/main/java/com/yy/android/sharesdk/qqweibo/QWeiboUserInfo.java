/*
 * Holds the name and nickname parsed from a Weibo user-info response; gender is fixed at 0, and
 * portrait URL and SNS id are null.
 */
package com.yy.android.sharesdk.qqweibo;

import com.yy.android.sharesdk.user.UserInfo2;

public class QWeiboUserInfo implements UserInfo2 {
    private String name;
    private String nick;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public String getPortraitUrl() {
        return null;
    }

    @Override
    public String getSnsId() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the value read back by getNick.
     */
    public void setScreenName(String nick) {

        this.nick = nick;
    }
}
