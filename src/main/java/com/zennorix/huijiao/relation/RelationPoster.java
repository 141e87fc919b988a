/*
 * Static helpers that post follow, unfollow, block and relation-lookup requests for a target user
 * and apply the server's answer to local state. Each request goes to a login-scoped URL with the
 * caller's and target's ids, tagged "RelationPost" at low priority. On success the follow,
 * unfollow and lookup responses are saved through UserManager, and their server relation code is
 * converted before FriendManager's cache is updated. Follow also stores a chat hint in
 * ChatManager, and unfollow broadcasts the new follow count. Callers learn outcomes only through
 * the optional Runnables or RelationFailCallback.
 */
package com.zennorix.huijiao.relation;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.RelationResponse;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class RelationPoster {

    /**
     * Returns silently when offline, so neither onDone nor any failure toast follows.
     */
    public static void payAttentionTo(final int targetUserId, final boolean showToast,final Runnable onDone, final RelationFailCallback failCallback) {
        AppLogUtil.i("RelationPost", "payAttentionTo targetUserId:" + targetUserId);
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlAfterLogin("addAttentionUser.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("RelationPost", "payAttentionTo onSuccess:" + response);
                RelationResponse resp = JSON.parseObject(response, RelationResponse.class);
                UserManager.getInstance().saveUserInfo(resp);
                int serVerResponseType = resp.getRelation();
                int localType = FriendManager.getInstance().serverRelation2localRelation(serVerResponseType);
                // The cache is updated before the relation-specific hints and toasts, so onDone
                // sees the new relation.
                FriendManager.updateRelationFromAddAttentionResponse(
                        targetUserId, FriendManager.serverRelation2localRelation(serVerResponseType), resp.getAttentionTimeStamp());
                // 5: one-way attention
                if (localType == 5) {
                    if(showToast){
                        Toast.makeText(BLHJApplication.instance, "关注成功，现在可以多次申请通话了，快去和TA打电话吧！", Toast.LENGTH_LONG).show();
                    }
                    // The hint is saved even when showToast is false; only the toast depends on
                    // that flag.
                    ChatManager.getInstance().saveAttentionOtherSuccessHint(targetUserId);
                // 1: mutual attention
                } else if (localType == 1) {
                    if(showToast){
                        Toast.makeText(BLHJApplication.instance, "互相关注成功，现在你们已是好友，可以免费电话和文字聊天了哦！", Toast.LENGTH_LONG).show();
                    }
                    ChatManager.getInstance().saveAttentionEachOtherSuccessHint(targetUserId);
                }

                // Runs after every successful response, including relations other than 5 and 1
                // that store no hint.
                if(onDone != null){
                    onDone.run();
                }
                return true;
            }

            @Override
            public boolean onFail(String response) {
                // Stays false unless the body parses to a non-empty object whose result is
                // "Err-821". Every other case, including an empty or unparsable body, falls
                // through to the generic failure toast.
                boolean isHandled = false;
                if (!StringUtils.isEmpty(response)) {
                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(response);
                    } catch (Exception e) {
                        AppLogUtil.e("RelationPost", "payAttention error, e:", e);
                    }

                    if (object != null && !object.isEmpty()) {
                        String result = object.containsKey("result") ? object.getString("result") : null;
                        if ("Err-821".equals(result)) {
                            Toast.makeText(BLHJApplication.instance, "对方已被禁用，暂时无法关注哦", Toast.LENGTH_LONG).show();
                            isHandled = true;
                        }
                    }
                }

                if (!isHandled) {
                    AppLogUtil.e("RelationPost", "payAttention response error, respObj is empty");
                    Toast.makeText(BLHJApplication.instance, "关注失败", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        }, url, null, false, "RelationPost", Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId));

    }

    /**
     * Offline calls return before anything runs, so failAction is not invoked then.
     */
    public static void cancelAttentionTo(final int targetUserId,final Runnable successAction,final Runnable failAction) {
        AppLogUtil.i("RelationPost", "cancelAttentionTo targetUserId:" + targetUserId);
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlAfterLogin("cancelAttentionUser.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("RelationPost", "cancelAttentionTo onSuccess:" + response);
                RelationResponse resp = JSON.parseObject(response, RelationResponse.class);
                UserManager.getInstance().saveUserInfo(resp);
                // Despite its name this is still the server code; it is converted in the call
                // below.
                int locRelation = resp.getRelation();
                FriendManager.updateRelationFromCancelAttentionResponse(
                        targetUserId,
                        FriendManager.serverRelation2localRelation(locRelation)
                );
                // successAction runs before the count broadcast is sent.
                if(successAction != null){
                    successAction.run();
                }
                Intent broadIntent = new Intent("com.zennorix.ation.UPDATE_MY_ATTENTION_NUM");
                broadIntent.putExtra("data", resp.getCountOfMyAttention());
                BLHJApplication.instance.sendBroadcast(broadIntent);
                return true;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("RelationPost", "cancelAttentionTo onFail:" + response);
                if(failAction != null){
                    failAction.run();
                }
                return true;
            }
        }, url, null, false, "RelationPost", Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId));
    }

    /**
     * The target is added to FriendManager's black list only after the server confirms, and the
     * returned body is not read on success.
     */
    public static void pushToBlackList(final int targetUserId, final Runnable onSuccess, final RelationFailCallback failCallback) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlAfterLogin("addBlacker.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                FriendManager.getInstance().addBlackList(targetUserId);
                if (onSuccess != null) {
                    onSuccess.run();
                }
                return true;
            }

            @Override
            public boolean onFail(String response) {
                // failCallback gets the server's "result" string only when the callback is
                // non-null, the body parses and that field is non-empty; otherwise the failure
                // passes silently. True is returned either way.
                if (failCallback != null) {
                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(response);
                    } catch (Exception e) {
                        AppLogUtil.e("RelationPost", "parseResponse error,response:" + response, e);
                    }
                    if (object != null) {
                        String result = object.getString("result");
                        if (!StringUtils.isEmpty(result)) {
                            failCallback.onFail(result);
                        }
                    }
                }

                return true;
            }
        }, url, null, false, "RelationPost", Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId));
    }

    /**
     * Refreshes the cached relation from the server with no connection check and no callback, so
     * nothing reports completion to the caller.
     */
    public static void getAttentionRelation(final int targetUserId) {
        String url = ContextUtil.makeUrlAfterLogin("getAttentionRelation.html");
        HttpPoster httpPoster = new HttpPoster();
        httpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("RelationPost", "payAttentionTo onSuccess:" + response);
                RelationResponse resp = JSON.parseObject(response, RelationResponse.class);
                UserManager.getInstance().saveUserInfo(resp);
                int localType = FriendManager.serverRelation2localRelation(resp.getRelation());

                FriendManager.updateRelationFromGetRelationResponse(
                        targetUserId,
                        localType
                );

                return true;
            }

            @Override
            public boolean onFail(String response) {
                // Returns false here and true in the other handlers; what that changes is up to
                // HttpPoster.
                return false;
            }
        }, url, null, false, "RelationPost", Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "targetUserId", String.valueOf(targetUserId));

    }

    /**
     * Receives the non-empty "result" code from a failed block request.
     */
    public interface RelationFailCallback {
        void onFail(String errorCode);
    }
}
