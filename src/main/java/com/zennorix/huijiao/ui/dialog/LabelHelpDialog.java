package com.zennorix.huijiao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zennorix.huijiao.activity.R;

/**
 * The help card of the label page: explains what labels are; its button closes it.
 */
public class LabelHelpDialog extends Dialog {

    public LabelHelpDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_label_help);
        findViewById(R.id.btn_label_help_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
