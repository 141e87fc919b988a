/*
 * Holds one user's notification and privacy preferences as a plain bean, with a getter and a
 * setter for each field and no logic between them. Most fields are int switches where, per the
 * field notes, 1 means on and 0 means off. The setters store whatever int they are given without
 * checking it, so readers should compare against 1 or 0 explicitly rather than treat any non-zero
 * as on. A quiet-hours switch is declared together with a start hour and an end hour, and two
 * strings sit alongside the flags.
 */
package com.zennorix.huijiao.bean;

public class UserSetting {

    private int isNoticeShowDetail;// =1,显示; =0,不显示

    public int getIsNoticeShowDetail() {
        return isNoticeShowDetail;
    }

    public void setIsNoticeShowDetail(int isNoticeShowDetail) {
        this.isNoticeShowDetail = isNoticeShowDetail;
    }

    private int isOpenVoice;// =1,开启声音; =0,关闭声音

    public int getIsOpenVoice() {
        return isOpenVoice;
    }

    public void setIsOpenVoice(int isOpenVoice) {
        this.isOpenVoice = isOpenVoice;
    }

    private int isOpenVibration;// =1,开启震动; =0,关闭震动

    public int getIsOpenVibration() {
        return isOpenVibration;
    }

    public void setIsOpenVibration(int isOpenVibration) {
        this.isOpenVibration = isOpenVibration;
    }

    private int isOpenFriendDynamicMsg;// =1,接收新鲜事通知; =0,拒绝接收

    public int getIsOpenFriendDynamicMsg() {
        return isOpenFriendDynamicMsg;
    }

    public void setIsOpenFriendDynamicMsg(int isOpenFriendDynamicMsg) {
        this.isOpenFriendDynamicMsg = isOpenFriendDynamicMsg;
    }

    private int isStealth;// =1,开启隐身模式; =0,关闭隐身模式

    public int getIsStealth() {
        return isStealth;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    private int isOpenMessage;// =1,开启新消息提示; =0,关闭新消息

    public int getIsOpenMessage() {
        return isOpenMessage;
    }

    public void setIsOpenMessage(int isOpenMessage) {
        this.isOpenMessage = isOpenMessage;
    }

    private int isOpenApplyCall;// =1,开启申请对话; =0,关闭申请对话

    public int getIsOpenApplyCall() {
        return isOpenApplyCall;
    }

    public void setIsOpenApplyCall(int isOpenApplyCall) {
        this.isOpenApplyCall = isOpenApplyCall;
    }

    private int isOpenDynamicMsg;// =1, 接收新鲜事消息; =0, 关闭新鲜事消息

    public int getIsOpenDynamicMsg() {
        return isOpenDynamicMsg;
    }

    public void setIsOpenDynamicMsg(int isOpenDynamicMsg) {
        this.isOpenDynamicMsg = isOpenDynamicMsg;
    }

    /**
     * Quiet-hours switch with no note of its own, declared with startHour and endHour. Nothing
     * here checks that the hours lie within 0 to 23 or that start comes before end. A window
     * crossing midnight, such as 22 to 7, is stored exactly as given.
     */
    private int isOpenNotDisturbTime;
    private int startHour;// 开始时间（小时）
    private int endHour;// 结束时间（小时）

    public int getIsOpenNotDisturbTime() {
        return isOpenNotDisturbTime;
    }

    public void setIsOpenNotDisturbTime(int isOpenNotDisturbTime) {
        this.isOpenNotDisturbTime = isOpenNotDisturbTime;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * This string and topic below are stored and returned unchanged with no format check. Like any
     * Java object field, they are null in a new instance until set.
     */
    private String rcUrl;

    public String getRcUrl() {
        return rcUrl;
    }

    public void setRcUrl(String rcUrl) {
        this.rcUrl = rcUrl;
    }

    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    private int isOppositeSex;// =1,接受异性打扰; =0,不接受异性打扰

    public int getIsOppositeSex() {
        return isOppositeSex;
    }

    public void setIsOppositeSex(int isOppositeSex) {
        this.isOppositeSex = isOppositeSex;
    }

    /**
     * Three more int switches with no stated convention. Java zero-initialises int fields, so
     * these read 0 in a new instance until a setter is called.
     */
    private int isHotlineNotice;
    private int isVideoNotice;
    private int isChatNotice;

    public void setIsHotlineNotice(int isHotlineNotice) {
        this.isHotlineNotice = isHotlineNotice;
    }

    public int getIsHotlineNotice() {
        return isHotlineNotice;
    }

    public void setIsVideoNotice(int isVideoNotice) {
        this.isVideoNotice = isVideoNotice;
    }

    public int getIsVideoNotice() {
        return isVideoNotice;
    }

    public int getIsChatNotice() {
        return isChatNotice;
    }

    public void setIsChatNotice(int isChatNotice) {
        this.isChatNotice = isChatNotice;
    }

}
