/*
 * Reuses NormalRewardDialog's constructor and callbacks unchanged and overrides only titleRes.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;

import com.zennorix.huijiao.activity.R;

/** The reward dialog for a special (not the day's normal) reward. */
public class SpecialRewardDialog extends NormalRewardDialog {

    public SpecialRewardDialog(Context context, View.OnClickListener shareListener,
                               View.OnClickListener closeListener, int imageResId) {
        super(context, shareListener, closeListener, imageResId);
    }

    /**
     * Supplies the special-reward string resource wherever the parent asks for its title resource.
     */
    @Override
    protected int titleRes() {
        return R.string.sign_in_reward_special;
    }
}
