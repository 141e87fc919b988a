/*
 * Singleton that sends follow, unfollow and relation-lookup requests for a target user and hands a
 * RelationResponse, with its relation converted to the local code set, to an AttentionCallback.
 * Each method builds a login-scoped URL and posts the caller's user id, the target id and type 1
 * at low priority under a shared tag, handling the reply in anonymous ResponseCallbacks. Follow
 * and unfollow also write the new relation into FriendManager, and unfollow broadcasts the updated
 * follow count. Failures only show toasts or are swallowed; AttentionCallback.onFail is never
 * called here.
 */
package com.zennorix.huijiao.relation;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.RelationResponse;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class MeRelationManager {
    /**
     * Passed as the request tag on every post from this class.
     */
    private final String tag = "MeRelationManager";
    private final int defaultRelation = 1;

    /**
     * volatile makes the assignment visible to other threads, which the double-checked lock in
     * getInstance depends on.
     */
    private static volatile MeRelationManager instance;

    public static MeRelationManager getInstance() {
        if (instance == null) {
            synchronized (MeRelationManager.class) {
                if (instance == null) {
                    instance = new MeRelationManager();
                }
            }
        }
        return instance;
    }

    private MeRelationManager(){

    }


    public interface AttentionCallback{
        void onSuccess(RelationResponse bean);
        void onFail();
    }

    /**
     * Does nothing when there is no connection, and the callback is not called. callback must be
     * non-null, because it is dereferenced without a check.
     */
    public void payAttention(final int targetUserId, final AttentionCallback callback) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }

        String url = ContextUtil.makeUrlAfterLogin("addAttentionUser.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {

                // The response is parsed twice. resp feeds the cache update, while the separately
                // parsed bean is what the callback receives after its relation is converted as
                // well.
                RelationResponse resp = JSON.parseObject(response, RelationResponse.class);
                int serVerResponseType = resp.getRelation();
                int localType = FriendManager.getInstance().serverRelation2localRelation(serVerResponseType);
                // The cache is updated whatever relation comes back. Only relations 5 and 1 then
                // reach the callback, so for any other value the caller gets no result at all.
                FriendManager.updateRelationFromAddAttentionResponse(
                        targetUserId,
                        localType,
                        resp.getAttentionTimeStamp()
                );
                // 5: one-way attention, 1: mutual attention
                if(localType == 5 || localType == 1){
                    Toast.makeText(BLHJApplication.instance, "关注成功", Toast.LENGTH_LONG).show();
                    RelationResponse bean = JsonUtil.toObject(response, RelationResponse.class);
                    bean.relation = FriendManager.serverRelation2localRelation(bean.relation);
                    callback.onSuccess(bean);
                }
                return true;
            }

            @Override
            public boolean onFail(String response) {
                // An empty body, or one that does not parse to a non-empty JSON object, gives the
                // generic failure toast. A parsed body with result "Err-821" gives the
                // disabled-account toast, and any other result code shows nothing. True is
                // returned in every case.
                if (StringUtils.isEmpty(response)) {
                    Toast.makeText(BLHJApplication.instance, "关注失败", Toast.LENGTH_LONG).show();
                    return true;
                } else {

                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(response);
                    } catch (Exception e) {
                    }

                    if (object == null || object.isEmpty()) {
                        Toast.makeText(BLHJApplication.instance, "关注失败", Toast.LENGTH_LONG).show();
                    } else {
                        String result = object.containsKey("result") ? object.getString("result") : null;
                        if ("Err-821".equals(result)) {
                            Toast.makeText(BLHJApplication.instance, "对方已被禁用，暂时无法关注哦", Toast.LENGTH_LONG).show();
                        }
                    }
                    return true;
                }
            }
        }, url, null, false, tag, Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId),
                "type", 1);

    }

    public void cancelAttention(final int targetUserId, final AttentionCallback callback) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }

        String url = ContextUtil.makeUrlAfterLogin("cancelAttentionUser.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                RelationResponse resp = JSON.parseObject(response, RelationResponse.class);
                int relation = resp.getRelation();
                Intent broadIntent = new Intent("com.zennorix.ation.UPDATE_MY_ATTENTION_NUM");
                broadIntent.putExtra("data", resp.getCountOfMyAttention());
                BLHJApplication.instance.sendBroadcast(broadIntent);

                RelationResponse bean = JsonUtil.toObject(response, RelationResponse.class);
                bean.relation = FriendManager.serverRelation2localRelation(bean.relation);
                // Unlike payAttention, the callback here is called for any returned relation.
                FriendManager.updateRelationFromCancelAttentionResponse(
                        targetUserId,
                       bean.relation
                );
                callback.onSuccess(bean);
                return true;
            }

            @Override
            public boolean onFail(String response) {
                // Failures are swallowed, with no toast and no callback.
                return true;
            }
        }, url, null, false, tag, Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId),
                "type", 1);
    }

    /**
     * There is no connection check here, unlike the other two methods, so the request is posted
     * even when offline.
     */
    public void getAttention(final int targetUserId, final AttentionCallback callback) {

        String url = ContextUtil.makeUrlAfterLogin("getAttentionRelation.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                RelationResponse bean = JsonUtil.toObject(response, RelationResponse.class);
                bean.relation = FriendManager.serverRelation2localRelation(bean.relation);
                callback.onSuccess(bean);
                return true;
            }

            @Override
            public boolean onFail(String response) {
                // Returns false, where the other failure handlers return true; what the flag
                // changes is decided by HttpPoster.
                return false;
            }
        }, url, null, false, tag, Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId),
                "type", 1);

    }
}
