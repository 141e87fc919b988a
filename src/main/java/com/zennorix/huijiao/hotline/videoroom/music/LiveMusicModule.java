/*
 * Room module that shows the host's music or karaoke entry icon and draws a music-note badge over
 * the stage user who is playing music. Server state reaches applyMusicStatus two ways: pushed
 * ProtocolResult events filtered by hotline id, and one query scheduled 500 ms after the first
 * stage-user update. The music switch query runs for the host at initData and again when a role
 * event carries role 3, while karaoke switch events swap the two icons and stop the player being
 * replaced. The inner subscriber is registered in initView and unregistered in release, and its
 * handlers share the module's view fields and flags.
 */
package com.zennorix.huijiao.hotline.videoroom.music;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.TypeReference;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.StageUsersEvent;
import com.zennorix.huijiao.hotline.eventbus.UidEvent;
import com.zennorix.huijiao.hotline.official.data.RoleStatusHolder;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.videoroom.karaoke.MusicPlayerManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.model.MusicStatusFromServerInfo;
import com.zennorix.huijiao.music.model.MusicSwitchInfo;
import com.zennorix.huijiao.music.music_effect.LiveMusicEffectFragment;
import com.zennorix.huijiao.music.result.ProtocolResult;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.protocol.TransferProtocol;
import com.zennorix.support.AdornHeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放音乐模块
 */

public class LiveMusicModule extends RoomModule {
    /**
     * The fragment is created on the first show and reused by later shows and hides.
     */
    private LiveMusicEffectFragment effectFragment;
    /**
     * This field is non-null exactly while the subscriber is registered with the event bus, and
     * initView and release keep the two in step.
     */
    private MusicEventSubscriber reporter;


    //是否需要查询音乐状态
    private boolean needsQuery = true;

    //播放音乐入口
    private View musicIcon;
    /**
     * Red-dot hint beside the music icon; updateMusicDot looks the same view up again by id when
     * deciding whether to show it.
     */
    private View musicDot;

    //播放唱歌入口
    private View karaokeIcon;

    //当前是否处于唱歌状态
    private boolean karaokeRunning = false;

    public LiveMusicModule(@NonNull RoomActivity ap) {
        super(ap);
    }


    @Override
    public void initView() {
        super.initView();
        // The null check keeps a repeated initView from registering a second subscriber that would
        // receive each event twice.
        if (reporter == null) {
            reporter = new MusicEventSubscriber();
            EventBusHelper.getInstance().regist(reporter);
        }

        // Event handlers and switch callbacks use these fields, so they expect initView to have
        // run first.
        musicIcon = findViewById(R.id.iv_music);
        musicDot = findViewById(R.id.red_dot_iv_music);
        karaokeIcon = findViewById(R.id.iv_bottonbar_karaoke);
    }


    @Override
    public void initData() {
        super.initData();
        // refreshMusicSwitch does nothing unless the current user is host, so viewers never query
        // the switch here.
        refreshMusicSwitch(RoomData.getInstance().isHost());
    }

    @Override
    protected void release() {
        super.release();
        // Clearing the field lets a later initView register a fresh subscriber.
        if (reporter != null) {
            EventBusHelper.getInstance().unregist(reporter);
            reporter = null;
        }
    }


    public void showMusicEffectPanelFragment() {
        if (effectFragment == null) {
            effectFragment = new LiveMusicEffectFragment();
        }
        findViewById(R.id.room_music_root).setVisibility(View.VISIBLE);
        showFragment(effectFragment, R.id.room_music_root);
    }

    /**
     * Hiding works even if the panel was never shown, because the container is set to GONE
     * regardless.
     */
    public void hideMusicEffectPanelFragment() {
        if (effectFragment != null) {
            hideFragment(effectFragment, R.id.room_music_root);
        }
        findViewById(R.id.room_music_root).setVisibility(View.GONE);
    }

