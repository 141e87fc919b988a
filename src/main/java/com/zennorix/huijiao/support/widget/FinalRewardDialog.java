package com.zennorix.huijiao.support.widget;

import android.content.Context;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.signin.SignAwardDialog;

/** Tells the user the sign-in activity's final prize is won. */
public class FinalRewardDialog extends SignAwardDialog {

    public FinalRewardDialog(Context context) {
        super(context, context.getString(R.string.sign_in_reward_final));
    }
}
