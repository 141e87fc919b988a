/*
 * Fetches the intimacy level between the signed-in user and one friend with a low-priority HTTP
 * post. When the reply arrives and that friend's chat is still the current one, it stores the star
 * count and any picture list in FriendManager and broadcasts an intimacy-changed intent. Without a
 * network connection nothing is sent. Calls are not scheduled through PushHandler, so each call
 * sends its own request.
 */
package com.zennorix.huijiao.service.pushpresenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.service.Push.PushUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class IntimacyHandler {

    private static final String TAG = "IntimacyHandler";

    public void comeOn(final int userId) {
        // Returns quietly when offline. No retry is queued, so the next call must come from the
        // caller.
        if (!ContextUtil.checkNetworkConnection(false)) {
            return;
        }
        HttpPoster poster = new HttpPoster();
        poster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String respJson) {
                // Checked when the reply arrives, not when the request is sent. If the user has
                // left that chat by then, the reply is discarded.
                if (PushUtil.ifinCurrnetChat(userId)) {
                    if (respJson != null) {
                        JSONObject object = JSON.parseObject(respJson);
                        // The reply must be a JSON object whose "result" is exactly "success". For
                        // example, {"result":"success","intimacy":3} stores 3 stars and
                        // broadcasts, without touching the picture list.
                        if (object != null && object.containsKey("result") && "success".equals(object.getString("result"))) {
                            // fastjson's getIntValue yields 0 when the key is missing, so a
                            // success reply without "intimacy" stores 0 stars.
                            int intimacy = object.getIntValue("intimacy");
                            JSONArray jsonArray = object.getJSONArray("intimacyPic");
                            // A missing or empty array keeps the picture list already held by
                            // FriendManager instead of clearing it.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                int size = jsonArray.size();
                                List<String> sList = new ArrayList<String>();
                                for (int i = 0; i < size; i++) {
                                    String sItem = jsonArray.getString(i);
                                    sList.add(sItem);
                                }
                                FriendManager.getInstance().setIntimacyPic(sList);
                            }
                            FriendManager.getInstance().saveCloseStarCount(userId, intimacy);
                            Intent intent = new Intent("com.zennorix.ation.ACTION_CHAT_RELATION_INTIMACY_CHANGED");
                            BLHJApplication.instance.sendBroadcast(intent);
                            // Returns true only when the values were stored and broadcast. Every
                            // other path, including the failure callback, returns false.
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String errMsg) {
                return false;
            }
        },
                ContextUtil.makeUrlAfterLogin("3980/getUserIntimacy.html"),
                null,
                false,
                TAG,
                Request.Priority.LOW,
                new Object[]{"userId", UserConfig2.getMyUserId(), "friendUserId", userId});

    }
}
