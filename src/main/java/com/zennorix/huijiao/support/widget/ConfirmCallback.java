package com.zennorix.huijiao.support.widget;

/**
 * A ConfirmDialog listener that also hears the dialog being cancelled.
 */
public interface ConfirmCallback extends ConfirmDialog.OnConfirmListener {
    void onCancel();
}
