/*
 * Asks the server to block a user: posts the current user's ID and the target ID to the post-login
 * addBlocker.html address at low priority, shows a short toast when a non-empty reply arrives, and
 * only logs on failure.
 */
package com.zennorix.network.accessor;

import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * 
 * 拉黑
 */
public class AddBlockerAccessor{
	// 返回成功且内容非空时给出提示，返回失败时只记录日志。
	public void doPost(int targetUserId) {
		String url = ContextUtil.makeUrlAfterLogin("addBlocker.html");
		HttpPoster network = new HttpPoster();
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
			public boolean onSuccess(String rText) {
				AppLogUtil.info("AddBlockerAccessor", "onSuccess, response:" + rText);
				if(!StringUtils.isEmpty(rText)){
					if(!"".equals(rText))
						Toast.makeText(BLHJApplication.app, "", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			
			@Override
			public boolean onFail(String rText) {
				AppLogUtil.info("AddBlockerAccessor", "onFail, response:" + rText);
				return false;
			}
		};
		
		// Parameters alternate name and value, so this array sends userId and targetUserId; the
		// tag AddBlockerAccessor identifies the request.
		network.post(callback, url, null, false, "AddBlockerAccessor", Request.Priority.LOW, 
				new Object[]{"userId", UserIdProvider.getMyUserId(),
							 "targetUserId", targetUserId});
	}
}
