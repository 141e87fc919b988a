/*
 * Plain data holder with getters and setters only; nothing is validated, so unset strings and
 * lists are null and type is 0.
 */
package com.zennorix.huijiao.hotline.room.bean;

import java.util.List;

/**
 * A room broadcast shown in the chat (type 0 = follow broadcast); its detail carries styled text pieces, medals, avatar, background and a gift icon.
 */
public class ChatBroadcastInfo {
    /**
     * 0 is also the value when the type was never set, so an unset object reads as a follow
     * broadcast.
     */
    private int type;
    private Detail detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * Everything needed to draw one broadcast row; all fields are raw strings or lists, passed on
     * as given.
     */
    public static class Detail {
        private String user_avatar;
        private String bg;
        private String gift;
        /**
         * Null, not empty, when no medals were set; readers should check before iterating.
         */
        private List<Medal> medal;
        /**
         * Ordered text pieces; each carries its own colour and font strings, so one line can mix
         * styles.
         */
        private List<Content> content;

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public List<Medal> getMedal() {
            return medal;
        }

        public void setMedal(List<Medal> medal) {
            this.medal = medal;
        }

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        /**
         * A medal's name and image, both raw strings.
         */
        public static class Medal {
            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        public static class Content {
            private String text;
            private String textColor;
            private String textFont;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getTextFont() {
                return textFont;
            }

            public void setTextFont(String textFont) {
                this.textFont = textFont;
            }
        }
    }
}
