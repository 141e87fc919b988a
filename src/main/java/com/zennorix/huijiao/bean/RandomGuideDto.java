/*
 * Carries one set of random guide settings as plain fields, with string key constants and a
 * toString that joins every field into one line for logging. Nothing here validates or links the
 * fields: each setter stores its argument as given, and each getter returns it.
 */
package com.zennorix.huijiao.bean;

public class RandomGuideDto {
	private int type;
	private String soundUrl;
	/**
	 * The two refresh flags are strings, not booleans, so the values they accept are whatever the
	 * code that sets them uses; a flag that is never set stays null.
	 */
	private String ifRefreshSound;
	private int waitToReqRobotSec;
	private int waitToTalkRobotSec;
	private String tuyaUrl;
	private String ifRefreshTuya;
	private int tuyaBegin;
	private int tuyaCostTimeSec;
	private int tuyaLastToCloseSec;
	
	/**
	 * The text of each key constant is the same as its name, so a key seen in stored or sent data
	 * maps back to its constant by name alone.
	 */
	public final static String RANDOM_GUIDE_IF_REFRESH_TUYA = "RANDOM_GUIDE_IF_REFRESH_TUYA";
	public final static String RANDOM_GUIDE_TUYA_URL="RANDOM_GUIDE_TUYA_URL";
	public final static String RANDOM_GUIDE_TUYA_BEGIN="RANDOM_GUIDE_TUYA_BEGIN";
	public final static String RANDOM_GUIDE_TUYA_COST_TIME_SEC="RANDOM_GUIDE_TUYA_COST_TIME_SEC";
	public final static String RANDOM_GUIDE_TUYA_LAST_TO_CLOSE="RANDOM_GUIDE_TUYA_LAST_TO_CLOSE";
	public final static String RANDOM_GUIDE_TYPE="RANDOM_GUIDE_TYPE";
	public final static String RANDOM_GUIDE_SOUND_URL = "RANDOM_GUIDE_SOUND_URL";
	public final static String RANDOM_GUIDE_IF_REFRESH_SOUND = "RANDOM_GUIDE_IF_REFRESH_SOUND";
	public final static String RANDOM_GUIDE_WAIT_TALK_ROBOT_SEC = "RANDOM_GUIDE_WAIT_TALK_ROBOT_SEC";
	public final static String RANDOM_GUIDE_WAIT_REQ_ROBOT_SEC = "RANDOM_GUIDE_WAIT_REQ_ROBOT_SEC";
	/**
	 * Unlike the keys above, this constant is an int, the same type as the type field, and it is
	 * the only type value this class defines.
	 */
	public final static int NEW_USER_RANDOM_GUIDE_TYPE = 1;
	
	public String getTuyaUrl() {
		return tuyaUrl;
	}
	public void setTuyaUrl(String tuyaUrl) {
		this.tuyaUrl = tuyaUrl;
	}
	public String getIfRefreshTuya() {
		return ifRefreshTuya;
	}
	public void setIfRefreshTuya(String ifRefreshTuya) {
		this.ifRefreshTuya = ifRefreshTuya;
	}
	public int getTuyaBegin() {
		return tuyaBegin;
	}
	public void setTuyaBegin(int tuyaBegin) {
		this.tuyaBegin = tuyaBegin;
	}
	public int getTuyaCostTimeSec() {
		return tuyaCostTimeSec;
	}
	public void setTuyaCostTimeSec(int tuyaCostTimeSec) {
		this.tuyaCostTimeSec = tuyaCostTimeSec;
	}
	public int getTuyaLastToCloseSec() {
		return tuyaLastToCloseSec;
	}
	public void setTuyaLastToCloseSec(int tuyaLastToCloseSec) {
		this.tuyaLastToCloseSec = tuyaLastToCloseSec;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSoundUrl() {
		return soundUrl;
	}
	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}
	public String getIfRefreshSound() {
		return ifRefreshSound;
	}
	public void setIfRefreshSound(String ifRefreshSound) {
		this.ifRefreshSound = ifRefreshSound;
	}
	public int getWaitToReqRobotSec() {
		return waitToReqRobotSec;
	}
	public void setWaitToReqRobotSec(int waitToReqRobotSec) {
		this.waitToReqRobotSec = waitToReqRobotSec;
	}
	public int getWaitToTalkRobotSec() {
		return waitToTalkRobotSec;
	}
	public void setWaitToTalkRobotSec(int waitToTalkRobotSec) {
		this.waitToTalkRobotSec = waitToTalkRobotSec;
	}
	
	/**
	 * Builds the text by plain concatenation, so a null string field prints as null and no
	 * exception is thrown, and an unset int field prints as 0.
	 */
	@Override
	public String toString() {
		return  "type:"+this.type
				+",soundUrl"+this.soundUrl
				+",ifRefreshSound:"+this.ifRefreshSound
				+",waitToReqRobotSec:"+this.waitToReqRobotSec
				+",waitToTalkRobotSec:"+this.waitToTalkRobotSec
				+",tuyaUrl:"+this.tuyaUrl
				+",ifRefreshTuya:"+this.ifRefreshTuya
				+",tuyaBegin:"+this.tuyaBegin
				+",tuyaCostTimeSec:"+this.tuyaCostTimeSec
				+",tuyaLastToCloseSec:"+this.tuyaLastToCloseSec;
	}
}
