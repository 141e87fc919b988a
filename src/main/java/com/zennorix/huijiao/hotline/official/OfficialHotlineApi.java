/*
 * Static HTTP calls for official live: each method builds a logged-in URL from its ".do" endpoint
 * with ContextUtil.makeUrlAfterLogin and sends it with HttpPoster.post. Every call uses NORMAL
 * priority and a tag equal to the endpoint name, and passes its parameters as name/value pairs
 * after the priority. The result is reported only through the ResultCallback given; none of the
 * methods returns a value. The view in this package calls preStart, then start, plus the rule
 * fetch.
 */
package com.zennorix.huijiao.hotline.official;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * 官方直播相关接口
 */
public class OfficialHotlineApi {

    /**
     * 获取官方直播列表
     * @param userId 用户ID
     * @param callback 回调
     */
     public static void getOfficialChannelList(ResultCallback callback, long userId) {
         // The endpoint spelling must match the server exactly, including "Offical" in the rule
         // endpoint below.
         String apiName="getOfficialChannelList.do";
         String url = ContextUtil.makeUrlAfterLogin(apiName);
         // Trailing arguments are read in pairs, name then value, so adding a parameter means
         // adding both; here only userId is sent.
         HttpPoster.post(
                 callback,
                 url,
                 null,
                 false,"getOfficialChannelList", Request.Priority.NORMAL,
                 "userId", userId );
   }


    /**
     * 预开始官方直播
     * @param callback 回调
     * @param userId   用户ID
     * @param hotlineLiveId  直播间号
     */
    public static void preStartOfficialHotline(ResultCallback callback, long userId, int hotlineLiveId) {
        String apiName="preStartOfficialHotline.do";
        String url = ContextUtil.makeUrlAfterLogin(apiName);
        HttpPoster.post(
                callback,
                url,
                null,
                false,"preStartOfficialHotline", Request.Priority.NORMAL,
                "userId", userId,  "hotlineLiveId", hotlineLiveId);
    }

    /**
     * 获取官方直播规则
     * @param callback 回调
     * @param userId   用户ID
     */
    public static void getOfficalHotlineRule(ResultCallback callback, long userId) {
        String apiName="getOfficalHotlineRule.do";
        String url = ContextUtil.makeUrlAfterLogin(apiName);
        HttpPoster.post(
                callback,
                url,
                null,
                false,"getOfficalHotlineRule", Request.Priority.NORMAL,
                "userId", userId);
    }


    /**
     * 点机官方直播开始按钮
     * @param callback 回调
     * @param userId   用户ID
     * @param hotlineLiveId  直播间号
     */
    public static void startOfficialHotline(ResultCallback callback, long userId, int hotlineLiveId) {
        String apiName="startOfficialHotline.do";
        String url = ContextUtil.makeUrlAfterLogin(apiName);
        HttpPoster.post(
                callback,
                url,
                null,
                false,"startOfficialHotline", Request.Priority.NORMAL,
                "userId", userId,"hotlineLiveId",hotlineLiveId);
    }

}
