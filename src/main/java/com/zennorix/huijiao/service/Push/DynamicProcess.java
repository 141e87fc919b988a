/*
 * Polls the server for the newest dynamic from followed friends and records it on the current
 * account. Each call to pullDynamic adds a RequestTask to one shared TaskQueue and starts the
 * queue only when it is idle. When the queue reports completion, its listener calls notice() on
 * the pending NoticeCount once and then drops it. The success callback compares the returned
 * createOn time with the account's notify and click times, saves the account, sets a per-user
 * preference flag and sends two broadcasts.
 */
package com.zennorix.huijiao.service.Push;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.task.RequestTask;
import com.zennorix.huijiao.utils.task.TaskListener;
import com.zennorix.huijiao.utils.task.TaskQueue;
import com.zennorix.network.request.RequestBuilder;
import com.zennorix.network.request.callback.JsonCallback;

public class DynamicProcess {
    /**
     * One queue for the whole process, so a pull made while a batch is running joins that batch
     * instead of starting another.
     */
    private TaskQueue taskSet = new TaskQueue();
    /**
     * Created at the start of each batch and cleared after notice(), so a batch notifies at most
     * once.
     */
    private NoticeCount count;

    public static DynamicProcess getInstance() {
        return DynamicProcess.DynamicProcessHolder.instance;
    }

    private DynamicProcess() {
        taskSet.setTaskListener(new TaskListener() {
            @Override
            public void onComplete(boolean isCancel, String info) {
                if (count != null) {
                    count.notice();
                    count = null;
                }
            }
        });
    }

    /**
     * The instance is built when this holder class is first used, which happens on the first
     * getInstance call.
     */
    public static class DynamicProcessHolder {
        static final DynamicProcess instance = new DynamicProcess();
    }


    /**
     * 查询最新的关注的好友动态
     */
    public void pullDynamic() {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return;
        }
        // When idle, a new batch starts with a fresh NoticeCount and an emptied queue; when
        // running, the task below is appended and shares the current count.
        if (!taskSet.isRunning()) {
            count = new NoticeCount();
            taskSet.clear();
        }
        RequestBuilder builder = new RequestBuilder(ConfigUtils.makeUrlAfterLogin("queryNewestAttentionDynamic.html"));
        builder.withCookie(false).withCommonParam(true).addParam("userId", UserUtils.getMyUserId())
                .setCallback(new JsonCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public boolean onSuccess(JSONObject data){
                        final AccountManager manager = AccountManager.getInstance();
                        JSONObject friendDynamic = data.getJSONObject("FriendDynamic");
                        // Every path of this callback returns false.
                        if (friendDynamic == null) {
                            return false;
                        }
                        Account currentAccount = manager.getCurrentAccount();

                        if(currentAccount == null)
                            return false;

                        long newest_friend_dynamic_time = friendDynamic.getLongValue("createOn");
                        String newest_friend_dynamic_url = friendDynamic.getString("smallUrl");

                        // A missing createOn reads as 0 through getLongValue, which skips both
                        // branches. Example: a notify time of 100 and a createOn of 150 make 150
                        // the new notify time, and the account is saved.
                        if (newest_friend_dynamic_time > 0 && currentAccount.getNotifyFriendDynamicTime() < newest_friend_dynamic_time) {
                            if (friendDynamic.containsKey("friendNickname")) {
                                friendDynamic.getString("friendNickname");
                            }
                            if (friendDynamic.containsKey("friendRemarkName")) {
                                friendDynamic.getString("friendRemarkName");
                            }
                            currentAccount.setNotifyFriendDynamicTime(newest_friend_dynamic_time);
                            manager.updateAccount(currentAccount);

                        }
                        // This is checked against the click time, not the notify time, so it fires
                        // on every poll until the click time catches up. Example: a click time of
                        // 100 and a createOn of 150 store 150 and smallUrl as the newest values.
                        if (newest_friend_dynamic_time > 0 && currentAccount.getClickFriendDynamicTime() < newest_friend_dynamic_time) {

                            currentAccount.setNewestFriendDynamicTime(newest_friend_dynamic_time);
                            currentAccount.setNewestFriendDynamicUrl(newest_friend_dynamic_url);
                            manager.updateAccount(currentAccount);
                            // The key starts with the user id, so each user gets a separate flag.
                            // commit writes it synchronously.
                            ConfigUtils.getSPEditor()
                                    .putBoolean(UserUtils.getMyUserId() + "_NEW_ATTENTION_DYNAMIC", true)
                                    .commit();

                            Intent frienddynamic = new Intent("com.zennorix.action.FRIEND_DYNAMIC");
                            BLHJApplication.app.sendBroadcast(frienddynamic);

                            Intent homeTabFriendIcon = new Intent("com.zennorix.action.ACTION_FRIEND_DYNAMIC_IN_SQUARE");
                            BLHJApplication.app.sendBroadcast(homeTabFriendIcon);
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(String failedInfo) {
                        return false;
                    }
                });
        // The task is added after any clear above, so it is never wiped by its own batch start.
        taskSet.addTask(new RequestTask(builder));
        if (!taskSet.isRunning()) {
            taskSet.execute();
       }

    }


}
