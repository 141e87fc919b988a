/*
 * Fetches chat history from the server for the logged-in user in two forms. preLoad asks about
 * several peers at once and delivers a map of sorted message lists per peer. relLoad asks about
 * one peer, or about system messages when the peer id is 0, and delivers a flat list. Both send
 * the highest message id already held in MessageManager's chat stamps, and only a response whose
 * "result" is "success" is parsed; anything else reaches onFail. Every ChatNote built here has the
 * current user as owner and recipient.
 */
package com.zennorix.huijiao.service.pushinteractor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.ChatStamp;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley: 与服务器交互，查询与某用户的过往聊天信息
 */
public class QueryChatInteractor {
    private static final String TAG = "QueryChatInteractor";

    /**
     * Listener for relLoad; onSuccess receives a non-null list, empty when the response carries no
     * "chat" entries.
     */
    public interface OnQueryChatListener {
        //成功获取聊天内容
        void onSuccess(List<ChatNote> chatList);

        void onFail();
    }


    /**
     * <b>功能描述</b>: 查询与某些用户的最近聊天信息<br>
     *
     * @param targetUserIds 要查询的用户 id 列表
     */
    public void preLoad(List<Integer> targetUserIds, final OnPreLoadChatListener listener) {
        // The stamps read at this moment decide which messages the server is asked for.
        final String msgTargets = makeMsgTargets(targetUserIds);

        final String action = "queryChatByMaxId.html";
        final String url = ContextUtil.makeUrlAfterLogin(action);
        final ResponseCallback callback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                if (null != response) {
                    JSONObject jresult = JSON.parseObject(response);
                    Map<Integer, List<ChatNote>> chatMap = null;
                    // A null response, a missing "result" or any value other than "success" calls
                    // onFail but still returns true; only the transport failure path returns
                    // false.
                    if (null != jresult && jresult.containsKey("result") && "success".equals(jresult.getString("result"))) {
                        chatMap = parseChatMap(jresult);
                        if (null != listener) {
                            listener.onSuccess(chatMap);
                        }
                        return true;
                    }
                }
                if (null != listener) {
                    listener.onFail();
                }
                return true;
            }

