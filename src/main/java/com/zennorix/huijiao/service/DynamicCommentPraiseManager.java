/*
 * Handles praising and unpraising comments on a dynamic. Each tap updates DynamicManager at once
 * and hands the wanted state to a CommentPraiseTask. There is one task per dynamic user, dynamic
 * id, creation time, comment author and comment id. A task has at most one request in flight. When
 * that request succeeds, the task compares the latest wanted state with the confirmed one and
 * sends again if they differ, so quick repeated taps end on the last choice. The code here never
 * removes a task from the list.
 */
package com.zennorix.huijiao.service;

import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论点赞/取消点赞管理类
 *
 */
public class DynamicCommentPraiseManager {

	private List<CommentPraiseTask> list = new ArrayList<CommentPraiseTask>();
	public void praiseForComment(Dynamic d, DynamicReaction dr) {
		postAction(d, dr, 1);
		DynamicManager.getInstance().praiseDynamicComment(d, dr, true);
	}
	
	public void cancelPraiseForComment(Dynamic d, DynamicReaction dr) {
		postAction(d, dr, 0);
		DynamicManager.getInstance().praiseDynamicComment(d, dr, false);
	}
	
	/**
	 * isPraise is 1 to praise and 0 to cancel. Every task that matches all five keys gets the new
	 * request.
	 */
	private void postAction(Dynamic d, DynamicReaction dr, int isPraise) {
		boolean isExist = false;
		for(CommentPraiseTask qt :list) {
			if(qt.dynamicUserId == d.getDynamicUserId() && qt.dynamicId == d.getDynamicId()
					&& qt.dynamicCreateOn == d.getDynamicCreateOn() && qt.commentUserId == dr.getFromUserId()
					&& qt.commentId == dr.getMsgId()) {
				qt.post(isPraise);
				isExist = true;
			}
		}
		
		// 如果队列没找到任务，就加入
		if(!isExist) {
			// A new task starts out confirmed as the opposite of the request. For example, a
			// praise (1) gives realIsPraise 0, so post(1) differs and a request is sent.
			CommentPraiseTask qt = new CommentPraiseTask(d.getDynamicUserId(), d.getDynamicId(), d.getDynamicCreateOn()
					, dr.getFromUserId(), dr.getMsgId(), isPraise == 0 ? 1 : 0);
			list.add(qt);
			qt.post(isPraise);
		}
	}
	
	private static class CommentPraiseTask {
		public final int STATE_CANCEL = -1;
		public final int STATE_IDLE = 0;
		public final int STATE_POST = 1;
		
		public CommentPraiseTask(int dynamicUserId, long dynamicId, long dynamicCreateOn
				, int commentUserId, long commentId, int isPraise) {
			this.dynamicUserId = dynamicUserId;
			this.dynamicId = dynamicId;
			this.dynamicCreateOn = dynamicCreateOn;
			this.commentUserId = commentUserId;
			this.commentId = commentId;
			this.initIsPraise = isPraise;
			this.reqIsPraise = isPraise;
			this.realIsPraise = isPraise;
			this.state = STATE_IDLE;
		}
		
		public final int dynamicUserId;
		public final long dynamicId;
		public final long dynamicCreateOn;
		public final int commentUserId;
		public final long commentId;
		
		public final int initIsPraise;
		public int reqIsPraise;
		public int realIsPraise;
		public int state;
		
		/**
		 * The latest request is always stored first, even when a post is in flight. Trace: a
		 * praise sends an add and the task goes to STATE_POST. A quick cancel then sets
		 * reqIsPraise to 0, which equals realIsPraise (still 0), so nothing is sent. When the add
		 * succeeds, realIsPraise becomes 1 and the callback posts 0, which sends the delete.
		 */
		public void post(int reqIsPraise) {
			this.reqIsPraise = reqIsPraise;
			if(realIsPraise == reqIsPraise)
				return ;
			
			// While a request is pending, only reqIsPraise changes. The success callback picks it
			// up later.
			if(state == STATE_IDLE) {
				state = STATE_POST;
				if(reqIsPraise > 0) {
					String url = ContextUtil.makeUrlAfterLogin("addDynamicCommentPraise.html");
					new HttpPoster().post(new ResponseCallback() {

						@Override
						public boolean onSuccess(String msg) {
							realIsPraise = 1;
							state = STATE_IDLE;
							// The callback re-posts only if the wish changed while the add request
							// was in flight.
							if(CommentPraiseTask.this.reqIsPraise == 0) {
								CommentPraiseTask.this.post(CommentPraiseTask.this.reqIsPraise);
							}
							return true;
						}

						@Override
						public boolean onFail(String msg) {
							// A failure returns the task to idle and leaves realIsPraise
							// unchanged, so a later tap can try again. No automatic retry happens.
							state = STATE_IDLE;
							return false;
						}
					}, url, null, false, "deleteDynamicCommentPraise.html",Request.Priority.NORMAL,
							"commentUserId", commentUserId,
							"dynamicCommentId", commentId,
							"dynamicId", dynamicId,
							"dynamicUserId", dynamicUserId,
							"dynamicCreateOn", dynamicCreateOn);
				}
				else {
					String url = ContextUtil.makeUrlAfterLogin("deleteDynamicCommentPraise.html");
					new HttpPoster().post(new ResponseCallback() {

						@Override
						public boolean onSuccess(String msg) {
							realIsPraise = 0;
							state = STATE_IDLE;
							// This mirrors the add callback: a praise wanted during the delete is
							// sent once the delete is confirmed.
							if(CommentPraiseTask.this.reqIsPraise > 0) {
								CommentPraiseTask.this.post(CommentPraiseTask.this.reqIsPraise);
							}
							return true;
						}

						@Override
						public boolean onFail(String msg) {
							state = STATE_IDLE;
							return false;
						}
					},  url, null, false, "deleteDynamicCommentPraise.html",Request.Priority.NORMAL, "commentUserId", commentUserId,
							"dynamicCommentId", commentId,
							"dynamicId", dynamicId,
							"dynamicUserId", dynamicUserId,
							"dynamicCreateOn", dynamicCreateOn);
				}
			}
		}
	}
}
