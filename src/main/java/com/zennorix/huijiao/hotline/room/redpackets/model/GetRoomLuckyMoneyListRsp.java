/*
 * Response model for a room's red packets that have not yet expired. Each GetRoomLuckyMoneyInfo
 * entry carries the same three fields as RedPacketReceiveEvent, namely base info, TuHaoInfo and
 * leftSec, but here both objects are marked nullable. The outer list may also be null.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 获取房间内尚未过期的红包列表的response
 */
@Keep
public class GetRoomLuckyMoneyListRsp implements Serializable{

    @Nullable
    private List<GetRoomLuckyMoneyInfo> luckymoneyList;

    @Nullable
    public List<GetRoomLuckyMoneyInfo> getLuckymoneyList() {
        return luckymoneyList;
    }

    public void setLuckymoneyList(@Nullable List<GetRoomLuckyMoneyInfo> luckymoneyList) {
        this.luckymoneyList = luckymoneyList;
    }

    /**
     * List entry. Unlike RedPacketReceiveEvent it implements Serializable, and it marks baseInfo
     * and tuhaoInfo nullable, so readers must null-check both.
     */
    @Keep
    public static class GetRoomLuckyMoneyInfo implements Serializable{
        @Nullable
        private TuHaoInfo tuhaoInfo;
        @Nullable
        private PacketBaseInfo baseInfo;
        /**
         * Primitive int, so an absent value reads as 0 rather than null.
         */
        private int leftSec;

        @Nullable
        public TuHaoInfo getTuhaoInfo() {
            return tuhaoInfo;
        }

        public void setTuhaoInfo(@Nullable TuHaoInfo tuhaoInfo) {
            this.tuhaoInfo = tuhaoInfo;
        }

        @Nullable
        public PacketBaseInfo getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(@Nullable PacketBaseInfo baseInfo) {
            this.baseInfo = baseInfo;
        }

        public int getLeftSec() {
            return leftSec;
        }

        public void setLeftSec(int leftSec) {
            this.leftSec = leftSec;
        }
    }


}
