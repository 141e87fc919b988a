/*
 * Contract for playing a local audio file, optionally published into the live stream. It has
 * transport controls, volume and pitch settings and position queries, plus a listener list for
 * start, resume, pause, end and error events.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

// 音频文件播放器
public interface AudioFilePlayer {
    void open(String filePath, boolean isPublish);
    void close();
    void pause();
    void resume();
    void play();
    void stop();
    void seek(long l);
    void setPlayVolume(int i);
    void setSemitone(int i);
    long getCurrentPlayTimeMS();
    long getTotalPlayTimeMS();
    void addPlayCallback(PlayCallback callback);
    void removePlayCallback(PlayCallback callback);

    interface PlayCallback{
        void onPlayStart(String path);
        void onPlayResume(String path);
        void onPlayPause(String path);
        void onPlayEnd(String path);
        void onPlayError(String path, String errorMsg);
    }
}
