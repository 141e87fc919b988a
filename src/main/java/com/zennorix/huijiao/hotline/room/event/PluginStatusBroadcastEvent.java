/*
 * Mutable event pairing a plugin id with an int status, both set by the constructor and changeable
 * through setters. toString prints both.
 */
package com.zennorix.huijiao.hotline.room.event;

public class PluginStatusBroadcastEvent {

    private int pluginId;
    private int status;

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PluginStatusBroadcastEvent(int pluginId, int status) {
        this.pluginId = pluginId;
        this.status = status;
    }

    @Override
    public String toString() {
        return "PluginStatusBroadcastEvent{" +
                "pluginId=" + pluginId +
                ", status=" + status +
                '}';
    }
}
