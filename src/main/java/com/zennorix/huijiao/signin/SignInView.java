package com.zennorix.huijiao.signin;

import com.zennorix.huijiao.signin.model.SignInMonthHistory;
import com.zennorix.huijiao.signin.model.SignUIStatus;

public interface SignInView {
    /**
     * 设置日期等 UI
     */
    void setDate(int y, int m);

    /**
     * 更新签到的状态 UI
     */
    <T> void updateSignStatus(SignUIStatus<T> status);

    /**
     * 更新当前月份的 UI
     */
    void updateSignMonthView(SignInMonthHistory history);

    /**
     * 显示 toast 消息
     */
    void toastMessage(String message);

    /**
     * @param isRecording 是否正在录音
     * @param downTime 录音最长时长（毫秒）
     */
    void onRecordStateChanged(boolean isRecording , long downTime);

    /**
     * Elapsed recording time in milliseconds, passed on from the recorder's progress callback.
     */
    void onRecordProgress(long progress);

    /**
     * @param isPlaying 是否播放中
     * @param max   进度最大值
     * @param progress  当前进度
     */
    void onPlayInfoListener(boolean isPlaying, int progress, int max);
}
