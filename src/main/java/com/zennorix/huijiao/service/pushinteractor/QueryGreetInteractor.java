/*
 * Loads greeting messages for the logged-in user and sends the highest greeting id already
 * recorded. preLoad and relLoad differ only in the preLoad flag, 1 or 0, that they pass to query.
 * On a "success" response the parsed Greet list goes to the listener. The recorded maximum, stored
 * per user under "GREET_MAX_ID_" plus the user id, is raised to the largest chatMsgId received.
 */
package com.zennorix.huijiao.service.pushinteractor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

/**
 * Volley: 与服务器交互，查询打招呼、招呼的回复等信息
 */
public class QueryGreetInteractor {
    private static final String TAG = "QueryGreetInteractor";

    public interface OnQueryGreetListener {
        //成功获取打招呼消息
        void onSuccess(List<Greet> greetList);

        void onFail();
    }


    /**
     * <b>功能描述</b>: 预加载打招呼消息<br>
     */
    public void preLoad(final OnQueryGreetListener listener) {
        //最大已加载 greetid
        long last_greetid = ContextUtil.getLongConfig("GREET_MAX_ID_" + UserConfig2.getMyUserId());

        query(last_greetid, 1, listener);
    }


    /**
     * <b>功能描述</b>: 加载打招呼消息<br>
     */
    public void relLoad(final OnQueryGreetListener listener) {
        //最大已加载 greetid
        long last_greetid = ContextUtil.getLongConfig("GREET_MAX_ID_" + UserConfig2.getMyUserId());

        query(last_greetid, 0, listener);
    }


    /**
     * preLoad is sent to the server exactly as given: 1 from preLoad, 0 from relLoad.
     */
    private void query(final long last_greetid, final int preLoad,
                       final OnQueryGreetListener listener) {
        final String action = "3980/queryGreetMessageList.html";
        final String url = ContextUtil.makeUrlAfterLogin(action);
        final ResponseCallback callback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                if (null != response) {
                    JSONObject jresult = JSON.parseObject(response);
                    List<Greet> chatList = null;
                    if (null != jresult && jresult.containsKey("result") && "success".equals(jresult.getString("result"))) {
                        chatList = JSON.parseArray(jresult.getJSONArray("greetMessages").toJSONString(), Greet.class);
                        String myUserId = UserConfig2.getMyUserId();
                        //已保存的最大 greetid
                        long saved_max_greetid = ContextUtil.getLongConfig("GREET_MAX_ID_" + myUserId);
                        //查询到的最大 greetid
                        long current_max_greetid = saved_max_greetid;
                        // The stored maximum is reread when the response arrives and the loop
                        // starts from it, so the recorded id can only grow. With a stored 40 and
                        // greets 38, 45 and 42, the loop ends at 45, which is saved; if every id
                        // is 40 or less, nothing is written.
                        for (Greet greet : chatList) {
                            if (greet.getChatMsgId() > current_max_greetid) {
                                current_max_greetid = greet.getChatMsgId();
                            }
                        }
                        if (current_max_greetid > saved_max_greetid) {
                            ContextUtil.setLongConfig("GREET_MAX_ID_" + myUserId, current_max_greetid);
                        }
                        if (null != listener) {
                            listener.onSuccess(chatList);
                        }
                        return true;
                    }
                }
                // A null response or a non-"success" result reaches onFail but still returns true,
                // while the transport failure path returns false.
                if (null != listener) {
                    listener.onFail();
                }
                return true;
            }

            @Override
            public boolean onFail(String msg) {
                AppLogUtil.i(TAG, "queryGreetMessageList onFail " + msg);
                if (null != listener) {
                    listener.onFail();
                }
                return false;
            }
        };
        HttpPoster.post(callback, url, null, false, url, Request.Priority.NORMAL,
                "maxId", last_greetid, "preLoad", preLoad);
    }
}
