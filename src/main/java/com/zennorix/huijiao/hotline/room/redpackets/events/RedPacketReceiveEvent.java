/*
 * Models a pushed notice of a newly arrived red packet: its base info, the sender-side TuHaoInfo
 * and an integer leftSec count. The nested RedPacketReceiveEventRsp binds this class as CppEvent's
 * payload type, and @Keep stops shrinking from removing or renaming either class.
 */
package com.zennorix.huijiao.hotline.room.redpackets.events;

import android.support.annotation.Keep;

import com.zennorix.huijiao.hotline.room.redpackets.model.PacketBaseInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.TuHaoInfo;

/**
 * 收到新的红包推送
 */
@Keep
public class RedPacketReceiveEvent {
    private PacketBaseInfo baseInfo;
    private TuHaoInfo tuhaoInfo;
    private int leftSec;

    public PacketBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(PacketBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public TuHaoInfo getTuhaoInfo() {
        return tuhaoInfo;
    }

    public void setTuhaoInfo(TuHaoInfo tuhaoInfo) {
        this.tuhaoInfo = tuhaoInfo;
    }

    public int getLeftSec() {
        return leftSec;
    }

    public void setLeftSec(int leftSec) {
        this.leftSec = leftSec;
    }


    /**
     * Concrete subclass whose generic superclass signature keeps RedPacketReceiveEvent as the type
     * argument after erasure.
     */
    @Keep
    public static class RedPacketReceiveEventRsp extends CppEvent<RedPacketReceiveEvent> {
    }
}
