/*
 * Drives karaoke for the local user in a room. Queue requests (add, start, pause, terminate, set
 * top, delete) go through AudioRoomManager, tagged with the room sid and the local user id.
 * startPlay finds a song's downloaded audio files and hands them to MusicPlayerManager. An inner
 * subscriber, registered in the constructor and unregistered in release, turns EventBus
 * notifications into calls on the KaraokeSongListener. currentSong is shared by the request
 * methods, the playback methods and the handlers: start paths set it, and stop paths and terminate
 * notifications clear it.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import bilin.Push;

import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.refactor.AcceptLinkMicEvent;
import com.zennorix.huijiao.hotline.room.refactor.SpeakingAuthChangedEvent;
import com.zennorix.huijiao.hotline.room.view.ResultCallback;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.ChorusSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.PendingSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.PlayedSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.ReadySongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SkippedSongInfo;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongInfoList;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongOperation;
import com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongState;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.role.RoleStatusHolder;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbInfo;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * KTV 业务的主要 Cotnroller。
 */

public class KaraokePresenter {

    private final static String TAG = "KaraokePresenter";
    /**
     * Listener that receives every song callback; it is set once in the constructor and used by
     * the inner subscriber.
     */
    private KaraokeSongListener view;
    /**
     * Song this client treats as current; drop-mic, gag, role-change and exit handling only act on
     * it when its owner is the local user.
     */
    private Push.KaraokeSongInfo currentSong;
    /**
     * Files resolved by the last startPlay; null when the song had no downloaded directory.
     */
    private KaraokeLocalPaths currentLocalPaths;

    private KaraokeEventSubscriber eventSubscriber;

