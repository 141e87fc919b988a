/*
 * Talks to the server in two steps to open a hotline or video live. checkAuth asks whether the
 * logged-in user may create one and returns the last live info. startHotLine then creates the
 * hotline and stores its id. Each step posts through HttpPoster with an anonymous ResponseCallback
 * and parses the fastjson reply on whatever thread that callback runs. It then hands the outcome
 * to a listener through the shared handler, and every listener call is skipped when the listener
 * is null. The two requests share no state besides the handler, so their order is left to the
 * caller.
 */
package com.zennorix.huijiao.hotline.interactor;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.bean.CreationLiveInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.httpresponse.FailureResponse;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.Locale;

/**
 * 用户发起一个热线分两步：
 * 1、调用 checkAuth() 检查用户是否可以创建热线或者视频直播并返回有关的信息
 * 2、调用 startHotLine() 创建热线
 */

public class HotLineCreationInteractor {
    private static int instanceCount;

    //step1
    public interface AuthListener {
        void onAuthSuccess(boolean hasAuth, String noAuthUrl,
                           CreationLiveInfo lastLiveInfo, int videoLiveId);

        void onAuthFail(String reason, String message);
    }


    /**
     * Built with no looper argument, so it binds to the looper of the thread that constructs the
     * interactor. Every listener callback below runs on that thread, which must therefore have a
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * isHotline picks the endpoint: true checks hotline authority and false checks video live
     * authority. Both replies are read by the same parser below.
     */
    public void checkAuth(final AuthListener listener, boolean isHotline) {
        String url = isHotline ?
                ContextUtil.makeUrlAfterLogin("checkHotlineAuthWithoutApply.html")
                :ContextUtil.makeUrlAfterLogin("live/checkVideoLiveAuthWithoutApply.html");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(final String response) {
                AppLogUtil.d("HotLineCreationInteractor", "checkHotlineAuthWithoutApply :" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                String result = jsonObject.getString("result");
                if ("success".equals(result)) {
                    // getIntValue yields 0 when the key is absent, so only authable equal to 1
                    // counts as authorised; 0, 2 or a missing field all give hasAuth false.
                    // videoLiveId likewise falls back to 0.
                    final int authable = jsonObject.getIntValue("authable");
                    final int videoLiveId = jsonObject.getIntValue("videoLiveId");
                    final String noAuthUrl = jsonObject.getString("noAuthUrl");
                    final CreationLiveInfo lastLiveInfo;
                    // The nested object is written back to a string and bound to CreationLiveInfo.
                    // When the key is absent, the listener receives null for lastLiveInfo.
                    if (jsonObject.containsKey("lastLiveInfo")) {
                        JSONObject lastLiveInfoJson = jsonObject.getJSONObject("lastLiveInfo");
                        lastLiveInfo = JSON.parseObject(lastLiveInfoJson.toJSONString(), CreationLiveInfo.class);
                    } else {
                        lastLiveInfo = null;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAuthSuccess(authable == 1, noAuthUrl, lastLiveInfo,videoLiveId);
                            }
                        }
                    });
                } else {
                    // A reply whose result is anything but "success" reports empty strings, so the
                    // listener cannot tell it apart from a failure body that could not be parsed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAuthFail("", "");
                            }
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onFail(final String responseBody) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The failure body is parsed on the handler thread. If it is missing or
                            // cannot be parsed, the listener gets empty strings.
                            FailureResponse response = responseBody == null ? null
                                    : JsonUtil.toObject(responseBody, FailureResponse.class);
                            if (response != null) {
                                listener.onAuthFail(response.getResult(), response.getErrorMsg());
                            } else {
                                listener.onAuthFail("", "");
                            }
                        }
                    }
                });

                return true;
            }
        }, url, null, false, "checkHotlineAuth", Request.Priority.NORMAL);
    }

    //step2
    public interface StartHotLineListener {
        void onStartSuccess(int hotLineId, int directTypeId);

        void onStartFail(String reason, String message);

    }

    /**
     * Logs the request, then sends title, directTypeId and channelType under the names title,
     * hotlineDirectTypeId and channelType. directTypeId is not read from the reply; it is echoed
     * back to onStartSuccess unchanged.
     */
    public void startHotLine(final String title, final int directTypeId, final int channelType, final StartHotLineListener listener) {
        AppLogUtil.i("HotLineCreationInteractor", String.format(Locale.CHINA, "startHotLine title:%s directTypeId:%d msgChannel:%d", title, directTypeId, channelType));
        String url = ContextUtil.makeUrlAfterLogin("startHotLine.html");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(final String response) {
                AppLogUtil.i("HotLineCreationInteractor", "startHotLine success, response=" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                String result = jsonObject.getString("result");
                if ("success".equals(result)) {
                    int hotLineId = jsonObject.getIntValue("hotlineLiveId");
                    // The new id is saved to UserConfig2 on the response thread before anything is
                    // posted. It is therefore stored even when listener is null, and before
                    // onStartSuccess runs.
                    UserConfig2.setMyHotLineId(hotLineId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStartSuccess(hotLineId, directTypeId);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Unlike checkAuth, a non-success result passes null for both
                                // reason and message, so implementations must accept nulls.
                                listener.onStartFail(null, null);
                            }
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onFail(final String responseBody) {
                AppLogUtil.i("HotLineCreationInteractor", "startHotLine fail, response=" + responseBody);
                String result = null;
                String errorMsg = null;
                // Parsed here on the response thread, not inside the posted runnable. The final
                // copies below exist because the anonymous Runnable can only capture effectively
                // final locals. If parsing yields null, both arguments stay null.
                FailureResponse response = JsonUtil.toObject(responseBody, FailureResponse.class);
                if (response != null) {
                    result = response.getResult();
                    errorMsg = response.getErrorMsg();
                }
                final String resultCopy = result;
                final String msgCopy = errorMsg;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStartFail(resultCopy, msgCopy);
                        }
                    }
                });
                return true;
            }
        }, url, null, false, "startHotLine", Request.Priority.NORMAL,
                "title", title,
                "hotlineDirectTypeId", directTypeId,
                "channelType", channelType);
    }
}
