package com.zennorix.huijiao.dialog;

/**
 * 功能列表的回调
 */
public interface FunctionDialogListener {

    /**
     * 点击功能列表时的回调，参数返回功能的索引、名称、是否需要关闭弹框
     */
    void onFunctionClicked(int index, String functionName, boolean needDismiss);
    /**
     * 功能列表关闭时的回调
     */
    void onDismiss();
}
