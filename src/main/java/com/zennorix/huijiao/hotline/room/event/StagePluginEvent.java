/*
 * Mutable event holding a StagePluginInfo, set by the constructor and replaceable through the
 * setter.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.room.bean.StagePluginInfo;

public class StagePluginEvent {

    private StagePluginInfo stagePluginInfo;

    public StagePluginEvent(StagePluginInfo stagePluginInfo){
        this.stagePluginInfo = stagePluginInfo;
    }

    public StagePluginInfo getStagePluginInfo() {
        return stagePluginInfo;
    }

    public void setStagePluginInfo(StagePluginInfo stagePluginInfo) {
        this.stagePluginInfo = stagePluginInfo;
    }
}
