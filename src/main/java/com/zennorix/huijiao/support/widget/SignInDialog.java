package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;

/**
 * Asks a visitor to log in or sign up (OnSignInClick tells which: true for log in), or, in its
 * other form, offers today's sign-in reward (getAmountListener).
 */
public class SignInDialog extends ConfirmDialog {

    public interface OnSignInClick {
        void onSignInClick(boolean isLogin);
    }

    public interface getAmountListener {
        void getAmount();
    }

    public SignInDialog(Context context, final OnSignInClick listener) {
        super(context, "提示", "登录后才能使用此功能");
        setButton(leftButton, "注册", new View.OnClickListener() {
            public void onClick(View v) {
                listener.onSignInClick(false);
            }
        });
        setButton(rightButton, "登录", new View.OnClickListener() {
            public void onClick(View v) {
                listener.onSignInClick(true);
            }
        });
    }

    public SignInDialog(Context context, final getAmountListener listener) {
        super(context, "签到", "今天的签到奖励可以领取啦");
        setButton(rightButton, "领取", new View.OnClickListener() {
            public void onClick(View v) {
                listener.getAmount();
            }
        });
    }
}
