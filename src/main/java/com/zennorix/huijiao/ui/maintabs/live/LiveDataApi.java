/*
 * Sends the POST requests behind the live tab: the carousel, the category room list, the followed
 * hotline list and the rank list. Each method builds a URL from an endpoint path, passes the same
 * path again as a separate argument, and hands the typed callback to HttpPoster.post, which
 * delivers the parsed response. Request parameters are a flat array of alternating names and
 * values.
 */
package com.zennorix.huijiao.ui.maintabs.live;

import com.zennorix.huijiao.hotline.live.attention.AttentionListResponse;
import com.zennorix.huijiao.ui.maintabs.live.category.model.CategoryData;
import com.zennorix.huijiao.ui.maintabs.live.pgc.model.CarouselResponse;
import com.zennorix.huijiao.ui.maintabs.live.rank.model.RankData;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class LiveDataApi {

    /**
     * Fetches the carousel, sending only the launch count; for launchTimes 3 the parameter array
     * is {"launchtimes", 3}.
     */
    public static void getPgcData(ResultCallback<CarouselResponse> callback,int launchTimes) {
        String url = ContextUtil.makeUrlAfterLogin("v1/live/carousel");
        HttpPoster.post(callback,
                true,
                url,
                false,
                "pgcBanner",
                Request.Priority.NORMAL,
                false,
                "v1/live/carousel",
                new Object[]{
                        "launchtimes", launchTimes
                });
    }

    /**
     * Fetches one page of the room list for a category, sending the current user's id, the
     * category (tagId is sent as "categoryId"), the page number and the launch count.
     */
    public static void getUgcData(ResultCallback<CategoryData> callback,
                                  int tagId,
                                  int page,
                                  int launchTimes) {
        String url = ContextUtil.makeUrlAfterLogin("v1/live/recHotLineListV2");
        HttpPoster.post(callback,
                true,
                url,
                false,
                "ugcList",
                Request.Priority.NORMAL,
                false,
                "v1/live/recHotLineListV2",
                new Object[]{
                        "userId", UserConfig2.getMyUserIdInt(),
                        "categoryId", tagId,
                        "page", page,
                        "launchtimes", launchTimes
                });
    }

    /**
     * Builds its URL with makeLiveUrl rather than makeUrlAfterLogin and sends an empty parameter
     * array, so no user id goes in the body.
     */
    public static void getAttentionHotlineData(ResultCallback<AttentionListResponse> callback){
        String url = ContextUtil.makeLiveUrl("getAttentionHotLineList.html");
        HttpPoster.post(callback,
                true,
                url,
                false,
                "attentionHotline",
                Request.Priority.NORMAL,
                false,
                "getAttentionHotLineList.html",
                new Object[0]
        );

    }

    /**
     * Fetches the rank list; the only parameter is the current user's id.
     */
    public static void getRankData(ResultCallback<RankData> callback) {
        String url = ContextUtil.makeUrlAfterLogin("v1/live/rankList");
        HttpPoster.post(callback,
                true,
                url,
                false,
                "rankData",
                Request.Priority.NORMAL,
                false,
                "v1/live/rankList",
                new Object[]{
                        "userId", UserConfig2.getMyUserIdInt()
                });
    }

}
