/*
 * Publishes single-image dynamics, and deletes dynamics on both the device and the server.
 * Publishing saves a local draft under a time-based id, uploads the image on a background thread,
 * then posts addDynamic with the uploaded URL. On success the draft is replaced with the server's
 * ids, images and audio, and the user's dynamic count goes up. Each failure stores a state code on
 * the draft instead. Every outcome tells DynamicSendRunnableObservers. Publishing a Dynamic
 * object, and resending failed ones, are handed on to DynamicWithImagesPublishManager.
 */
package com.zennorix.huijiao.service;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.DynamicDeleteObservers;
import com.zennorix.huijiao.notify.DynamicSendRunnableObservers;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.qiniu.auth.JSONObjectRet;

import java.util.List;

import org.json.JSONObject;

public class DynamicPublishManager {

	private static final String TAG = "DynamicPublishManager";
	private DynamicManager dynamicManager;
	private static DynamicPublishManager dynamicPublishManager = new DynamicPublishManager();
	private DynamicPublishManager() {
		dynamicManager = DynamicManager.getInstance();
	}
	public static DynamicPublishManager getInstance () {
		return dynamicPublishManager;
	}
	
	/**
	 * 发布动态
	 * 
	 * @param path   图片本地路径
	 * @param content  动态内容
	 */
	public void saveAndPublishDynamic(String path, String content) {
		// The current time in milliseconds acts as the draft's id until the server returns the
		// real dynamicId and dynamicCreateOn.
		long oldDynamicId = System.currentTimeMillis();
		dynamicManager.saveSendDynamic(oldDynamicId, content, path, 2);
		uploadImage(content, path, oldDynamicId);
	}
	
