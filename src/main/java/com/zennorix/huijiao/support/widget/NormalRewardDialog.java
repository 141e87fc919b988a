/*
 * Fills the sign-in reward layout with a title from titleRes and the given image. It wires two
 * buttons that each close the dialog and then call their listener, and it does not show itself.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * Shows the puzzle piece a sign-in won: share it to WeChat, or close, which hands on to the
 * caller's next step.
 */
public class NormalRewardDialog extends BaseDialog {

    public NormalRewardDialog(Context context, final View.OnClickListener shareListener,
                              final View.OnClickListener closeListener, int imageResId) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_sign_in_reward);
        ((TextView) findViewById(R.id.tv_sign_in_reward_title)).setText(titleRes());
        ((ImageView) findViewById(R.id.iv_sign_in_reward)).setImageResource(imageResId);
        // Both listeners are called unchecked, so neither may be null.
        findViewById(R.id.bt_sign_in_reward_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareListener.onClick(v);
            }
        });
        findViewById(R.id.bt_sign_in_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                closeListener.onClick(v);
            }
        });
    }

    /**
     * Read once, in the constructor; a subclass overrides it to show a different title string.
     */
    protected int titleRes() {
        return R.string.sign_in_reward_normal;
    }
}
