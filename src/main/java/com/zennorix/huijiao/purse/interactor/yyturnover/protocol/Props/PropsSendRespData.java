package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import android.support.annotation.Keep;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

/**
 * Body of a props-send reply: who sent which props how many times; expand (inherited) carries
 * the gift's extra JSON.
 */
@Keep
public class PropsSendRespData extends TurnoverProtocolBase.ApiRespData {
    private int propsId;
    private int senderuid;
    private int buyCount;

    public int getPropsId() { return propsId; }
    public void setPropsId(int propsId) { this.propsId = propsId; }
    public int getSenderuid() { return senderuid; }
    public void setSenderuid(int senderuid) { this.senderuid = senderuid; }
    public int getBuyCount() { return buyCount; }
    public void setBuyCount(int buyCount) { this.buyCount = buyCount; }
}
