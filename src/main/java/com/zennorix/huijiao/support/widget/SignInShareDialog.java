/*
 * Fills the screen with the dialog_sign_in_share layout, which holds two share buttons. Each
 * button first dismisses the dialog and then hands the click to its own listener, so neither
 * listener has to close it.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;

import com.zennorix.huijiao.activity.R;

/** Asks where to share the sign-in prize: WeChat or Weibo. */
public class SignInShareDialog extends BaseDialog {

    /**
     * Neither listener is null-checked before it is called, so both must be non-null.
     */
    public SignInShareDialog(Context context, final View.OnClickListener weixinListener,
                             final View.OnClickListener weiboListener) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_sign_in_share);
        findViewById(R.id.bt_sign_in_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                weixinListener.onClick(v);
            }
        });
        findViewById(R.id.bt_sign_in_share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                weiboListener.onClick(v);
            }
        });
    }
}
