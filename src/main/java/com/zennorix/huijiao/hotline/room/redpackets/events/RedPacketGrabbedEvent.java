/*
 * Models a pushed notice that a red packet was grabbed, holding the packet's base info, a nickname
 * string and the grabbing user's info. Instances are plain mutable holders filled through setters.
 * The nested RedPacketGrabbedEventRsp names this class as the payload type of CppEvent.
 */
package com.zennorix.huijiao.hotline.room.redpackets.events;

import android.support.annotation.Keep;

import com.zennorix.huijiao.hotline.room.redpackets.model.PacketBaseInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.UserGrabInfo;

/**
 * 红包被抢的事件推送
 */
@Keep
public class RedPacketGrabbedEvent {
    private PacketBaseInfo baseInfo;
    private String tuhaoNick;
    private UserGrabInfo userGrabInfo;

    public PacketBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(PacketBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getTuhaoNick() {
        return tuhaoNick;
    }

    public void setTuhaoNick(String tuhaoNick) {
        this.tuhaoNick = tuhaoNick;
    }

    public UserGrabInfo getUserGrabInfo() {
        return userGrabInfo;
    }

    public void setUserGrabInfo(UserGrabInfo userGrabInfo) {
        this.userGrabInfo = userGrabInfo;
    }


    /**
     * Empty subclass that fixes CppEvent's type argument to RedPacketGrabbedEvent; because it is a
     * concrete class, that argument stays in its generic superclass signature despite erasure.
     */
    @Keep
    public static class RedPacketGrabbedEventRsp extends CppEvent<RedPacketGrabbedEvent> {
    }
}