            @Override
            public boolean onFail(String msg) {
                AppLogUtil.i(TAG, "queryChatByMaxId onFail " + msg);
                if (null != listener) {
                    listener.onFail();
                }
                return false;
            }
        };
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(callback, url, null, false, url, Request.Priority.NORMAL,
                new Object[]{"msgTargets", msgTargets});
    }


    /**
     * <b>功能描述</b>: 查询与某用户的最近聊天/系统消息<br>
     */
    public void relLoad(int targetUserId, final OnQueryChatListener listener) {
        // With no stored stamp, both maxId and timestamp are sent as 0.
        ChatStamp stamp = MessageManager.getInstance().getLastChatStamp(targetUserId);

        final String action;
        long max_chat_id = 0;
        long timestamp = 0;
        if (null != stamp) {
            max_chat_id = stamp.getMaxId();
            timestamp = stamp.getLastTimestamp();
        }

        // Peer id 0 stands for system messages and selects a different endpoint; the same three
        // parameters, including targetUserId 0, are posted either way.
        if (0 == targetUserId) {
            action = "querySystemMsgList.html";
        } else {
            action = "3980/queryDetailMsgsByUserId.html";
        }

        final String url = ContextUtil.makeUrlAfterLogin(action);
        final ResponseCallback callback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                if (null != response) {
                    JSONObject jresult = JSON.parseObject(response);
                    List<ChatNote> chatList = null;
                    if (null != jresult && jresult.containsKey("result") && "success".equals(jresult.getString("result"))) {
                        chatList = parseChatList(jresult);
                        if (null != listener) {
                            listener.onSuccess(chatList);
                        }
                        return true;
                    }
                }
                if (null != listener) {
                    listener.onFail();
                }
                return true;
            }

            @Override
            public boolean onFail(String msg) {
                AppLogUtil.i(TAG, url + " onFail " + msg);
                if (null != listener) {
                    listener.onFail();
                }
                return false;
            }
        };
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(callback, url, null, false, url, Request.Priority.NORMAL,
                "maxId", max_chat_id, "timestamp", timestamp, "targetUserId", targetUserId);
    }

    /**
     * Builds one object per id, with both fields as strings. For ids [5, 9] where only 5 has a
     * stamp, with max id 120, the result holds targetUserId "5" with maxId "120" and targetUserId
     * "9" with maxId "0". An empty id list yields "[]".
     */
    private String makeMsgTargets(List<Integer> targetUserIds) {
        String targetUserId;
        JSONArray msgTargets = new JSONArray();
        JSONObject msgTarget;
        ChatStamp chatStamp;
        for (Integer id : targetUserIds) {
            //获取已拉取的最大消息 id
            chatStamp = MessageManager.getInstance().getLastChatStamp(id);
            long max_chat_id = 0L;
            if (null != chatStamp) {
                max_chat_id = chatStamp.getMaxId();
            }
            msgTarget = new JSONObject();
            targetUserId = "" + id;
            msgTarget.put("targetUserId", targetUserId);
            msgTarget.put("maxId", "" + max_chat_id);
            msgTargets.add(msgTarget);
        }
        return msgTargets.toJSONString();
    }

    /**
     * <b>功能描述</b>: 将一个 json 解析为聊天消息列表<br>
     */
    private List<ChatNote> parseChatList(JSONObject jresult) {
        List<ChatNote> chatList = new ArrayList<ChatNote>();

        // A missing or empty "chat" array yields an empty list rather than null.
        JSONArray jchats = jresult.getJSONArray("chat");
        if (null != jchats && jchats.size() > 0) {
            for (JSONObject jo : (Iterable<JSONObject>) (Iterable) jchats) {
                ChatNote bean = new ChatNote();
                bean.setBelongUserId(UserConfig2.getMyUserIdInt());
                bean.setState(3);
                bean.setFromUserId(jo.getIntValue("targetUserId"));

                // For system entries, chatMsgId and type keep the values a new ChatNote starts
                // with.
                if (0 != bean.getFromUserId()) {//0 说明是系统返回，不存在 id 和 type
                    bean.setChatMsgId(jo.getLongValue("chatMsgId"));
                    bean.setType(jo.getIntValue("type"));
                }
                bean.setNickName(jo.getString("nickname"));
                bean.setSmallUrl(jo.getString("smallUrl"));
                bean.setContent(jo.getString("content"));
                bean.setToUserId(UserConfig2.getMyUserIdInt());
                bean.setTimestamp(jo.getLongValue("timestamp"));
                bean.setChatMsgType(jo.getIntValue("chatMsgType"));
                bean.setShowType(jo.getIntValue("showType"));
                bean.setHeadgearUrl(jo.getString("headgearUrl"));
                chatList.add(bean);

            }

        }
        return chatList;
    }

    /**
     * <b>功能描述</b>: 将一个 json 解析后返回一个 map，<Id, list>，其中 list 中的消息已经进行了排序<br>
     */
    private Map<Integer, List<ChatNote>> parseChatMap(JSONObject jresult) {
        // Each entry of "chats" carries one peer's nickname, smallUrl and targetUserId plus a
        // "msg" array, and those peer fields are copied into every message built from that entry.
        Map<Integer, List<ChatNote>> map = new HashMap<Integer, List<ChatNote>>();

        JSONArray jchats = jresult.getJSONArray("chats");
        if (null == jchats) {
            return map;
        }

        String nickname, smallUrl;
        int targetUserId;
        JSONArray jMsgs;//该用户的消息数组
        List<ChatNote> list;
        for (JSONObject jchat : (Iterable<JSONObject>) (Iterable) jchats) {
            nickname = jchat.getString("nickname");
            smallUrl = jchat.getString("smallUrl");
            targetUserId = jchat.getIntValue("targetUserId");
            jMsgs = jchat.getJSONArray("msg");
            // A peer without a "msg" array still gets a map entry, holding an empty list.
            if (null == jMsgs) {
                jMsgs = new JSONArray();
            }
            list = new ArrayList<ChatNote>();
            for (JSONObject jMsg : (Iterable<JSONObject>) (Iterable) jMsgs) {
                ChatNote bean = new ChatNote();
                bean.setBelongUserId(UserConfig2.getMyUserIdInt());
                bean.setState(3);
                bean.setToUserId(UserConfig2.getMyUserIdInt());
                bean.setNickName(nickname);
                bean.setSmallUrl(smallUrl);
                bean.setFromUserId(targetUserId);
                bean.setChatMsgId(jMsg.getLongValue("chatMsgId"));
                bean.setContent(jMsg.getString("content"));
                bean.setTimestamp(jMsg.getLongValue("timestamp"));
                bean.setChatMsgType(jMsg.getIntValue("chatMsgType"));
                bean.setType(jMsg.getIntValue("type"));
                list.add(bean);
            }
            // Uses ChatNote's natural ordering, so each list follows whatever ChatNote's compareTo
            // defines rather than the order the server sent.
            Collections.sort(list);
            // If the same targetUserId appears twice, the later entry replaces the earlier one.
            map.put(targetUserId, list);
        }
        return map;
    }

    /**
     * Listener for preLoad; onSuccess receives a non-null map keyed by peer user id.
     */
    public interface OnPreLoadChatListener {
        public void onSuccess(Map<Integer, List<ChatNote>> chatMap);

        public void onFail();
    }
}
