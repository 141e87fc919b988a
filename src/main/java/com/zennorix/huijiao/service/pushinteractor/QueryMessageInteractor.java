/*
 * Fetches the main-page message summary for the logged-in user, sending the timestamp that
 * MessageManager holds for the last main-page load. A "success" response yields up to three
 * results. The "msgsInMainPage" array is mapped straight onto MessageNote objects. The optional
 * "chatedJustOnline" and "greetMessage" objects each become a single summary MessageNote. All
 * three go to onSuccess together; any other response, or a transport failure, calls onFail.
 */
package com.zennorix.huijiao.service.pushinteractor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

/**
 * Volley: 与服务器交互，获取首页消息
 */
public class QueryMessageInteractor {
    private static final String TAG = "QueryMessageInteractor";

    public interface OnQueryMesssageListener {
        void onSuccess(List<MessageNote> messageList, MessageNote chatedMsg, MessageNote greetMsg);

        void onFail();
    }


    public void relLoad(final OnQueryMesssageListener listener) {
        // Sent as the request's "timestamp" parameter.
        long currentTime = MessageManager.getInstance().getMainPageMessageLastTimestamp();
        AppLogUtil.i(TAG, "relLoad...:" + currentTime);
        final String action = "queryMsgsInMainPage307.html";
        final String url = ContextUtil.makeUrlAfterLogin(action);
        final ResponseCallback callback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i(TAG, "queryMsgsInMainPage307 onSuccess " + response);
                if (null != response) {
                    JSONObject jresult = JSON.parseObject(response);
                    List<MessageNote> messageList = null;
                    MessageNote chatedJustOnlineMsg = null;
                    MessageNote greetMsg = null;
                    if (null != jresult && jresult.containsKey("result") && "success".equals(jresult.getString("result"))) {
                        // Without this key messageList stays null, so onSuccess may receive null
                        // as well as a list.
                        if (jresult.containsKey("msgsInMainPage")) {
                            messageList = JSON.parseArray(jresult.getJSONArray("msgsInMainPage").toJSONString(), MessageNote.class);
                        }
                        if (jresult.containsKey("chatedJustOnline")) {
                            JSONObject json = jresult.getJSONObject("chatedJustOnline");
                            // An empty object serializes as "{}", two characters, so this check
                            // skips null and empty objects and leaves chatedJustOnlineMsg null;
                            // only an object with at least one field becomes a summary entry.
                            if (json != null && json.toJSONString().trim().length() > 2) {
                                chatedJustOnlineMsg = new MessageNote();
                                chatedJustOnlineMsg.setTargetUserId(-1005);//其它类型
                                chatedJustOnlineMsg.setRelation(19);//[对于其它类型，用来存储关系]
                                chatedJustOnlineMsg.setNickname(json.getString("nickname"));
                                chatedJustOnlineMsg.setSmallUrl(json.getString("smallUrl"));
                                chatedJustOnlineMsg.setChatMsgType(json.getIntValue("chatMsgType"));
                                chatedJustOnlineMsg.setInfoNum(json.getIntValue("infoNum"));
                                chatedJustOnlineMsg.setContent(json.getString("content"));
                                chatedJustOnlineMsg.setTimestamp(json.getLongValue("timestamp"));
                                chatedJustOnlineMsg.setAge(json.getIntValue("age"));
                                chatedJustOnlineMsg.setSex(json.getIntValue("sex"));
                                chatedJustOnlineMsg.setCityName(json.getString("cityName"));
                                // Both summary entries are set to non-VIP whatever the response
                                // contains.
                                chatedJustOnlineMsg.setVipUser(false);
                            }
                        }
                        // Built exactly like the online-chat summary, with the same -1005 target
                        // id and relation 19; the listener tells the two apart by the parameter
                        // each arrives in.
                        if (jresult.containsKey("greetMessage")) {
                            JSONObject json = jresult.getJSONObject("greetMessage");
                            if (json != null && json.toJSONString().trim().length() > 2) {
                                greetMsg = new MessageNote();
                                greetMsg.setTargetUserId(-1005);//其它类型
                                greetMsg.setRelation(19);//[对于其它类型，用来存储关系]
                                greetMsg.setNickname(json.getString("nickname"));
                                greetMsg.setSmallUrl(json.getString("smallUrl"));
                                greetMsg.setChatMsgType(json.getIntValue("chatMsgType"));
                                greetMsg.setInfoNum(json.getIntValue("infoNum"));
                                greetMsg.setContent(json.getString("content"));
                                greetMsg.setTimestamp(json.getLongValue("timestamp"));
                                greetMsg.setAge(json.getIntValue("age"));
                                greetMsg.setSex(json.getIntValue("sex"));
                                greetMsg.setCityName(json.getString("cityName"));
                                greetMsg.setVipUser(false);
                            }
                        }

                        if (null != listener) {
                            listener.onSuccess(messageList, chatedJustOnlineMsg, greetMsg);
                        }
                        return true;
                    }
                }
                if (null != listener) {
                    listener.onFail();
                }
                // A null response or a non-"success" result reaches onFail but still returns true,
                // whereas the transport failure path below returns false.
                return true;
            }

            @Override
            public boolean onFail(String msg) {
                AppLogUtil.i(TAG, "queryMsgsInMainPage307 onFail " + msg);
                if (null != listener) {
                    listener.onFail();
                }
                return false;
            }
        };
        HttpPoster.post(callback, url, null, false, url, Request.Priority.NORMAL, "timestamp", currentTime);
    }
}