    /**
     * Status 1 adds a music-note image beside the player's head, statuses 0 and 2 remove it, and
     * any other value changes nothing. The note is found by its tag in the RelativeLayout that
     * holds the player's head layout. A repeated status 1 therefore finds the existing note and
     * adds no duplicate, and a removal with no note present does nothing.
     */
    private void applyMusicStatus(MusicStatusFromServerInfo info) {
        AudioRoomUserModule userModule = getAudioRoomUserModule();
        // Without the stage-user module there is no head to decorate, so the status is ignored.
        if (userModule == null) return;
        try {
            // Every branch below needs this pair, its layout and its header view to be non-null
            // before it touches any views.
            Pair<RelativeLayout, AdornHeaderView> pair = userModule.getStageUserHeadLayout(info.getPlayUserId());

            switch (info.getStatus()) {
                case 0: {
                    //取消音乐
                    if (pair != null && pair.first != null && pair.second != null) {
                        ViewParent viewParent = pair.first.getParent();
                        if (viewParent instanceof RelativeLayout) {
                            View musicView = ((RelativeLayout) viewParent).findViewWithTag("music_note");
                            if (musicView != null) {
                                ((RelativeLayout) viewParent).removeView(musicView);
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    //播放音乐
                    if (pair != null && pair.first != null && pair.second != null) {
                        ViewParent viewParent = pair.first.getParent();
                        if (viewParent instanceof RelativeLayout) {
                            View musicView = ((RelativeLayout) viewParent).findViewWithTag("music_note");
                            if (musicView == null) {
                                // The note is as wide as the adorned header view is at this
                                // moment, and it is centred horizontally in the shared parent.
                                RelativeLayout.LayoutParams musicLayout = new RelativeLayout.LayoutParams(
                                        pair.second.getWidth(),
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                musicLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                // This margin and the padding below are raw pixels, not dp.
                                musicLayout.topMargin = 15;

                                ImageView musicImage = new ImageView(pair.first.getContext());
                                musicImage.setPadding(5, 0, 0, 0);
                                musicImage.setImageResource(R.drawable.ic_music_bg);
                                // The removal cases and the duplicate check search for this tag.
                                musicImage.setTag("music_note");
                                ((RelativeLayout) viewParent).addView(musicImage, musicLayout);

                            }
                        }
                    }

                    break;
                }
                case 2: {
                    //取消音乐
                    if (pair != null && pair.first != null && pair.second != null) {
                        ViewParent viewParent = pair.first.getParent();
                        if (viewParent instanceof RelativeLayout) {
                            View musicView = ((RelativeLayout) viewParent).findViewWithTag("music_note");
                            if (musicView != null) {
                                ((RelativeLayout) viewParent).removeView(musicView);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a host, asks the server for the music switch and sets the icons from the reply. Switch 1
     * with karaoke switch 0 shows the music icon and stops karaoke, and switch 1 with karaoke
     * switch 1 shows the karaoke icon and stops music playback. Switch 1 with any other karaoke
     * value only sets the RoomData flag, and any other switch value hides all three views and
     * clears that flag. Non-hosts get no request.
     */
    private void refreshMusicSwitch(boolean isHost) {
        if (isHost) {
            MusicApi.queryMusicSwitch(new ResultCallback<MusicSwitchInfo>(MusicSwitchInfo.class) {
                @Override
                protected boolean onSuccess(MusicSwitchInfo musicSwitchInfo) {
                    AppLogUtil.d("MusicAndEffectModule", "queryMusicSwitch onSuccess :" + musicSwitchInfo.toString());
                    if (musicSwitchInfo.getMusicSwitch() == 1) {
                        //音乐开关开，区分音乐按钮和唱歌按钮
                        RoomData.getInstance().setMusicSwitchOpen(true);
                        if (RoomData.getInstance().getKaraokeswitch() == 0) {
                            karaokeIcon.setVisibility(View.GONE);
                            musicIcon.setVisibility(View.VISIBLE);
                            updateMusicDot();
                            // Karaoke is stopped in the karaoke player manager and, when present,
                            // in the karaoke module; karaokeRunning is not updated here.
                            MusicPlayerManager.getInstance().closeKaraoke();
                            if(getkaraokeModule()!=null){
                                getkaraokeModule().closeKaraoke();
                            }
                        } else if (RoomData.getInstance().getKaraokeswitch() == 1) {
                            musicIcon.setVisibility(View.GONE);
                            musicDot.setVisibility(View.GONE);
                            karaokeIcon.setVisibility(View.VISIBLE);
                            // This MusicPlayerManager is the player for ordinary music, a
                            // different class from the imported karaoke one.
                            com.zennorix.huijiao.music.player.MusicPlayerManager.getInstance().closeMusicPlay();
                        }
                    } else {
                        RoomData.getInstance().setMusicSwitchOpen(false);
                        musicIcon.setVisibility(View.GONE);
                        musicDot.setVisibility(View.GONE);
                        karaokeIcon.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                protected boolean onFail(String s) {
                    // A failed query only logs, so the icons keep whatever visibility they had.
                    AppLogUtil.i("MusicAndEffectModule", "queryMusicSwitch onFail :" + s);
                    return false;
                }
            });
        }
    }

    private void updateMusicDot() {
        // The stored flag is flipped as soon as the dot is shown, so the dot appears on the first
        // call only and every later call hides it.
        if (UserConfig2.getFirstShowIvMusicDot()) {
            findViewById(R.id.red_dot_iv_music).setVisibility(View.VISIBLE);
            UserConfig2.setFirstShowIvMusicDot();
        } else {
            findViewById(R.id.red_dot_iv_music).setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the current music status of the room given by getRoomSid and passes a
     * successful reply to applyMusicStatus; failures are only logged.
     */
    private void queryMusicStatus() {
        AppLogUtil.d("MusicAndEffectModule", "queryMusicStatusFromServer liveId:" + RoomData.getInstance().getRoomSid());
        MusicApi.queryMusicStatusFromServer(new ResultCallback<MusicStatusFromServerInfo>(MusicStatusFromServerInfo.class) {
            @Override
            protected boolean onSuccess(MusicStatusFromServerInfo musicStatusFromServerInfo) {
                AppLogUtil.d("MusicAndEffectModule", "queryMusicStatusFromServer onSuccess :" + musicStatusFromServerInfo.toString());
                applyMusicStatus(musicStatusFromServerInfo);
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                AppLogUtil.i("MusicAndEffectModule", "queryMusicStatusFromServer onFail :" + s);
                return false;
            }
        }, RoomData.getInstance().getRoomSid());
    }

    /**
     * This class is inner and non-static so its handlers can reach the module's fields. Each
     * handler is delivered on the main thread, where the view changes must happen.
     */
    public class MusicEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicStatusFromServerEvent(ProtocolResult protocolResult) {
            TransferProtocol protocol = protocolResult.getReceive();
            // Pushed status messages are dropped when the protocol is missing, when it belongs to
            // another hotline id, or when its message is empty; only after these checks is the
            // JSON parsed and applied.
            if (protocol == null) {
                return;
            }

            long tempSid = protocol.getSid();
            if (tempSid != RoomData.getInstance().currentHotLineId()) {
                AppLogUtil.d("MusicAndEffectModule", "sid != tempSid");
                return;
            }

            String serverMsg = protocol.getServerMsg();
            if (CollectionUtil.empty(serverMsg)) {
                return;
            }

            final MusicStatusFromServerInfo musicStatusFromServerInfo
                    = JsonUtil.toObject(serverMsg, new TypeReference<MusicStatusFromServerInfo>() {
            });

            applyMusicStatus(musicStatusFromServerInfo);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateSpeakersList(StageUsersEvent stageUsersEvent) {
            AppLogUtil.i("MusicAndEffectModule", "HLUpdateSpeakersEvent");
            //首次收到麦位更新时延迟查询音乐状态
            if (needsQuery) {
                needsQuery = false;
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        queryMusicStatus();
                    }
                }, 500);
            }
        }

        /**
         * 角色变化时更新音乐入口的显示
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onChangeCompereInOfficial(RoleStatusHolder event) {
            if (event == null || event.roleStatus == null) {
                return;
            }

            // Role 3 re-runs the switch query as host regardless of RoomData.isHost. Every other
            // role hides only the music icon and dot and leaves the karaoke icon as it was. A
            // missing wrapper changes nothing.
            RoleWrapper wrapper = event.roleStatus.getRoleWrapper();
            if (wrapper != null) {
                if (wrapper.getRole() == 3) {
                    refreshMusicSwitch(true);
                } else {
                    //其他角色隐藏音乐入口
                    if (musicIcon != null && musicDot != null) {
                        musicIcon.setVisibility(View.GONE);
                        musicDot.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onKaraokeSwitchChange(UidEvent event) {
            AppLogUtil.i("MusicAndEffectModule", "onKaraokeSwitchChange ");
            // This handler acts only for a host with the music switch open. The switch value is
            // read from RoomData, and the event's content is not used.
            if (RoomData.getInstance().isMusicSwitchOpen() && RoomData.getInstance().isHost()) {
                if (RoomData.getInstance().getKaraokeswitch() == 0) {
                    karaokeIcon.setVisibility(View.GONE);
                    musicIcon.setVisibility(View.VISIBLE);
                    updateMusicDot();
                    //从唱歌切换为音乐时停掉唱歌
                    if (karaokeRunning) {
                        karaokeRunning = false;
                        MusicPlayerManager.getInstance().closeKaraoke();
                        if(getkaraokeModule()!=null){
                            getkaraokeModule().closeKaraoke();;
                        }
                    }
                } else if (RoomData.getInstance().getKaraokeswitch() == 1) {
                    musicIcon.setVisibility(View.GONE);
                    musicDot.setVisibility(View.GONE);
                    karaokeIcon.setVisibility(View.VISIBLE);
                    if (!karaokeRunning) {
                        com.zennorix.huijiao.music.player.MusicPlayerManager.getInstance().closeMusicPlay();
                        karaokeRunning = true;
                    }
                }
            }
        }
    }

}
