/*
 * Static wrappers that send each friend-list request through HttpPoster.post, building the
 * endpoint URL with ContextUtil and passing the query parameters as alternating name and value
 * pairs. Only the recent-login query builds its URL with makeUrlBeforeLogin; the others use
 * makeUrlAfterLogin. The presenters call these methods and get the parsed reply in the callback
 * they pass. The exception is the paid-top query, whose ResponseCallback receives the raw reply
 * string.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import com.zennorix.huijiao.ui.maintabs.bilin.look4friend.Look4FriendsParentInfo;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUserInfo;
import com.zennorix.huijiao.ui.maintabs.bilin.randomcall.bean.RandomCallInfo;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class BilinApi {

    /**
     * 查询最近登录
     */
    public static void getRecentLoginData(ResultCallback<OnlineUserInfo> callback, int sex, int city, String timestamp, int pageSize) {
    	    		  		
    	// The timestamp string is the paging cursor, which OnlinePresenter sends as "0" for the
    	// first page; limit carries the page size.
    	HttpPoster.post(callback, true, 
    					ContextUtil.makeUrlBeforeLogin("queryUserByRecentLogin2.do"), 
    					false,
    					"recentLoginData", Request.Priority.NORMAL, false,    					
    					"queryUserByRecentLogin2.do", 
    					new Object[]{
    					"sex", sex, 
    					"city", city,
    					"timestamp", timestamp, 
    					"limit", pageSize});    	
    }

    /**
     * 查询悬赏脱单帖子
     */
    public static void getLook4FriendsBroadcastData(ResultCallback<Look4FriendsParentInfo> callback, int userId, int pageSize) {

        // First page of posts, with no time cursor; it shares its tag string with the two post
        // queries below.
        HttpPoster.post(callback, true,
                ContextUtil.makeUrlAfterLogin("getFindFriendsBroadcastList.do"),
                false, "look4FriendsBroadcast", Request.Priority.NORMAL, false,
                "getFindFriendsBroadcastList.do",
                new Object[]{
                        "userId", userId,
                        "pageSize", pageSize,
                });
    }
    /**
     * 查询悬赏脱单红包帖子
     */
    public static void getLook4FriendsBroadcastDataRedPackage(ResponseCallback callback, int userId, int pageSize) {

        // Takes the same parameters as the first-page query, but its ResponseCallback means the
        // caller parses the JSON array itself; LookForFriendsPresenter asks for a page size of 1.
        HttpPoster.post(callback, true,
                ContextUtil.makeUrlAfterLogin("getFindFriendsBroadcastPayedTopList.do"),
                false, "look4FriendsBroadcast", Request.Priority.NORMAL, false,
                "getFindFriendsBroadcastPayedTopList.do",
                new Object[]{
                        "userId", userId,
                        "pageSize", pageSize,
                });
    }
    /**
     * 查询悬赏脱单帖子(加载更多数据）
     */
    public static void getLook4FriendsBroadcastPage(ResultCallback<Look4FriendsParentInfo> callback, int userId, long time, int pageSize) {

        // publishTime is the paging cursor the caller supplies for the next page.
        HttpPoster.post(callback, true,
                ContextUtil.makeUrlAfterLogin("getFindFriendsBroadcastListPage.do"),
                false, "look4FriendsBroadcast", Request.Priority.NORMAL, false,
                "getFindFriendsBroadcastListPage.do",
                new Object[]{
                        "userId", userId,
                        "publishTime",time,
                        "pageSize", pageSize,
                });
    }

    /**
     * 上报用户点击悬赏脱单帖子
     */
    public static void reportBroadcastItemClick(ResultCallback<String> callback, int userId, long id, long liveUserId) {
        // Uses the other post overload, which takes the name and value pairs as trailing arguments
        // instead of an Object array; the presenter ignores the reply.
        HttpPoster.post(callback, true,
                ContextUtil.makeUrlAfterLogin("reportFindFriendsBroadcast.do"),
                null, false, "look4FriendsBroadcast", Request.Priority.NORMAL,
                "userId", userId,
                "id", id,
                "liveUserId", liveUserId);
    }

    /**
     * 获取首页随心玩头像列表
     */
    public static void getRandomCallAvatar(ResultCallback<RandomCallInfo> callback, int userId, int sex) {

        // Same overload as the click report, sending the user id and sex under its own tag.
        HttpPoster.post(callback, true,
                ContextUtil.makeUrlAfterLogin("v1/home/rcHeaderImg"),
                null, false, "getRcHeadImage", Request.Priority.NORMAL,
                "userId", userId, "sex", sex);
    }
}
