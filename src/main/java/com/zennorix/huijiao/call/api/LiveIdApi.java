/*
 * Asks the server for a random live-room number at a URL built by ContextUtil.makeUrlAfterLogin,
 * and hands the result to the caller's callback.
 */
package com.zennorix.huijiao.call.api;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * 直播间直播号
 *
 */
public class LiveIdApi {

    /**
     * 随机直播号
     */
    public static void getRandomLiveId(ResponseCallback callback){
        String url = ContextUtil.makeUrlAfterLogin("live/getRandomLiveId.do");

        // Sent with no parameters and normal priority, under the tag "getRandomLiveId".
        HttpPoster.post(callback, url, null, false, "getRandomLiveId", Request.Priority.NORMAL);
    }

}
