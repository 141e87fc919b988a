/*
 * Turns an action name into a post-login URL and sends the params map as alternating key/value
 * arguments through RequestHelper.post. Each instance is sent at most once. A callback given to
 * setCallBack replaces the default handler, which forwards success to onResultSuccess.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.RequestHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.Arrays;
import java.util.Map;

public abstract class BaseRequest extends AbstractRequest {
    /**
     * Default handler: success responses go to onResultSuccess and it returns true; failures
     * return false without calling onResultFail.
     */
    NetCallback defaultCallback = new NetCallback() {
        @Override
        public boolean onSuccess(JSONObject response) {
            onResultSuccess(response);
            return true;
        }

        @Override
        public boolean onFail(JSONObject response) {
            return false;
        }
    };
    NetCallback callback;

    public BaseRequest(String action) {
        // For the action "queryFriendList" the URL is built from "queryFriendList.html".
        super(true, ContextUtil.makeUrlAfterLogin(action + ".html"));
    }

    public void setCallBack(NetCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void excute() {
        // A second call returns without sending, because executed stays true once set; to resend,
        // create a new instance.
        if (executed) {
            return;
        }
        executed = true;
        int size = params.size();
        if (size > 0) {
            // Flattens the map, so {userId=5, tagId=3} becomes [userId, 5, tagId, 3] in the map's
            // iteration order.
            String[] kv = new String[size * 2];
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                kv[i] = entry.getKey();
                kv[i + 1] = entry.getValue();
                i += 2;
            }
            AppLogUtil.i("excute()", Arrays.deepToString(kv));
            RequestHelper.post(url, true, callback == null ? defaultCallback : callback, (Object[]) kv);
        } else {
            // With no params, no key/value arguments are passed at all.
            RequestHelper.post(url, true, callback == null ? defaultCallback : callback);
        }
    }
}
