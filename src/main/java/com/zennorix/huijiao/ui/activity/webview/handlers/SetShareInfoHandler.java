/*
 * Stores the share info a page sends through setShareInfo and reports it to a listener. The
 * background step converts a JSONObject param into a ShareInfo under the handler's lock. When the
 * base class later calls onHandleFinish, the listener receives the stored value. That value may be
 * null, or left over from an earlier call, if this param was missing or not a JSONObject.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;

/**
 *@类说明：设置分享信息
 */
public class SetShareInfoHandler extends AbstractJsApiHandler<JSONObject> {
    @Nullable private ShareInfo       shareInfo;
    @NonNull  private ShareInfoListener listener;

    public SetShareInfoHandler(@NonNull ShareInfoListener listener) {
        this.listener = listener;
    }

    @Override protected void onHandleFinish(HandlerParams<JSONObject> params) {
        super.onHandleFinish(params);
        listener.onShareInfoChanged(shareInfo);
    }

    /**
     * Synchronized on the handler, like the write in handelInBackground, so a reader on another
     * thread sees the latest parsed value.
     */
    @Nullable public synchronized ShareInfo getShareInfo(){
        return shareInfo;
    }

    @Override protected void handelInBackground(HandlerParams handlerParams) {
        if (handlerParams == null) return;
        AppLogUtil.d("SetShareInfoHandler", "shareInfo:" + handlerParams.getParams());
        Object tmp = handlerParams.getParams();
        if (!(tmp instanceof JSONObject)) return;

        synchronized (this) {
            // Round-trips the object through its JSON string so JsonUtil can map the fields onto
            // ShareInfo.
            shareInfo = JsonUtil.toObject(((JSONObject) tmp).toJSONString(), ShareInfo.class);
        }
    }

    @Override public String name() {
        return "setShareInfo";
    }

    public interface ShareInfoListener {
        void onShareInfoChanged(ShareInfo shareInfo);
    }
}
