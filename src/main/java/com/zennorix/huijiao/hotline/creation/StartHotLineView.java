package com.zennorix.huijiao.hotline.creation;

/**
 * onStartHotLineFail receives null for server code Err-816, otherwise the server message.
 */
public interface StartHotLineView {

    /**
     * 开播成功回调
     * @param title 直播title
     * @param liveId  直播id
     */
    void onStartHotLineSuccess(String title, int liveId);

    /**
     * 开播失败回调
     * @param errorMsg 错误提示
     */
    void onStartHotLineFail(String errorMsg);
}
