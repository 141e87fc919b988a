/*
 * Plays one short sound effect at a time on its own SDK file player, kept apart from the music
 * player. Its callbacks set playState with MusicPlayerManager's status constants and post a
 * SoundEffectEvent. On end or error they clear the current effect. A start also records a
 * statistics event. A subscriber registered on the first playSoundEffect stops the player on room
 * exit and then unregisters itself.
 */
package com.zennorix.huijiao.music.player;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioFilePlayer;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioFilePlayerImpl;
import com.zennorix.huijiao.music.model.SoundEffectInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.yy.yylivesdk4cloud.YYLiveAudioFilePlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundEffectPlayerManager {

    private static SoundEffectPlayerManager instance;
    /**
     * Set just before the file is opened and cleared on end or error, so each event carries the
     * effect it belongs to.
     */
    private SoundEffectInfo currentSoundEffect;
    private SoundEffectEventHandler eventHandler;
    private AudioFilePlayer audioPlayer;

    @PlayMusicState
    private int playState;

    private SoundEffectPlayerManager() {
        YYLiveAudioFilePlayer player = new YYLiveAudioFilePlayer();
        audioPlayer = new AudioFilePlayerImpl(player);
        audioPlayer.addPlayCallback(new AudioFilePlayer.PlayCallback() {
            @Override
            public void onPlayStart(String filePath) {
                AppLogUtil.i("SoundEffectPlayerManage", "onPlayStart path:" + filePath);
                playState = MusicPlayerManager.MUSIC_STATUS_PLAY_STARTED;
                EventBusHelper.getInstance().post(new SoundEffectEvent(playState, currentSoundEffect));
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230001, null);
            }

            @Override
            public void onPlayPause(String filePath) {
                AppLogUtil.i("SoundEffectPlayerManage", "onPlayPause path:" + filePath);
                playState = MusicPlayerManager.MUSIC_STATUS_PLAY_PAUSED;
                EventBusHelper.getInstance().post(new SoundEffectEvent(playState, currentSoundEffect));
            }

            @Override
            public void onPlayResume(String filePath) {
                AppLogUtil.i("SoundEffectPlayerManage", "onPlayResume path:" + filePath);
                playState = MusicPlayerManager.MUSIC_STATUS_PLAY_RESUMED;
                EventBusHelper.getInstance().post(new SoundEffectEvent(playState, currentSoundEffect));
            }

            @Override
            public void onPlayEnd(String filePath) {
                AppLogUtil.i("SoundEffectPlayerManage", "onPlayEnd path:" + filePath);
                playState = MusicPlayerManager.MUSIC_STATUS_PLAY_FINISHED;
                EventBusHelper.getInstance().post(new SoundEffectEvent(playState, currentSoundEffect));
                // Cleared after posting, so the FINISHED event still names the effect while
                // getCurrentSoundEffect returns null afterwards.
                currentSoundEffect = null;
            }

            @Override
            public void onPlayError(String filePath, String errorMsg) {
                AppLogUtil.i("SoundEffectPlayerManage", "onPlayError path:" + filePath + ";error:" + errorMsg);
                playState = MusicPlayerManager.MUSIC_STATUS_PLAY_ERROR;
                EventBusHelper.getInstance().post(new SoundEffectEvent(playState, currentSoundEffect));
                currentSoundEffect = null;
            }
        });
    }

    /**
     * The whole body runs under the class lock, so every call synchronizes.
     */
    public static SoundEffectPlayerManager getInstance() {
        synchronized (SoundEffectPlayerManager.class) {
            if (null == instance) {
                synchronized (SoundEffectPlayerManager.class) {
                    instance = new SoundEffectPlayerManager();
                }
            }
            return instance;
        }
    }

    /**
     * 播放音效
     */
    public void playSoundEffect(SoundEffectInfo soundEffectInfo) {
        // Assigned before playFile so onPlayStart posts this effect; the argument must not be
        // null.
        currentSoundEffect = soundEffectInfo;
        playFile(currentSoundEffect.getLocalPath());
        // Registered once until a room exit removes it.
        if (null == eventHandler) {
            eventHandler = new SoundEffectEventHandler();
            EventBusHelper.getInstance().regist(eventHandler);
        }
    }

    /**
     * 获取当前的音效
     */
    @Nullable
    public SoundEffectInfo getCurrentSoundEffect() {
        return currentSoundEffect;
    }

    public boolean isSoundEffectPlaying() {
        return playState == MusicPlayerManager.MUSIC_STATUS_PLAY_STARTED || playState == MusicPlayerManager.MUSIC_STATUS_PLAY_RESUMED;
    }

    private void playFile(String localPath) {
        stopIfPlaying();
        audioPlayer.open(localPath, true);
        audioPlayer.play();
    }

    private void stopIfPlaying() {
        // Only STARTED or RESUMED stop and close the player; in any other state the next file is
        // opened directly.
        if (isSoundEffectPlaying()) {
            audioPlayer.stop();
            audioPlayer.close();
        }
    }

    //region eventhandler
    public class SoundEffectEventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitRoomEvent(ExitRoomEvent event) {
            AppLogUtil.d("SoundEffectPlayerManage", "MusicPlayerManager onExitRoomEvent");
            // Stops the player only; currentSoundEffect and playState change only through the
            // player's callbacks.
            audioPlayer.stop();
            if (null != eventHandler) {
                EventBusHelper.getInstance().unregist(eventHandler);
                eventHandler = null;
            }
        }
    }
    //endregion
}
