/*
 * Loads the gift list, sends paid gifts and fetches a user's gift info, each as a turnover request
 * through TurnoverRequester with a StringCallback. Replies are parsed with fastjson on the
 * callback thread, and results reach the caller's callback on the main thread via TaskExecutor. A
 * parse error is logged and routed into the same failure path as a network failure. The only
 * shared state is the raw gift list text from the last reply, kept per instance.
 */
package com.zennorix.huijiao.hotline.interactor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsListReq;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsListRespData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendReq;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendResp;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendRespData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoReq;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoResp;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoRespData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.StringCallback;

import java.util.List;

/**
 * 礼物控制层
 */
public class PropsInteractor {

    /**
     * Raw propsList JSON text from the last reply that was bound successfully, and null until
     * then. It is compared by string equality, so a reply that differs only in whitespace or key
     * order is parsed again.
     */
    private String lastPropsList;

    public void asyncGetPropsList(@NonNull final PropsListCallback callback,boolean hasHot) {
        TurnoverRequester.post("query", new PropsListReq(hasHot), new StringCallback() {
            @Override
            public boolean onSuccess(String response) {
                PropsListRespData responseBean = null;
                String propsList = null;
                // 解析出错时记录的内容
                String errorText = response;
                try {
                    long t = System.currentTimeMillis();
                    // The reply holds its payload as a JSON string under jsonMsg, so it is parsed
                    // twice. The first parse reads the envelope, and the second reads the payload,
                    // from which the raw propsList text is taken.
                    JSONObject msgObj = JSON.parseObject(JSON.parseObject(response).getString("jsonMsg"));
                    propsList = msgObj.getString("propsList");
                    errorText = propsList;
                    //礼物列表与上次相同时不再重复解析
                    if (lastPropsList != null && propsList.equals(lastPropsList)) {
                        AppLogUtil.i("PropsInteractor", "same props list with last request (" + (System.currentTimeMillis() - t) + "ms)");
                        // When the list is unchanged, the caller gets sameResponseWithLast instead
                        // of loadSuccess and must keep the list it already holds. For example, a
                        // second call returning the same text as the first produces no list.
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.sameResponseWithLast();
                                }
                            }
                        });
                        return true;
                    }
                    //包装处理
                    String msg = msgObj.getString("propsList");
                    // Wraps the array as an object so it binds to the propsList field of
                    // PropsListRespData; for a reply [a,b] the text becomes {propsList:[a,b]}. The
                    // key is left unquoted, which fastjson's default parser accepts. propsList is
                    // read a second time here and yields the same text as above.
                    msg = "{" + "propsList:" + msg + "}";
                    errorText = msg;
                    responseBean = JSON.parseObject(msg, PropsListRespData.class);
                    // The cache is updated after the list is bound into beans.
                    lastPropsList = propsList;

                    AppLogUtil.i("PropsInteractor", "json parse time: " + (System.currentTimeMillis() - t));
                } catch (Exception e) {
                    AppLogUtil.e("PropsInteractor", errorText + " -- parse props response error ", e);
                }
                if (responseBean != null) {
                    final List<Props> list = responseBean.getPropsList();
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.loadSuccess(list);
                            }
                        }
                    });
                    return true;
                } else {
                    // A parse failure goes through this callback's own onFail, so the caller sees
                    // loadFail with the text "parse json failed" rather than the server reply.
                    onFail("parse json failed");
                    return true;
                }
            }

            @Override
            public boolean onFail(final String responseBody) {
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.loadFail(responseBody);
                        }
                    }
                });
                return true;
            }
        }, 0, false);
    }

    /**
     * Builds a PropsSendReq from all arguments and posts it to the api endpoint, passing propsId
     * where the other requests pass 0. startTime is taken before the request, so the reported
     * duration covers the whole round trip.
     */
    public void postPayProps(final int propsId, int propsCount, int targetUid,
                             int channel, String channelId, int msgType, String seatRebateId, String ticket, final PropsSendCallback callback,boolean allMic) {
        final long startTime = System.currentTimeMillis();
        StringCallback stringCallback = new StringCallback() {
            @Override
            public boolean onSuccess(String response) {
                // With no callback, the reply is dropped unparsed and no success-rate statistic is
                // reported; onFail below does the same.
                if (callback == null) {
                    return true;
                }
                PropsSendResp respBean = null;
                try {
                    respBean = JSON.parseObject(response,PropsSendResp.class);
                } catch (Exception e) {
                    AppLogUtil.e("PropsInteractor", "parse props response error ", e);
                }
                if (respBean != null) {
                    final PropsSendRespData jsonMsg = respBean.getJsonMsg();
                    if (jsonMsg != null) {
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success is reported with code "0" before the caller's callback
                                // runs, and both happen on the main thread.
                                StatisticsReporter.reportSendGiftSuccessRate(System.currentTimeMillis() - startTime, "0");
                                callback.sendSuccess(jsonMsg);
                            }
                        });
                        return true;
                    }
                }
                // A reply that cannot be parsed, or one without jsonMsg, becomes a failure with
                // code "-1", which onFail reports as the statistic's code. onSuccess then returns
                // false, as onFail does.
                onFail("-1");
                return false;
            }

            @Override
            public boolean onFail(final String response) {
                AppLogUtil.i("PropsInteractor", "postPayProps onFail, response:" + response);
                if (callback == null) {
                    return true;
                }
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller always gets type 0 whatever the failure. Only the statistic
                        // carries the server text, and it is reported after sendFail returns.
                        callback.sendFail(0);
                        StatisticsReporter.reportSendGiftSuccessRate(System.currentTimeMillis() - startTime, response);
                    }
                });
                return false;
            }
        };
        PropsSendReq req = new PropsSendReq(propsId, propsCount, targetUid, channel, channelId, msgType, seatRebateId, ticket, allMic);
        TurnoverRequester.post("api", req, stringCallback, propsId, false);
    }

    /**
     * Requests the user's gift info. callback may be null, in which case the reply is still parsed
     * but nothing is posted.
     */
    public void getToInfo(@Nullable final ToInfoLoadCallback callback) {
        AppLogUtil.d("PropsInteractor", "getToInfo");
        TurnoverRequester.post("api", new ToInfoReq(), new StringCallback() {
            @Override
            public boolean onSuccess(String response) {
                ToInfoResp respBean = null;
                try {
                    respBean = JSON.parseObject(response,ToInfoResp.class);
                } catch (Exception e) {
                    AppLogUtil.e("PropsInteractor", response + " -- parse props response error ", e);
                }
                // Both a parse failure and a reply without jsonMsg take the failure path. A
                // present jsonMsg whose list is null still counts as success and passes null to
                // loadSuccess.
                if (respBean != null && respBean.getJsonMsg() != null) {
                    final List<ToInfoRespData.UserProps> list = respBean.getJsonMsg().getBilinPropsList();
                    if (callback != null) {
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.loadSuccess(list);
                            }
                        });
                    }
                    return true;
                } else {
                    onFail("parse json failed");
                    return true;
                }
            }

            @Override
            public boolean onFail(final String responseBody) {
                if (callback != null) {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.loadFail(responseBody);
                        }
                    });
                }
                return true;
            }
        }, 0, false);
    }



    public interface PropsListCallback {
        void loadSuccess(List<Props> list);

        void loadFail(String reason);

        void sameResponseWithLast();
    }

    public interface ToInfoLoadCallback {
        void loadSuccess(List<ToInfoRespData.UserProps> list);

        void loadFail(String reason);
    }

    public interface PropsSendCallback {
        void sendSuccess(PropsSendRespData bean);

        void sendFail(int type);
    }

    public interface ResultCallback{
        void onSuccess(int num);

        void onFail(String reason);
    }
}
