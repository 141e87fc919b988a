/*
 * Carries the three counts of one matching start as public fields, which the constructor sets in
 * order: online users, then males, then females.
 */
package com.zennorix.huijiao.call.random.model;

/** The counts returned when random matching starts. */
public class MatchRandomCallRespEvent {
    public int onlineUserCount;
    public int maleCount;
    public int femaleCount;

    public MatchRandomCallRespEvent(int onlineUserCount, int maleCount, int femaleCount) {
        this.onlineUserCount = onlineUserCount;
        this.maleCount = maleCount;
        this.femaleCount = femaleCount;
    }
}
