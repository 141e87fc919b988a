/*
 * Answers the "getAppInfo" page call with a JSON object describing the app and device: a fixed os
 * value, app version, device UUID, network type, the channel meta-data value and the statistics
 * SDK's device id. All values are gathered synchronously in handelInBackground and stored on the
 * request with setResponse. Nothing is sent to the page from this class itself.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.ContextUtil;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * 提供应用信息给H5调用
 * Pair：
 * "os" - "android"
 * "version" - 当前版本
 * "deviceId" - 设备id
 * "netType" - 网络类型
 * "platform" - 渠道（UMENG_CHANNEL）
 * "hiidoId" - hiido设备id
 */
public class AppInfoHandler extends AbstractJsApiHandler<JSONObject> {
    @Override
    protected void handelInBackground(HandlerParams<JSONObject> request) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("version", ContextUtil.getAppVersion());
        jsonObject.put("deviceId", ContextUtil.getDeviceUUID());
        jsonObject.put("netType", ContextUtil.getNetType());
        jsonObject.put("platform", ContextUtil.getMetaValue("UMENG_CHANNEL"));
        String hdid = HiidoSDK.instance().getHdid(BLHJApplication.instance);
        jsonObject.put("hiidoId", hdid);

        JsResponse<JSONObject> response = JsResponse.success(jsonObject);
        setResponse(request, response);
    }

    @Override
    public String name() {
        return "getAppInfo";
    }
}
