package com.zennorix.huijiao.support.widget;

/**
 * A ChoiceDialog listener that also hears the left (cancel) button.
 */
public interface ChoiceCallback extends ChoiceDialog.OnConfirmListener {
    void onCancel();
}
