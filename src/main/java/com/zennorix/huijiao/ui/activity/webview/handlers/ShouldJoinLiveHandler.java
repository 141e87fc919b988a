/*
 * Handles shouldJoinLive. It takes the String param, extracts the text after "hotlineId=", and
 * asks the user to confirm in a ToastDialog. On confirm, it opens the whole param as an in-app
 * page and finishes the current Activity. All checks run on the UI thread. If there is no
 * Activity, no param, or no hotlineId, nothing happens.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;

/**
 * 确认后跳转到参数中hotlineId对应的房间页面
 */

public class ShouldJoinLiveHandler extends AbstractJsApiHandler<JSONObject> {

    @Override protected void handelInBackground(final HandlerParams<JSONObject> handlerParams) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                if (handlerParams == null || handlerParams.getParams() == null) return;
                final String params = (String) handlerParams.getParams();
                if (TextUtils.isEmpty(params)) return;
                String hotlineId = "";
                try {
                    // Everything after the first "hotlineId=" up to the end of the string becomes
                    // the id. For example, "a?hotlineId=12&x=1" gives "12&x=1".
                    int keyIndex = params.indexOf("hotlineId=");
                    if (keyIndex >= 0) {
                        hotlineId = params.substring(keyIndex + ("hotlineId=").length(), params.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(hotlineId)) return;

                new ToastDialog(getActivity(), "", "即将转跳房间ID:"+hotlineId,
                        "确定", "取消", null, new ToastDialog.ConfirmListener() {
                    @Override public void onPositiveClick() {
                        // The full param string is dispatched, not just the extracted id. The web
                        // page's Activity is then finished.
                        DispatchPageHelper.turnActivityPage(getActivity(), params);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    @Override public String name() {
        return "shouldJoinLive";
    }
}
