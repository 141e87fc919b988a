package com.zennorix.huijiao.ui.widget;

import android.content.Context;

/** The wait dialog under the name LoadingDialog; it is a ProgressView. */
public class LoadingDialog extends ProgressView {

    public LoadingDialog(Context context) {
        super(context);
    }
}
