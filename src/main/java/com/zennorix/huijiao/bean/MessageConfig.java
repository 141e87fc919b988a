/*
 * Holds message settings: two count limits that decide a message's content level, the number of
 * days before chat, verification and greeting messages are destroyed, and the number of hours
 * before an unanswered voice-chat message is downgraded. toString delegates to fastjson, so
 * logging an instance prints its getter-backed properties as a JSON object.
 */
package com.zennorix.huijiao.bean;

import com.alibaba.fastjson.JSON;

public class MessageConfig {
	/** 第一级消息内容层级判定条件 **/
	private int msgCntLimitOfLevel1;

	/** 第二级消息内容层级判定条件 **/
	private int msgCntLimitOfLevel2;

	/** 销毁聊天消息的下限天数 **/
	private int dayOfDestroyedMsg;

	/** 销毁验证消息的下限天数 **/
	private int dayOfDestroyedApplyMsg;
	
	/** 销毁欢迎消息的下限天数 **/
	private int dayOfDestroyedGreetingMsg;
	
	/** 语聊消息未回醒降级时长 **/
	private int hourOfDegrade;

	/**
	 * Each getter and setter pair is also what fastjson uses to read and write the matching JSON
	 * property, so renaming one renames the JSON key.
	 */
	public int getMsgCntLimitOfLevel1() {
		return msgCntLimitOfLevel1;
	}

	public void setMsgCntLimitOfLevel1(int msgCntLimitOfLevel1) {
		this.msgCntLimitOfLevel1 = msgCntLimitOfLevel1;
	}

	public int getMsgCntLimitOfLevel2() {
		return msgCntLimitOfLevel2;
	}

	public void setMsgCntLimitOfLevel2(int msgCntLimitOfLevel2) {
		this.msgCntLimitOfLevel2 = msgCntLimitOfLevel2;
	}

	public int getDayOfDestroyedMsg() {
		return dayOfDestroyedMsg;
	}

	public void setDayOfDestroyedMsg(int dayOfDestroyedMsg) {
		this.dayOfDestroyedMsg = dayOfDestroyedMsg;
	}

    public int getDayOfDestroyedApplyMsg() {
        return dayOfDestroyedApplyMsg;
    }

    public void setDayOfDestroyedApplyMsg(int dayOfDestroyedApplyMsg) {
        this.dayOfDestroyedApplyMsg = dayOfDestroyedApplyMsg;
    }

    public int getDayOfDestroyedGreetingMsg() {
        return dayOfDestroyedGreetingMsg;
    }

    public void setDayOfDestroyedGreetingMsg(int dayOfDestroyedGreetingMsg) {
        this.dayOfDestroyedGreetingMsg = dayOfDestroyedGreetingMsg;
    }
    
    public int getHourOfDegrade() {
        return hourOfDegrade;
    }

    public void setHourOfDegrade(int hourOfDegrade) {
        this.hourOfDegrade = hourOfDegrade;
    }

    /**
     * Produces JSON such as {"dayOfDestroyedMsg":7,...} instead of the default Object identity
     * string.
     */
    @Override
	public String toString() {
		return JSON.toJSONString(this);
	}
    
}
