/*
 * Nested public-field holder: a mic plugin id plus a list of entries, each pairing a user id with
 * a text.
 */
package com.zennorix.huijiao.hotline.room.bean;

import java.util.List;

public class StagePluginInfo {
    public MicPluginInfo micPluginInfo;

    public static class MicPluginInfo{
        public int pluginId;
        public List<DataList> dataList;
        public static class DataList{
            public int userId;
            public String text;
        }
    }
}
