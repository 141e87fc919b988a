/*
 * Fetches one page of comments for a dynamic post. doPost sends the post's IDs, its creation time
 * and a timestamp to a post-login URL computed once per instance. CommentListCallback then turns
 * the JSON reply into a list of DynamicReaction plus two flags for the CommentListListener.
 */
package com.zennorix.network.accessor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

public class DynamicCommentAccessor {
	private String url;
	public DynamicCommentAccessor() {
		url = ContextUtil.makeUrlAfterLogin("queryDynamicCommentList.html");
	}

	public void doPost(int dynamicUserId, long dynamicId,  long dynamicCreateOn, long timestamp,CommentListListener listener) {
		CommentListCallback callback = new CommentListCallback(listener);
		HttpPoster network = new HttpPoster();
		// Each call uses a fresh HttpPoster at normal priority; the trailing arguments are
		// name/value pairs.
		network.post(callback, url, null, false, "queryDynamicCommentList", Request.Priority.NORMAL,
				"dynamicId", dynamicId,
				"dynamicUserId", dynamicUserId,
				"dynamicCreateOn", dynamicCreateOn,
				"timestamp", timestamp
				);
	}
	
	public interface CommentListListener {
		public void onSuccess(List<DynamicReaction> mCommentList, int mExhausted, int showForbidHint);
		public void onFail(AccessException ex);
	}
	
	class CommentListCallback extends ResponseCallback {
		private CommentListListener listener;
		
		public CommentListCallback(CommentListListener listener) {
			this.listener = listener;
		}


		@Override
		public boolean onSuccess(String rText) {
			// These defaults are what the listener gets when result is not success or parsing
			// throws: a null list, with exhausted and showForbidHint both 0.
			int exhausted = 0;
			int showForbidHint = 0;
			List<DynamicReaction> commentList = null;
			try {
				JSONObject json = JSON.parseObject(rText);
				if("success".equals(json.getString("result"))){
					// If CommentList is absent, this chain throws before the two counters are
					// read, so both stay 0.
					commentList = JSON.parseArray(json.getJSONArray("CommentList").toJSONString(), DynamicReaction.class);
					exhausted = json.getIntValue("exhausted");
					showForbidHint = json.getIntValue("showForbidHint");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLogUtil.error("QueryDynamicCommentListAccessor", ":"+e);
			}
			
			// The listener's onSuccess fires even after a failed parse, so it must accept a null
			// list.
			if(listener != null){
				listener.onSuccess(commentList, exhausted, showForbidHint);
			}
			
			return true;
		}

		@Override
		public boolean onFail(String rText) {
			try {
				AccessException aex = new AccessException();
				JSONObject json = JSON.parseObject(rText);
				aex.result = json.getString("result");
				aex.errorMsg = json.getString("errorMsg");
				if(listener != null){
					listener.onFail(aex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLogUtil.error("QueryDynamicCommentListAccessor", ":"+e);
				// When the failure body cannot be parsed, the listener receives null rather than
				// an AccessException.
				if(listener != null){
					listener.onFail(null);
				}
			}
			return false;
		}
	}
}
