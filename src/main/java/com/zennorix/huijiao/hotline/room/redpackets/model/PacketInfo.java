/*
 * Bundles one red packet's base info, the sender-side TuHaoInfo and the list of GrabInfo entries
 * into a single Serializable object. All three fields may be null. GetLuckyMoneyDetailRsp wraps it
 * and reaches into baseInfo for the room id.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 红包对象
 */
@Keep
public class PacketInfo implements Serializable {
    @Nullable
    private PacketBaseInfo baseInfo;
    @Nullable
    private TuHaoInfo tuhaoInfo;
    /**
     * May be null, and null is distinct from an empty list.
     */
    @Nullable
    private List<GrabInfo> grabList;

    @Nullable
    public PacketBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(@Nullable PacketBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Nullable
    public TuHaoInfo getTuhaoInfo() {
        return tuhaoInfo;
    }

    public void setTuhaoInfo(@Nullable TuHaoInfo tuhaoInfo) {
        this.tuhaoInfo = tuhaoInfo;
    }

    @Nullable
    public List<GrabInfo> getGrabList() {
        return grabList;
    }

    public void setGrabList(@Nullable List<GrabInfo> grabList) {
        this.grabList = grabList;
    }
}
