/*
 * Keeps, in static fields, the base URL of the intimacy rank page and three timing values, all
 * fetched under the config key "qinmidu_rank". Until getDearListRankUrlByNet succeeds, the URL is
 * empty, so isShownDearList returns false and the timing getters return their defaults of 5000,
 * 10000 and 2000 ms. getDearListRankUrl adds host, room and timestamp query parameters to whatever
 * base is stored.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * 亲密度排行榜
 * <p/>
 * 房间亲密度排行榜&是否显示
 */
public class DearListRankManager {

    private static final String TAG = "DearListRankManager";
    /**
     * Starts empty and is replaced only by a non-empty h5Link from the config response.
     */
    private static String dearListRankUrl="";

    private static int levelUpTipsTime=5000;//亲密度升级提醒提示条间隔（毫秒）
    private static int rankSwitchTime=10000;//亲密度排行榜轮询间隔（毫秒）
    private static int rankShowTime=2000;//亲密度排行榜刷新时间间隔（毫秒）


    public static void getDearListRankUrlByNet() {

        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                try {
                    AppLogUtil.debug(TAG, "getDearListRankUrl onSuccess:" + response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        // The rank config arrives as a JSON string nested under its key, so it is
                        // parsed a second time. Any exception from here on is caught below, and
                        // values stored before it stay in place.
                        JSONObject object = JSON.parseObject(jsonObject.getString("qinmidu_rank"));
                        String url = object.getString("h5Link");
                        AppLogUtil.debug(TAG, "getDearListRankUrl url:" + url);

                        if (StringUtils.isNotEmpty(url)) {
                            dearListRankUrl=url;
                        }

                        // The URL is stored before these three. A response missing a timing key
                        // therefore updates the URL but stops at the first missing value when null
                        // is unboxed.
                        rankSwitchTime=object.getInteger("rankSwitchTime");
                        levelUpTipsTime=object.getInteger("levelUpTipsTime");
                        rankShowTime=object.getInteger("rankShowTime");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFail(String httpErr) {
                AppLogUtil.error(TAG, "getDearListRankUrl onFail:" + httpErr);
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL,
                new Object[]{"key", "qinmidu_rank"}
        );
    }

    /**
     * 获取亲密度排行榜链接
     */
    public static String getDearListRankUrl(int hostId) {
        String localUrl="";

        // Built even when the base is empty. With hostId 123 the result is base +
        // "?uid=123&roomid=<sid>&timestamp=<now ms>". The timestamp makes each link distinct.
        localUrl=dearListRankUrl+"?uid="+hostId+"&roomid="+RoomData.getInstance().getRoomSid()+"&timestamp="+System.currentTimeMillis();

        return localUrl;
    }

    /**
     * 是否显示亲密度排行榜
     *
     */
    public static boolean isShownDearList() {
        String url=dearListRankUrl;
        // True when the URL is non-empty.
        boolean hasUrl= StringUtils.isNotEmpty(url);

        // Both conditions are required: a fetched URL and a room relation-list switch equal to 1.
        return hasUrl && RoomData.getInstance().getRelationlistswitch() == 1;
    }

    /**
     * 亲密度排行榜轮询间隔
     */
    public static int getRankSwitchTime() {
        return rankSwitchTime;
    }

    /**
     *
     * @return 亲密度升级提醒条滚动间隔
     */
    public static int getLevelUpTipsTime() {
        return levelUpTipsTime;
    }

    /**
     * 亲密度排行榜刷新时间间隔
     */
    public static int getRankShowTime() {
        return rankShowTime;
    }


}
