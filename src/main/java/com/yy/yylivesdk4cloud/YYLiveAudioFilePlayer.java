package com.yy.yylivesdk4cloud;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

/**
 * Plays an audio file through the engine, optionally mixed into the published stream. The engine
 * hands back a context for the opened file; every later call works on it, and does nothing while
 * no file is open.
 */
public class YYLiveAudioFilePlayer {

    /** The play event the engine reports when the file has played to its end. */
    public static final int PLAY_EVENT_END = 1;

    public interface IYYLiveAudioFilePlayerCallback {
        void onAudioFilePlayEnd();
    }

    private long ctx;
    private IYYLiveAudioFilePlayerCallback playerNotify;

    public boolean open(String path) {
        close();
        ctx = YYLiveNative.audioFileOpen(this, path);
        return ctx != 0;
    }

    public void close() {
        if (ctx != 0) {
            YYLiveNative.audioFileClose(ctx);
            ctx = 0;
        }
    }

    public void play() {
        if (ctx != 0) YYLiveNative.audioFilePlay(ctx);
    }

    public void stop() {
        if (ctx != 0) YYLiveNative.audioFileStop(ctx);
    }

    public void pause() {
        if (ctx != 0) YYLiveNative.audioFilePause(ctx);
    }

    public void resume() {
        if (ctx != 0) YYLiveNative.audioFileResume(ctx);
    }

    public void seek(long ms) {
        if (ctx != 0) YYLiveNative.audioFileSeek(ctx, ms);
    }

    public long getTotalPlayTimeMS() {
        return ctx != 0 ? YYLiveNative.audioFileGetTotalTime(ctx) : 0;
    }

    public long getCurrentPlayTimeMS() {
        return ctx != 0 ? YYLiveNative.audioFileGetCurrentPlayTime(ctx) : 0;
    }

    public void setPlayVolume(int volume) {
        if (ctx != 0) YYLiveNative.audioFileSetPlayVolume(ctx, volume);
    }

    public void setSemitone(float semitone) {
        if (ctx != 0) YYLiveNative.audioFileSetSemitone(ctx, semitone);
    }

    public void enablePublish(boolean enable) {
        if (ctx != 0) YYLiveNative.audioFileEnablePublish(ctx, enable);
    }

    public void setPlayerNotify(IYYLiveAudioFilePlayerCallback notify) {
        playerNotify = notify;
    }

    /** Called by the engine, through YYLiveNative.audioFilePlayCallback. */
    public void onPlayEvent(int event) {
        IYYLiveAudioFilePlayerCallback notify = playerNotify;
        if (event == PLAY_EVENT_END && notify != null) {
            notify.onAudioFilePlayEnd();
        }
    }
}
