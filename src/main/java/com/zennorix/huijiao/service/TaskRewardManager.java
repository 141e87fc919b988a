/*
 * Singleton that fetches task rewards from the server, stores them through RewardManager, and
 * signals BLTopCast to display any that are not yet shown. onPush routes push types to a new-user
 * guide reward fetch, to task notice queries or to a reward fetch, and the call-end and mini-start
 * hooks trigger the display signal again. Every display path goes through canShowReward, which
 * blocks while a call is active or the app runs in the background, so rewards stay stored until a
 * later trigger.
 */
package com.zennorix.huijiao.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Reward;
import com.zennorix.huijiao.call.service.NewCallService;
import com.zennorix.huijiao.manager.RewardManager;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;

import java.util.List;

public class TaskRewardManager {
    protected static final String TAG = "TaskRewardManager";
    private static TaskRewardManager instance = new TaskRewardManager();
    private RewardManager rewardManager = RewardManager.getInstance();

    public static TaskRewardManager getInstance() {
        return instance;
    }

    private boolean canShowReward() {
        if (NewCallService.ifInCall() || BLHJApplication.instance.isBackRun2()) {
            return false;
        }
        return true;
    }

    private TaskRewardManager() {
    }

    /**
     * Fetches tasks through TaskManager first, then asks for any stored rewards to be shown.
     */
    public void onMiniStart() {
        TaskManager.receiveTask();
        TaskRewardManager.getInstance().sendBroadCast();
    }

    public void onCallEnd() {
        TaskRewardManager.getInstance().sendBroadCast();
    }

    /**
     * Signals only when canShowReward allows it; otherwise nothing is queued, and a later trigger
     * must call again.
     */
    public void sendBroadCast() {
        if (canShowReward()) {
            BLTopCast.notifyShowUnShowedReward();
        }
    }

    public void onPush(int pushType) {

        // Type 21 is handled before, and regardless of, the TASK_CENTER_TURNER config; other types
        // need that flag, which defaults to true when unset.
        if (pushType == 21) {
            loadRCGuideReward();
        } else {
            if (ConfigUtils.getBooleanConfig("TASK_CENTER_TURNER", true))
            {
                switch (pushType) {
                    case 18:
                    case 20:
                        TaskManager.queryTaskNotice();
                        break;
                    // Type 19 both refreshes task notices and fetches rewards; types not listed
                    // here pass through with no action.
                    case 19:
                        TaskManager.queryTaskNotice();
                        TaskRewardManager.getInstance().loadReward();
                        break;
                    case 31:
                        TaskManager.queryTagEvaluationNotice();
                        break;
                }
            }
        }
    }

    /**
     * Returns null while rewards cannot be shown, even if unshown ones are stored.
     */
    public Reward getUnShowedReward() {
        if (canShowReward()) {
            return rewardManager.getUnShowedReward();
        }
        return null;
    }

    public void changeRewardStatusIsShowed(Reward model) {
        rewardManager.changeRewardStatusIsShowed(model);
    }

    public void loadReward() {
        String userId = UserUtils.getMyUserId();
        // Per-user key; when nothing is stored yet, the current time is used, so the first query
        // sends now as clientTime.
        final long lastQueryRewardTime = ConfigUtils.getSP().getLong(userId + "_lastQueryRewardTime",
                System.currentTimeMillis());

        BLHJApplication.post(ConfigUtils.makeUrlAfterLogin("queryReward.html"), "", true,
                false, new JsonResponseCallback() {

                    @Override
                    public boolean onSuccess(JSONObject obj) {
                        LogUtil.i(TAG, obj.toString());
                        List<Reward> rewardList = JSON.parseArray(obj.getString("rewardList"),
                                Reward.class);
                        if (null != rewardList) {
                            for (Reward reward : rewardList) {
                                // Stamps each reward with the current user's numeric id before
                                // saving.
                                reward.setUserId(UserUtils.getMyUserIdInt());
                            }
                            rewardManager.saveRewards(rewardList);
                        }
                        String userId = UserUtils.getMyUserId();
                        // Success advances the stored timestamp to now, so the next query sends
                        // this moment as clientTime.
                        ConfigUtils
                                .getSPEditor()
                                .putLong(userId + "_lastQueryRewardTime",
                                        System.currentTimeMillis()).commit();
                        sendBroadCast();
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject obj) {
                        if (null != obj)
                            LogUtil.i(TAG, obj.toString());
                        String userId = UserUtils.getMyUserId();
                        // Failure writes back the timestamp read before the request, so the next
                        // call asks from the same point again; for example, a first-ever failed
                        // query stores the time the call began.
                        ConfigUtils
                                .getSPEditor()
                                .putLong(userId + "_lastQueryRewardTime",
                                        lastQueryRewardTime).commit();
                        return false;
                    }
                }, "clientTime", lastQueryRewardTime);
    }

    public void loadRCGuideReward() {

        // Follows the same save-and-broadcast flow as loadReward, but sends no clientTime and
        // keeps no stored timestamp; failures are only logged.
        BLHJApplication.post(ConfigUtils.makeUrlAfterLogin("getNewUserGuideReward.html"), "", true,
                false, new JsonResponseCallback() {

                    @Override
                    public boolean onSuccess(JSONObject obj) {
                        LogUtil.i(TAG, obj.toString());
                        List<Reward> rewardList = JSON.parseArray(obj.getString("rewardList"),
                                Reward.class);
                        if (null != rewardList) {
                            for (Reward reward : rewardList) {
                                reward.setUserId(UserUtils.getMyUserIdInt());
                            }
                            rewardManager.saveRewards(rewardList);
                        }
                        sendBroadCast();
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject obj) {
                        if (null != obj) {
                            LogUtil.i(TAG, obj.toString());
                        }
                        return false;
                    }
                });
    }

}
