/*
 * Sign-in status response holding a status code, the current time, user, audio and first sign-in
 * time, each through a plain getter and setter.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

@Keep
public class SignInStatusRes {

    /**
     * Codes expected in signInStatus; setSignInStatus does not enforce them, and an unset field
     * reads 0, which matches none of the three.
     */
    public static final int SIGN_IN_STATUS_UNSIGN = 1;
    public static final int SIGN_IN_STATUS_UNRECORDED = 2;
    public static final int SIGN_IN_STATUS_RECORDED = 3;

    private int signInStatus;
    private long currentTime;
    private SignUser user;
    private SignAudio audio;
    private long firstSignInTime;

    public int getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(int signInStatus) {
        this.signInStatus = signInStatus;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public SignUser getUser() {
        return user;
    }

    public void setUser(SignUser user) {
        this.user = user;
    }

    public SignAudio getAudio() {
        return audio;
    }

    public void setAudio(SignAudio audio) {
        this.audio = audio;
    }

    public long getFirstSignInTime() {
        return firstSignInTime;
    }

    public void setFirstSignInTime(long firstSignInTime) {
        this.firstSignInTime = firstSignInTime;
    }
}