    public KaraokePresenter(KaraokeSongListener listener) {
        view = listener;
        // At construction the field is still null, so each presenter registers exactly one
        // subscriber with the event bus.
        if (eventSubscriber == null) {
            eventSubscriber = new KaraokeEventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }


    /**
     * Looks up the local user's download records and returns the first local path whose music id
     * equals the song's resource id and whose file still exists; returns null for null info, no
     * records or no match. The resource id must be a decimal string, because Long.valueOf parses
     * it.
     */
    private String findDownloadedSongPath(Push.KaraokeSongInfo info) {
        if (info != null) {
            List<DownloadKaraokeSongDbInfo> localDatas = MusicDbProvider.getDownloadKaraokeSongDbManager().getDownloadKaraokeSongDbData(UserConfig2.getMyUserIdInt());
            if (!CollectionUtil.empty(localDatas)) {
                for (DownloadKaraokeSongDbInfo dbInfo : localDatas) {
                    if (Long.valueOf(info.getResourceid()).longValue() == dbInfo.getMusicId()) {//已经下载过
                        if (FileUtils.fileExist(dbInfo.getLocalPath())) {//文件已下载且存在
                            return dbInfo.getLocalPath();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * parentPath is a download directory whose children are chosen by base name: "1" goes to
     * originalPath, "2" to accompanimentPath and "3" to vocalPath, and other names are ignored. An
     * existing directory with no matching files still yields an object whose fields are all null.
     */
    public KaraokeLocalPaths getKaraokeSongLocalPath(String parentPath) {
        if (StringUtils.isNotEmpty(parentPath)) {
            File file = new File(parentPath);
            if (file.exists()) {
                KaraokeLocalPaths paths = new KaraokeLocalPaths();
                File[] localChildren = file.listFiles();
                for (int i = 0; i < localChildren.length; i++) {
                    String name = localChildren[i].getName();
                    // Only the text after the last dot is cut off, so "2.mp3" gives "2" but
                    // "1.lrc.mp3" gives "1.lrc", which matches nothing.
                    name = name.substring(0, name.lastIndexOf("."));
                    if (name.equals("1")) {
                        paths.originalPath = localChildren[i].getAbsolutePath();
                    } else if (name.equals("2")) {
                        paths.accompanimentPath = localChildren[i].getAbsolutePath();
                    } else if (name.equals("3")) {
                        paths.vocalPath = localChildren[i].getAbsolutePath();
                    }
                }
                return paths;
            }
        }
        return null;
    }

    /**
     * A song can be played when its accompaniment or its vocal file exists; an original-track file
     * alone does not count.
     */
    public boolean isValidKaraokeSongPath(KaraokeLocalPaths path) {
        if (path != null) {
            if (StringUtils.isNotEmpty(path.accompanimentPath) && new File(path.accompanimentPath).exists()) {
                return true;
            } else if (StringUtils.isNotEmpty(path.vocalPath) && new File(path.vocalPath).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list lives in the KaraokeSongHolder singleton, so KaraokeSongHolder.isChoosenSong sees
     * whatever the last SongsListNotify stored.
     */
    public void setSongInfos(List<Push.KaraokeSongInfo> list) {
        KaraokeSongHolder.getInstance().setSongInfos(list);
    }

    public List<Push.KaraokeSongInfo> getSongInfos() {
        return KaraokeSongHolder.getInstance().getSongInfos();
    }

    public void addSong(String songName, String ourSongInfoId) {
        AppLogUtil.d(TAG, "addSong");
        AudioRoomManager.getInstance().karaokeAddSong(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), songName, ourSongInfoId, null);
    }

    /**
     * currentSong is recorded before the request is sent and stays set even if the request later
     * fails.
     */
    public void startKaraoke(Push.KaraokeSongInfo info, ResultCallback listener) {
        if (info == null) {
            AppLogUtil.d(TAG, "startKaraoke info null");
            return;
        }
        currentSong = info;
        AppLogUtil.d(TAG, "startKaraoke");
        AudioRoomManager.getInstance().karaokeStartSing(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), info.getId(), listener);
    }


    public void pauseKaraoke(Push.KaraokeSongInfo info, ResultCallback listener) {
        if (info == null) {
            AppLogUtil.d(TAG, "pauseKaraoke info null");
            return;
        }
        AppLogUtil.d(TAG, "pauseKaraoke");
        AudioRoomManager.getInstance().karaokePauseSong(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), info.getId(), listener);
    }

    public void stopKaraoke(Push.KaraokeSongInfo info, int operation, ResultCallback listener) {
        if (info == null) {
            AppLogUtil.d(TAG, "stopKaraoke info null");
            return;
        }
        // currentSong is cleared before the terminate request goes out, whatever the outcome of
        // that request.
        currentSong = null;
        AppLogUtil.d(TAG, "stopKaraoke");
        stopKaraoke(info.getId(), operation, listener);
    }

    /**
     * This overload sends the request by id only and leaves currentSong untouched.
     */
    public void stopKaraoke(String id, int operation, ResultCallback listener) {
        AudioRoomManager.getInstance().karaokeTerminateSong(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), id, operation, listener);
    }

    public void topKaraoke(Push.KaraokeSongInfo info, ResultCallback listener) {
        if (info == null) {
            AppLogUtil.d(TAG, "topKaraoke info null");
            return;
        }
        AppLogUtil.d(TAG, "topKaraoke");
        AudioRoomManager.getInstance().karaokeSongSetTop(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), info.getId(), listener);
    }

    public void deleteKaraoke(Push.KaraokeSongInfo info, ResultCallback listener) {
        if (info == null) {
            AppLogUtil.d(TAG, "deleteKaraoke info null");
            return;
        }
        AppLogUtil.d(TAG, "deleteKaraoke");
        AudioRoomManager.getInstance().karaokeDelSong(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), info.getId(), listener);
    }


    public void startPlay(Push.KaraokeSongInfo info) {
        AppLogUtil.d(TAG, "startPlay");
        // currentSong is replaced when none is held, when info is null or when the resource ids
        // differ; for example, held "100" with info "100" keeps the held object, but info "200"
        // replaces it. Null info therefore clears currentSong.
        if (currentSong == null || info == null || currentSong.getResourceid().equals(info.getResourceid()) == false) { //主动触发音乐播放
            currentSong = info;
        }
        // A null save path makes getKaraokeSongLocalPath return null, which fails the validity
        // check and falls through to the error branch.
        String savePath = findDownloadedSongPath(info);
        currentLocalPaths = getKaraokeSongLocalPath(savePath);
        if (isValidKaraokeSongPath(currentLocalPaths)) {
            MusicPlayerManager.getInstance().play(currentLocalPaths);
        } else if (currentSong != null) { //没有找到可用资源，这样需要通知界面做对应操作
            // The error is reported only when a current song is known, so startPlay(null) fails
            // silently.
            view.onPlayErr(currentSong.getId());
        }
    }

    public void pausePlay() {
        AppLogUtil.d(TAG, "pausePlay");
        MusicPlayerManager.getInstance().pauseMusic();
    }

    public void stopPlay() {
        AppLogUtil.d(TAG, "stopPlay");
        MusicPlayerManager.getInstance().stopMusic();
        // Only local playback stops here; no terminate request is sent to the room.
        currentSong = null;
    }

    /**
     * Unregistering first stops further notifications from reaching this presenter during
     * teardown. The own-song terminate runs next, while currentSong is still set, and closing the
     * player comes last.
     */
    public void release() {
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
            eventSubscriber = null;
        }
        exitCheckCurrentPlaySong();
        MusicPlayerManager.getInstance().closeKaraoke();
    }

    /**
     * Sends a terminate with operation 0 and no callback, and only when the current song was
     * requested by the local user.
     */
    public void exitCheckCurrentPlaySong() {
        if (currentSong != null
                && currentSong.getUserinfo().getUserid() == UserConfig2.getMyUserIdInt()) {
            stopKaraoke(currentSong, 0, null);
        }
    }

    /**
     * Inner class, so the handlers read and write the presenter's currentSong and view directly;
     * every handler is delivered on the main thread.
     */
    public class KaraokeEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void SongsListNotify(SongInfoList list) {
            AppLogUtil.d(TAG, "SongsListNotify");
            List<Push.KaraokeSongInfo> newList = list.getKaraokeSongInfos();
            // 正在播放时，列表为空或第一首不是自己点的歌则停止播放
            if (newList != null && MusicPlayerManager.getInstance().isMusicPlaying()) {
                if (newList.isEmpty()) {
                    stopPlay();
                } else {
                    Push.KaraokeSongInfo head = newList.get(0);
                    // For example, if the new head song belongs to another user while music is
                    // playing, local playback stops so that only the head song's owner keeps
                    // playing.
                    if (UserConfig2.getMyUserIdInt() != head.getUserinfo().getUserid()) {
                        stopPlay();
                    }
                }
            }
            setSongInfos(newList);
            if (newList != null && view != null)
                view.updateSongs(newList);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void DelSongNotify(ReadySongInfo event) {
            AppLogUtil.d(TAG, "DelSongNotify");
            Push.KaraokeSongInfo info = event.getInfo();
            if (info != null)
                view.onDelSong(info);

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void PauseSongNotify(PendingSongInfo event) {
            AppLogUtil.d(TAG, "PauseSongNotify");
            Push.KaraokeSongInfo info = event.getInfo();
            if (info != null)
                view.onPauseSong(info);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void SongSetTopNotify(PlayedSongInfo event) {
            AppLogUtil.d(TAG, "SongSetTopNotify");
            Push.KaraokeSongInfo info = event.getInfo();
            if (info != null) {
                Push.UserInfo2 userInfo = info.getUserinfo();
                if (userInfo != null
                        && (UserConfig2.getMyUserIdInt() == userInfo.getUserid())//肯定是我
                        && !StringUtils.isEmpty(info.getSongName()))// 请求置顶提示
                    view.onSongSetTop(info.getSongName());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void StartSingNotify(SkippedSongInfo event) {
            AppLogUtil.d(TAG, "StartSingNotify");
            Push.KaraokeSongInfo info = event.getInfo();
            if (info != null)
                view.onStartSong(info);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void TerminateSongNotify(SongOperation event) {
            AppLogUtil.d(TAG, "TerminateSongNotify");
            Push.KaraokeSongInfo info = event.getInfo();
            // Any terminate notification clears currentSong, even when it carries no info or names
            // a different song.
            currentSong = null;
            if (info != null) {
                view.onStopSong(info, event.getOptId());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void AddSongNotify(ChorusSongInfo event) {

            AppLogUtil.d(TAG, "AddSongNotify");
            Push.KaraokeSongInfo info = event.getInfo();
            if (info != null)
                view.onAddSong(info);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void playEventNotify(SongState event) {
            AppLogUtil.d(TAG, "playEventNotify State:" + event.getCurrentState());
            // 播放状态为 4 时终止当前歌曲
            if (event.getCurrentState() == 4
                    && currentSong != null) {
                // stopKaraoke has already cleared currentSong before the request is sent, so the
                // reset in onSuccess only matters if something set it again in the meantime.
                // Unlike the drop-mic path, this terminates the current song whoever owns it.
                stopKaraoke(currentSong, 0, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        currentSong = null;
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(SpeakingAuthChangedEvent event) {
            // operation 为 1 表示禁言
            boolean isGagSpeaking = event.operation == 1;
            AppLogUtil.d(TAG, "SpeakingAuthChangedEvent event.operation == SpeakingAuthChangedEvent.GAG_SPEAKING:" + isGagSpeaking);
            if (!isGagSpeaking) {
                return;
            }
            // Any exception raised by the ownership check or by the pause request is caught and
            // ignored, so the handler always returns normally.
            try {
                if (currentSong != null
                        && currentSong.getUserinfo().getUserid() == UserConfig2.getMyUserIdInt()
                        && MusicPlayerManager.getInstance().isMusicPlaying()) {
                    // Only a pause request is sent to the room; the local player is not paused
                    // here.
                    pauseKaraoke(currentSong, null);
                }
            } catch (Exception ex) {
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(AcceptLinkMicEvent event) {
            // operation 为 0 表示下麦
            boolean isDropMic = event.operation == 0;
            AppLogUtil.d(TAG, "event.operation == AcceptLinkMicEvent.DROP_MIC:" + isDropMic);
            if (!isDropMic) {
                return;
            }
            // The terminate and the stopPlay below run only for the local user's own song.
            if (currentSong != null
                    && currentSong.getUserinfo().getUserid() == UserConfig2.getMyUserIdInt()) {
                stopKaraoke(currentSong, 0, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        currentSong = null;
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
                // Local playback stops at once, without waiting for the terminate callback.
                stopPlay();
            }

            // The view hears about the drop whether or not a song was being sung.
            if (view != null) {
                view.onDropMic();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(RoleStatusHolder holder) {
            AppLogUtil.d(TAG, "OnChangeRoleOrApplyLinkEvent");
            // 角色变为 1 且正在播放或暂停时停止 K 歌
            if (holder != null
                    && holder.roleStatus != null
                    && holder.roleStatus.getRoleWrapper().getRole() == 1
                    && (MusicPlayerManager.getInstance().isMusicPlaying() || MusicPlayerManager.getInstance().isMusicPause())) {
                AppLogUtil.d(TAG, "OnChangeRoleOrApplyLinkEvent stopPlay");
                // The terminate request goes out only for the local user's own song, but stopPlay
                // below runs for any song once playback was playing or paused.
                if (currentSong != null
                        && currentSong.getUserinfo().getUserid() == UserConfig2.getMyUserIdInt()) {
                    AppLogUtil.d(TAG, "OnChangeRoleOrApplyLinkEvent stopKaraoke");
                    stopKaraoke(currentSong, 0, null);
                }
                stopPlay();
            }
        }
    }
}
