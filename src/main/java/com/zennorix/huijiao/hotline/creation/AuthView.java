package com.zennorix.huijiao.hotline.creation;

import com.zennorix.huijiao.hotline.bean.CreationLiveInfo;

/**
 *
 *<p>开播前授权确认操作</p>
 *
 */
public interface AuthView {

    /**
     * 授权成功回调
     * @param liveInfo 创建直播实体
     * @param needAuth 检查权限时传入的标记
     * @param type 类型
     */
    void onAuthorised(CreationLiveInfo liveInfo, boolean needAuth, int type);

    /**
     * 授权失败回调
     * @param alertMsg 弹出提示
     */
    void onAuthLimit(String alertMsg);
}
