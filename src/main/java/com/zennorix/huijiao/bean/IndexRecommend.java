/*
 * Describes one recommended live entry: a live id, title, colour string, show type id and name,
 * and a nested HostInfo with the host's id and avatar. livingHostInfo is held by reference and
 * stays null until set, so readers must check it before calling its getters.
 */
package com.zennorix.huijiao.bean;

public class IndexRecommend {
    private String liveId;
    private String title;
    private String color;
    private int showTypeId;
    private String showTypeName;
    private HostInfo livingHostInfo;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(int showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getShowTypeName() {
        return showTypeName;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public HostInfo getLivingHostInfo() {
        return livingHostInfo;
    }

    public void setLivingHostInfo(HostInfo livingHostInfo) {
        this.livingHostInfo = livingHostInfo;
    }

    /**
     * It is declared static, so it can be created without an IndexRecommend instance. Its userId
     * is a String, unlike the int user ids in most other beans, so comparing it with those needs a
     * conversion.
     */
    public static class HostInfo {
        private String userId;
        private String smallUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }
    }
}
