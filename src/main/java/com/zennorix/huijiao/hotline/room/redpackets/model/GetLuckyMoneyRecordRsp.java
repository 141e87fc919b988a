/*
 * Response model for the current user's list of grabbed red packets. Each GetLuckyMoneyRecord
 * entry holds an anchor nickname and uid, a packet id, an integer money amount and a long
 * timestamp. The list itself may be null, and callers must check before iterating.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 获取自己抢到的红包列表的response
 */
@Keep
public class GetLuckyMoneyRecordRsp implements Serializable{
    /**
     * Null is allowed and is separate from an empty list; both cases must be handled by readers.
     */
    @Nullable
    private List<GetLuckyMoneyRecord> luckymoneyRecord;

    @Nullable
    public List<GetLuckyMoneyRecord> getLuckymoneyRecord() {
        return luckymoneyRecord;
    }

    public void setLuckymoneyRecord(@Nullable List<GetLuckyMoneyRecord> luckymoneyRecord) {
        this.luckymoneyRecord = luckymoneyRecord;
    }

    /**
     * One record entry, also Serializable, so the whole list can be serialized together with its
     * parent response.
     */
    @Keep
    public static class GetLuckyMoneyRecord implements Serializable{
        private String anchorNick;
        private int anchorUid;
        private String luckyMoneyId;
        /**
         * Integer amount, matching the int money fields of PacketBaseInfo; no unit conversion
         * happens in this class.
         */
        private int money;
        /**
         * Kept as a long, unlike the int fields around it, so a 64-bit value such as a millisecond
         * count fits without truncation.
         */
        private long timestamp;

        public String getAnchorNick() {
            return anchorNick;
        }

        public void setAnchorNick(String anchorNick) {
            this.anchorNick = anchorNick;
        }

        public int getAnchorUid() {
            return anchorUid;
        }

        public void setAnchorUid(int anchorUid) {
            this.anchorUid = anchorUid;
        }

        public String getLuckyMoneyId() {
            return luckyMoneyId;
        }

        public void setLuckyMoneyId(String luckyMoneyId) {
            this.luckyMoneyId = luckyMoneyId;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
