/*
 * Turns an onRefreshAvatarBox call into EventBus events. No response is sent back to the page.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.eventbus.AvatarBoxEvent;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeUrlEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @description ：更新头像框
 */

public class RefreshAvatarBoxHandler extends AbstractJsApiHandler<JSONObject>{
    @Override
    protected void handelInBackground(HandlerParams<JSONObject> handlerParams) {
        if (handlerParams == null || handlerParams.getParams() == null) {
            return;
        }
        // A non-empty String is posted twice, as an AvatarBoxEvent and as a PrivilegeUrlEvent. An
        // empty String is ignored.
        if(handlerParams.getParams() instanceof String) {
            String url = (String) handlerParams.getParams();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            EventBus.getDefault().post(new AvatarBoxEvent(url));
            EventBus.getDefault().post(new PrivilegeUrlEvent(url));

        } else if(handlerParams.getParams() instanceof JSONObject) {
            JSONObject data = (JSONObject) handlerParams.getParams();
            // For a JSONObject, only its "type" field is posted, as an AvatarBoxEvent. A missing
            // field gives null from getString. Params of any other type are ignored.
            String type = data.getString("type");
            EventBus.getDefault().post(new AvatarBoxEvent(type));
        }
    }

    @Override
    public String name() {
        return "onRefreshAvatarBox";
    }

}
