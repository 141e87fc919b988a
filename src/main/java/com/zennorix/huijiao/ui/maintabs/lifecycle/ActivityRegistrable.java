package com.zennorix.huijiao.ui.maintabs.lifecycle;

/**
 *@description Activity注册接口
 * 用于注册对Activity协议的实现
 */
public interface ActivityRegistrable {
    /**
     * 注册Activity
     * @param activity activity对象实例
     */
    void registOnActivity(Object activity);

    /**
     * 取消注册Activity
     * @param activity activity对象实例
     */
    void unregistOnActivity(Object activity);
}
