/*
 * Keeps one app-wide music player built on the YY live SDK file player and tracks which entry of
 * MyMusicDataImpl's list is current. Every player callback sets playState, posts a
 * MusicPlayerEvent and, except on error, reports a status to the server through MusicApi. When a
 * track ends, the next entry plays automatically. currentMusic, currentPlayIndex, lastPlayedMusic
 * and lastPlayedMusicId are shared by the public calls and the callbacks. A subscriber registered
 * on the first playMusic saves the last played id on room exit and resets everything.
 */
package com.zennorix.huijiao.music.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioFilePlayer;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioFilePlayerImpl;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicStatusReportInfo;
import com.zennorix.huijiao.music.server.mymusic.MyMusicDataImpl;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.yy.yylivesdk4cloud.YYLiveAudioFilePlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerManager {
    private static final String TAG = "music-MusicPlayerManager";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile MusicPlayerManager instance;

    // 未开始
    public static final int MUSIC_STATUS_PLAY_NONE = 0;
    // 播放开始
    public static final int MUSIC_STATUS_PLAY_STARTED = 1;
    // 播放暂停
    public static final int MUSIC_STATUS_PLAY_PAUSED = 2;
    // 播放暂停后继续播放
    public static final int MUSIC_STATUS_PLAY_RESUMED = 3;
    // 播放完成
    public static final int MUSIC_STATUS_PLAY_FINISHED = 4;
    // 播放出错
    public static final int MUSIC_STATUS_PLAY_ERROR = 5;

    /**
     * One player serves all tracks; its callbacks are the only place playState becomes STARTED,
     * PAUSED, RESUMED, FINISHED or ERROR.
     */
    private AudioFilePlayer audioPlayer;
    /**
     * Position in MyMusicDataImpl's list; -1 means none, and resetPlaybackState restores it.
     */
    private int currentPlayIndex = -1;
    @Nullable
    private LocalMusicInfo lastPlayedMusic;
    @Nullable
    private LocalMusicInfo currentMusic;
    /**
     * Id of the track most recently handed to the player; written to UserConfig2 only on room
     * exit.
     */
    private long lastPlayedMusicId = -1L;
    @PlayMusicState
    private int playState;
    /**
     * Created on the first playMusic and dropped on room exit, so at most one is registered at a
     * time.
     */
    private MusicPlayerEventHandler eventHandler;

    public static MusicPlayerManager getInstance() {
        if (null == instance) {
            synchronized (MusicPlayerManager.class) {
                if (null == instance) {
                    instance = new MusicPlayerManager();
                }
            }
        }
        return instance;
    }

    private MusicPlayerManager() {
        YYLiveAudioFilePlayer player = new YYLiveAudioFilePlayer();
        audioPlayer = new AudioFilePlayerImpl(player);
        audioPlayer.addPlayCallback(new AudioFilePlayer.PlayCallback() {
            @Override
            public void onPlayStart(String filePath) {
                // The volume is read again from UserConfig2 on every start, so each track begins
                // at the last saved level.
                applyVoiceVolume();
                AppLogUtil.i(TAG, "onPlayStart path:" + filePath);
                playState = MUSIC_STATUS_PLAY_STARTED;
                // playState is set before posting, so subscribers calling getCurrentMusicState see
                // the new value.
                EventBusHelper.getInstance().post(new MusicPlayerEvent(playState, currentMusic));
                // Server status codes: start and resume report 1, pause reports 2 and end reports
                // 0; errors report nothing.
                reportPlayState(1);

                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230002, null);
            }

            @Override
            public void onPlayPause(String filePath) {
                AppLogUtil.i(TAG, "onPlayPause path:" + filePath);
                playState = MUSIC_STATUS_PLAY_PAUSED;
                EventBusHelper.getInstance().post(new MusicPlayerEvent(playState, currentMusic));
                reportPlayState(2);
            }

            @Override
            public void onPlayResume(String filePath) {
                AppLogUtil.i(TAG, "onPlayResume path:" + filePath);
                playState = MUSIC_STATUS_PLAY_RESUMED;
                EventBusHelper.getInstance().post(new MusicPlayerEvent(playState, currentMusic));
                reportPlayState(1);
            }

            @Override
            public void onPlayEnd(String filePath) {
                AppLogUtil.i(TAG, "onPlayEnd path:" + filePath);
                playState = MUSIC_STATUS_PLAY_FINISHED;
                EventBusHelper.getInstance().post(new MusicPlayerEvent(playState, currentMusic));
                reportPlayState(0);
                // 播放结束自动进行下一个
                playNextMusic();
            }

            @Override
            public void onPlayError(String filePath, String errorMsg) {
                AppLogUtil.i(TAG, "onPlayError path:" + filePath + ";error:" + errorMsg);
                playState = MUSIC_STATUS_PLAY_ERROR;
                EventBusHelper.getInstance().post(new MusicPlayerEvent(playState, currentMusic));
                // The ERROR event goes out while currentMusic still names the failed track; the
                // reset then clears it and returns playState to NONE.
                resetPlaybackState();
            }
        });
    }

    private void applyVoiceVolume() {
        // 设置当前音量
        int mainVolume = UserConfig2.getVoiceVolume();
        // Only a negative saved value is replaced, e.g. -1 becomes 50.
        if (mainVolume < 0) {
            mainVolume = (int) 50f; // 默认大小
        }
        audioPlayer.setPlayVolume(mainVolume);
        AppLogUtil.d(TAG, "currentLocalMusic 赋值 - MusicPlayerManager voiceVolume：" + mainVolume);
    }

    /**
     * 关闭音乐播放
     */
    public void closeMusicPlay() {
        // Unlike a room exit, this saves no lastPlayedMusicId and leaves the room-exit subscriber
        // registered.
        resetAll();
    }

    /**
     * 播放音乐
     */
    public void playMusic(@NonNull LocalMusicInfo localMusicInfo) {
        AppLogUtil.d(TAG, "playMusic musicInfo:" + localMusicInfo.getId());
        // The index is stored so that playNextMusic continues after this track.
        currentPlayIndex = MyMusicDataImpl.getInstance().getIndexByMusicData(localMusicInfo);
        AppLogUtil.d(TAG, "playMusic musicInfo:" + localMusicInfo.getId() + "; currentPlayIndex:" + currentPlayIndex);
        // The outgoing current track becomes lastPlayedMusic before startPlayback replaces
        // currentMusic; on the first play it may be null.
        setLastPlayedMusic(currentMusic);
        startPlayback(lastPlayedMusic, localMusicInfo);
        // 用于监听退出房间清空播放器资源
        if (null == eventHandler) {
            eventHandler = new MusicPlayerEventHandler();
            EventBusHelper.getInstance().regist(eventHandler);
        }
    }

    /**
     * 暂停音乐
     */
    public void pauseMusic(@NonNull LocalMusicInfo localMusicInfo) {
        AppLogUtil.d(TAG, "pauseMusic musicInfo:" + localMusicInfo.getId());
        // The argument is only logged; the player acts on whatever file is open, and playState
        // changes later through onPlayPause.
        audioPlayer.pause();
    }

    /**
     * 恢复播放
     */
    public void resumeMusic(@NonNull LocalMusicInfo localMusicInfo) {
        AppLogUtil.d(TAG, "resumeMusic musicInfo:" + localMusicInfo.getId());
        audioPlayer.resume();
    }

    /**
     * 停止播放
     */
    public void stopMusic(@NonNull LocalMusicInfo localMusicInfo) {
        AppLogUtil.d(TAG, "stopMusic musicInfo:" + localMusicInfo.getId());
        // playState is not touched here; any change comes from the player's callbacks.
        audioPlayer.stop();
    }

    /**
     * 移除播放音乐
     */
    public void removeMusic(@NonNull LocalMusicInfo localMusicInfo) {
        AppLogUtil.d(TAG, "removeMusic musicInfo:" + localMusicInfo.getId());
        // Each of the three references is cleared only if its id matches, so removing an unrelated
        // track changes nothing.
        long removeId = localMusicInfo.getId();
        // 移除播放音乐
        if (null != lastPlayedMusic && removeId == lastPlayedMusic.getId()) {
            setLastPlayedMusic(null);
        }
        if (removeId == lastPlayedMusicId) {
            lastPlayedMusicId = -1L;
        }
        // 移除准备播放歌曲和播放歌曲
        if (null != currentMusic && removeId == currentMusic.getId()) {
            // Only fields are cleared; the audio player is not called here, so an open file keeps
            // its own state.
            resetPlaybackState();
        }
    }

    /**
     * 获取当前播放的音乐
     */
    @Nullable
    public LocalMusicInfo getCurrentMusic() {
        AppLogUtil.d(TAG, "getCurrentMusic");
        // A getter with side effects: with no current track, it takes the entry after
        // currentPlayIndex (starting from -1) and stores both the track and its index.
        if (null == currentMusic) {
            Pair<LocalMusicInfo, Integer> pair = MyMusicDataImpl.getInstance().getNextMusicData(currentPlayIndex);
            if (null != pair) {
                currentMusic = pair.first;
                currentPlayIndex = pair.second;
                AppLogUtil.d(TAG, "getCurrentMusic pair is not null currentPlayIndex:" + currentPlayIndex);
            } else {
                AppLogUtil.d(TAG, "getCurrentMusic pair is null currentPlayIndex:" + currentPlayIndex);
            }
        }
        return currentMusic;
    }

    /**
     * 获取上次播放的音乐
     */
    @Nullable
    public LocalMusicInfo getLastPlayedMusic() {
        AppLogUtil.d(TAG, "getLastPlayedMusic");
        // A null result is not cached, so the persisted id is looked up again on each call until
        // the list holds that track.
        if (null == lastPlayedMusic) {
            lastPlayedMusic = findMusicById(UserConfig2.getLastPlayedMusicId());
        }
        // Seeds currentMusic from the last played track so the play button has something to start.
        if (null == currentMusic) {
            currentMusic = lastPlayedMusic;
        }
        return lastPlayedMusic;
    }

    /**
     * 返回音乐的播放状态
     */
    @PlayMusicState
    public int getCurrentMusicState() {
        AppLogUtil.d(TAG, "getCurrentMusicState");
        return playState;
    }

    /**
     * 设置音量大小
     *
     * @param voiceVolume 当前的音量大小，范围是0-100。默认值为50
     */
    public void setVoiceVolume(int voiceVolume) {
        AppLogUtil.d(TAG, "setVoiceVolume :" + voiceVolume);
        // Applied to the player only; saving the value is left to the caller.
        audioPlayer.setPlayVolume(voiceVolume);
    }

    /**
     * 音乐是否在播放
     * 播放开始 或者 播放继续
     */
    public boolean isMusicPlaying() {
        return playState == MUSIC_STATUS_PLAY_STARTED || playState == MUSIC_STATUS_PLAY_RESUMED;
    }

    /**
     * 音乐是否暂停
     */
    public boolean isMusicPaused() {
        return playState == MUSIC_STATUS_PLAY_PAUSED;
    }

    /**
     * 根据ID获取音乐
     */
    @Nullable
    private LocalMusicInfo findMusicById(long musicId) {
        return MyMusicDataImpl.getInstance().getMusicDataById(musicId);
    }

    /**
     * 初始化当前的音乐对象
     */
    public void initCurrentLocalMusic() {
        // Assigns unconditionally, so an existing currentMusic is replaced, even by null when no
        // last track is found.
        currentMusic = getLastPlayedMusic();
    }

    /**
     * 播放下一曲
     */
    private void playNextMusic() {
        AppLogUtil.d(TAG, "playNextMusic currentPlayIndex：" + currentPlayIndex);
        // Continues from the finished track's index; a null pair leaves playState at FINISHED and
        // nothing further plays.
        Pair<LocalMusicInfo, Integer> nextMusicData = MyMusicDataImpl.getInstance().getNextMusicData(currentPlayIndex);
        if (null != nextMusicData) {
            currentPlayIndex = nextMusicData.second;
            LocalMusicInfo localMusicInfo = nextMusicData.first;
            setLastPlayedMusic(currentMusic);
            startPlayback(lastPlayedMusic, localMusicInfo);
        } else {
            AppLogUtil.e(TAG, "playNextMusic error nextMusicData is null");
        }
    }

    /**
     * The parameter currentMusic shadows the field; lastMusic is used only in the log line.
     */
    private void startPlayback(@Nullable LocalMusicInfo lastMusic, @NonNull LocalMusicInfo currentMusic) {
        // The previous file is stopped and closed before the new one is opened on the same player.
        stopIfPlaying();
        AppLogUtil.d(TAG, "lastPlayLocalMusic:" + (lastMusic == null ? "null" : lastMusic.getId()) + ";currentLocalMusic:" + currentMusic.getId());
        this.currentMusic = currentMusic;
        AppLogUtil.d(TAG, "currentLocalMusic 赋值 - realPlayMusic");
        // Recorded here so a later room exit saves the track that was actually started.
        lastPlayedMusicId = currentMusic.getId();
        audioPlayer.open(currentMusic.getLocalPath(), true);
        audioPlayer.play();
    }

    private void stopIfPlaying() {
        // Only started, resumed or paused playback is stopped and closed. In any other state the
        // next file is opened directly.
        if (isMusicPlaying() || isMusicPaused()) {
            audioPlayer.stop();
            audioPlayer.close();
        }
    }

    private void resetPlaybackState() {
        currentMusic = null;
        currentPlayIndex = -1;
        playState = MUSIC_STATUS_PLAY_NONE;
    }

    private void clearLastPlayed() {
        lastPlayedMusic = null;
        lastPlayedMusicId = -1L;
    }

    /**
     * 保存上次播放音乐id
     */
    private void saveLastPlayedMusicId(long lastPlayedMusicId) {
        UserConfig2.setLastPlayedMusicId(lastPlayedMusicId);
    }

    private void setLastPlayedMusic(@Nullable LocalMusicInfo lastPlayedMusic) {
        this.lastPlayedMusic = lastPlayedMusic;
    }

    public class MusicPlayerEventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitRoomEvent(ExitRoomEvent event) {
            AppLogUtil.d(TAG, "MusicPlayerManager onExitRoomEvent");
            // Saved before resetAll, which sets lastPlayedMusicId to -1; reversing the order would
            // save -1.
            saveLastPlayedMusicId(lastPlayedMusicId);

            resetAll();

            // The handler unregisters itself; the next playMusic registers a new one.
            if (null != eventHandler) {
                EventBusHelper.getInstance().unregist(eventHandler);
                eventHandler = null;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(LogoutEvent event) {
            AppLogUtil.d(TAG, "logoutEvent");
            // Logout resets playback but saves no id and keeps this handler registered.
            resetAll();
        }
    }

    /**
     * 上报播放状态(状态（0关闭，1播放，2暂停）
     *
     * @param status 状态（0关闭，1播放，2暂停）
     */
    private void reportPlayState(int status) {
        // Nothing is reported when no track is current, e.g. right after a reset.
        if (null == currentMusic) {
            return;
        }
        AppLogUtil.d(TAG, "musicId:" + currentMusic.getId());
        // Captured for the failure log; the request arguments read currentMusic again when the
        // call is built.
        final long musicId = currentMusic.getId();
        MusicApi.reportMusicStatus(new ResultCallback<MusicStatusReportInfo>(MusicStatusReportInfo.class) {
            @Override
            protected boolean onSuccess(MusicStatusReportInfo response) {
                AppLogUtil.d(TAG, "reportMusicStatus onSuccess: " + response.getSuccess());
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                AppLogUtil.i(TAG, "reportMusicStatus onFail: " + error + "；status:" + status + "；musicId:" + musicId + "；roomId:" + RoomData.getInstance().getRoomSid());
                return false;
            }
        }, status, currentMusic.getId(), RoomData.getInstance().getRoomSid());
    }

    public AudioFilePlayer getAudioFilePlayer() {
        return audioPlayer;
    }

    private void resetAll() {
        // Must run before resetPlaybackState, because stopIfPlaying decides from playState, which
        // the reset sets to NONE.
        stopIfPlaying();
        resetPlaybackState();
        clearLastPlayed();
        playState = MUSIC_STATUS_PLAY_NONE;
    }

}
