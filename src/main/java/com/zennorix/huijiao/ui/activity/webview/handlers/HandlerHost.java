package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.content.Context;

/**
 *@类说明：js api handler所在的拥有者
 */
public interface HandlerHost {
    /**
     * 获取当前环境
     * @return 上下文
     */
    Context getContext();

    /**
     * 将信息发送给前端
     * @param javaScript 要发生的js数据
     */
    void loadJavaScript(String javaScript);
}
