/*
 * Data holder that JsonUtil fills from the activity config reply: a result string and a list of
 * ActivityConfigs. Each ActivityConfigs has a start and end time plus nested settings for
 * live-duration rewards, the host pendant, the chat bubble background, the activity entry and
 * stripe items. The top level and ActivityConfigs use getters and setters, while the nested
 * classes expose public fields.
 */
package com.zennorix.huijiao.hotline.festival.springfestival;

import java.util.ArrayList;

public class SpringFestivalConfigBean {

    /**
     * SpringFestivalConfig stores the bean only when this equals "success".
     */
    private String result;
    /**
     * SpringFestivalConfigProvider reads only the first element of this list.
     */
    private ArrayList<ActivityConfigs> activityConfigs;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<ActivityConfigs> getActivityConfigs() {
        return activityConfigs;
    }

    public void setActivityConfigs(ArrayList<ActivityConfigs> activityConfigs) {
        this.activityConfigs = activityConfigs;
    }

    public static class ActivityConfigs {

        /**
         * Compared with System.currentTimeMillis by isInFestival, with both ends inclusive.
         */
        private long startTime;
        private long endTime;

        private HotLineLiveDurations hotLineLiveDurations;
        private EmceePendant emceePendant;
        private ChatBackground chatBackground;
        private ActivityEnter activityEnter;
        private ArrayList<StripeItem> stripe;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public HotLineLiveDurations getHotLineLiveDurations() {
            return hotLineLiveDurations;
        }

        public void setHotLineLiveDurations(HotLineLiveDurations hotLineLiveDurations) {
            this.hotLineLiveDurations = hotLineLiveDurations;
        }

        public EmceePendant getEmceePendant() {
            return emceePendant;
        }

        public void setEmceePendant(EmceePendant emceePendant) {
            this.emceePendant = emceePendant;
        }

        public ChatBackground getChatBackground() {
            return chatBackground;
        }

        public void setChatBackground(ChatBackground chatBackground) {
            this.chatBackground = chatBackground;
        }

        public ActivityEnter getActivityEnter() {
            return activityEnter;
        }

        public void setActivityEnter(ActivityEnter activityEnter) {
            this.activityEnter = activityEnter;
        }

        public ArrayList<StripeItem> getStripe() {
            return stripe;
        }

        public void setStripe(ArrayList<StripeItem> stripe) {
            this.stripe = stripe;
        }
    }

    public static class ActivityEnter {
        public String url;
        public String imageUrl;
    }

    public static class ChatBackground {
        /**
         * tips : 恭喜你获得春节专属公屏气泡，活动期间有效。
         */

        public String tips;
        public ArrayList<ChatBackgroundConfig> chatBackgroundConfig;
    }

    public static class EmceePendant {
        /**
         * tips : 恭喜你获得春节专属头像挂件，活动期间有效。
         */

        public String tips;
        public ArrayList<EmceePendantLevel> emceePendantLevel;
    }

    public static class HotLineLiveDurations {
        /**
         * tips : 恭喜你获得春节专属直播封面，当天有效。
         * durations : [1800,3600]
         */

        public String tips;
        /**
         * The default config uses 1800 and 3600, the same values as the start of its two chat
         * background tiers.
         */
        public ArrayList<Integer> durations;
    }

    public static class StripeItem {
        public int level;
        public String smallStripe;
        public String bigStripe;
    }

    public static class EmceePendantLevel {
        /**
         * The default config has a single level, numbered 1.
         */
        public int level;
        public String smallUrl;
        public String bigUrl;
    }

    public static class ChatBackgroundConfig {
        /**
         * The default tiers are 1800 to 3600 and 3600 to -1. Consecutive tiers share a boundary
         * value, and -1 appears only as the last end.
         */
        public int start;
        public int end;
        public String url;
    }

}
