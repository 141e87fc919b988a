/*
 * A plain bean for one sign-in record. Each setter stores its value as given, without checks, and
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

/**
 * One day's sign-in: its time, consecutive count, reward and recording. hasNext is set by the list adapter from the page's hasNext.
 */
@Keep
public class SignInHistoryRes {
    /**
     * Stored as the response carries it. No unit is converted here.
     */
    private long signInTime;
    private int consecutiveTimes;
    /**
     * rewardType and rewardNum are read together: the kind of reward and how many.
     */
    private int rewardType;
    private int rewardNum;
    /**
     * Null until it is set, and then read only through getAudio.
     */
    private SignAudio audio;
    /**
     * An int flag, not a boolean. Its value comes from the page response through setHasNext.
     */
    private int hasNext;

    public long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(long signInTime) {
        this.signInTime = signInTime;
    }

    public int getConsecutiveTimes() {
        return consecutiveTimes;
    }

    public void setConsecutiveTimes(int consecutiveTimes) {
        this.consecutiveTimes = consecutiveTimes;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public SignAudio getAudio() {
        return audio;
    }

    public void setAudio(SignAudio audio) {
        this.audio = audio;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
