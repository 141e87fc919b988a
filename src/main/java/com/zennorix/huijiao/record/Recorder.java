package com.zennorix.huijiao.record;

import android.support.annotation.NonNull;

public interface Recorder {

    /**
     * 创建音乐文件 并开始录制
     *
     * @param file        文件路径
     * @param minDuration 最小录制时长(ms)
     */
    void startRecord(@NonNull String file,long minDuration,long maxDuration,long progressInterval, @NonNull RecordCallback l);

    /**
     * 停止录制
     */
    void stopRecord();

    /**
     * 取消录制
     */
    void cancelRecord();

    interface RecordCallback {

        /**
         * success false means recording did not start; msg may be empty.
         */
        void recordBegin(boolean success,String msg);

        /**
         * 录音结束（最小录音时长不足自动取消，则不回调 {@link Recorder.RecordCallback#recordEnd(String, long)}）
         *
         * @param filePath 音频文件路径
         * @param duration 录音时长
         */
        void recordEnd(String filePath, long duration);

        /**
         * 录制时长变化监听
         *
         * @param elapsedTime 已经录制时长
         */
        void recordProcess(long elapsedTime);

        void recordLevel(int db);

        /**
         * Also sent instead of recordEnd when a stop comes before the minimum duration.
         */
        void recordCancel();
    }
}
