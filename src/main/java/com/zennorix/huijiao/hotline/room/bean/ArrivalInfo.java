/*
 * Holds the parameters for the visual effect shown when a user on the mic arrives. The outer
 * object has a timing type, a room id and one nested detail. The detail carries the user id,
 * message text, avatar, headgear and background image URLs, a show type and a duration. There are
 * only getters and setters, and nothing checks or converts the values.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * 麦上用户到达视觉表现参数
 */
public class ArrivalInfo {
    // 显示时机
    private int type;
    // 聊天室id
    private int roomId;
    /**
     * Stays null until setDetail is called, so callers must check for null before reading the
     * nested fields.
     */
    private ArrivalDetail detail;

    public int getType() {
        return type;
    }

    public int getRoomId() {
        return roomId;
    }

    public ArrivalDetail getDetail() {
        return detail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setDetail(ArrivalDetail detail) {
        this.detail = detail;
    }

    /**
     * A static nested class, so it can be built and filled without an outer ArrivalInfo and
     * attached later through setDetail. Its ints default to 0 and its strings to null.
     */
    public static class ArrivalDetail {
        //用户id
        private String uid;
        // 寄语
        private String notes;
        // 头像
        private String avatar;
        // 头饰
        private String headgearUrl;
        // 展示类型
        private int showType;
        // 背景图
        private String bgUrl;
        // 时长
        private int duration;

        public String getUid() {
            return uid;
        }

        public String getNotes() {
            return notes;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getHeadgearUrl() {
            return headgearUrl;
        }

        public int getShowType() {
            return showType;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setHeadgearUrl(String headgearUrl) {
            this.headgearUrl = headgearUrl;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
