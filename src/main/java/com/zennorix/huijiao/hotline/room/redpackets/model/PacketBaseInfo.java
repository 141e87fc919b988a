/*
 * Holds a red packet's core data: id, total and grabbed money, total and grabbed counts, a type
 * code, a uid, a room id, a broadcast type and text. Static constants define the allowed packet
 * type codes (0 to 4) and broadcast type codes (0 and 1), plus default count and money inputs for
 * two broadcast variants. Two source-retention IntDef annotations let lint check those codes at
 * annotated call sites; nothing is checked at runtime. GetLuckyMoneyDetailRsp reads and writes
 * roomId through PacketInfo.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 红包的基本信息
 */
@Keep
public class PacketBaseInfo implements Serializable{
    /**
     * Paired defaults: 20 and 1000 for the default broadcast, 100 and 5000 for the top broadcast.
     * They are constants only and are not read anywhere in this class.
     */
    public static final int DEFAULT_RED_PACKET_TYPE_BROADCAST_INPUT_NUM = 20;
    public static final int DEFAULT_RED_PACKET_TYPE_BROADCAST_INPUT_MONEY = 1000;
    public static final int DEFAULT_RED_PACKET_TYPE_BROADCAST_TOP_INPUT_NUM = 100;
    public static final int DEFAULT_RED_PACKET_TYPE_BROADCAST_TOP_INPUT_MONEY = 5000;

    /**
     * Values for broType: 1 marks an official packet and 0 a normal one.
     */
    public static final int OFFICAL = 1;
    public static final int NORMAl = 0;

    //普通红包通告
    public static final int RED_PACKET_TYPE_NORMAL = 0;
    //发电红包通告(默认方式发单个红包)
    public static final int RED_PACKET_TYPE_RED_PACKET_BROADCAST = 1;
    //发电红包通告(自定义方式发单个红包)
    public static final int RED_PACKET_TYPE_RED_PACKET_BROADCAST_TOP = 2;
    //默认方式发红包广播
    public static final int RED_PACKET_TYPE_BROADCAST = 3;
    //自定义方式发红包广播
    public static final int RED_PACKET_TYPE_BROADCAST_TOP = 4;


    /**
     * With SOURCE retention this annotation exists only for lint and leaves no trace in the
     * compiled class, so any int can still reach a field at runtime, for example through
     * deserialization.
     */
    @IntDef({RED_PACKET_TYPE_BROADCAST, RED_PACKET_TYPE_BROADCAST_TOP, RED_PACKET_TYPE_NORMAL
            , RED_PACKET_TYPE_RED_PACKET_BROADCAST, RED_PACKET_TYPE_RED_PACKET_BROADCAST_TOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PacketType {
    }

    @IntDef({OFFICAL, NORMAl})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BroadcastType {
    }

    private String luckyMoneyId ;
    private int totalMoney ;
    private int grabMoney ;
    private int totalNum ;
    private int grabNum ;
    private int luckyType ;
    private int lucky_uid ;
    /**
     * Written by GetLuckyMoneyDetailRsp.setRoomId when that response's packet and base info are
     * both non-null.
     */
    private int roomId;
    /**
     * 是否为官方红包{@link BroadcastType}
     */
    private int broType;
    private String text;

    public int getBroType() {
        return broType;
    }

    public void setBroType(@BroadcastType int broType) {
        this.broType = broType;
    }

    public String getLuckyMoneyId() {
        return luckyMoneyId;
    }

    public void setLuckyMoneyId(String luckyMoneyId) {
        this.luckyMoneyId = luckyMoneyId;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getGrabMoney() {
        return grabMoney;
    }

    public void setGrabMoney(int grabMoney) {
        this.grabMoney = grabMoney;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getGrabNum() {
        return grabNum;
    }

    public void setGrabNum(int grabNum) {
        this.grabNum = grabNum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLuckyType() {
        return luckyType;
    }

    public void setLuckyType(int luckyType) {
        this.luckyType = luckyType;
    }

    public int getLucky_uid() {
        return lucky_uid;
    }

    public void setLucky_uid(int lucky_uid) {
        this.lucky_uid = lucky_uid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
