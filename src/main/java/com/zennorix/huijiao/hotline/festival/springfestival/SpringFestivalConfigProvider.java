/*
 * Process-wide holder of the current spring festival config, created through a holder class.
 * setConfig replaces the bean, and SpringFestivalConfig calls it from a TaskExecutor task. Every
 * read goes through getConfigs, which returns the first ActivityConfigs entry or null. As a
 * result, each accessor returns null and isInFestival returns false when no bean or an empty list
 * is set.
 */
package com.zennorix.huijiao.hotline.festival.springfestival;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.utils.ListUtils;

import java.util.ArrayList;

public class SpringFestivalConfigProvider {
    private SpringFestivalConfigBean bean;

    private SpringFestivalConfigProvider() {
        bean = null;
    }

    /**
     * The JVM initialises Holder, and so the single instance, on the first getInstance call.
     */
    private static class Holder {
        private final static SpringFestivalConfigProvider instance = new SpringFestivalConfigProvider();
    }

    public static SpringFestivalConfigProvider getInstance() {
        return SpringFestivalConfigProvider.Holder.instance;
    }

    public void setConfig(@Nullable SpringFestivalConfigBean config) {
        bean = config;
    }


    @Nullable
    private SpringFestivalConfigBean.ActivityConfigs getConfigs() {
        // Any entries after the first are ignored.
        if (bean != null && ListUtils.size(bean.getActivityConfigs())>0) {
            return bean.getActivityConfigs().get(0);
        } else {
            return null;
        }
    }

    public boolean hasConfig(){
        return getConfigs() != null;
    }

    /**
     * Example: with start 1000 and end 2000, the current times 1000 and 2000 both count as inside,
     * but 2001 does not.
     */
    public boolean isInFestival() {
        if (getConfigs() == null) {
            return false;
        }
        long startTime = getConfigs().getStartTime();
        long endTime = getConfigs().getEndTime();
        long current = System.currentTimeMillis();
        if (current >= startTime && current <= endTime) {
            return true;
        }
        return false;
    }

    @Nullable
    public SpringFestivalConfigBean.HotLineLiveDurations getReportDurationConfig() {
        if (getConfigs() != null) {
            return getConfigs().getHotLineLiveDurations();
        } else {
            return null;
        }
    }

    @Nullable
    public SpringFestivalConfigBean.EmceePendant getPendantUrlConfig() {
        if (getConfigs() != null) {
            return getConfigs().getEmceePendant();
        } else {
            return null;
        }
    }

    @Nullable
    public SpringFestivalConfigBean.ChatBackground getChatBackgroundConfig() {
        if (getConfigs() != null) {
            return getConfigs().getChatBackground();
        } else {
            return null;
        }
    }

    @Nullable
    public SpringFestivalConfigBean.ActivityEnter getActivityEnter() {
        if (getConfigs() != null) {
            return getConfigs().getActivityEnter();
        } else {
            return null;
        }
    }

    @Nullable
    public ArrayList<SpringFestivalConfigBean.StripeItem> getStripe() {
        if (getConfigs() != null) {
            return getConfigs().getStripe();
        } else {
            return null;
        }
    }

    /**
     * Builds a fallback in place of a server reply: one ActivityConfigs with start and end of 0,
     * two live-duration values, one pendant level and two chat background tiers.
     */
    private void setDefaultConfig() {
        bean = new SpringFestivalConfigBean();
        ArrayList<SpringFestivalConfigBean.ActivityConfigs> list = new ArrayList<>();
        list.add(new SpringFestivalConfigBean.ActivityConfigs());
        bean.setActivityConfigs(list);
        // Times of 0 make isInFestival false at any current time after the epoch. This default
        // therefore supplies content but never opens the festival window.
        getConfigs().setStartTime(0);
        getConfigs().setEndTime(0);

        SpringFestivalConfigBean.HotLineLiveDurations duration = new SpringFestivalConfigBean.HotLineLiveDurations();
        duration.tips = "恭喜你获得春节专属直播封面，当天有效。";
        duration.durations = new ArrayList<>(2);
        duration.durations.add(1800);
        duration.durations.add(3600);
        getConfigs().setHotLineLiveDurations(duration);

        SpringFestivalConfigBean.EmceePendant emceePendant = new SpringFestivalConfigBean.EmceePendant();
        emceePendant.tips = "恭喜你获得春节专属头像挂件，活动期间有效。";
        emceePendant.emceePendantLevel = new ArrayList<>(2);
        SpringFestivalConfigBean.EmceePendantLevel level = new SpringFestivalConfigBean.EmceePendantLevel();
        level.level = 1;
        level.smallUrl = "https://img.cdn.example/springfestival2017/emceePendantSmall.png";
        level.bigUrl = "https://img.cdn.example/springfestival2017/emceePendantBig.png";
        emceePendant.emceePendantLevel.add(level);
        getConfigs().setEmceePendant(emceePendant);

        SpringFestivalConfigBean.ChatBackground chatBackground = new SpringFestivalConfigBean.ChatBackground();
        chatBackground.tips = "恭喜你获得春节专属公屏气泡，活动期间有效。";
        chatBackground.chatBackgroundConfig = new ArrayList<>(2);
        SpringFestivalConfigBean.ChatBackgroundConfig config1 = new SpringFestivalConfigBean.ChatBackgroundConfig();
        config1.start = 1800;
        config1.end = 3600;
        config1.url = "https://img.cdn.example/springfestival2017/chatBackground-level1.png";
        SpringFestivalConfigBean.ChatBackgroundConfig config2 = new SpringFestivalConfigBean.ChatBackgroundConfig();
        config2.start = 3600;
        // The first tier ends at 3600, where this one starts, and -1 marks the open end of the
        // last tier.
        config2.end = -1;
        config2.url = "https://img.cdn.example/springfestival2017/chatBackground-level2.png";
        chatBackground.chatBackgroundConfig.add(config1);
        chatBackground.chatBackgroundConfig.add(config2);
        getConfigs().setChatBackground(chatBackground);
    }

}
