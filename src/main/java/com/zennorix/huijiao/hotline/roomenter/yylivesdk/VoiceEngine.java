/*
 * Contract for the voice room engine. It covers one-time SDK setup through init, joining and
 * leaving a room, mic control and tone quality switching, and creating file players. It also
 * exposes low-level calls to pull or stop pulling room audio and to publish local audio.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.content.Context;
import android.support.annotation.Nullable;

import com.yy.yylivesdk4cloud.IYYLogCallback;

public interface VoiceEngine {
    void init(long appId, Context context, String logDirPath, IYYLogCallback logCallback, LiveMessageListener messageHandler);

    void joinRoom(int uid, final long uniqueRoomId, int publishMode, RoomJoinCallback callback);

    void leaveRoom();

    boolean isInRoom();

    void setAudioMute(boolean mute);

    void openMic(@Nullable MicOpenCallback callback);

    int closeMic();

    void changeToneQualityConfig(boolean isHifi);

    void release();

    AudioFilePlayer createAudioFilePlayer();

    void enableLowLatency(boolean enable);

    int unregisterAudioStream();

    int registerAudioStream();

    int realStartPublishAudio();
}
