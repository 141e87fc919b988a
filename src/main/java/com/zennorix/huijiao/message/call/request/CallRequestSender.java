/*
 * Posts call requests to the logged-in message endpoint and reports the outcome through small
 * callback interfaces. Both methods send the same fields to the same URL and differ in the message
 * type (7 for applying, 8 for agreeing) and the content text. A reply counts as success only when
 * its JSON has a "result" field equal to "success". Any other reply, or a transport failure, goes
 * to the fail callback.
 */
package com.zennorix.huijiao.message.call.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class CallRequestSender {

    /**
     * 请求通话
     */
    public void applyCall(final int targetUserId, final ApplyCallCallback callback) {
        // ContextUtil.makeUrlAfterLogin turns the path into a full URL; the agree request uses the
        // same path.
        String url = ContextUtil.makeUrlAfterLogin("3980/sendMessageToUser.html");
        // The post's trailing arguments are key-value pairs: the target id, type 7, the request
        // text and chatMsgType 1.
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("ApplyCallInteractor", "applyCall onSuccess " + response);
                if (response != null) {
                    // A body that is not valid JSON makes fastjson throw here, before either
                    // callback runs.
                    JSONObject rs = JSON.parseObject(response);
                    if (rs != null && rs.containsKey("result") && "success".equals(rs.getString("result"))) {
                        if (callback != null) {
                            callback.onApplyCallSuccess(targetUserId);
                        }
                        return true;
                    }
                }
                if (callback != null) {
                    callback.onApplyCallFail(targetUserId);
                }
                // onSuccess returns true for a success reply and for a rejected one alike; only
                // onFail returns false.
                return true;
            }

            @Override
            public boolean onFail(String s) {
                AppLogUtil.i("ApplyCallInteractor", "applyCall onFail " + s);
                // A null callback is allowed in every branch; the request still goes out and only
                // the report is dropped.
                if (callback != null) {
                    callback.onApplyCallFail(targetUserId);
                }
                return false;
            }
        }, url, null, false, url, Request.Priority.NORMAL,
                "targetUserId", targetUserId,
                "type", 7,
                "content", "发起通话申请",
                "chatMsgType", 1);
    }

    /**
     * 同意通话
     */
    public void agreeCall(final int targetUserId, final AgreeCallCallback callback) {
        // Same flow as applyCall, but with type 8 and the agreement text, and the results go to
        // AgreeCallCallback.
        String url = ContextUtil.makeUrlAfterLogin("3980/sendMessageToUser.html");
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("ApplyCallInteractor", "agreeCall onSuccess " + response);
                if (response != null) {
                    JSONObject rs = JSON.parseObject(response);
                    if (rs != null && rs.containsKey("result") && "success".equals(rs.getString("result"))) {
                        if (callback != null) {
                            callback.onAgreeCallSuccess(targetUserId);
                        }
                        return true;
                    }
                }
                if (callback != null) {
                    callback.onAgreeCallFail(targetUserId);
                }
                return true;
            }

            @Override
            public boolean onFail(String s) {
                AppLogUtil.i("ApplyCallInteractor", "agreeCall onFail " + s);
                if (callback != null) {
                    callback.onAgreeCallFail(targetUserId);
                }
                return false;
            }
        }, url, null, false, url, Request.Priority.NORMAL,
                "targetUserId", targetUserId,
                "type", 8,
                "content", "同意了您的通话申请",
                "chatMsgType", 1);
    }


    /**
     * Each method receives the id the request was sent to, so one implementation can serve several
     * targets.
     */
    public interface ApplyCallCallback {
        void onApplyCallSuccess(int targetUserId);

        void onApplyCallFail(int targetUserId);
    }

    public interface AgreeCallCallback {
        void onAgreeCallSuccess(int targetUserId);

        void onAgreeCallFail(int targetUserId);
    }


}
