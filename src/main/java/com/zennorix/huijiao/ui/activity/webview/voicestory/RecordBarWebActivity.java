/*
 * Opens a web page that can carry a hold-to-record voice bar along its bottom edge, and links that
 * bar to the page's script. The bar is added only when the launching intent asks for it, and it
 * starts hidden. The page calls "recordPrepared" with a Boolean to show or hide the bar. The
 * handler keeps that call and later answers through it with the recording state: once when
 * recording starts and once after a successful upload.
 */
package com.zennorix.huijiao.ui.activity.webview.voicestory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.ui.activity.webview.InternalWebView;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.activity.webview.handlers.AbstractJsApiHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerParams;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UrlParamUtils;

public class RecordBarWebActivity extends SingleWebPageActivity implements VoiceRecordBar.RecordListener{
    /**
     * Created in onCreate and released in onDestroy. It also holds the page callback that the
     * VoiceRecordBar events are forwarded to.
     */
    @NonNull private RecordPreparedHandler recordHandler;
    /**
     * Null unless the intent's recordbar extra is true, so onPause must check it.
     */
    @Nullable private VoiceRecordBar recordBar;

    /**
     * The bar is forced on only when the url's recordbar query value parses to 1. For example,
     * "...?recordbar=1" gives true, and any other parsed value gives false.
     */
    public static void skipWithUrl(Activity activity, String url, String title) {
        boolean forceShow = StringUtils.safeParseInt(UrlParamUtils.getUrlParams(url).get("recordbar")) == 1;
        skipWithUrl(activity, url, title, forceShow);
    }

    public static void skipWithUrl(Activity activity, String url, String title, boolean showRecord) {
        Intent intent = new Intent();
        intent.setClass(activity, RecordBarWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("recordbar", showRecord);
        // Always true from this entry point; onCreate reads it back with a false default for
        // intents built elsewhere.
        intent.putExtra("pullrefresh", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("recordbar", false)) {
            VoiceRecordBar recordBar = new VoiceRecordBar(this);
            recordBar.setCallback(this);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;

            this.recordBar = recordBar;
            setBottomView(recordBar, layoutParams);
            // Added hidden; it only appears once the page calls recordPrepared with true.
            setBottomVisible(false);
        }
        // Registered even when no bar was added, so the page's recordPrepared call is still
        // handled.
        recordHandler = new RecordPreparedHandler();
        jsHandlerRegistry.register(recordHandler);

        setPullRefreshEnabled(getIntent().getBooleanExtra("pullrefresh", false));

        getWebView2().setWebViewListener(new InternalWebView.DefaultWebViewListener() {
            @Override
            public void onPageStarted(String url) {
                AppLogUtil.d("RecordBarWebActivity", "onPageStarted");
                super.onPageStarted(url);
                // Ends the pull-to-refresh spinner when a load starts, not when it finishes.
                finishPullRefresh();
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                AppLogUtil.d("RecordBarWebActivity", "onPageFinished");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording or playback so neither carries on in the background.
        if (recordBar != null) {
            recordBar.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before the superclass tears the page down.
        recordHandler.release();
        super.onDestroy();
    }

    /**
     * Only shows the bottom bar; runs when the page reports true.
     */
    private void initWebView() {
        setBottomVisible(true);
    }

    /**
     * Only hides the bottom bar; runs when the page reports false.
     */
    private void openImagePicker() {
        setBottomVisible(false);
    }

    private class RecordPreparedHandler extends AbstractJsApiHandler<JSONObject> {
        /**
         * Replaced by every call from the page, so each notifyRecordState answers whichever call
         * came last.
         */
        @Nullable private HandlerParams<JSONObject> jsCallback;
        private boolean recording;

        /**
         * Sends {isRecording, fileName, duration} to the stored callback and drops it if the page
         * never called. After an upload, for example, it sends false, the uploaded name and the
         * length in milliseconds.
         */
        private void notifyRecordState(boolean isRecording, String fileName, long duration) {
            JSONObject params = new JSONObject();
            params.put("isRecording", isRecording);
            params.put("fileName", fileName);
            params.put("duration", duration);
            JsResponse response = JsResponse.success(params);
            if (jsCallback != null) {
                loadJsFunc(jsCallback.getJsCallback(), response);
            }
        }

        @Override
        protected void onHandleFinish(HandlerParams<JSONObject> params) {
            super.onHandleFinish(params);

            // Holds the last Boolean the page sent. A non-Boolean argument leaves the previous
            // value, which starts false, so the bar stays hidden.
            if (recording) {
                initWebView();
            } else {
                openImagePicker();
            }
        }

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> params) {
            // Stored before the type check, so even a call with a non-Boolean argument becomes the
            // reply target.
            jsCallback = params;

            Object obj = params.getParams();
            AppLogUtil.d("RecordBarWebActivity", "RecordBarHandler:" + obj);
            if (!(obj instanceof Boolean)) {
                return;
            }

            recording = (boolean) obj;
        }

        @Override
        public String name() {
            return "recordPrepared";
        }
    }

    @Override
    public void onRecordStart() {
        // Fires on press, before the recorder starts, so there is no file yet and the duration is
        // zero.
        recordHandler.notifyRecordState(true, null, 0);
    }

    @Override
    public void onSendStart() {
        showProgressDialog("发送中");
    }

    @Override
    public void onSendFinish(String fileName, long duration) {
        dismissProgressDialog();
        // The duration is the recorder's length in milliseconds, not the whole seconds shown on
        // the bar.
        recordHandler.notifyRecordState(false, fileName, duration);
    }

    @Override
    public void onSendFail() {
        dismissProgressDialog();
    }
}
