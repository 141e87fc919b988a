package com.zennorix.huijiao.hotline.roomenter;

public interface EnterCallback {
    void onEnterRoomSuccess();

    /**
     * 密码错误
     *
     * @param showError 是否显示错误
     */
    void onEnterRoomPasswordErr(boolean showError);

    /**
     * 进入房间失败
     *
     * @param errCode 进房失败的错误码
     * @param msg     错误信息
     */
    void onEnterRoomFailed(int errCode, String msg);

    /**
     * 进入已经创建的频道
     */
    void onEnterExistedRoom();
}
