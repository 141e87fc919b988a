/*
 * Response model for one red packet's detail: an integer status, the full PacketInfo and the
 * current user's UserGrabInfo, where both objects may be null. The room id is stored in the nested
 * PacketBaseInfo rather than here, and setRoomId and getRoomId reach it through luckyMoneyInfo.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * 获取某个红包详情的response
 */
@Keep
public class GetLuckyMoneyDetailRsp implements Serializable{
    private int status;
    @Nullable
    private PacketInfo luckyMoneyInfo;
    @Nullable
    private UserGrabInfo userGrabInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public PacketInfo getLuckyMoneyInfo() {
        return luckyMoneyInfo;
    }

    public void setLuckyMoneyInfo(@Nullable PacketInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    @Nullable
    public UserGrabInfo getUserGrabInfo() {
        return userGrabInfo;
    }

    public void setUserGrabInfo(@Nullable UserGrabInfo userGrabInfo) {
        this.userGrabInfo = userGrabInfo;
    }

    /**
     * Writes through to luckyMoneyInfo's base info; if luckyMoneyInfo or its base info is null the
     * value is dropped, so a later getRoomId returns 0.
     */
    public void setRoomId (int roomId){
        PacketInfo lucky = getLuckyMoneyInfo();
        if (lucky != null){
            PacketBaseInfo baseInfo = lucky.getBaseInfo();
            if (baseInfo != null){
                baseInfo.setRoomId(roomId);
            }
        }
    }

    /**
     * Returns 0 when either nested object is null, so a result of 0 does not tell a missing packet
     * apart from a room id that really is 0.
     */
    public int getRoomId(){
        PacketInfo lucky = getLuckyMoneyInfo();
        if (lucky != null){
            PacketBaseInfo baseInfo = lucky.getBaseInfo();
            if (baseInfo != null){
                return baseInfo.getRoomId();
            }
        }
        return 0;
    }
}