	/**
	 * 上传动态图片
	 */
    void uploadImage(final String content, final String path, final long oldDynamicId) {
    	AppLogUtil.i(TAG, "上传动态图片,content:" + content + "path:" + path + "oldDynamicId:" + oldDynamicId);
    	TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
		        // The upload runs through TaskExecutor, so the caller is not blocked. Its
		        // callbacks drive the rest of the flow.
		        HuijiaoUtils.uploadImage("3", "1", null, path,new JSONObjectRet() {
					@Override
					public void onSuccess(JSONObject arg0) {
						// optString gives an empty string when "imgUrl" is absent. That value is
						// still passed to sendDynamic.
						String url = arg0.optString("imgUrl");
						AppLogUtil.i(TAG, "上传动态图片成功，图片url：" + url);
						sendDynamic(url, content, path, oldDynamicId);
					}
					
					@Override
					public void onFailure(Exception arg0) {
						AppLogUtil.i(TAG, "上传动态图片失败...");
						// A failed upload stores state 4 with no URL, since no image reached the
						// server.
						dynamicManager.updateSendDynamicState(oldDynamicId,
								4, null);
						DynamicSendRunnableObservers.onDynamicSendChanged();
					}
				});
			}
		});
    }
	/**
	 * 发送动态
	 * 
	 * @param url  图片url
	 * @param content 动态内容
	 * @param localPath
	 * @param oldDynamicId
	 */
	private void sendDynamic(final String url, final String content, final String localPath, final long oldDynamicId) {
		AppLogUtil.i(TAG, " sendDynamic 准备发送动态");
		BLHJApplication.post(ContextUtil.makeUrlAfterLogin("addDynamic.html"), null, true, false, new NetCallback() {
			@Override
			public boolean onSuccess(com.alibaba.fastjson.JSONObject data) {
				long dynamicCreateOn = data.getLong("dynamicCreateOn");
				long dynamicId = data.getLong("dynamicId");
				// Assumes the reply has an "imgList" array. A missing array would make the
				// toString call throw.
				List<DynamicPictureUrl> dpurlList = JSON.parseArray(data.getJSONArray("imgList").toString(), DynamicPictureUrl.class);
				// Audio is optional: without an "audio" object, null is passed on.
				DynamicVoice dv = data.getJSONObject("audio") != null ? JSON.parseObject(data.getJSONObject("audio").toJSONString(), DynamicVoice.class) : null;
				AppLogUtil.i("TAG", data.toString());
				User user = UserManager.getInstance().getCurrentLoginUser();
				// The local count is bumped only when a user is logged in.
				if (user != null) {
					user.setDynamicNum(user.getDynamicNum() + 1);
				}
				dynamicManager.updateSendDynamicSuccess(oldDynamicId, dynamicId, dynamicCreateOn, dpurlList, dv);
				DynamicSendRunnableObservers.onDynamicSendChanged();
				return true;
			}
			
			@Override
			public boolean onFail(com.alibaba.fastjson.JSONObject response) {
				// A server error stores state 3 and a timeout stores state 1. Both keep the
				// uploaded URL on the draft.
				if (response != null) {
					dynamicManager.updateSendDynamicState(oldDynamicId, 3, url);
				} else {
					dynamicManager.updateSendDynamicState(oldDynamicId, 1, url);
				}
				DynamicSendRunnableObservers.onDynamicSendChanged();
				return true;
			}
			
			
		}, "content", content, "urls", url, "sizes", BitmapUtils.getImageHight(localPath)[0] + "*" + BitmapUtils.getImageHight(localPath)[1]);
	}
	
	
	/**
	 * 删除本地动态
	 */
	public void delDynamicAction(Dynamic dynamic) {
		if(dynamic == null) return;
		AppLogUtil.i(TAG, "submitDelAction req ..dynamic:" + dynamic.toString());
		// The local state changes to 5 and observers are notified before the server request is
		// sent.
		dynamicManager.updateSendDynamicState(dynamic.getDynamicId(), 5, null);
		DynamicSendRunnableObservers.onDynamicSendChanged();
		submitDelAction(dynamic);
		User user = UserManager.getInstance().getCurrentLoginUser();
		// With no logged-in user, the count is not decreased and DynamicDeleteObservers are not
		// told, but the server request has already been sent.
		if(user == null) return;
		user.setDynamicNum(user.getDynamicNum() - 1);
		DynamicDeleteObservers.onDynamicSendChanged(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
	}
	
	/**
	 * 向服务器提交删除动态
	 */
	public static void submitDelAction(final Dynamic dynamic) {
		if(dynamic == null) return;
		AppLogUtil.i(TAG, "submitDelAction req ..dynamic:" + dynamic.toString());
		// This method is static, so it reaches DynamicManager through getInstance rather than the
		// instance field.
		BLHJApplication.post(ContextUtil.makeUrlAfterLogin("deleteDynamic.html"), null, true, false, new NetCallback() {
			@Override
			public boolean onSuccess(com.alibaba.fastjson.JSONObject data) {
				AppLogUtil.i(TAG, "submitDelAction success..dynamic:" + dynamic.toString());
				DynamicManager.getInstance().deleteDynamic(dynamic);
				return true;
			}
			
			@Override
			public boolean onFail(com.alibaba.fastjson.JSONObject response) {
				AppLogUtil.i(TAG, "submitDelAction faild..dynamic:" + dynamic.toString());
				// On a timeout the local record is kept. On a server error the local record is
				// deleted anyway, just as on success.
				if(response == null) {  // 时间超时
					AppLogUtil.i(TAG, "submitDelAction faild..time out:");
				}
				else {
					AppLogUtil.i(TAG, "submitDelAction faild..time ser err:" + response.toJSONString());
					DynamicManager.getInstance().deleteDynamic(dynamic);
					
				}
				return true;
			}
			
			
		}, "dynamicId", dynamic.getDynamicId(), "dynamicUserId", dynamic.getDynamicUserId(), "dynamicCreateOn", dynamic.getDynamicCreateOn());
	}
	
	/**
	 * The isRetry flag is passed through unchanged to DynamicWithImagesPublishManager.
	 */
	public void publishDynamic(Dynamic dynamic, boolean isRetry) {
		DynamicWithImagesPublishManager.getInstance().publishDynamic(dynamic, isRetry);
	}
	
	public void rePublishDynamic() {
		DynamicWithImagesPublishManager.getInstance().rePublishDynamic();
	}
}
