/*
 * Posts three pre-login requests for a random avatar list, a random nickname and an avatar change,
 * all with NORMAL priority, and hands each response to the caller's ResultCallback.
 */
package com.zennorix.huijiao.newlogin.api;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class PreLoginApi {


    /**
     * 获取随机头像列表
     */
    public static void randomHeadUrlList(ResultCallback resultCallback) {
        String url = ContextUtil.makeUrlBeforeLogin("randomHeadUrlList.do");
        // The avatar list is requested with no form parameters.
        HttpPoster.post(resultCallback, url, null, false, "randomHeadUrlList", Request.Priority.NORMAL);
    }

    /**
     *
     * 请求系统返回随机的用户名
     */
    public static void getRandomNickname(ResultCallback resultCallback, String oldNickname) {
        String url = ContextUtil.makeUrlBeforeLogin("getRandomNickname.do");
        // The current nickname is sent as "oldNickname" so the server can return a different one.
        HttpPoster.post(resultCallback, url, null, false, "getRandomNickname",Request.Priority.NORMAL,"oldNickname",oldNickname);
    }

    /**
     * 修改头像
     */
    public static void modifyHeadUrl(ResultCallback resultCallback, long imgId) {
        String url = ContextUtil.makeUrlBeforeLogin("modifyHeadUrl.do");
        // Only the chosen image id is sent; the response goes to the caller's callback.
        HttpPoster.post(resultCallback, url, null, false, "modifyHeadUrl",Request.Priority.NORMAL,"imgId",imgId);
    }
}
