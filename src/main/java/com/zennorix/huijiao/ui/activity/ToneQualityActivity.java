/*
 * Settings screen with one switch for hifi tone quality. On open, the switch shows the locally
 * stored status. A change made by the user sends the new value to the server. On success, the
 * server's value is stored locally and a HifiEvent is posted. On failure, the switch is turned
 * back through a main-thread handler. The view tag acts as a one-shot marker, so that setChecked
 * calls made by the code (the initial load and the revert) do not send a request:
 * shouldSendRequest returns false and clears the tag when it holds either marker.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.HifiEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.settings.UserConfigRequests;
import com.zennorix.huijiao.settings.UserToneQualityConfig;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

public class ToneQualityActivity extends BaseActivity {

    private CompoundButton toneQualityCheckBox;

    /**
     * enabledTag marks the initial setChecked and disabledTag marks a revert after a failed
     * request; either one makes the next change skip the request.
     */
    private final int enabledTag = 1;
    private final int disabledTag = 2;

    /**
     * Bound to the main looper, so the revert touches the view on the main thread whatever thread
     * the request callback runs on. arg1 is the checked state as 1 or 0, and arg2 is the tag, set
     * before setChecked so the listener sees it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int checked = msg.arg1;
            int tag = msg.arg2;
            if (msg.obj instanceof CompoundButton) {
                CompoundButton compoundButton = (CompoundButton) msg.obj;
                compoundButton.setTag(tag);
                compoundButton.setChecked(checked == 1);
            }
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tone_quality);
        toneQualityCheckBox = (CompoundButton) findViewById(R.id.cb_setting_tone_quality);

        final boolean toneQualityStatus = UserConfig2.getToneQualityStatus();
        AppLogUtil.debug("VoiceImpl_ToneQualityActivity", "toneQualityStatus ：" + toneQualityStatus);

        toneQualityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The statistics event is reported before the tag check, so it also fires for
                // changes made by the code, such as the initial load or a revert.
                if (isChecked) {
                    StatisticsReporter.reportTimesEvent("", new String[]{"1"});
                } else {
                    StatisticsReporter.reportTimesEvent("", new String[]{"2"});
                }
                if (shouldSendRequest(buttonView)) {

                    AppLogUtil.debug("VoiceImpl_ToneQualityActivity", "ready to request ");
                    // Clears any tag that held neither marker before the request goes out.
                    buttonView.setTag(null);
                    UserConfigRequests.setUserConfigByKeys("hifi", isChecked,
                            new ResultCallback(UserToneQualityConfig.class) {
                                @Override protected boolean onSuccess(Object o) {
                                    return handleSuccess((UserToneQualityConfig) o);
                                }

                                protected boolean handleSuccess(UserToneQualityConfig response) {
                                    // Stores the value the server returns rather than isChecked,
                                    // so local config and the posted event follow the server's
                                    // answer.
                                    UserConfig2.setToneQualityStatus(response.isHifi());
                                    EventBusHelper.getInstance().post(new HifiEvent(response.isHifi()));
                                    AppLogUtil.debug("VoiceImpl_ToneQualityActivity",
                                            "onSuccess : response:" + response.isHifi());
                                    return false;
                                }

                                @Override protected boolean onFail(String s) {
                                    if (ToneQualityActivity.this.isForeground()) {
                                        ToastUtils.showToast("");
                                    }
                                    AppLogUtil.debug("VoiceImpl_ToneQualityActivity", "");
                                    // Inverts the attempted value: for example, a failed switch-on
                                    // gives 0 and turns the switch back off. Local config is not
                                    // changed on failure.
                                    int previousChecked = !isChecked ? 1 : 0;
                                    // the handler is released in onDestroy
                                    if (ToneQualityActivity.this.handler != null) {
                                        ToneQualityActivity.this.handler
                                                .obtainMessage(0, previousChecked, disabledTag,
                                                        ToneQualityActivity.this.toneQualityCheckBox)
                                                .sendToTarget();
                                    }
                                    return false;

                                }
                            });
                } else {
                    AppLogUtil.debug("VoiceImpl_ToneQualityActivity", "not to request ");
                }
            }
        });

        // The marker makes the initial setChecked skip the request. The tag is then cleared,
        // because setChecked fires no callback when the state does not change, and the marker
        // would otherwise swallow the user's first toggle.
        toneQualityCheckBox.setTag(this.enabledTag);
        toneQualityCheckBox.setChecked(toneQualityStatus);
        toneQualityCheckBox.setTag(null);

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops pending reverts and nulls the handler; onFail checks for null, so a failure that
        // arrives after destroy posts nothing.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private boolean shouldSendRequest(View view) {

        // A tag matching either marker is consumed and blocks the request; a null tag allows it. A
        // tag whose text is not a number makes Integer.valueOf throw NumberFormatException.
        if (view.getTag() != null && this.enabledTag == Integer.valueOf(view.getTag().toString())) {
            view.setTag(null);
            return false;
        } else if (view.getTag() != null
                && this.disabledTag == Integer.valueOf(view.getTag().toString())) {
            view.setTag(null);
            return false;
        }
        return true;
    }
}
