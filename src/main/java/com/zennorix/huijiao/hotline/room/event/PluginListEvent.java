/*
 * Mutable event holding a list of GameRoomStatusData.PluginInfo, set by the constructor or the
 * setter. The list reference is stored as given.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.videoroom.game.entity.GameRoomStatusData;

import java.util.List;

public class PluginListEvent {

    private List<GameRoomStatusData.PluginInfo> pluginList;

    public List<GameRoomStatusData.PluginInfo> getPluginList() {
        return pluginList;
    }

    public void setPluginList(List<GameRoomStatusData.PluginInfo> pluginList) {
        this.pluginList = pluginList;
    }

    public PluginListEvent(List<GameRoomStatusData.PluginInfo> pluginList) {
        this.pluginList = pluginList;
    }
}
