/*
 * Posts the two popup requests at normal priority. getConfigByKey.do is asked for the
 * redpacketPopups key, whose value AdPopUpHelper parses as the slot 2 banner.
 */
package com.zennorix.huijiao.popUp;

import com.zennorix.huijiao.popUp.bean.adPopUp.PopUpBanner;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * 广告弹窗网络请求
 */
public class PopUpRequester {
    public static void getPopupPageActivity(ResultCallback<PopUpBanner> callback) {
        String url = ContextUtil.makeUrlAfterLogin("getPopupPageActivity.do");
        HttpPoster.post(callback, url, null, false, "getPopupPageActivity",
                Request.Priority.NORMAL);
    }

    public static void getPopupContentPageActivity(ResultCallback<String> callback) {
        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        // The trailing pair sends key=redpacketPopups, which matches the field name read from the
        // response.
        HttpPoster.post(callback, url, null, false, "getConfigByKey", Request.Priority.NORMAL, "key", "redpacketPopups");
    }

}
