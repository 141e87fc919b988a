/*
 * A plain holder with getters and setters only. rank and durablePower are stored as given, so a
 * board's order comes from whoever fills rank, not from this class.
 */
package com.zennorix.huijiao.bean;

/** One row of the duration board ("topList" of getDurablePowerRank.html). */
public class DurationRanker {
    private String nickname;
    private String smallUrl;
    private int rank;
    private int durablePower;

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

    public int getDurablePower() {
        return durablePower;
    }

    public void setDurablePower(int durablePower) {
        this.durablePower = durablePower;
    }
}
