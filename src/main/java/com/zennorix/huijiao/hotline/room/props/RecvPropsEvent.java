/*
 * Carries one received prop: who sent it, who got it, which prop and how many, and the room id in
 * sid. PropsModule receives it from EventBus, filters on sid and recvUid, and acts only on
 * propsId. toString lists every field for the logs.
 */
package com.zennorix.huijiao.hotline.room.props;

import android.support.annotation.Keep;

import com.zennorix.huijiao.hotline.eventbus.BaseEvent2;

@Keep
public class RecvPropsEvent extends BaseEvent2 {
    private int sender;
    private String senderNick;
    private int recvUid;
    private String recvNick;
    private int propsId;
    private int propsCount;
    /**
     * This is a long, while PropsModule compares it with an int room id; Java widens the int to
     * long for that comparison.
     */
    private long sid;

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public int getRecvUid() {
        return recvUid;
    }

    public void setRecvUid(int recvUid) {
        this.recvUid = recvUid;
    }

    public String getRecvNick() {
        return recvNick;
    }

    public void setRecvNick(String recvNick) {
        this.recvNick = recvNick;
    }

    public int getPropsId() {
        return propsId;
    }

    public void setPropsId(int propsId) {
        this.propsId = propsId;
    }

    public int getPropsCount() {
        return propsCount;
    }

    public void setPropsCount(int propsCount) {
        this.propsCount = propsCount;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        return "RecvPropsEvent{" + "sender=" + sender + ", senderNick='" + senderNick + '\'' + ", recvUid=" + recvUid
                + ", recvNick='" + recvNick + '\'' + ", propsId=" + propsId + ", propsCount=" + propsCount + ", sid="
                + sid + '}';
    }
}
