/*
 * Groups one account's values: user id, name, password, access and refresh tokens, a signature, a
 * time value and three flags. It has no logic of its own, and each field is read and written
 * through its getter and setter pair.
 */
package com.zennorix.huijiao.bean;

public class UserAccount {
    /**
     * An Integer, not an int, so it is null until set. Unboxing getUserId() into an int while it
     * is still null throws NullPointerException.
     */
    private Integer userId;
    private String username;
    private String password;
    private String accessToken;
    private String refreshToken;
    private String signature;
    /**
     * A long with no unit fixed here. It is 0 until set.
     */
    private long time;
    /**
     * passwordValid, isBindMobile and isNewUser are strings, not booleans, so callers must compare
     * their text. Null means the value was never set.
     */
    private String passwordValid;
    private String isBindMobile;
    private String isNewUser;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPasswordValid() {
        return passwordValid;
    }

    public void setPasswordValid(String passwordValid) {
        this.passwordValid = passwordValid;
    }

    public String getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(String isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }
}
