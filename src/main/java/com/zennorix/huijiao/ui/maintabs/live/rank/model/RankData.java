/*
 * Holds the rank section payload: a show flag and a TodayRank that groups three rank lists
 * (contribution, anchor, guard). Each list carries a title, an icon URL, a target page URL, three
 * badge image URLs in rank order, and its users. Each RankUser has an id, a nickname and an avatar
 * URL. RankModule reads today_rank only after the show flag is true, and maps the three lists to
 * flipper pages 0, 1 and 2. Accessor names differ from field names; for example, isIs_show reads
 * show.
 */
package com.zennorix.huijiao.ui.maintabs.live.rank.model;

import java.util.List;

/**
 * 直播天榜
 */

public class RankData {

    /**
     * Defaults to false, so a payload that never calls setIs_show makes RankModule hide the
     * section.
     */
    private boolean show;
    /**
     * Stays null until setToday_rank is called.
     */
    private TodayRank todayRank;

    /**
     * Returns the show field; the Is_show spelling lives only in the accessor names.
     */
    public boolean isIs_show() {
        return show;
    }

    public void setIs_show(boolean show) {
        this.show = show;
    }

    public TodayRank getToday_rank() {
        return todayRank;
    }

    public void setToday_rank(TodayRank todayRank) {
        this.todayRank = todayRank;
    }

    /**
     * The three nested rank classes have identical fields and accessors but share no base type, so
     * RankModule reads each one through its own getters.
     */
    public static class TodayRank {

        // 贡献最高排行
        private ContributeRank contributeRank;
        // 主播最高排行
        private AnchorRank anchorRank;
        // 守护最高排行
        private GuardRank guardRank;

        /**
         * Read by RankModule to fill the first flipper page.
         */
        public ContributeRank getContribute_rank() {
            return contributeRank;
        }

        public void setContribute_rank(ContributeRank contributeRank) {
            this.contributeRank = contributeRank;
        }

        /**
         * Read by RankModule to fill the second flipper page.
         */
        public AnchorRank getAnchor_rank() {
            return anchorRank;
        }

        public void setAnchor_rank(AnchorRank anchorRank) {
            this.anchorRank = anchorRank;
        }

        /**
         * Read by RankModule to fill the third flipper page.
         */
        public GuardRank getGuard_rank() {
            return guardRank;
        }

        public void setGuard_rank(GuardRank guardRank) {
            this.guardRank = guardRank;
        }

        /**
         * Bound to flipper page 0. The title goes to the page title, the icon to the page icon
         * with ic_default_rank as fallback, and the target URL to the page's click action.
         */
        public static class ContributeRank {

            private String title;
            private String icon;
            private String targetUrl;
            /**
             * Badge URLs in rank order; RankModule loads them into the tag images beside avatars
             * 0, 1 and 2.
             */
            private String firstBadge;
            private String secondBadge;
            private String thirdBadge;
            /**
             * Only the avatars of the first three users are shown, and a null or empty list leaves
             * the avatars as they were.
             */
            private List<RankUser> users;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTarget_url() {
                return targetUrl;
            }

            public void setTarget_url(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public String getFirst_badge() {
                return firstBadge;
            }

            public void setFirst_badge(String firstBadge) {
                this.firstBadge = firstBadge;
            }

            public String getSecond_badge() {
                return secondBadge;
            }

            public void setSecond_badge(String secondBadge) {
                this.secondBadge = secondBadge;
            }

            public String getThird_badge() {
                return thirdBadge;
            }

            public void setThird_badge(String thirdBadge) {
                this.thirdBadge = thirdBadge;
            }

            public List<RankUser> getUsers() {
                return users;
            }

            public void setUsers(List<RankUser> users) {
                this.users = users;
            }
        }

        /**
         * Same shape as ContributeRank, bound to flipper page 1.
         */
        public static class AnchorRank {

            private String title;
            private String icon;
            private String targetUrl;
            private String firstBadge;
            private String secondBadge;
            private String thirdBadge;
            private List<RankUser> users;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTarget_url() {
                return targetUrl;
            }

            public void setTarget_url(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public String getFirst_badge() {
                return firstBadge;
            }

            public void setFirst_badge(String firstBadge) {
                this.firstBadge = firstBadge;
            }

            public String getSecond_badge() {
                return secondBadge;
            }

            public void setSecond_badge(String secondBadge) {
                this.secondBadge = secondBadge;
            }

            public String getThird_badge() {
                return thirdBadge;
            }

            public void setThird_badge(String thirdBadge) {
                this.thirdBadge = thirdBadge;
            }

            public List<RankUser> getUsers() {
                return users;
            }

            public void setUsers(List<RankUser> users) {
                this.users = users;
            }
        }

        /**
         * Same shape as ContributeRank, bound to flipper page 2.
         */
        public static class GuardRank {

            private String title;
            private String icon;
            private String targetUrl;
            private String firstBadge;
            private String secondBadge;
            private String thirdBadge;
            private List<RankUser> users;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTarget_url() {
                return targetUrl;
            }

            public void setTarget_url(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public String getFirst_badge() {
                return firstBadge;
            }

            public void setFirst_badge(String firstBadge) {
                this.firstBadge = firstBadge;
            }

            public String getSecond_badge() {
                return secondBadge;
            }

            public void setSecond_badge(String secondBadge) {
                this.secondBadge = secondBadge;
            }

            public String getThird_badge() {
                return thirdBadge;
            }

            public void setThird_badge(String thirdBadge) {
                this.thirdBadge = thirdBadge;
            }

            public List<RankUser> getUsers() {
                return users;
            }

            public void setUsers(List<RankUser> users) {
                this.users = users;
            }
        }

        /**
         * Shared by all three rank lists; RankModule reads only the avatar from each user it
         * shows.
         */
        public static class RankUser {

            /**
             * Stored as an int, so ids outside the int range cannot be held here.
             */
            private int userId;
            private String nickName;
            private String avatar;

            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int userId) {
                this.userId = userId;
            }

            public String getNick_name() {
                return nickName;
            }

            public void setNick_name(String nickName) {
                this.nickName = nickName;
            }

            /**
             * Loaded into the circular image that matches the user's list position, 0 to 2.
             */
            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
