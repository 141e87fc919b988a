/*
 * Each method logs a message and then sends a broadcast to the active activity through
 * ContextUtil.sendBroadcastToActiveActivity. The broadcast carries a fixed action string, plus
 * either the caller's message, a fixed text or null. Only notifyRefreshTokenDisable checks a
 * condition before it broadcasts.
 */
package com.zennorix.huijiao.service;

import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;

public class BLTopCast {

	private static final String TAG = "BLTopCast";
	/**
	 * Unlike most of the others, this takes no message: the broadcast always carries the same
	 * fixed text.
	 */
	public static void notifyPerfectUserinfo(){
		AppLogUtil.i(TAG, "通知最上层 完善资料");
		ContextUtil.sendBroadcastToActiveActivity("ACCOUNT_NEED_PERFECTUSERMSG", "完善资料");
	}
	public static void notifyAccountDisable(String msg){
		AppLogUtil.i(TAG, "通知最上层 第一次永久禁用");
		ContextUtil.sendBroadcastToActiveActivity("ACCOUNT_DISABLE", msg);
	}
	public static void notifyDeviceDisable(String msg){
		AppLogUtil.i(TAG, "通知最上层 设备禁用");
		ContextUtil.sendBroadcastToActiveActivity("DEVICE_DISABLE", msg);
	}
	public static void notifyServerBusy(String msg){
		AppLogUtil.i(TAG, "通知最上层 服务器维护");
		ContextUtil.sendBroadcastToActiveActivity("SERVER_BUSY", msg);
	}
	public static void notifyForceUpdateVersion(String msg){
		AppLogUtil.i(TAG, "通知最上层 强制升级版本");
		ContextUtil.sendBroadcastToActiveActivity("FORCE_UPDATE_APP", msg);
	}
	public static void notifyForceHintVersion(String msg){
		AppLogUtil.i(TAG, "通知最上层 强制提醒新版本");
		ContextUtil.sendBroadcastToActiveActivity("FORCE_HINT_VERSION", msg);
	}
	public static void notifyOtherDeviceLogin(String msg){
		AppLogUtil.i(TAG, "通知最上层 其他设备登陆该用户");
		ContextUtil.sendBroadcastToActiveActivity("OTHER_DEVICE_LOGIN", msg);
	}
	public static void notifyIrregularitiesclose(String msg){
		AppLogUtil.i(TAG, "通知直播间违规关闭通知");
		ContextUtil.sendBroadcastToActiveActivity("IRREGULARITIES_CLOSE", msg);
	}
	public static void notifyRefreshTokenDisable(){
		AppLogUtil.i(TAG, "通知最上层 refreshToken过期");
		// If the current account is not valid, no broadcast is sent for an expired refresh token,
		// so the top screen is not told to react when no valid user is in place.
		if(!AccountManager.getInstance().isCurrentAccountValid()){
			AppLogUtil.i(TAG, "token 过期,但无效用户状态");
			return;
		}

		// The action alone is the signal, so the payload is null.
		ContextUtil.sendBroadcastToActiveActivity("REFRESH_TOKEN_DISABLE", null);
		
	}
	public static void notifyShowUnShowedReward(){
		AppLogUtil.i(TAG, "通知最上层弹奖励对话框");
		// There is no payload here either: receivers act on the action string alone.
		ContextUtil.sendBroadcastToActiveActivity("SHOW_REWARD_DIALOG", null);
	}
	public static void notifyForceSendSms(String msg){
		AppLogUtil.i(TAG, "通知最上层强制发短信");
		ContextUtil.sendBroadcastToActiveActivity("UP_MSG_TO_SMSCENTER", msg);
	}
	
}
