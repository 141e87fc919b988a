/*
 * A singleton that sends dynamic comments and replies. It first records each comment locally
 * through DynamicManager, then posts it to the server. On success the local record gets the
 * server's comment id, observers are told and a statistics event is reported. When the server
 * answers with an error, the local comment is deleted and a toast may explain why. When no reply
 * comes back, the comment is marked not sent. rePublishComment resends the comments that
 * DynamicManager.getFailComment returns, and it flags those requests as retries.
 */
package com.zennorix.huijiao.service;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.CommentSendObservers;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.List;

/**
 * 动态评论管理类
 *
 */
public class CommentDynamicManager {
	
	public static String TAG = "CommentDynamicManager";
	private DynamicManager dynamicManager;
	/**
	 * Built eagerly when the class loads, so getInstance needs no locking.
	 */
	private static CommentDynamicManager commentDynamicManager = new CommentDynamicManager();
	private CommentDynamicManager () {
		dynamicManager = DynamicManager.getInstance();
	}
	
	public static CommentDynamicManager getInstance () {
		return commentDynamicManager;
	}
	
	public void commentAndReply(DynamicReaction comment) {
		commentAndReply(comment, false);
	}

	public void commentAndReply(DynamicReaction comment, boolean isRetry) {
		// The current time in milliseconds becomes the sequence, which the request sends as
		// "sequence". Each call stamps a new value before the local save.
		comment.setSequence(String.valueOf(System.currentTimeMillis()));
		dynamicManager.commentDynamic(comment);
		
		// On this path the request waits 500 ms on the main thread. Both branches pass
		// isRetry=false to requestNet, so the server receives "0" here. Only rePublishComment
		// sends "1".
		if(isRetry) {
			TaskExecutor.postToMainThread(new Runnable() {
				@Override
				public void run() {
					requestNet(comment, false); 
				}
			}, 500);
		}
		else {
			requestNet(comment, false); 
		}
	}
	
	public void requestNet(final DynamicReaction comment, boolean isRetry) {
		String url = ContextUtil.makeUrlAfterLogin("addDynamicComment.html");
		BLHJApplication.post(url, null, true, false, new NetCallback() {
			@Override
			public boolean onSuccess(JSONObject response) {
				AppLogUtil.i(TAG, "addDynamicComment success..");
				// This is the id the server assigned. It replaces msgId as the comment id given to
				// the local store and to observers.
				long dynamicCommentId = response.getLong("dynamicCommentId");
				dynamicManager.commonDynamicResult(comment.getUserId(),
						comment.getDynamicId(), comment.getMsgId(), true,dynamicCommentId);
				CommentSendObservers.onCommentSendChanged(comment.getUserId(),
						comment.getDynamicId(), comment.getDynamicCreateOn(),
						false, comment.getMsgId(), 0,dynamicCommentId);
				// The stored display type only feeds the statistics below: a value of 1 reports
				// "2", and any other value, including a missing one, reports "1".
				int type = DefaultPrefs.getInstance().getInt(
						"DYNAMIC_VOICE_SHOW_TYPE");
				// Fields, in order: the dynamic id; "1" for text or "2" when the audio has a file
				// name; "1" when DynamicDetailActivity.isFromTopic is set, else "2"; and the
				// display-type flag.
				StatisticsReporter.reportTimesEvent(
						StatisticsReporter.code10060003,
						new String[] {
								comment.getDynamicId() + "",		// 动态id
								(comment.getAudio() == null || StringUtils.isEmpty(comment.getAudio().getFileName())) ? "1" :"2",		// 类型：1：文字，2：语音
								DynamicDetailActivity.isFromTopic ? "1" : "2",
								type == 1 ? "2" : "1"
						});
				return true;
			}

			@Override
			public boolean onFail(JSONObject response) {
				AppLogUtil.i(TAG, "addDynamicComment onFail.." + response);
				// A non-null response means the server replied with an error, so the local comment
				// is removed instead of being kept for a resend.
				if(response != null) {
					AppLogUtil.i(TAG, "addDynamicComment response != null.."+response.toString());
					dynamicManager.deleteComment(comment.getUserId(), comment.getDynamicId(), comment.getMsgId());
					// The observer call is wrapped so that an exception in a listener cannot stop
					// the toast below.
					try {
						CommentSendObservers.onCommentSendChanged(comment.getUserId(), comment.getDynamicId(), comment.getDynamicCreateOn(),
								true, comment.getMsgId(), 2, comment.getMsgId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppLogUtil.i(TAG, "评论提交服务,返回错误...."+ response.toJSONString());
					// The "result" code picks the toast. Err-817 shows the server's own errorMsg,
					// while Err-703 and any other code show nothing.
					String respCode = response.getString("result");
					if("Err-807".equals(respCode)) {
						showToast("对方已对你进行了权限设置");
					}else if("Err-808".equals(respCode)) {
						showToast("此动态已删除");
					}else if("Err-817".equals(respCode)) {
						AppLogUtil.i(TAG, "Err-817");
						showToast(response.getString("errorMsg"));
					}else if("Err-703".equals(respCode)){
					}
					
				}
				else {	// 服务器没数据回来
					AppLogUtil.i(TAG, "评论提交服务器超时....");
					// In this case the comment is kept and marked unsent (false). The observers
					// get status 3, where the error branch above passes 2.
					dynamicManager.commonDynamicResult(comment.getUserId(),
							comment.getDynamicId(), comment.getMsgId(), false,comment.getMsgId());
					CommentSendObservers.onCommentSendChanged(comment.getUserId(),
							comment.getDynamicId(), comment.getDynamicCreateOn(),
							false , comment.getMsgId(), 3, comment.getMsgId());
				}
				return true;
			}

		}, "fromUserId", comment.getFromUserId(), "toUserId",
				comment.getToUserId(), "content", comment.getContent(),
				"dynamicId", comment.getDynamicId(), "dynamicUserId",
				comment.getUserId(), "dynamicCreateOn",
				comment.getDynamicCreateOn(), "isReply", comment.getIsReply(), "isRetry", isRetry ? "1" : "0" , "sequence", comment.getSequence(), "fileName", comment.getFileName(),
				"duration", comment.getDuration(), "bs2FileType", comment.getType());

	}

	public void rePublishComment() {
		TaskExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// This runs on TaskExecutor's background thread. A null or empty list does
				// nothing.
				List<DynamicReaction> failDrs = dynamicManager.getFailComment();
				if(failDrs != null && failDrs.size() > 0) {
					for(DynamicReaction dr :failDrs) {
						// Each comment is marked as resending before its request goes out.
						dynamicManager.updateCommenResending(dr);
						requestNet(dr, true);
					}
				}
			}
		});
	}
	
	protected void showToast(String text) {
		ToastUtils.showToast(text);
	}

}
