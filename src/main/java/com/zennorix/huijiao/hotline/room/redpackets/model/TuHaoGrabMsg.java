/*
 * Room message for a grab by a named user, adding a nickname and an integer grab amount. Its
 * constructor sets the inherited message type to 8, and the packet id and type come from
 * RedPacketRoomMsg.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

public class TuHaoGrabMsg extends RedPacketRoomMsg{
    private String tuhaoNick;
    private int grabMoney;

    public TuHaoGrabMsg(){
        setType(8);
    }

    public String getTuhaoNick() {
        return tuhaoNick;
    }

    public void setTuhaoNick(String tuhaoNick) {
        this.tuhaoNick = tuhaoNick;
    }

    public int getGrabMoney() {
        return grabMoney;
    }

    public void setGrabMoney(int grabMoney) {
        this.grabMoney = grabMoney;
    }
}
