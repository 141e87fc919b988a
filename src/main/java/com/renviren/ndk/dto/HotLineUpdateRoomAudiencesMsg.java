/*
 * Mutable UiMsg snapshot of a room's audience: praise figures, audience counts, and lists of
 * HotLineBaseUser and HostAttention entries. Setters store the lists by reference, so a caller
 * that keeps changing its list changes this message too. No toString is defined here.
 */
package com.renviren.ndk.dto;

import java.util.ArrayList;

public class HotLineUpdateRoomAudiencesMsg extends UiMsg {

    private int praiseCount;
    private int praiseIncrement;
    /**
     * audienceCount and totalAudienceCount are set independently; nothing in this class relates or
     * checks them.
     */
    private int audienceCount;
    private int totalAudienceCount;
    /**
     * Either list stays null until its setter is called, so readers must handle null.
     */
    private ArrayList<HotLineBaseUser> audienceList;
    private ArrayList<HostAttention> hostAttentionList;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseIncrement() {
        return praiseIncrement;
    }

    public void setPraiseIncrement(int praiseIncrement) {
        this.praiseIncrement = praiseIncrement;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public int getTotalAudienceCount() {
        return totalAudienceCount;
    }

    public void setTotalAudienceCount(int totalAudienceCount) {
        this.totalAudienceCount = totalAudienceCount;
    }

    public ArrayList<HotLineBaseUser> getAudienceList() {
        return audienceList;
    }

    public void setAudienceList(ArrayList<HotLineBaseUser> audienceList) {
        this.audienceList = audienceList;
    }
    public ArrayList<HostAttention> getHostAttentionList() {
        return hostAttentionList;
    }
    public void setHostAttentionList(ArrayList<HostAttention> hostAttentionList) {
        this.hostAttentionList = hostAttentionList;
    }

}
