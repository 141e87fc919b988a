/*
 * Acts as a namespace for HotLine, a single bean that is both an ORMLite table row and the JSON
 * shape parsed from the server. Fields marked DatabaseField become columns. showHostUser and
 * shareDetail are plain objects that are not stored; the string columns jsonStringHostUser and
 * jsonStringShareDetail are their stored form. The local id is generated by the table and excluded
 * from JSON in both directions, while belongUserId keeps each user's rows apart.
 */
package com.zennorix.huijiao.hotline.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Hotline (live room) lists. A {@link HotLine} is one room as the server sends it; it is also
 * cached per user in the local database (HotLineDao), the host and share detail kept as JSON.
 */
public class HotLineList {

    /**
     * Rows go into the table named hotline.
     */
    @DatabaseTable(tableName = "hotline")
    public static class HotLine {
        /**
         * Row key that the database assigns on insert. fastjson neither reads nor writes it, so a
         * server field of the same name cannot overwrite it.
         */
        @DatabaseField(generatedId = true)
        @JSONField(serialize = false, deserialize = false)
        public int id;
        /**
         * The user this cached row belongs to. It is public and set through setBelongUserId, which
         * has no matching getter.
         */
        @DatabaseField
        public int belongUserId;
        /**
         * The room id from the server, kept apart from the local row id.
         */
        @DatabaseField
        private int liveId;
        @DatabaseField
        private String title;
        @DatabaseField
        private String notice;
        @DatabaseField
        private String backgroudUrl;
        @DatabaseField
        private String mediaUrl;
        @DatabaseField
        private int count;
        @DatabaseField
        private int viewCount;
        @DatabaseField
        private int status;
        @DatabaseField
        private String city;
        @DatabaseField
        private String province;
        @DatabaseField
        private long startTime;
        @DatabaseField
        private int isAttention;
        @DatabaseField
        private int isSubscribed;
        /**
         * The room's host kept as JSON text, since the HostUser object itself has no column.
         */
        @DatabaseField
        private String jsonStringHostUser;
        @DatabaseField
        private String jsonStringShareDetail;
        @DatabaseField
        private int statisticsId;
        /**
         * Its accessor pair is isMELive and setMELive.
         */
        @DatabaseField
        private boolean MELive;
        @DatabaseField
        private int lid;
        @DatabaseField
        private String stripeUrl;
        /**
         * Stored like the other columns; its setter is setIsNeedResetAudioUI.
         */
        @DatabaseField
        private boolean isNeedResetAudioUI;
        /**
         * The id array is stored as one serialized blob in a single column, not as a joined table.
         */
        @DatabaseField(dataType = DataType.SERIALIZABLE)
        private Integer[] hostUserIds;
        @DatabaseField
        private int level;
        /**
         * These two fields have no DatabaseField, so a row read back from the table has them null
         * until they are set again.
         */
        private HostUser showHostUser;
        private ShareDetail shareDetail;

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getBackgroudUrl() {
            return backgroudUrl;
        }

        public void setBackgroudUrl(String backgroudUrl) {
            this.backgroudUrl = backgroudUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(int isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public String getJsonStringHostUser() {
            return jsonStringHostUser;
        }

        public void setJsonStringHostUser(String jsonStringHostUser) {
            this.jsonStringHostUser = jsonStringHostUser;
        }

        public String getJsonStringShareDetail() {
            return jsonStringShareDetail;
        }

        public void setJsonStringShareDetail(String jsonStringShareDetail) {
            this.jsonStringShareDetail = jsonStringShareDetail;
        }

        /**
         * The report id is the statistics id under another name.
         */
        public int getReportId() {
            return statisticsId;
        }

        /**
         * Zero and negative ids both count as no id: 0 gives false, while 15 gives true.
         */
        public boolean hasReportId() {
            return statisticsId > 0;
        }

        public void setStatisticsId(int statisticsId) {
            this.statisticsId = statisticsId;
        }

        public boolean isMELive() {
            return MELive;
        }

        public void setMELive(boolean MELive) {
            this.MELive = MELive;
        }

        public int getLid() {
            return lid;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public String getStripeUrl() {
            return stripeUrl;
        }

        public void setStripeUrl(String stripeUrl) {
            this.stripeUrl = stripeUrl;
        }

        public boolean isNeedResetAudioUI() {
            return isNeedResetAudioUI;
        }

        public void setIsNeedResetAudioUI(boolean isNeedResetAudioUI) {
            this.isNeedResetAudioUI = isNeedResetAudioUI;
        }

        public Integer[] getHostUserIds() {
            return hostUserIds;
        }

        public void setHostUserIds(Integer[] hostUserIds) {
            this.hostUserIds = hostUserIds;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public HostUser getShowHostUser() {
            return showHostUser;
        }

        public void setShowHostUser(HostUser showHostUser) {
            this.showHostUser = showHostUser;
        }

        public ShareDetail getShareDetail() {
            return shareDetail;
        }

        public void setShareDetail(ShareDetail shareDetail) {
            this.shareDetail = shareDetail;
        }

        /**
         * Stamps the owning user's id on the row.
         */
        public void setBelongUserId(int belongUserId) {
            this.belongUserId = belongUserId;
        }
    }
}
