/*
 * Startup settings for the app: the download URL and version strings for upgrades, the upgrade
 * prompts, a day count for the recommend guide, and its on or off switch. Version numbers are
 * strings such as 8.0 or 7.2, so comparing them means parsing them first; plain string order would
 * put 10.0 before 8.0. toString prints the object as JSON.
 */
package com.zennorix.huijiao.bean;

import com.alibaba.fastjson.JSON;

/**
 * 启动配置
 */

public class MiniStart {
    private String newestUrl;//最新版本的下载地址
    private String newestVersion;//最新版本版本号；比如:8.0
    private String minRequestVersion;//最低请求版本号
    private String upgradePrompt;//新版本提示
    private String mustUpgradePrompt;//强制更新提示
    /**
     * Versions below this one get a forced reminder; it is compared against the app's version as a
     * string in the form 7.2.
     */
    private String mustRemindVersion;//低于此版本的会强制提醒去更新，版本号格式为   7.2
    /**
     * 超过指定天数没动态，推荐引导倒计时的天数
     */
    private int blockUserDynamicDay;
    /**
     * 动态推荐关注引导开关
     */
    private String recommendDynamicSwitch;


    /**
     * fastjson output uses the getters, so every field appears, including null ones if the
     * serializer is set to write nulls.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public String getNewestUrl() {
        return newestUrl;
    }

    public void setNewestUrl(String newestUrl) {
        this.newestUrl = newestUrl;
    }

    public String getMinRequestVersion() {
        return minRequestVersion;
    }

    public void setMinRequestVersion(String minRequestVersion) {
        this.minRequestVersion = minRequestVersion;
    }

    public String getUpgradePrompt() {
        return upgradePrompt;
    }

    public void setUpgradePrompt(String upgradePrompt) {
        this.upgradePrompt = upgradePrompt;
    }

    public String getMustUpgradePrompt() {
        return mustUpgradePrompt;
    }

    public void setMustUpgradePrompt(String mustUpgradePrompt) {
        this.mustUpgradePrompt = mustUpgradePrompt;
    }

    public String getMustRemindVersion() {
        return mustRemindVersion;
    }

    public void setMustRemindVersion(String mustRemindVersion) {
        this.mustRemindVersion = mustRemindVersion;
    }

    public int getBlockUserDynamicDay() {
        return blockUserDynamicDay;
    }

    public void setBlockUserDynamicDay(int blockUserDynamicDay) {
        this.blockUserDynamicDay = blockUserDynamicDay;
    }

    public String getRecommendDynamicSwitch() {
        return recommendDynamicSwitch;
    }

    public void setRecommendDynamicSwitch(String recommendDynamicSwitch) {
        this.recommendDynamicSwitch = recommendDynamicSwitch;
    }
}
