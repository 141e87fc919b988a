/*
 * Holds what the user enters on the send screen, namely a packet count, a money amount and a text.
 * toJsonString turns the current field values into a JSON string through JsonUtil. Because the
 * fields are set one by one, the JSON reflects whatever has been set when it is called.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;

import com.zennorix.huijiao.utils.JsonUtil;

import java.io.Serializable;

/**
 * 用户界面客户端输入的数据
 */
@Keep
public class RedPacketsSendInputInfo implements Serializable{

    private int packetsNum;
    private int packetsMoney;
    private String packetsText;

    public int getPacketsNum() {
        return packetsNum;
    }

    public void setPacketsNum(int packetsNum) {
        this.packetsNum = packetsNum;
    }

    public int getPacketsMoney() {
        return packetsMoney;
    }

    public void setPacketsMoney(int packetsMoney) {
        this.packetsMoney = packetsMoney;
    }

    public String getPacketsText() {
        return packetsText;
    }

    public void setPacketsText(String packetsText) {
        this.packetsText = packetsText;
    }

    /**
     * Serializes this object through JsonUtil, so the JSON field names and layout follow
     * JsonUtil's rules for the three fields.
     */
    public String toJsonString() {
        return JsonUtil.toJsonString(this);
    }
}
