/*
 * Loads the users the current user follows from the server and reports them to a
 * FriendListListener. The HTTP callback runs off the UI thread, where the JSON is parsed, the
 * count reported, and the list saved through FriendManager and read back before delivery. Every
 * listener call is posted to the main thread, and a request with timestamp 0 is flagged as a
 * refresh.
 */
package com.zennorix.huijiao.ui.maintabs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

import java.util.List;

public class MyAttentionLoader {
    /**
     * May be null; each posted runnable checks it when it runs.
     */
    private FriendListListener listener;

    public interface FriendListListener {
        void onGetFriendListSuccess(List<Friend> friends, boolean isRefresh);

        void onGetFriendListFail(boolean isRefresh);

        void onGetMyAttentionCount(int count);
    }

    public MyAttentionLoader(FriendListListener listener){
        this.listener = listener;
    }

    /**
     * Returns without any listener call when checkNetworkConnection reports no network.
     */
    public void getMeAttentionListFromNet(long timestamp,int type) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        getMeAttentionReq(timestamp,type).build().execute();
    }

    /**
     * Returns the builder unbuilt so callers can execute it themselves. Results arrive off the UI
     * thread because of runOnUiThread(false); isRefresh is timestamp == 0, so any other timestamp
     * counts as a further page.
     */
    public HttpRequestBuilder getMeAttentionReq(final long timestamp, final int  type){
        HttpRequestBuilder hrb = new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("queryAttentionUserList.html"))
                .addParams(new Object[]{"timestamp", Long.valueOf(timestamp), "type", Integer.valueOf(1)})
                .runOnUiThread(false).setCallback(new StringCallback() {
                    @Override
                    protected boolean onSuccess(String object) {
                        return handleSuccess(object);
                    }

                    protected boolean handleSuccess(String resp) {
                        handleAttentionResponse(resp,type,timestamp == 0);
                        return false;
                    }

                    @Override
                    protected boolean onFail(String resp) {
                        handleAttentionFailure(resp,timestamp == 0);
                        return false;
                    }
                });
        return hrb;
    }

    private void handleAttentionResponse(String resp,final int type,final boolean isRefresh) {

        // A blank response or a parse error reports failure. The later nulls return without any
        // callback, so the listener never hears about them.
        if (resp == null || resp.trim().length() <= 0) {
            notifyFriendList(null, false,isRefresh);
            return;
        }
        JSONObject jObject = null;
        try {
            jObject = JSON.parseObject(resp);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFriendList(null, false,isRefresh);
            return;
        }
        if (jObject == null) {
            return;
        }
        // The count is posted before the list. For {"CountOfMyAttention":3,"MyAttention":[...]}
        // the listener gets 3, then the list; a missing count key skips that call.
        Integer attentionCount = jObject.getInteger("CountOfMyAttention");
        if (attentionCount != null) {
            notifyAttentionCount(attentionCount.intValue());
        }
        List<Friend> friends = null;
        try {
            friends = JSON.parseArray(jObject.getString("MyAttention"),
                    Friend.class);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFriendList(null, false,isRefresh);
            return;
        }
        if (friends == null) {
            return;
        }
        // Friends are saved with 5 and read back with getMyFriends(5, type, 50L); the listener
        // receives that read-back list, not the raw parsed one.
        dispatchDetailInfo(friends, new UserDetailListener() {
            @Override
            public void onMEUserDetailInfoGetted(boolean isSuccess,
                                                 List<Friend> friends) {
                FriendManager.saveFriends(friends,
                        5);
                List<Friend> simpleListFriend = FriendManager.getInstance()
                        .getMyFriends(5,
                                type, 50L);
                notifyFriendList(simpleListFriend, true,isRefresh);
            }
        });
    }

    /**
     * Gives each friend whose type is 1 age 18 and a fixed city, changing the list in place; other
     * friends are left untouched.
     */
    private void fillDefaultProfile(List<Friend> friendList) {
        for (Friend friend : friendList) {
            if (friend.getType() == 1) {
                friend.setAge(18);
                friend.setCity("中国");
            }
        }
    }

    private void handleAttentionFailure(String strResp,final boolean isRefresh) {
        notifyFriendList(null, false,isRefresh);
    }

    /**
     * Always reports success. An empty list skips the default-profile step; with a null listener
     * nothing is called.
     */
    private void dispatchDetailInfo(List<Friend> friends,
                                    UserDetailListener listener) {
        if (friends.isEmpty() && listener != null) {
            listener.onMEUserDetailInfoGetted(true, friends);
            return;
        }

        fillDefaultProfile(friends);
        if (listener != null) {
            listener.onMEUserDetailInfoGetted(true, friends);
        }
    }

    private void notifyAttentionCount(final int count) {
        TaskExecutor.postToMainThread (new Runnable() {
            @Override
            public void run() {
                if(listener!=null) {
                    listener.onGetMyAttentionCount(count);
                }
            }
        });

    }

    /**
     * isSuccess selects the success or fail callback; friends is ignored on failure.
     */
    private void notifyFriendList(final List<Friend> friends,
                                  final boolean isSuccess, final boolean isRefresh) {
        TaskExecutor.postToMainThread (new Runnable() {
            @Override
            public void run() {
                if(listener!=null) {
                    if(isSuccess) {
                        listener.onGetFriendListSuccess(friends, isRefresh);
                    }else{
                        listener.onGetFriendListFail(isRefresh);
                    }
                }
            }
        });

    }

    /**
     * Hands the filled-in list from dispatchDetailInfo to the save-and-notify step.
     */
    public static interface UserDetailListener {
        void onMEUserDetailInfoGetted(boolean isSuccess,
                                      List<Friend> friendList);
    }

}
