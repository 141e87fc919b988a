/*
 * Event that hands over a list of Push.MikeInfo.
 */
package com.zennorix.huijiao.hotline.room.event;

import bilin.Push;

import java.util.ArrayList;
import java.util.List;

public class MikeInfoListEvent {

    private List<Push.MikeInfo> mikeInfos=new ArrayList<>();

    public MikeInfoListEvent(List<Push.MikeInfo> mikeInfos) {
        // Replaces the initial empty list with the caller's reference, so getMikeInfoList returns
        // that same list.
        this.mikeInfos = mikeInfos;
    }

    public List<Push.MikeInfo> getMikeInfoList() {
        return mikeInfos;
    }

}
