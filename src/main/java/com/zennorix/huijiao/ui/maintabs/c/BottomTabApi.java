/*
 * Posts the request for the bottom tab icon list with the current user id and hands the parsed
 * result to the caller's callback.
 */
package com.zennorix.huijiao.ui.maintabs.c;

import com.zennorix.huijiao.ui.maintabs.model.BottomTabConfigParent;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class BottomTabApi {


    /**
     * 底部tab信息
     */
    public static void getBottomTabConfig(ResultCallback<BottomTabConfigParent> resultCallback) {
        String url = ContextUtil.makeUrlAfterLogin("getBottomIconList.do");
        // Request parameters go as a flat array of alternating names and values.
        HttpPoster.post(resultCallback, url, null, false, "MainApi", Request.Priority.NORMAL,
                new Object[]{"userId", UserConfig2.getMyUserId()});
    }

}
