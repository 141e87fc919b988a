/*
 * Runs one request per server action and logs the reply or the failure under the tag
 * ActionApiTester, without checking either. Each public method only names the action and its
 * parameters, then calls send, which builds the post-login URL and attaches a callback that logs.
 * Nothing comes back to the caller. Thirteen of the fifteen public methods put the current user's
 * id in userId or targetUserId.
 */
package com.zennorix.huijiao.action;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.RequestHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

/**
 * Sends each action of the server's action API once, as the logged-in user, and logs the answer.
 * An action is posted to its page, e.g. "queryFriendList" to "queryFriendList.html"; the user
 * named by the requests is the current user.
 */
public class ActionApiTester {

	private static final String TAG = "ActionApiTester";

	/**
	 * Identifies this device by its UUID and client type; besides addDynamic, it is the only
	 * request that carries no user id.
	 */
	public void testAddBiLinUserAction() {
		send("addBiLinUser", "setupMark", ContextUtil.getDeviceUUID(), "clientType", ContextUtil.getClientType());
	}

	public void testQueryFriendDetailAction() {
		send("queryFriendDetail", "userId", me());
	}

	public void testAddChatMsgInRecentLogin() {
		// targetUserId is the caller's own id, so this message is aimed at the current user, as
		// are the friend-request, delete and blacklist calls below.
		send("addChatMsgInRecentLogin", "targetUserId", me(), "content", "action test");
	}

	public void testQueryMsgsInRecentLogin() {
		send("queryMsgsInRecentLogin", "userId", me());
	}

	public void testGetChatMsg() {
		send("getChatMsg", "targetUserId", me());
	}

	public void testAddFriendRequest() {
		send("addFriendRequest", "targetUserId", me(), "content", "action test");
	}

	public void testDeleteFriendRequest() {
		send("deleteFriendRequest", "targetUserId", me());
	}

	public void testModifyFriendRequest() {
		send("modifyFriendRequest", "targetUserId", me());
	}

	public void testQueryFriendRequest() {
		send("queryFriendRequest", "userId", me());
	}

	public void testQueryFriendList() {
		send("queryFriendList", "userId", me());
	}

	public void testDeleteFriend() {
		send("deleteFriend", "targetUserId", me());
	}

	public void testAddUserToBlacklist() {
		send("addUserToBlacklist", "targetUserId", me());
	}

	public void testAddDynamic() {
		send("addDynamic", "content", "action test");
	}

	/**
	 * The timestamp goes into the params array as the Long 0, not an Integer.
	 */
	public void testqueryDynamicListByUser() {
		send("queryDynamicListByUser", "userId", me(), "timestamp", 0L);
	}

	public void testQueryNewestDynamicMsgList() {
		send("queryNewestDynamicMsgList", "userId", me());
	}

	private static String me() {
		return UserConfig2.getMyUserId();
	}

	/**
	 * action is final because the anonymous callback reads it; params is handed to
	 * RequestHelper.post unchanged, as the alternating names and values the callers list.
	 */
	private static void send(final String action, Object... params) {
		RequestHelper.post(ContextUtil.makeUrlAfterLogin(action + ".html"), true, new NetCallback() {
			@Override
			public boolean onSuccess(JSONObject response) {
				AppLogUtil.i(TAG, action + " -> " + response);
				return false;
			}

			@Override
			public boolean onFail(JSONObject failReason) {
				AppLogUtil.i(TAG, action + " failed: " + failReason);
				return false;
			}
		}, params);
	}
}
