/*
 * Process-wide static holder for the current call: a numeric state, with predicates that group its
 * codes, plus target user details, group id, random-call mode and a match-fail counter. Only
 * setCallState and getState are synchronized; the predicates and other accessors read the fields
 * directly.
 */
package com.zennorix.huijiao.call;

import com.zennorix.huijiao.utils.AppLogUtil;

public class CallState {
	public static String targetName;
	public static String targetAvatar;

	public static boolean speakerphoneEnabled = false;
	public static boolean proximityEnabled = false;

	public static int callType = 1;
	
	private static int callState;
	
	private static int targetUserId;
	
	/**
	 * 最近一次随机接听模式
	 */
	private static int randomCallModel = 11;
	
	public static boolean isRandomCallRequest() {
		// Tests only 31; isRandomCall also accepts 30.
		return callState == 31;
	}
	

	public static synchronized void setCallState(int state) {
		AppLogUtil.info("CallState", "设置当前呼叫为 " + state);
		callState = state;
	}

	public static synchronized int getState() {
		return callState;
	}

	public static boolean isCallIdle() {
		// State 0 is idle, which is also the field's default value before any setCallState.
		return callState == 0;
	}
	
	public static boolean isDirectCall() {
		// True for the three callout codes 10, 11 and 12, and also for 20 and 21.
		return isCallout() || callState == 21 || callState == 20;
	}
	
	// 呼出中的各状态
	public static boolean isCallout() {
		return callState == 10
				|| callState == 11
				|| callState == 12;
	}
	
	public static boolean isRandomCall() {
		return callState == 31 || callState == 30;
	}
	
	public static boolean isGroupCall() {
		// Only 41 and 42 count as group-call states.
		return callState == 41
				|| callState == 42;
	}

	public static int currentCallTargetUserId() {
		return targetUserId;
	}

	public static void setCallTargetUserId(int targetUserId) {
		CallState.targetUserId = targetUserId;
	}

	public static int getRandomCallModel() {
		return randomCallModel;
	}

	public static void setRandomCallModel(int randomCallModel) {
		CallState.randomCallModel = randomCallModel;
	}
	private static long groupCallGroupId;

	public static long currentGroupCallGroupId() {
		return groupCallGroupId;
	}

	public static void setGroupCallGroupId(long groupCallGroupId) {
		CallState.groupCallGroupId = groupCallGroupId;
	}
	
	private static int maleMatchFailTimes;

	public static int getMaleMatchFailTimes() {
		return maleMatchFailTimes;
	}

	public static void setMaleMatchFailTimes(int maleMatchFailTimes) {
		CallState.maleMatchFailTimes = maleMatchFailTimes;
	}

	public static String getTargetName() {
		return targetName;
	}

	public static void setTargetName(String targetName) {
		CallState.targetName = targetName;
	}

	public static String getTargetAvatar() {
		return targetAvatar;
	}

	public static void setTargetAvatar(String targetAvatar) {
		CallState.targetAvatar = targetAvatar;
	}
}
