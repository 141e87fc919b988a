/*
 * Holds one user's call statistics: nickname and avatar, a rank, the longest call and total call
 * time as longs, the call count and a durable-power score as ints, a win percentage and a share
 * URL. Values are stored exactly as set. No field is derived from another, so an average, for
 * instance, has to be computed from total time and count outside this class.
 */
package com.zennorix.huijiao.bean;

public class MyDurationDetail {
    private String nickname;
    private String smallUrl;
    private int rank;
    /**
     * Both durations are longs and their unit is whatever the setter was given, since no
     * conversion happens here.
     */
    private long longestCall;
    private long totalCallTime;
    private int totalCallNum;
    private int durablePower;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    private String winPercent;
    private String durablePowerShareUrl;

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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getLongestCall() {
        return longestCall;
    }

    public void setLongestCall(long longestCall) {
        this.longestCall = longestCall;
    }

    public long getTotalCallTime() {
        return totalCallTime;
    }

    public void setTotalCallTime(long totalCallTime) {
        this.totalCallTime = totalCallTime;
    }

    public int getTotalCallNum() {
        return totalCallNum;
    }

    public void setTotalCallNum(int totalCallNum) {
        this.totalCallNum = totalCallNum;
    }

    public int getDurablePower() {
        return durablePower;
    }

    public void setDurablePower(int durablePower) {
        this.durablePower = durablePower;
    }

    public String getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(String winPercent) {
        this.winPercent = winPercent;
    }

    public String getDurablePowerShareUrl() {
        return durablePowerShareUrl;
    }

    public void setDurablePowerShareUrl(String durablePowerShareUrl) {
        this.durablePowerShareUrl = durablePowerShareUrl;
    }
}
