/*
 * Holds the lucky money id sent back after red packets are sent; unlike most sibling models it
 * does not implement Serializable.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;

/**
 * 发送红包成功的通知
 */
@Keep
public class SendRedPacketsRsp {
    private String luckyMoneyId;

    public String getLuckyMoneyId() {
        return luckyMoneyId;
    }

    public void setLuckyMoneyId(String luckyMoneyId) {
        this.luckyMoneyId = luckyMoneyId;
    }
}
