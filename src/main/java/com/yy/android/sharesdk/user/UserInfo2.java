/*
 * Read-only view of a user on a social platform: platform id, name, nickname, portrait link and
 * gender as an int.
 */
package com.yy.android.sharesdk.user;

public interface UserInfo2 {
    /**
     * 获取平台ID
     */
    public String getSnsId();

    /**
     * 获取名称
     */
    public String getName();

    /**
     * 获取头像链接
     */
    public String getPortraitUrl();

    /**
     * 获取性别
     */
    public int getGender();

    public String getNick();
}
