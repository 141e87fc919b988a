/*
 * Holds four int settings with camelCase fields behind snake_case accessors such as
 * getMatch_timeout, so any accessor-based mapping sees the snake_case names. No defaults or checks
 * are applied, so every value is 0 until it is set.
 */
package com.zennorix.huijiao.call.random.bean;

/**
 * 视频语音随机通话匹配参数
 */
public class RandomCallCommonParams {

    private int enable;
    private int matchTimeout;
    private int queueTimeout1;
    private int queueTimeout2;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getMatch_timeout() {
        return matchTimeout;
    }

    public void setMatch_timeout(int match_timeout) {
        this.matchTimeout = match_timeout;
    }

    public int getQueue_timeout_1() {
        return queueTimeout1;
    }

    public void setQueue_timeout_1(int queue_timeout_1) {
        this.queueTimeout1 = queue_timeout_1;
    }

    public int getQueue_timeout_2() {
        return queueTimeout2;
    }

    public void setQueue_timeout_2(int queue_timeout_2) {
        this.queueTimeout2 = queue_timeout_2;
    }

    /**
     * Prints the class as RandomCallCommonParamsBean, with the same snake_case keys the accessors
     * use.
     */
    @Override
    public String toString() {
        return "RandomCallCommonParamsBean{" +
                "enable=" + enable +
                ", match_timeout=" + matchTimeout +
                ", queue_timeout_1=" + queueTimeout1 +
                ", queue_timeout_2=" + queueTimeout2 +
                '}';
    }
}
