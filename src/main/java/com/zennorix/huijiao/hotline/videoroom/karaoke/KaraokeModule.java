/*
 * Runs the karaoke feature of a room: it shows the song-list dialog, the playback panel and the
 * sound-effect fragment, and passes user actions on songs to a KaraokePresenter. initData creates
 * that presenter with this module and registers an event-bus subscriber. The KaraokeSongListener
 * callbacks receive song infos. They start or pause local playback when the song belongs to the
 * current user, refresh the shared song list, and post notice messages to the room. The
 * subscriber's switch event turns karaoke on or off and toggles the entry view and the panel.
 * release, which resetData also runs, unregisters the subscriber and drops the presenter, so
 * initData must run again before songs can be handled.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import android.support.annotation.NonNull;
import android.view.View;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.UidEvent;
import com.zennorix.huijiao.hotline.official.data.RoleStatusHolder;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.view.KaraokeDialog;
import com.zennorix.huijiao.hotline.room.view.ResultCallback;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KaraokeModule extends RoomModule implements KaraokeSongListener {
    /**
     * 默认无点歌功能
     */
    private boolean karaokeEnabled = false;
    /**
     * The bottom-bar entry, looked up in initView. The subscriber reads it without a null check,
     * so initView must run before any switch event arrives.
     */
    private View karaokeEntryView;
    /**
     * Created the first time showKaraokeDialog runs and reused after that. hideKaraokeDialog and
     * release close it but keep the instance.
     */
    private KaraokeDialog karaokeDialog;
    /**
     * 操作已点歌曲的逻辑处理。
     */
    private KaraokePresenter controller;

    /**
     * 音效 Fragment
     */
    private SoundEffectSetFragment soundEffectFragment;
    /**
     * Set by showSoundEffectPanel and cleared by hideSoundEffectPanel. updateSongs and
     * closeKaraoke read it to decide whether to close the panel.
     */
    private boolean soundEffectPanelVisible = false;

    /**
     * K歌播放面板。
     */
    private KaraokePanel karaokePanel;

    /**
     * Non-null only while registered with the event bus. initData and release use the null check
     * to pair registration with unregistration.
     */
    private KaraokeSwitchSubscriber subscriber;

    public KaraokeModule(@NonNull RoomActivity activity) {
        super(activity);
    }

    @Override
    protected void release() {
        super.release();

        if (karaokeDialog != null && karaokeDialog.isShowing()) {
            karaokeDialog.dismiss();
        }

        if (karaokePanel != null) {
            karaokePanel.release();
        }

        if (subscriber != null) {
            EventBusHelper.getInstance().unregist(subscriber);
            subscriber = null;
        }

        releaseController();
    }

    @Override
    public void initView() {
        super.initView();
        karaokeEntryView = findViewById(R.id.iv_bottonbar_karaoke);
    }

    @Override
    public void initData() {
        super.initData();

        // The null check prevents a second registration when initData runs again without a release
        // in between.
        if (subscriber == null) {
            subscriber = new KaraokeSwitchSubscriber();
            EventBusHelper.getInstance().regist(subscriber);
        }

        initController();
    }

    @Override
    public void resetData() {
        super.resetData();

        // Runs the full release after the base reset, so the presenter and the subscriber are gone
        // until initData is called again.
        release();
    }

    private void initController() {
        controller = new KaraokePresenter(this);
    }

    private void releaseController() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * The listener reads songs from the presenter on demand. Calling updateUI before show means a
     * reused dialog displays the current list instead of the one it had when last hidden.
     */
    public void showKaraokeDialog() {
        if (karaokeDialog == null) {
            karaokeDialog = new KaraokeDialog(activity, new KaraokeDialog.KaraokeListener() {
                @Override
                public void onChooseSongClickListener(int action) {
                    chooseSong();
                }

                @Override
                public void onItemClick(final Push.KaraokeSongInfo info, int action, final ResultCallback callback) {
                    if (info == null) {
                        return;
                    }

                    //角色：1 观众 2 嘉宾 3 主播

                    switch (action) {
                        // For the host (role 3), a song whose owner is no longer on the mic opens
                        // the leave dialog instead. The break skips startKaraoke. For example, if
                        // the owner's uid is 42 and 42 is not in the mic list, the host is offered
                        // a delete rather than a start. Action codes 2 to 5 map to pause,
                        // confirmed delete, set-top and stop (passed as 1); any other code is
                        // ignored.
                        case 1:
                            // 准备开演时，如果演唱者歌曲的属主，不在麦中（比如被迫下麦了），需要弹窗提示
                            if (getAudioRoomUserModule().getMyRole() == 3) {
                                if (info != null) {
                                    Push.UserInfo2 userInfo = info.getUserinfo();
                                    if (userInfo != null && !getAudioRoomUserModule().isUserInMic((int) userInfo.getUserid())) {
                                        showPlayerLeaveDialog(info);
                                        break;
                                    }
                                }
                            }
                            controller.startKaraoke(info, callback);
                            break;
                        case 2:
                            controller.pauseKaraoke(info, callback);
                            break;
                        case 3:
                            showDeleteSongDialog(info, callback);
                            break;
                        case 4:
                            controller.topKaraoke(info, callback);
                            break;
                        case 5:
                            controller.stopKaraoke(info, 1, callback);
                            break;
                    }
                }

                @Override
                public RoleStatusWrapper getMyRoleStatusWrapper() {
                    return getAudioRoomUserModule().getRoleStatusWrapper();
                }

                @Override
                public List<Push.KaraokeSongInfo> getKaraokeSongs() {
                    if (controller != null) {
                        return controller.getSongInfos();
                    }
                    return null;
                }
            });
        }

        karaokeDialog.updateUI();
        karaokeDialog.show();
    }

    /**
     * Audience members (role 1) cannot pick songs. They get a loading toast, or a prompt to apply
     * for the mic. Other roles open the hot-music list, a statistics event is reported, and the
     * main module's input touch proxy is turned on. Any exception, such as a null role wrapper, is
     * printed and swallowed.
     */
    private void chooseSong() {
        try {
            RoleStatusWrapper roleStatusWrapper = getAudioRoomUserModule().getRoleStatusWrapper();
            if (roleStatusWrapper.getRoleWrapper().getRole() == 1) {
                if (AudienceStatus.LOADING == roleStatusWrapper.getAudienceStatus()) {
                    ToastUtils.showToast(R.string.karaoke_audience_loading);
                } else {
                    //显示申请连麦弹框
                    showApplinkDialog();
                }
            } else {
                //主播或者嘉宾用户跳转到点歌列表。
                NavigationUtils.toKaraokeHotMusicActivity(new WeakReference<>(activity));
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10250002, null);

                if (getAudioRoomMainModule() != null) {
                    getAudioRoomMainModule().setInputTouchProxyEnable(true);
                }
            }
            // Reached in every branch that does not throw, so the song dialog closes whether the
            // user was sent to the mic prompt or to the song list.
            hideKaraokeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses hide rather than dismiss so the same dialog instance can be shown again by
     * showKaraokeDialog.
     */
    public void hideKaraokeDialog() {
        if (karaokeDialog != null && karaokeDialog.isShowing()) {
            karaokeDialog.hide();
        }
    }

    public void exitCheckCurrentPlaySong() {
        if (controller != null) {
            controller.exitCheckCurrentPlaySong();
        }
    }

    /**
     * The dialog is built and not kept. The confirm action does nothing when
     * checkNetworkConnection(true) reports no connection.
     */
    public void showApplinkDialog() {
        String message = activity.getString(R.string.karaoke_audience_namal);
        new ToastDialog(activity, null, message, activity.getString(R.string.karaoke_audience_applink),
                activity.getString(R.string.ensure_dialog_cancel), null, new ToastDialog
                .ConfirmListener() {
            @Override
            public void onPositiveClick() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    getAudioRoomUserModule().applyLinkMic();
                }
            }
        }, null);
    }

    /**
     * Confirming deletes the song whose owner left the mic, with a null result callback. The start
     * request from the list item is not sent.
     */
    public void showPlayerLeaveDialog(final Push.KaraokeSongInfo songInfo) {
        String message = activity.getString(R.string.karaoke_startsing_guest_leave);
        new ToastDialog(activity, null, message, activity.getString(R.string.ensure_dialog_ensure),
                activity.getString(R.string.ensure_dialog_cancel), null, new ToastDialog
                .ConfirmListener() {
            @Override
            public void onPositiveClick() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    controller.deleteKaraoke(songInfo, null);
                }
            }
        }, null);
    }

    /**
     * Returns without a dialog for a null song. On confirm, with a network connection, the
     * presenter deletes the song with the caller's callback. A song without user info is not
     * deleted.
     */
    public void showDeleteSongDialog(final Push.KaraokeSongInfo songInfo, final ResultCallback callback) {
        if (songInfo == null) {
            return;
        }

        String message = String.format(activity.getString(R.string.karaoke_delete_song_msg), songInfo.getSongName());
        new ToastDialog(activity, null, message, activity.getString(R.string.ensure_dialog_ensure),
                activity.getString(R.string.ensure_dialog_cancel), null, new ToastDialog
                .ConfirmListener() {
            @Override
            public void onPositiveClick() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    Push.UserInfo2 userInfo2 = songInfo.getUserinfo();
                    if (userInfo2 != null) {
                        long userId = userInfo2.getUserid();
                        if (userId == UserConfig2.getMyUserIdInt()) {
                            //删除的是自己的歌曲
                            controller.deleteKaraoke(songInfo, callback);
                        } else {
                            //删除他人的歌曲
                            controller.deleteKaraoke(songInfo, callback);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Builds the panel on the room_karaoke_root view once. The original-vocal toggle passes the
     * negated flag to switchPlayer, so isOriginal true becomes switchPlayer(false). Calling
     * updateSongs(null) resets the panel each time it is shown.
     */
    private void showKaraokePanel() {
        if (karaokePanel == null) {
            View rootView = findViewById(R.id.room_karaoke_root);
            karaokePanel = new KaraokePanel(rootView);
            karaokePanel.setKaraokePanelClickListener(new KaraokePanel.PanelListener() {
                @Override
                public void onSwitchOrignalSing(boolean isOriginal) {
                    MusicPlayerManager.getInstance().switchPlayer(!isOriginal);
                }

                @Override
                public void onClickSoundEffect() {
                    showSoundEffectPanel();
                }

                @Override
                public void onChooseSong() {
                    showKaraokeDialog();
                }
            });
        }

        findViewById(R.id.room_karaoke_root).setVisibility(View.VISIBLE);
        karaokePanel.updateSongs(null);
    }

    /**
     * Releases the panel's resources but keeps the object, and the next showKaraokePanel reuses
     * it.
     */
    private void hideKaraokePanel() {
        if (karaokePanel != null) {
            karaokePanel.release();
        }

        findViewById(R.id.room_karaoke_root).setVisibility(View.GONE);
    }

    /**
     * 显示音效设置界面
     */
    public void showSoundEffectPanel() {
        // Returns early while the activity is in the background, so the fragment is never added
        // then. The container is made visible before the fragment is shown.
        if (activity != null && !activity.isForeground()) {
            return;
        }

        if (getAudioRoomMainModule() != null) {
            getAudioRoomMainModule().onSoundEffectSetShow();
        }

        if (soundEffectFragment == null) {
            soundEffectFragment = new SoundEffectSetFragment();
        }
        findViewById(R.id.room_music_root).setVisibility(View.VISIBLE);
        showFragment(soundEffectFragment, R.id.room_music_root);
        soundEffectPanelVisible = true;
    }

    /**
     * 隐藏音效设置界面
     */
    public void hideSoundEffectPanel() {
        if (soundEffectFragment != null) {
            hideFragment(soundEffectFragment, R.id.room_music_root);
        }
        findViewById(R.id.room_music_root).setVisibility(View.GONE);
        soundEffectPanelVisible = false;
    }

    /**
     * Copies the presenter's list and writes the pushed song into index 0, then hands the new list
     * back. For example, [A paused, B] with A started becomes [A playing, B]. A null list leaves
     * everything unchanged.
     */
    private void replaceFirstSong(Push.KaraokeSongInfo songInfo) {
        List<Push.KaraokeSongInfo> list = controller.getSongInfos();
        if (list == null) {
            return;
        }

        ArrayList<Push.KaraokeSongInfo> newList = new ArrayList<>();
        newList.addAll(list);
        newList.set(0, songInfo);

        controller.setSongInfos(newList);
    }

    @Override
    public void updateSongs(List<Push.KaraokeSongInfo> songInfoList) {
        if (karaokeDialog != null) {
            karaokeDialog.updateUI();
        }
        if (karaokePanel != null) {
            karaokePanel.updateSongs(songInfoList);
        }

        //非伴奏主播的情况，列表刷新，需要隐藏音效设置
        if (soundEffectPanelVisible) {
            if (songInfoList != null && !songInfoList.isEmpty()) {
                try {
                    Push.UserInfo2 userInfo = songInfoList.get(0).getUserinfo();
                    if (userInfo != null && UserConfig2.getMyUserIdInt() != userInfo.getUserid()) {
                        //非伴奏主播
                        hideSoundEffectPanel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartSong(Push.KaraokeSongInfo songInfo) {
        AppLogUtil.debug("KaraokeModule", "onStartSong called...");

        int role = getAudioRoomUserModule().getMyRole();
        //非观众下的用户。
        if (1 != role) {
            Push.UserInfo2 userInfo = songInfo.getUserinfo();

            //该歌曲属于我， 准备开始演唱吧！
            if (userInfo != null && UserConfig2.getMyUserIdInt() == userInfo.getUserid()) {
                AppLogUtil.debug("KaraokeModule", "onStartSong startPlay...");
                controller.startPlay(songInfo);

                //嘉宾刷新本地列表。
                if (role == 2) {
                    replaceFirstSong(songInfo);
                    if (karaokeDialog != null) {
                        karaokeDialog.updateUI();
                    }
                }
            }

            //主播先刷新本地数据。
            if (role == 3) {
                replaceFirstSong(songInfo);
                if (karaokeDialog != null) {
                    karaokeDialog.updateUI();
                }
            }

        }

        if (karaokePanel != null) {
            karaokePanel.onStartSong(songInfo);
        }

    }

    @Override
    public void onPauseSong(Push.KaraokeSongInfo songInfo) {
        AppLogUtil.debug("KaraokeModule", "onPauseSong called...");
        int role = getAudioRoomUserModule().getMyRole();
        if (1 != role) {
            Push.UserInfo2 userInfo = songInfo.getUserinfo();
            if (userInfo != null && UserConfig2.getMyUserIdInt() == userInfo.getUserid()) {
                AppLogUtil.debug("KaraokeModule", "onPauseSong pausePlay...");
                controller.pausePlay();
                //嘉宾刷新本地列表。
                if (role == 2) {
                    replaceFirstSong(songInfo);
                    if (karaokeDialog != null) {
                        karaokeDialog.updateUI();
                    }
                }
            }
            //主播先刷新本地数据。
            if (role == 3) {
                replaceFirstSong(songInfo);
                if (karaokeDialog != null) {
                    karaokeDialog.updateUI();
                }
            }
        }

        if (karaokePanel != null) {
            karaokePanel.onPauseSong(songInfo);
        }
    }

    @Override
    public void onSongSetTop(@NonNull String songName) {
        AppLogUtil.debug("KaraokeModule", "onSongSetTop called...");
        int role = getAudioRoomUserModule().getMyRole();
        //嘉宾收到置顶通知！
        if (2 == role) {
            ToastUtils.showToast(String.format(activity.getString(R.string.karaoke_songsettop_msg), songName));
        }
    }

    @Override
    public void onStopSong(Push.KaraokeSongInfo songInfo, long operator) {
        AppLogUtil.debug("KaraokeModule", "onStopSong called...");
        Push.UserInfo2 userInfo = songInfo.getUserinfo();
        if (userInfo == null) {
            return;
        }

        //如果当前唱歌的是自己
        if (UserConfig2.getMyUserIdInt() == userInfo.getUserid()) {
            AppLogUtil.debug("KaraokeModule", "onStopSong stopPlay");
            controller.stopPlay();
            if (RoomData.getInstance().getHostUid() == operator && RoomData.getInstance().getHostUid() != UserConfig2.getMyUserIdInt()) {
                ToastUtils.showToast(activity.getString(R.string.karaoke_gustsongdelbycompere_msg));
            }
        }

        if (RoomData.getInstance().getHostUid() == operator) { //房主结束点歌
            addNoticeMessage(String.format(activity.getString(R.string.karaoke_songdelbycompere_msg), songInfo.getSongName()));
        } else { //非房主结束播放
            addNoticeMessage(String.format(activity.getString(R.string.karaoke_songdelbyguest_msg), songInfo.getSongName()));
        }

    }

    @Override
    public void onDelSong(Push.KaraokeSongInfo songInfo) {
        AppLogUtil.debug("KaraokeModule", "onDelSong called...");
        if (songInfo != null) {
            addNoticeMessage(String.format(activity.getString(R.string.karaoke_delete_by_compere), songInfo
                    .getSongName()));
        }
    }

    @Override
    public void onAddSong(@NonNull Push.KaraokeSongInfo songInfo) {
        AppLogUtil.debug("KaraokeModule", "onAddSong called...");
        Push.UserInfo2 userInfo2 = songInfo.getUserinfo();
        if (userInfo2 != null) {
            addNoticeMessage(String.format(activity.getString(R.string.karaoke_add_song_public_msg),
                    userInfo2.getNick(), songInfo.getSongName()));
        }
    }

    @Override
    public void onPlayErr(@NonNull final String songName) {
        if (StringUtils.isEmpty(songName)) {
            return;
        }

        if (!activity.isDestroyed() && !activity.isFinishing()) {
            String message = activity.getString(R.string.karaoke_song_notfound_msg);
            new ToastDialog(activity, null, message, activity.getString(R.string.ensure_dialog_ensure),
                    activity.getString(R.string.ensure_dialog_cancel), null,
                    new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            if (ContextUtil.checkNetworkConnection(true)) {
                                controller.stopKaraoke(songName, 1, null);
                            }
                        }
                    }, null);
        }
    }

    @Override
    public void onDropMic() {
        AppLogUtil.debug("KaraokeModule", "onDropMic called...");
        refreshKaraokeDialog();
    }

    /**
     * Refreshes only a dialog that is showing. updateSongs, by contrast, refreshes the dialog even
     * while it is hidden.
     */
    private void refreshKaraokeDialog() {
        if (karaokeDialog != null && karaokeDialog.isShowing()) {
            karaokeDialog.updateUI();
        }
    }

    /**
     * Empties the presenter's song list and refreshes the dialog, so it shows no songs. The
     * sound-effect panel is closed as well.
     */
    public void closeKaraoke() {
        controller.setSongInfos(null);
        if (karaokeDialog != null) {
            karaokeDialog.updateUI();
        }

        if (soundEffectPanelVisible) {
            hideSoundEffectPanel();
        }
    }

    /**
     * Reads the player's playing or paused state, so it has to run before the player's
     * closeKaraoke.
     */
    private void showCloseNotice() {
        AppLogUtil.debug("KaraokeModule", "showNotice");
        // 嘉宾正在播放或暂停时，提示K歌已关闭
        if (2 == getAudioRoomUserModule().getMyRole() && (MusicPlayerManager.getInstance().isMusicPlaying() || MusicPlayerManager.getInstance().isMusicPause())) {
            ToastUtils.showToast(activity.getString(R.string.karaoke_close_karaoke_guest_msg));
        }
    }

    /**
     * Null messages are skipped. Everything else goes to the room's message module as a karaoke
     * notice.
     */
    private void addNoticeMessage(String message) {
        if (message != null) {
            getAudioRoomMessageModule().addKaraokeNoticeMsg(message);
        }
    }

    /**
     * An inner class, so its handlers can change this module's fields. ThreadMode.MAIN delivers
     * them on the main thread, where the views are touched.
     */
    public class KaraokeSwitchSubscriber {
        /**
         * The event's uid is used as the switch: 0 means off, 1 means on, and any other value is
         * ignored. Non-hosts first update the entry view and, if karaoke was on, close the dialog,
         * toast, stop the player and clear the list. The second block runs for everyone and flips
         * karaokeEnabled only afterwards, so the first block still sees the old value.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onKaraokeSwitchChange(UidEvent event) {
            //非房主根据K歌开关更新入口和状态
            if (!RoomData.getInstance().isHost()) {
                if (event.uid == 0) {
                    karaokeEntryView.setVisibility(View.GONE);
                    if (karaokeEnabled) {
                        AppLogUtil.info("KaraokeModule", "onKaraokeSwitchChange close");

                        //隐藏K歌对话框
                        hideKaraokeDialog();
                        //提示K歌已关闭
                        showCloseNotice();
                        MusicPlayerManager.getInstance().closeKaraoke();
                        closeKaraoke();
                    }
                } else if (event.uid == 1) {
                    karaokeEntryView.setVisibility(View.VISIBLE);
                }
            }

            //显示或隐藏K歌面板。
            if (event.uid == 0) {
                // The check keeps a repeated "off" event from posting a second close notice or
                // hiding the panel twice.
                if (karaokeEnabled) {
                    karaokeEnabled = false;
                    AppLogUtil.info("KaraokeModule", "onKaraokeSwitchChange close ss");
                    hideKaraokePanel();
                    addNoticeMessage(activity.getString(R.string.karaoke_close_karaoke_msg));
                }
            } else if (event.uid == 1) {
                // The check keeps a repeated "on" event from rebuilding or resetting the panel.
                if (!karaokeEnabled) {
                    karaokeEnabled = true;
                    showKaraokePanel();
                }
            }
        }

        /**
         * Refreshes a showing dialog when the official-room role changes. A holder without a role
         * wrapper is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onChangeCompereInOfficial(RoleStatusHolder roleStatusHolder) {
            if (roleStatusHolder != null && roleStatusHolder.roleStatus != null
                    && roleStatusHolder.roleStatus.getRoleWrapper() != null) {
                refreshKaraokeDialog();
            }
        }
    }
}
