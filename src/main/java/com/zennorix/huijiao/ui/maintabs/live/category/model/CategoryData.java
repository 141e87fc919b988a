/*
 * Plain data holder for one category response: an optional top entry (FirstNav), a last-page
 * marker kept as text, and the list of recommended rooms, each with its host. Fields are camelCase
 * while the accessors use the snake_case keys listed in the field comments, so the key names live
 * in the accessor names. Nothing is validated; apart from the host's tag list, unset objects and
 * strings read as null, ints as 0 and booleans as false.
 */
package com.zennorix.huijiao.ui.maintabs.live.category.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryData {

    /**
     * first_nav : {"display":false,"txt":"","room_info":{"live_id":0,"title":"","user_count":0,"type_id":0,"bgurl":"","target_type":0,"target_url":"","living_host_info":{"user_id":0,"nick_name":"","city":"","small_url":""}}}
     * recommand_living_list : [{"live_id":0,"title":"","user_count":0,"type_id":0,"bgurl":"","target_type":0,"target_url":"","living_host_info":{"user_id":0,"nick_name":"","city":"","small_url":""}}]
     */
    private FirstNav firstNav;
    /**
     * Stored as given, as text; this class does not interpret it.
     */
    private String lastPage;
    /**
     * Null until set; the setter stores the given list reference itself, not a copy.
     */
    private List<LivingRoomItem> recommandLivingList;

    public FirstNav getFirst_nav() {
        return firstNav;
    }

    public void setFirst_nav(FirstNav first_nav) {
        this.firstNav = first_nav;
    }

    public String getLast_page() {
        return lastPage;
    }

    public void setLast_page(String last_page) {
        this.lastPage = last_page;
    }

    public List<LivingRoomItem> getRecommand_living_list() {
        return recommandLivingList;
    }

    public void setRecommand_living_list(List<LivingRoomItem> recommand_living_list) {
        this.recommandLivingList = recommand_living_list;
    }

    /**
     * Top entry of the response: display is a plain flag read through getDisplay rather than an
     * is-prefixed getter, and roomInfo reuses the LivingRoomItem type of the list.
     */
    public static class FirstNav {
        /**
         * display : false
         * txt :
         * room_info : {"live_id":0,"title":"","user_count":0,"type_id":0,"bgurl":"","target_type":0,"target_url":"","living_host_info":{"user_id":0,"nick_name":"","city":"","small_url":""}}
         */
        private boolean display;
        private String txt;
        private LivingRoomItem roomInfo;

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public boolean getDisplay() {
            return display;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getTxt() {
            return txt;
        }

        public void setRoom_info(LivingRoomItem room_info) {
            this.roomInfo = room_info;
        }

        public LivingRoomItem getRoom_info() {
            return roomInfo;
        }
    }

    /**
     * One room entry; the eight keys in the comment map one-to-one onto the eight accessor pairs
     * below.
     */
    public static class LivingRoomItem {
        /**
         * live_id : 0
         * title :
         * user_count : 0
         * type_id : 0
         * bgurl :
         * target_type : 0
         * target_url :
         * living_host_info : {"user_id":0,"nick_name":"","city":"","small_url":""}
         */
        private int liveId;
        private String title;
        private int userCount;
        private int typeId;
        private String bgurl;
        private int targetType;
        private String targetUrl;
        private LivingHostInfo livingHostInfo;
        //item选中后标识
        public boolean selected=false;
        /**
         * position and the selected flag above are view state, not response keys; they default to
         * 0 and false and are read and written directly, with no accessors.
         */
        public int position=0;

        public int getLive_id() {
            return liveId;
        }

        public void setLive_id(int live_id) {
            this.liveId = live_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUser_count() {
            return userCount;
        }

        public void setUser_count(int user_count) {
            this.userCount = user_count;
        }

        public int getType_id() {
            return typeId;
        }

        public void setType_id(int type_id) {
            this.typeId = type_id;
        }

        public String getBgurl() {
            return bgurl;
        }

        public void setBgurl(String bgurl) {
            this.bgurl = bgurl;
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

        public LivingHostInfo getLiving_host_info() {
            return livingHostInfo;
        }

        public void setLiving_host_info(LivingHostInfo living_host_info) {
            this.livingHostInfo = living_host_info;
        }

        /**
         * Host of a room; headgearUrl and the tag list come in addition to the four listed keys,
         * and headgearUrl keeps a camelCase accessor unlike the rest.
         */
        public static class LivingHostInfo {
            /**
             * user_id : 0
             * nick_name :
             * city :
             * small_url :
             */
            private int userId;
            private String nickName;
            private String city;
            private String smallUrl;
            private String headgearUrl;
            /**
             * Starts as an empty list, so getTag_url returns non-null until setTag_url stores
             * something else, null included.
             */
            private List<String> tagUrls = new ArrayList<>();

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

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getSmall_url() {
                return smallUrl;
            }

            public void setSmall_url(String small_url) {
                this.smallUrl = small_url;
            }

            public List<String> getTag_url() {
                return this.tagUrls;
            }

            /**
             * Replaces the whole list reference rather than copying entries into the existing one.
             */
            public void setTag_url(List<String> tag_url) {
                this.tagUrls = tag_url;
            }

            public String getHeadgearUrl() {
                return headgearUrl;
            }

            public void setHeadgearUrl(String headgearUrl) {
                this.headgearUrl = headgearUrl;
            }
        }
    }
}
