/*
 * Specialises ResultCallback for JSONObject results. A null parsed result and a string failure are
 * both routed to the abstract onFail(JSONObject). A non-null result goes on to the superclass's
 * success handling.
 */
package com.zennorix.huijiao.networkold;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.network.loopj.callback.ResultCallback;

public abstract class NetCallback extends ResultCallback<JSONObject> {

    private static final String TAG = "FFNetWorkCallBack";

    public NetCallback() {
        super(JSONObject.class);
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null result is reported as a failure with an empty JSONObject instead of reaching
            // onSuccess.
            onFail(new JSONObject());
            return;
        }
        super.success(jsonObject);
    }

    @Override
    public abstract boolean onSuccess(JSONObject response);

    public abstract boolean onFail(JSONObject failReason);

    @Override
    public boolean onServiceErr(int code, String msg) {
        return false;
    }

    @Override
    public boolean onFail(String failReason) {
         // Converts the failure text with JsonUtil.toObject so subclasses handle only the
         // JSONObject form.
         return onFail(JsonUtil.toObject(failReason));
    }
}
