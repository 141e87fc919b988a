/*
 * Singleton that plays the voice clip of a dynamic item and broadcasts its playback state, and
 * that mutes or restores the live or chat audio around such playback. playVoice resolves a file
 * name and type to a download URL through Bs2UploadManager, then hands it to the shared
 * MediaPlayerManager. The player's callbacks reach playerListener, which posts VoiceStateEvent
 * codes 0 start, 1 stop, 2 complete and 3 error on the event bus; an empty URL also posts 3.
 * stopStream and startStream act as a pair: pausedByStream, set when stopStream pauses music, lets
 * startStream resume only music it paused itself.
 */
package com.zennorix.huijiao.dynamic.play;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.player.YMediaPlayerListener;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;

public class DynamicVoicePlayerManager {

    private static final String TAG = "DynamicVoicePlayerManager";
    /**
     * Volatile so that, with the double-checked lock, other threads see a fully built instance.
     */
    private static volatile DynamicVoicePlayerManager instance;
    /**
     * True only between stopStream pausing playing music and startStream resuming it.
     */
    private boolean pausedByStream;

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock keeps
     * two threads that both saw null from building two instances.
     */
    public static DynamicVoicePlayerManager getInstance() {
        if (instance == null) {
            synchronized (DynamicVoicePlayerManager.class) {
                if (instance == null) {
                    instance = new DynamicVoicePlayerManager();
                }
            }
        }
        return instance;
    }

    private DynamicVoicePlayerManager() {

    }

    /**
     * Installs playerListener only when the shared player has none, so if another listener is
     * already set, this manager posts no state events.
     */
    private void bindPlayerListener() {
        if (MediaPlayerManager.getInstance().getYMediaPlayerListener() == null) {
            MediaPlayerManager.getInstance().setYMediaPlayerListener(playerListener);
        }
    }

    /**
     * Does nothing outside the live and chat categories; since && binds tighter than ||, the mic
     * is closed when live with audio publishing enabled, or when in chat with callType 1.
     */
    public void stopStream() {
        if (CallCategory.inLiveCategory() || CallCategory.inChatCategory()) {
            YYLiveSdkManager.getVoiceInstance().unregisterAudioStream();
            if(CallCategory.inLiveCategory() && RoomData.getInstance().getEnablePublishAudio()
                    || CallCategory.inChatCategory() && CallState.callType == 1){
                YYLiveSdkManager.getVoiceInstance().closeMic();
            }

            // Music is paused only if it is playing, and the flag records that this call paused
            // it.
            if (MusicPlayerManager.getInstance().isMusicPlaying()) {
                pausedByStream = true;
                MusicPlayerManager.getInstance().getAudioFilePlayer().pause();
            }
        }
    }

    public void startStream() {
        if (CallCategory.inLiveCategory() || CallCategory.inChatCategory()) {
            YYLiveSdkManager.getVoiceInstance().registerAudioStream();
            if(CallCategory.inLiveCategory() && RoomData.getInstance().getEnablePublishAudio()
                    || CallCategory.inChatCategory() && CallState.callType == 1){
                YYLiveSdkManager.getVoiceInstance().openMic(null);
            }

            // Both checks are needed, so music paused by anything other than stopStream stays
            // paused.
            if (MusicPlayerManager.getInstance().isMusicPaused() && pausedByStream) {
                pausedByStream = false;
                MusicPlayerManager.getInstance().getAudioFilePlayer().resume();
            }
        }
    }

    public void playVoiceWithDynamic(Dynamic dynamic) {
        playVoice(dynamic.getAudio().getFileName(), dynamic.getAudio().getType());
    }

    /**
     * The listener is bound before the URL request, so it is in place when playback starts; the
     * URL arrives later through the callback.
     */
    public void playVoice(String audioFileName, int fileType) {
        bindPlayerListener();
        Bs2UploadManager.getInstance().getAudioDownloadUrl(audioFileName,fileType, new Bs2UploadManager.DownloadUrlCallback() {
            @Override
            public void onGetDownloadUrl(@Nullable String downloadUrl) {
                AppLogUtil.d(TAG, "getAudioDownloadUrl:" + downloadUrl);
                if (!StringUtils.isEmpty(downloadUrl)) {
                    MediaPlayerManager.getInstance().playUrl(downloadUrl);
                } else {
                    EventBusHelper.getInstance().post(new VoiceStateEvent(3));
                }
            }
        });
    }


    /**
     * Maps player callbacks to VoiceStateEvent codes; buffering, seek, info, pause, resume and
     * progress are only logged.
     */
    YMediaPlayerListener playerListener = new YMediaPlayerListener() {
        @Override
        public void onPlayStart() {
            AppLogUtil.i(TAG, "onPlayStart");
            EventBusHelper.getInstance().post(new VoiceStateEvent(0));
        }

        @Override
        public void onPlayStop() {
            AppLogUtil.i(TAG, "onPlayStop");
            EventBusHelper.getInstance().post(new VoiceStateEvent(1));
        }

        @Override
        public void onCompletion() {
            AppLogUtil.i(TAG, "onCompletion");
            EventBusHelper.getInstance().post(new VoiceStateEvent(2));
        }

        @Override
        public void onBufferingUpdate(int i) {
            AppLogUtil.i(TAG, "onBufferingUpdate");
        }

        @Override
        public void onSeekComplete() {
            AppLogUtil.i(TAG, "onSeekComplete");
        }

        @Override
        public void onError(int i, int i1) {
            AppLogUtil.i(TAG, "onError");
            EventBusHelper.getInstance().post(new VoiceStateEvent(3));
        }

        @Override
        public void onInfo(int i, int i1) {
            AppLogUtil.i(TAG, "onInfo");
        }

        @Override
        public void onPause() {
            AppLogUtil.i(TAG, "onPause");
        }

        @Override
        public void onResume() {
            AppLogUtil.i(TAG, "onResume");
        }

        @Override
        public void onProgress(String s, boolean b, int i, int i1, int i2) {
            AppLogUtil.i(TAG, "onProgress");
        }
    };
}
