/*
 * Holds the QQ profile that fetchUserInfo parses: nickname, avatar URL and a gender code that the
 * controller sets to 1 or 2. getName and getNick both return the nickname, and getSnsId always
 * returns null.
 */
package com.yy.android.sharesdk.qzone;

public class QqUserInfo implements com.yy.android.sharesdk.user.UserInfo2 {

    private String nick;
    private String figureUrl;
    private int gender;

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String getSnsId() {
        return null;
    }

    @Override
    public String getName() {
        return nick;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public String getPortraitUrl() {
        return figureUrl;
    }

    @Override
    public int getGender() {
        return gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }
}
