/*
 * Mutable UiMsg holding a kick level and a reason, with a toString labelled multiCallKickMsg.
 */
package com.renviren.ndk.dto;

import com.zennorix.huijiao.utils.StringUtils2;

public class KickForbidenMsg extends UiMsg {

    private int kickLevel;
    private String forbidKickReason;
    public int getKickLevel() {
        return kickLevel;
    }
    public void setKickLevel(int kickLevel) {
        this.kickLevel = kickLevel;
    }
    public String getForbidKickReason() {
        return forbidKickReason;
    }
    public void setForbidKickReason(String forbidKickReason) {
        this.forbidKickReason = forbidKickReason;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("multiCallKickMsg:[");
        sb.append("kickLevel:"+kickLevel);
        // The reason is appended only when StringUtils2.isEmpty reports it as non-empty, so output
        // for a missing reason ends after kickLevel.
        if(!StringUtils2.isEmpty(forbidKickReason)){
        sb.append(", forbidKickReason:"+forbidKickReason);
        }
        return sb.toString();}

}
