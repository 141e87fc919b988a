/*
 * Holds the last stored QQ, Weixin and Weibo user info strings as plain fields for the whole
 * process, with no parsing or saving to storage. The single instance is created lazily under a
 * class lock, but the fields are read and written without synchronization. Each value stays null
 * until its setter runs.
 */
package com.zennorix.huijiao.utils.share;

public class UserInfoCache {
    private String qqUserInfoStr;
    private String wxUserInfoStr;
    private String wbUserInfoStr;

    private static UserInfoCache instance;

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        synchronized (UserInfoCache.class) {
            if (null == instance) {
                instance = new UserInfoCache();
            }
        }
        return instance;
    }

    public String getQqUserInfoStr() {
        return qqUserInfoStr;
    }

    public void setQqUserInfoStr(String qqUserInfoStr) {
        this.qqUserInfoStr = qqUserInfoStr;
    }

    public String getWbUserInfoStr() {
        return wbUserInfoStr;
    }

    public void setWbUserInfoStr(String wbUserInfoStr) {
        this.wbUserInfoStr = wbUserInfoStr;
    }

    public String getWxUserInfoStr() {
        return wxUserInfoStr;
    }

    public void setWxUserInfoStr(String wxUserInfoStr) {
        this.wxUserInfoStr = wxUserInfoStr;
    }

}
