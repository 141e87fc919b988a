package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;

import com.zennorix.huijiao.purse.view.MyPurseActivity;

/**
 * Tells the user the coins are too few and offers a recharge: the recharge button opens the
 * purse. It shows itself at once; the callback (and cancelListener, if any) hears which button
 * was tapped.
 */
public class RechargeDialog extends ConfirmDialog {

    public interface ConfirmActionCallBack {
        void onConfirm(boolean checked);

        void onCancel();
    }

    public RechargeDialog(final Context context, String title, String message, String rechargeText, String cancelText,
                          final View.OnClickListener cancelListener, final ConfirmActionCallBack callBack) {
        super(context, title, message, cancelText, rechargeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                callBack.onCancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPurseActivity.skipTo(context);
                callBack.onConfirm(false);
            }
        });
    }
}
