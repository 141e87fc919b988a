/*
 * Data holder for the carousel reply: a list of items, each with an id, a type that decides what a
 * tap does, a background image URL, a page target and details of a living room. PgcModule reads
 * the id and type for statistics and the image URL for the page. When the type is 1 it reads the
 * target type and URL; when the type is 2 it reads the room id and user id.
 */
package com.zennorix.huijiao.ui.maintabs.live.pgc.model;

import java.util.List;

/**
 * pgc数据
 */
public class CarouselResponse{

    /**
     * May be null; PgcModule treats null like an empty list and hides the section.
     */
    private List<CarouselItem> carouselList;

    public List<CarouselItem> getCarousel_list() {
        return carouselList;
    }

    public void setCarousel_list(List<CarouselItem> carousel_list) {
        this.carouselList = carousel_list;
    }

    public static class CarouselItem {

        private int carouselId;
        /**
         * A value of 2 enters the audio room in livingRoom; a value of 1 opens targetType and
         * targetUrl through DispatchPageHelper.
         */
        private int carouselType;
        private String backgroundUrl;
        private int targetType;
        private String targetUrl;
        /**
         * Read on tap for type-2 items only.
         */
        private LivingRoomInfo livingRoom;

        public int getCarousel_id() {
            return carouselId;
        }

        public void setCarousel_id(int carousel_id) {
            this.carouselId = carousel_id;
        }

        public int getCarousel_type() {
            return carouselType;
        }

        public void setCarousel_type(int carousel_type) {
            this.carouselType = carousel_type;
        }

        public String getBackgroud_url() {
            return backgroundUrl;
        }

        public void setBackgroud_url(String backgroud_url) {
            this.backgroundUrl = backgroud_url;
        }

        public int getTarget_type() {
            return targetType;
        }

        public void setTarget_type(int target_type) {
            this.targetType = target_type;
        }

        public String getTarget_url() {
            return targetUrl;
        }

        public void setTarget_url(String target_url) {
            this.targetUrl = target_url;
        }

        public LivingRoomInfo getLiving_room() {
            return livingRoom;
        }

        public void setLiving_room(LivingRoomInfo living_room) {
            this.livingRoom = living_room;
        }

        public static class LivingRoomInfo {

            private int roomId;
            /**
             * Compared with the current user's id to decide whether the room is entered as its
             * owner.
             */
            private int userId;
            private String nickName;
            private int count;

            public int getRoom_id() {
                return roomId;
            }

            public void setRoom_id(int room_id) {
                this.roomId = room_id;
            }

            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int user_id) {
                this.userId = user_id;
            }

            public String getNick_name() {
                return nickName;
            }

            public void setNick_name(String nick_name) {
                this.nickName = nick_name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
