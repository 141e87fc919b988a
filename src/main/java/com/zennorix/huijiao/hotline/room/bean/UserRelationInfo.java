/*
 * Mutable holder for five relation values: a float relation value, an int difference, a rank, a
 * host user id and a long duration. Each setter stores its argument as given, with no range
 * checks, and each getter returns it unchanged.
 */
package com.zennorix.huijiao.hotline.room.bean;

public class  UserRelationInfo {
    private float relationVal;
    private int relationValDiffer;
    private int rank;
    private int hostUserId;
    private long duration;

    public float getRelationVal() {
        return relationVal;
    }

    public void setRelationVal(float relationVal) {
        this.relationVal = relationVal;
    }

    public int getRelationValDiffer() {
        return relationValDiffer;
    }

    public void setRelationValDiffer(int relationValDiffer) {
        this.relationValDiffer = relationValDiffer;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getDuration() {
        return duration;
    }

    public int getHostUserId() {
        return hostUserId;
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order, for example
        // UserRelationInfo{relationVal=1.5, relationValDiffer=2, rank=3, hostUserId=10,
        // duration=60}.
        return "UserRelationInfo{" +
                "relationVal=" + relationVal +
                ", relationValDiffer=" + relationValDiffer +
                ", rank=" + rank +
                ", hostUserId=" + hostUserId +
                ", duration=" + duration +
                '}';
    }

    public void setHostUserId(int hostUserId) {
        this.hostUserId = hostUserId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
