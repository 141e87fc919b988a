/*
 * Public-field model of a game plugin config list. Each Data entry describes one plugin: its entry
 * status and whether the entry is clickable, its stage info, and texts for the open and close
 * confirmation dialogs. It also holds mic label styling, a panel URL with its geometry, and a mini
 * view's icon and geometry. There are no methods, so readers use the fields directly, and any
 * nested object is null when it was never assigned.
 */
package com.zennorix.huijiao.hotline.room.bean;

import com.zennorix.huijiao.hotline.videoroom.game.entity.GameRoomStatusData;

import java.util.List;

public class GamePluginConfigInfo {

    public List<Data> data;

    public static class Data {
        public int pluginId;
        /**
         * 插件入口状态
         */
        public int status;
        /**
         * 插件入口是否可点击
         */
        public boolean enable;
        /**
         * 插件阶段信息
         */
        public GameRoomStatusData.PluginInfo pluginStage;

        public AlertClose alertClose;
        public AlertOpen alertOpen;
        public MicInfo micInfo;
        public PanelInfo panelInfo;
        public String icon;
        public String closeName;
        public String pluginName;
        public MiniInfo miniInfo;

        /**
         * AlertClose and AlertOpen have identical fields but are distinct types, so one cannot be
         * passed where the other is expected.
         */
        public static class AlertClose {
            public String alertContent;
            public String cancel;
            public String ok;
            public String alertTitle;
        }

        public static class AlertOpen {
            public String alertContent;
            public String cancel;
            public String ok;
            public String alertTitle;
        }

        public static class MicInfo {
            public String defaultValue;
            public String textColor;
            public String textFont;
            public String icon;
        }

        /**
         * Adds the clickable and scrollEnabled flags on top of the same x, y, width and height
         * ints that MiniInfo has; nothing here fixes their units.
         */
        public static class PanelInfo {
            public boolean clickable;
            public String panelUrl;
            public boolean scrollEnabled;
            public int height;
            public int width;
            public int x;
            public int y;
        }

        public static class MiniInfo {
            public int height;
            public String icon;
            public int width;
            public int x;
            public int y;
        }
    }

}
