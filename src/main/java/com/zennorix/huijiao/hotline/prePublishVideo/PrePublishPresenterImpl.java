/*
 * Each request goes out through HttpPoster with its own callback; the callback parses the response
 * where it runs and posts the view call to the main thread, where the view is checked again so
 * nothing reaches it after unInit. Requests already in flight are not cancelled; their results are
 * dropped.
 */
package com.zennorix.huijiao.hotline.prePublishVideo;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.network.httpresponse.FailureResponse;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * Talks to the server for the pre-publish screen; results reach the view on the main thread, and
 * none after unInit.
 */
public class PrePublishPresenterImpl implements PrePublishPresenter {
    private static final String TAG = "PrePublishPresenterImpl";

    private PrePublishView view;
    /**
     * Bound to the main looper, so every view call runs on the UI thread whatever thread the
     * callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PrePublishPresenterImpl(PrePublishView view) {
        this.view = view;
    }

    @Override
    public void getShareDetail(int videoLiveId) {
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                // An unparsable body or a missing shareDetail object leaves detail null, and the
                // view is not called.
                final ShareDetail detail = json == null ? null : json.getObject("shareDetail", ShareDetail.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time because unInit may run between the response and
                        // this runnable.
                        if (view != null && detail != null) {
                            view.onGetShareDetail(detail);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onFail(String response) {
                // Failures are only logged; the view hears nothing.
                AppLogUtil.i(TAG, "getShareDetail fail, response=" + response);
                return true;
            }
        }, ContextUtil.makeLiveUrl("getVideoLiveShareDetail.html"), null, false, "getVideoLiveShareDetail",
                Request.Priority.NORMAL, "videoLiveId", videoLiveId);
    }

    @Override
    public void startPublishVideo(String title, int newitem, int videoLiveId) {
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                // An unparsable body or a missing sid yields 0, which still goes to
                // onStartHotLineSuccess.
                final int sid = json == null ? 0 : json.getIntValue("sid");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onStartHotLineSuccess(sid);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onFail(String response) {
                FailureResponse failure = JsonUtil.toObject(response, FailureResponse.class);
                // The fixed text is used when the body is not a FailureResponse or carries no
                // errorMsg.
                final String error = failure == null || failure.getErrorMsg() == null ? "开播失败" : failure.getErrorMsg();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onStartHotLineFail(error);
                        }
                    }
                });
                return true;
            }
        }, ContextUtil.makeLiveUrl("startVideoLive.html"), null, false, "startVideoLive", Request.Priority.NORMAL,
                "title", title, "newitem", newitem, "videoLiveId", videoLiveId);
    }

    @Override
    public void unInit() {
        // Clearing the view is what the null checks in every posted runnable rely on.
        view = null;
    }
}
