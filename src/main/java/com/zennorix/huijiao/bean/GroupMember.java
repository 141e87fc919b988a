/*
 * Holds one group member's int user id, nickname and avatar URL with plain accessors; it has no
 * ORMLite annotations, so ORMLite does not map it to a table.
 */
package com.zennorix.huijiao.bean;

public class GroupMember {
    private int userId;
    private String nickname;
    private String smallUrl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
