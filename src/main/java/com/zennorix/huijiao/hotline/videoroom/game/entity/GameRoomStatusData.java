/*
 * Deserialised reply of the game room status request. The top level holds subid and extra for the
 * running game. Each pluginList entry pairs a pluginId with a PluginData, whose stageData gives
 * the text shown on each user's seat. No field has a default beyond Java's, so any value the reply
 * omits stays 0 or null, and each nested list needs a null check before use.
 */
package com.zennorix.huijiao.hotline.videoroom.game.entity;

import java.util.List;

/**
 * A room's game state: the running game's sub id (1 truth, 2 dare) and extra data (its words),
 * and the room's plugins with their per-seat data.
 */
public class GameRoomStatusData {
    private int subid;
    private String extra;
    private List<PluginInfo> pluginList;

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<PluginInfo> getPluginList() {
        return pluginList;
    }

    public void setPluginList(List<PluginInfo> pluginList) {
        this.pluginList = pluginList;
    }

    /**
     * One plugin's entry in pluginList: which plugin it is and the seat data it carries.
     */
    public static class PluginInfo {
        private int pluginId;
        private PluginData data;

        public int getPluginId() {
            return pluginId;
        }

        public void setPluginId(int pluginId) {
            this.pluginId = pluginId;
        }

        public PluginData getData() {
            return data;
        }

        public void setData(PluginData data) {
            this.data = data;
        }

        /**
         * Maps the plugin's data object onto its list of seat texts.
         */
        public static class PluginData {
            private List<StageItem> stageData;

            public List<StageItem> getStageData() {
                return stageData;
            }

            public void setStageData(List<StageItem> stageData) {
                this.stageData = stageData;
            }

            /**
             * The text a plugin shows on one user's seat.
             */
            public static class StageItem {
                private int userId;
                private String text;

                /**
                 * The empty constructor lets an item be built blank and filled through its
                 * setters; the other builds it in one step.
                 */
                public StageItem() {
                }

                public StageItem(int userId, String text) {
                    this.userId = userId;
                    this.text = text;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
