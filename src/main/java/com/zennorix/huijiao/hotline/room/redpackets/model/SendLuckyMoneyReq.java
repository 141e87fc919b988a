/*
 * Gathers everything a send request needs in one mutable bean: the room, the anchor (id and nick),
 * the amount and count, the sender's profile, a message and broadcast settings. Nothing here
 * checks values; unset ints stay 0 and unset Strings stay null.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

/**
 * A request to send a red packet (money and num) into a room, with the sender and an optional broadcast.
 */
public class SendLuckyMoneyReq {
    private int roomId;
    private int anchor;
    private String anchorNick;
    /**
     * money and num are independent fields and nothing here checks them against each other, so
     * money 100 with num 0 is held as given.
     */
    private int money;
    private int num;
    private String logo;
    /**
     * nick, logo and city describe the sender, unlike anchor and anchorNick.
     */
    private String nick;
    private String city;
    private String text;
    /**
     * Left unset, broadcastType is 0 and broadcastMsg is null.
     */
    private int broadcastType;
    private String broadcastMsg;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    public void setAnchorNick(String anchorNick) {
        this.anchorNick = anchorNick;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getBroadcastMsg() {
        return broadcastMsg;
    }

    public void setBroadcastMsg(String broadcastMsg) {
        this.broadcastMsg = broadcastMsg;
    }
}
