/*
 * Sends user reports to the post-login addReportMessageV2.do address at normal priority. The three
 * doPost overloads build name/value parameter arrays that differ in source and extra fields, and
 * all of them share postReport. reportGreetUserRequest does the same for a greeting and also
 * removes it locally on success. Every path returns without posting when
 * ContextUtil.checkNetworkConnection(true) is false, and each callback shows the raw reply text as
 * a toast.
 */
package com.zennorix.network.accessor;

import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class ReportAccessor{
	
	public static int sourceA = 33;
	public static int sourceDynamic = 204;
	public static int sourceB = 205;
	public static int sourceChatSetting = 202;
	public static int hotlineSource = 206;
	public static int sourceE=101;
	public void doPost(int targetUserId, int content, int source, String dynamicInfo) {
		// The report reason is sent twice, as content and as classification, with type fixed to
		// USER.
		postReport(new Object[]{"targetUserId", targetUserId, "content", content, "type", "USER",
				 "classification", content, "source", source, "dynamicInfo", dynamicInfo});
	}
	public void doPost(int targetUserId, int content, int source) {
		postReport(new Object[]{"targetUserId", targetUserId, "content", content, "type", "USER",
				 "classification", content, "source", source });
	}
	
	public void doPost(int targetUserId, int content, int hotLineId, int imType, int forbidObjId) {
		// In this overload the source is hotlineSource; the hotline ID, the target's IM type and
		// the host user ID are added as hotlineId, targetUserType and hostUserId.
		postReport(new Object[]{
				"targetUserId", targetUserId,
				"content", content,
				"type", "USER",
				"classification", content,
				"source", ReportAccessor.hotlineSource,
				"hotlineId", hotLineId,
				"targetUserType", imType,
				"hostUserId", forbidObjId
				});
	}
	
	public void reportGreetUserRequest(final Greet greet) {
		// Here content is the greeting's own text and classification is fixed at 2, unlike in the
		// doPost overloads.
		Object[] params = {
				"targetUserId", greet.getTargetUserId(),
				"content", greet.getContent(),
				"type", "USER",
				"classification", 2,
				"source", ContextUtil.BLReportSource.BLReportSourceGreetUser.value()};
		if (!ContextUtil.checkNetworkConnection(true)) {
			return;
		}
		
		String url = ContextUtil.makeUrlAfterLogin("addReportMessageV2.do");
		
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
			public boolean onSuccess(String rText) {
				// On success, the stored greeting for that target user is deleted through
				// GreetManager before the toast is shown.
				GreetManager.getInstance().delete(greet.getTargetUserId());
				ToastUtils.showToast(rText);
				return true;
			}
			
			@Override
			public boolean onFail(String rText) {
				ToastUtils.showToast(rText);
				return true;
			}
		};
		
		HttpPoster.post(callback, url, null, false, "addReportMessageV2.do", Request.Priority.NORMAL, params);
	}
	
	private void postReport(Object[] params) {
		if (!ContextUtil.checkNetworkConnection(true)) {
			return;
		}
		
		String url = ContextUtil.makeUrlAfterLogin("addReportMessageV2.do");
		
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
			public boolean onSuccess(String rText) {
				ToastUtils.showToast(rText);
				return true;
			}
			
			@Override
			public boolean onFail(String rText) {
				ToastUtils.showToast(rText);
				return true;
			}
		};
		
		HttpPoster.post(callback, url, null, false, "addReportMessageV2.do", Request.Priority.NORMAL, params);
	}
	
}
