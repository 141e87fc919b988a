package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.TextUtils;

import com.zennorix.huijiao.bean.Reward;
import com.zennorix.huijiao.manager.RewardManager;

/**
 * Shows a task reward that has not been shown yet (its task, and the badge or the amount won) and
 * marks it as shown, so it appears once.
 */
public class RewardDialog extends ConfirmDialog {

    public RewardDialog(Context context, RewardManager rewardManager, Reward reward) {
        super(context, reward.getTaskTitle(), describe(reward));
        setButton(rightButton, "知道了", null);
        rewardManager.changeRewardStatusIsShowed(reward);
    }

    static String describe(Reward reward) {
        String won = !TextUtils.isEmpty(reward.getBadgeName()) ? reward.getBadgeName() : "×" + reward.getRewardNum();
        return TextUtils.isEmpty(reward.getTaskContent()) ? won : reward.getTaskContent() + "\n" + won;
    }
}
