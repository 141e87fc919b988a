/*
 * Shows a text input dialog at 75% of the screen width, with a message, a hint, a length limit and
 * confirm and cancel buttons. The confirm button is enabled only while the input is non-empty.
 * Each button runs its optional click callback first and then dismisses the dialog, so a confirm
 * callback can still read the input through getEditTextContent.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.StringUtils;

public class EditDialog extends BaseDialog {

    /**
     * Passed to the edit text only in the constructor; setLimit_text_length changes just this
     * field.
     */
    protected int limit_text_length;
    private SuperEditText et_verify_msg;

    private Button bt_ensure;


    public EditDialog(Context context, int limit_text_length, String dialog_message, String edittext_hint, String dialog_positive_text, String dialog_negative_text,
                      final View.OnClickListener onclickListener, final View.OnClickListener onCancellickListener) {
        // Delegates to the full constructor with false and null for the last two arguments.
        this(context, limit_text_length, dialog_message, edittext_hint, dialog_positive_text, dialog_negative_text, onclickListener, onCancellickListener, false, null);
    }

    public EditDialog(Context context, int limit_text_length, String dialog_message, String edittext_hint, String dialog_positive_text, String dialog_negative_text,
                      final View.OnClickListener onclickListener, final View.OnClickListener onCancellickListener,
                      boolean y, String whc) {
        super(context, R.style.my_dialog);

        this.limit_text_length = limit_text_length;

        setContentView(R.layout.dialog_my_edit);
        // The context is cast to Activity, so passing any other kind of Context throws a
        // ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // For example, a 1080px-wide display gives a dialog width of 810px.
        lp.width = (int) (d.getWidth() * 0.75);

        this.getWindow().setAttributes(lp);


        et_verify_msg = (SuperEditText) findViewById(R.id.et_verify_msg);
        et_verify_msg.setMaxInputs(limit_text_length);
        et_verify_msg.setHint(edittext_hint);
        // Confirm button is only enabled while there is input
        et_verify_msg.setContentChangeListener(new SuperEditText.ContentListener() {
            @Override
            public void getContent(String text) {
                // bt_ensure is read when this callback runs, not when it is registered; the field
                // is only assigned further down, after the listener has been set.
                if (StringUtils.isEmpty(text)) {
                    // Same color as the enabled state but with 0x80 alpha, so the disabled button
                    // appears half transparent.
                    bt_ensure.setTextColor(Color.parseColor("#80ffc418"));
                    bt_ensure.setEnabled(false);
                } else {
                    bt_ensure.setTextColor(Color.parseColor("#ffc418"));
                    bt_ensure.setEnabled(true);
                }
            }
        });


        ((TextView) findViewById(R.id.tv_dialog_message)).setText(dialog_message);

        bt_ensure = ((Button) findViewById(R.id.rl_ensure));
        bt_ensure.setText(dialog_positive_text);
        bt_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog and its input are still
                // available.
                if (onclickListener != null) onclickListener.onClick(v);
                EditDialog.this.dismiss();
            }
        });

        Button btNegative = ((Button) findViewById(R.id.btn_cancel));
        btNegative.setText(dialog_negative_text);
        btNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancellickListener != null) onCancellickListener.onClick(v);
                EditDialog.this.dismiss();
            }
        });

    }

    public String getEditTextContent() {
        return et_verify_msg.getEditTextContent();
    }

    public void SetMsgViewGone() {
        ((TextView) findViewById(R.id.tv_dialog_message)).setVisibility(View.GONE);
    }

    public int getLimit_text_length() {
        return limit_text_length;
    }

    public void setLimit_text_length(int limit_text_length) {
        this.limit_text_length = limit_text_length;
    }
}
