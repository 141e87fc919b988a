/*
 * Shows a tip dialog on the given activity for the known error codes of a mobile-number change,
 * and returns true when it did, so the caller only handles codes that return false.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.app.Activity;

import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.utils.AppLogUtil;

/**
 *
 * 统一处理错误（跟接口无关的错误逻辑，弹框等）
 *
 */
public class ErrorCodeHandler {
	
	public static boolean handleChangeMobileErrorCode(final Activity applyToMobilePageActivity, int code, String smsg) {
		AppLogUtil.i("ErrorCodeHandler", "handleChangeMobileErrorCode code:" + code + "/smsg:" + smsg);
		if(code == 810){
			new TipDialog(applyToMobilePageActivity, "提示", "这个手机号已经绑定过了！", "确定").show();
			return true;
		}else if(code == 814){
			new TipDialog(applyToMobilePageActivity, "提示", "验证码过期，请重新发送.", "确定").show();
			return true;
		}else if(code == 815) {
			new TipDialog(applyToMobilePageActivity, "提示", "验证码输入错误，请重新发送.", "确定").show();
			return true;
		}else if(code == 812 || code == 813) {
			new TipDialog(applyToMobilePageActivity, "提示", "短信发送过于频繁，请稍候再试", "确定").show();
			return true;
		}
		// Any other code, 811 included, shows no dialog.
		return false;
	}

}
