/*
 * Audio room screen that builds a set of room modules and ties them to the activity lifecycle.
 * onCreate claims the app-wide call category, or, if another category is already active, only runs
 * super.onCreate and finishes. The hooks initRoomData, initModule and initView are filled in here,
 * while module data is initialized in onPostCreate. While the screen is open it pings the current
 * room every 20 seconds and listens on the event bus for signal reconnects, network status and
 * arrival or tycoon events. onDestroy undoes the ping, pending checks, modules, static instance,
 * call category and bus registration; static skip methods build the launching intents.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.WindowViewManager;
import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.eventbus.ErrorEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.festival.ListenTimeTracker;
import com.zennorix.huijiao.hotline.festival.praisestyle.PraiseStyleApi;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.hotline.official.OfficialHotlineView;
import com.zennorix.huijiao.hotline.room.animbanner.AnimBannerPresenter;
import com.zennorix.huijiao.hotline.room.bean.ArrivalInfo;
import com.zennorix.huijiao.hotline.room.event.LocalTycoonAlertEvent;
import com.zennorix.huijiao.hotline.room.event.LocalTycoonNoticeEvent;
import com.zennorix.huijiao.hotline.room.props.PropsModule;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsModule;
import com.zennorix.huijiao.hotline.room.RoomGuideModule;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.AudioRoomReporter;
import com.zennorix.huijiao.hotline.videoroom.game.VideoRoomGameModule;
import com.zennorix.huijiao.hotline.videoroom.karaoke.KaraokeModule;
import com.zennorix.huijiao.hotline.videoroom.music.LiveMusicModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.FloatViewModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.GiftModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.service.view.PopupViewController;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.PhotoPicker;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.SharedPrefs;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.report.InLiveRoomActionReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.OnSignalReconnEvent;
import com.zennorix.huijiao.call.random.model.NetworkStatusEvent;
import com.bumptech.glide.Glide;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音房间界面
 */

public class AudioRoomActivity extends RoomActivity {
    /**
     * Entrance codes passed as ENTER_ENTRANCE_TYPE; setEntranceType only acts on XYGB (1) and SJCS
     * (2), and every other value, including the missing-extra default -1, takes the fallback
     * branch.
     */
    public static final int LIST_ENTRANCE_TYPE = 0;
    public static final int XYGB_ENTRANCE_TYPE = 1;
    public static final int SJCS_ENTRANCE_TYPE = 2;
    public static final int SEARCH_ENTRACE_TYPE = 3;
    public static final int CARD_RECOMMEND_TYPE = 4;

    /**
     * Intent extra keys written by the realSkipAudioRoom overloads and read back in initModule and
     * setEntranceType.
     */
    protected static final String IS_HOST_EXTRA = "IS_HOST_EXTRA";
    protected static final String ENTER_ENTRANCE_TYPE = "ENTER_ENTRANCE_TYPE";
    protected static final String ENTER_FROM_BEGINSHOW = "ENTER_FROM_BEGINSHOW";

    /**
     * Ping period in milliseconds for repeatePing: 20000 ms means one room ping every 20 seconds.
     */
    private static final int TIMER_INTERVAL = 20000;
    /**
     * Each module field from here through officialModule is assigned in initModule, so getters and
     * lifecycle methods that use them rely on initModule having run.
     */
    protected AudioRoomUserModule audioRoomUserModule;
    protected AudioRoomMessageModule messageModule;
    protected AudioRoomMainModule audioRoomMainModule;
    protected GiftModule giftModule;
    protected AudioRoomPluginModule audioRoomPluginModule;
    protected AudioPraiseModule praiseModule;
    protected FloatViewModule floatViewModule;
    protected VideoRoomGameModule gameModule;
    protected OfficialHotlineView officialModule;
    /**
     * Fetched lazily by cancelNotification on first use.
     */
    protected NotificationManager notificationManager;
    /**
     * Read from the launching intent in initRoomData; null when the extra is missing or cannot be
     * read as RoomIds.
     */
    protected RoomIds roomIds;

    protected AnimBannerPresenter mArrivalAnimModule;
    protected KaraokeModule karaokeModule;
    private static final String TAG = "AudioRoomActivity";
    /**
     * Set in onCreate only on the normal path and cleared in onDestroy only if it still points at
     * this object, so destroying an older screen does not wipe a newer one.
     */
    @Nullable
    private static AudioRoomActivity instance;
    /*是否直接finish*/
    private boolean finishDirectly = false;
    /*是否由本界面设置了通话类型*/
    private boolean claimedCallCategory = false;

    /**
     * Created once in onCreate, which asks it for the public like style.
     */
    @Nullable
    private PraiseStyleApi praiseStyleApi;

    public AudioRoomMessageModule getMessageModule() {
        return messageModule;
    }

    public AudioRoomUserModule getAudioRoomUserModule() {
        return audioRoomUserModule;
    }

    /**
     * 获取AudioRoomActivity实例
     *
     * @return AudioRoomActivity
     */
    @Nullable
    public static AudioRoomActivity getInstance() {
        return instance;
    }

    /**
     * The call category check has to run before super.onCreate. If another category is active, the
     * screen still passes through super.onCreate but then only calls finish, registering nothing.
     * When it sets HOTLINE itself it records claimedCallCategory, so onDestroy resets only a
     * category this screen set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (BLHJApplication.instance.getCallCategory() != CallCategory.NONE) {
            finishDirectly = true;
        } else {
            BLHJApplication.instance.setCallCategory(CallCategory.HOTLINE);
            claimedCallCategory = true;
        }
        // The start time is stamped even when the screen is about to finish directly.
        RoomData.getInstance().setStartTime(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate");

        // finishDirectly can be set both by the call-category check above and by initRoomData when
        // the room ids are missing.
        if (finishDirectly) {
            finish();
        } else {
            // The static instance, layout, ping and bus listener are set up only here, and
            // onDestroy guards its cleanup for the direct-finish case.
            instance = this;
            setContentView(R.layout.activity_hot_line_room);
            setNoTitleBar();

            // Only a host reports entering the live room; onDestroy reports the close under the
            // same condition.
            if (RoomData.getInstance().isHost()) {
                InLiveRoomActionReporter.reportEnterLive();
            }

            if (praiseStyleApi == null) {
                praiseStyleApi = new PraiseStyleApi();
            }
            praiseStyleApi.getPublicLikeStyle();

            // The listener is stored in a field so onDestroy can unregister the same object.
            eventListener = new EventListener();
            EventBusHelper.getInstance().regist(eventListener);

            // Starts the room ping, which keeps running until cancelPing in onDestroy.
            repeatePing();
        }
    }

    @Override
    protected void initRoomData() {
        // Reading a serializable extra and casting it can throw, for example on a value of another
        // type, so any exception is treated as a missing id.
        try {
            roomIds = (RoomIds) getIntent().getSerializableExtra(RoomIds.ROOM_ID_EXTRA);
        } catch (Exception e) {
            roomIds = null;
        }

        // With no ids, RoomData is not updated and the screen is flagged to finish directly.
        if (roomIds == null) {
            ToastUtils.showToast("房间id异常");
            LogUtils.e(TAG, "null RoomIds");
            finishDirectly = true;
            return;
        }
        LogUtils.i(TAG, roomIds.toString());
        RoomData.getInstance().setRoomIds(roomIds);
    }


    /**
     * Sends one enter-room statistics event, only when an enter source is set. hostuid starts from
     * RoomData's host, is replaced by the hot line's first host id when present, and becomes empty
     * when there is no hot line. labelId is the first label's id, or 0 when there are no labels.
     * The last field is "1" for template type 3 and "2" for any other type.
     */
    public void reportHiido() {
        if (StringUtils.isNotEmpty(RoomData.getInstance().getLiveEnterSrc())) {
            String hostuid = "";
            try {
                RoomUser roomUser = RoomData.getInstance().getHost();
                if (roomUser != null) {
                    hostuid = String.valueOf(roomUser.getUserId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HotLineList.HotLine hotlineLogin = RoomData.getInstance().getHotLine();

            String title = "";
            if (hotlineLogin != null) {
                if (StringUtils.isNotEmpty(hotlineLogin.getTitle())) {
                    title = hotlineLogin.getTitle();
                }

                Integer[] uids = hotlineLogin.getHostUserIds();
                // Guards against a null array, an empty array and a null first element before
                // unboxing.
                if (uids != null && uids.length > 0 && uids[0] != null) {
                    hostuid = String.valueOf(uids[0].intValue());
                }
            } else {
                // Without a hot line the host id is cleared even if RoomData had a host.
                hostuid = "";
            }
            int channelType = RoomData.getInstance().getHotlineDirectTypeId();
            String hType = String.valueOf(channelType);
            AudioLiveItem item = null;
            if (RoomData.getInstance().getHotLine() != null) {
                item = (AudioLiveItem) RoomData.getInstance().getHotLine();
            }
            int labelId = 0;
            if (item != null && !CollectionUtil.empty(item.getLabelList())) {
                labelId = item.getLabelList().get(0).getId();
            }
            LogUtils.d("test_live_report", "src value:" + RoomData.getInstance().getLiveEnterSrc());
            if (StringUtils.isNotEmpty(RoomData.getInstance().getLiveEnterSrc())) {
                // Field order: host uid, title, constant "1", enter source, direct type id, label
                // id, H5 page id, current hot line id, template flag.
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080002, new String[]{hostuid, title, "1", RoomData.getInstance().getLiveEnterSrc(), hType,
                        String.valueOf(labelId), String.valueOf(RoomData.getInstance().getH5PageId()), String.valueOf(RoomData.getInstance().currentHotLineId()),
                        RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2"});
            }

            // The H5 page id is reset only inside the enter-source branch, so it survives until a
            // report is actually sent.
            RoomData.getInstance().setH5PageId(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart");
        // Removes the room notification each time the screen becomes visible.
        cancelNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops other media playback when the room comes to the front.
        if (MediaPlayerManager.getInstance().isPlaying())
            MediaPlayerManager.getInstance().stop();
        LogUtils.i(TAG, "onResume");
        ///检查关注
        audioRoomUserModule.refreshAttentionView();
        //隐藏所有消息泡泡
        PopupViewController.getInstance().removeView();
        audioRoomMainModule.setCollapsed(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only scaleX is tested, but scale X, scale Y and alpha are all restored to 1 so the
        // window looks normal when it returns.
        if (getWindow().getDecorView().getScaleX() != 1) {
            getWindow().getDecorView().setScaleX(1);
            getWindow().getDecorView().setScaleY(1);
            getWindow().getDecorView().setAlpha(1);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, "onDestroy:" + isFinishing());
        // Image loading is paused first; the ping and any pending network check are then stopped
        // so neither fires after the screen is gone.
        Glide.with(BLHJApplication.getContextObject()).pauseRequests();
        cancelPing();
        TaskExecutor.removeRunnableFromMainThread(marCheckRunnable);
        // Marks room info as not loaded so later code does not treat it as current.
        RoomData.getInstance().setGetRoomInfoSucc(false);
        //若是主播则上报关闭直播
        if (RoomData.getInstance().isHost()) {
            InLiveRoomActionReporter.reportCloseLive();
        }
        //隐藏所有消息泡泡
        PopupViewController.getInstance().removeView();
        // Modules are cleared only when the screen was set up normally; a direct finish never
        // built any.
        if (!finishDirectly)
            RoomModule.clearAllRoomModules();
        // Cleared only if the static handle still refers to this object.
        if (instance == this)
            instance = null;
        super.onDestroy();
        // Reporter and listen-time tracker are reset after super.onDestroy has run.
        AudioRoomReporter.getInstance().reset();
        ListenTimeTracker.getInstance().exitHotline();
        // The call category is reset to NONE only when this screen claimed it in onCreate.
        if (claimedCallCategory)
            BLHJApplication.instance.setCallCategory(CallCategory.NONE);
        // eventListener stays null when the screen finished directly, because registration happens
        // only on the normal path.
        if (eventListener != null) {
            EventBusHelper.getInstance().unregist(eventListener);
        }
    }

    @Override
    public void finish() {
        // Also runs on the direct-finish path from onCreate, tearing down the call page window and
        // the notification there too.
        super.finish();
        WindowViewManager.getInstance().onDestroyCallPage();
        cancelNotification();
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the main module; the default behaviour is not invoked
        // here.
        audioRoomMainModule.onBackPressed();
    }

    private void cancelNotification() {
        // Fetched once and cached; the null check after the fetch covers a service that is
        // unavailable.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(10);
        }
    }

    @Override
    protected void initModule() {
        // The host flag goes into RoomData before any module is constructed.
        RoomData.getInstance().setIsHost(getIntent().getBooleanExtra(IS_HOST_EXTRA, false));
        karaokeModule = new KaraokeModule(this);
        audioRoomMainModule = new AudioRoomMainModule(this);
        // Modules are constructed with this activity. Music, guide, props and red packets are
        // built here but not kept in fields. super.initModule runs after every module exists.
        giftModule = new GiftModule(this, true);
        audioRoomUserModule = new AudioRoomUserModule(this);
        audioRoomPluginModule = new AudioRoomPluginModule(this);
        praiseModule = new AudioPraiseModule(this);
        messageModule = new AudioRoomMessageModule(this);
        floatViewModule = new FloatViewModule(this, true);
        gameModule = new VideoRoomGameModule(this);
        officialModule = new OfficialHotlineView(this);
        new LiveMusicModule(this);
        new RoomGuideModule(this);
        new PropsModule(this);
        new RedPacketsModule(this);
        mArrivalAnimModule = new AnimBannerPresenter(this);
        super.initModule();

        // Runs last because it calls into the user and message modules created above.
        setEntranceType();
    }

    /**
     * Entrance 1 marks XYGB on the user and message modules and saves user-from 2. Entrance 2
     * marks SJCS on the user module and saves 1. Any other value saves -1. The user-from value is
     * written only when audioRoomUserModule exists, while the begin-show flag is copied into
     * RoomData whenever there is an intent.
     */
    private void setEntranceType() {
        if (getIntent() != null) {
            int entranceType = getIntent().getIntExtra(ENTER_ENTRANCE_TYPE, -1);
            if (audioRoomUserModule != null) {
                if (entranceType == AudioRoomActivity.XYGB_ENTRANCE_TYPE) {
                    audioRoomUserModule.setXygbEntrance(true);
                    messageModule.setXygbEntrance(true);
                    SharedPrefs.UserFromPrefs.setUserFrom(AudioRoomActivity.this, 2);
                } else if (entranceType == AudioRoomActivity.SJCS_ENTRANCE_TYPE) {
                    audioRoomUserModule.setSjcsEntrance(true);
                    SharedPrefs.UserFromPrefs.setUserFrom(AudioRoomActivity.this, 1);
                } else {
                    SharedPrefs.UserFromPrefs.setUserFrom(AudioRoomActivity.this, -1);
                }
            }

            // A missing extra counts as false, so a normal entry resets any earlier begin-show
            // flag in RoomData.
            boolean isFromBeginShow = getIntent().getBooleanExtra(ENTER_FROM_BEGINSHOW, false);
            RoomData.getInstance().setFromBeginShow(isFromBeginShow);
        }

    }

    @Override
    protected void initView() {
        // Views of every registered module are initialized together through RoomModule.
        RoomModule.initAllRoomModulesView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Module data is initialized here, after onCreate has completed.
        RoomModule.initAllRoomModulesData();
    }

    /**
     * Left empty: data setup happens per module in onPostCreate.
     */
    @Override
    protected void initData() {

    }

    /**
     * 跳转到AudioRoomActivity
     *
     * @param from     谁跳转
     * @param roomIds  房间ID
     * @param isHost   是否主播
     */
    public static void skipAudioRoom(@Nullable Context from, RoomIds roomIds, boolean isHost) {
        // && binds tighter than ||, so the call is rejected when from is null, or when roomIds is
        // null and no room is active. With a null roomIds while a room is active, the intent
        // carries no ids and only brings the running screen forward.
        if (from == null || !RoomData.isInRoom() && roomIds == null) {
            LogUtils.e(TAG, "skipAudioRoom null RoomIds");
        } else {
            realSkipAudioRoom(from, roomIds, isHost);
        }
    }

    /**
     * 跳转到AudioRoomActivity
     *
     * @param from     谁跳转
     * @param roomIds  房间ID
     * @param isHost   是否主播
     */
    public static void skipAudioRoomFromBeginShow(@Nullable Context from, RoomIds roomIds, boolean isHost, boolean isFromBeginShow) {
        // Same guard as skipAudioRoom; the accepted call also carries the begin-show flag.
        if (from == null || !RoomData.isInRoom() && roomIds == null) {
            LogUtils.e(TAG, "skipAudioRoom null RoomIds");
        } else {
            realSkipAudioRoom(from, roomIds, isHost, isFromBeginShow);
        }
    }


    /**
     * 跳转到AudioRoomActivity
     *
     * @param from     谁跳转
     * @param roomIds  房间ID
     * @param isHost   是否主播
     * @param entrance 进入房间的入口
     */
    public static void skipAudioRoomWithEntranceType(@Nullable Context from, RoomIds roomIds, boolean isHost, int entrance) {
        // Same guard as skipAudioRoom; the accepted call also carries the entrance type.
        if (from == null || !RoomData.isInRoom() && roomIds == null) {
            LogUtils.e(TAG, "skipAudioRoomWithEntranceType null RoomIds");
        } else {
            realSkipAudioRoom(from, roomIds, isHost, entrance);
        }
    }

    /**
     * 跳转到AudioRoomActivity
     *
     * @param from    谁跳转
     * @param roomIds 房间ID
     * @param isHost  是否房主
     */
    private static void realSkipAudioRoom(@NonNull Context from, RoomIds roomIds, boolean isHost) {
        Intent skip = new Intent();
        skip.setClass(from, AudioRoomActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
        // NEW_TASK is added for a Service caller, which has no task of its own to start into.
        skip.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (from instanceof Service)
            skip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The room ids and host flag are written only when ids are given; otherwise the existing
        // room's data is kept.
        if (roomIds != null) {
            skip.putExtra(RoomIds.ROOM_ID_EXTRA, roomIds);
            skip.putExtra(IS_HOST_EXTRA, isHost);
        }
        from.startActivity(skip);
    }

    private static void realSkipAudioRoom(@NonNull Context from, RoomIds roomIds, boolean isHost, boolean isFromBeginShow) {
        Intent skip = new Intent();
        skip.setClass(from, AudioRoomActivity.class);
        skip.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (from instanceof Service)
            skip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (roomIds != null) {
            skip.putExtra(RoomIds.ROOM_ID_EXTRA, roomIds);
            skip.putExtra(IS_HOST_EXTRA, isHost);
        }
        // Always written, even without room ids; setEntranceType copies it into RoomData.
        skip.putExtra(ENTER_FROM_BEGINSHOW, isFromBeginShow);
        from.startActivity(skip);
    }

    private static void realSkipAudioRoom(@NonNull Context from, RoomIds roomIds, boolean isHost, int entrance) {
        Intent skip = new Intent();
        skip.setClass(from, AudioRoomActivity.class);
        skip.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (from instanceof Service)
            skip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (roomIds != null) {
            skip.putExtra(RoomIds.ROOM_ID_EXTRA, roomIds);
            skip.putExtra(IS_HOST_EXTRA, isHost);
        }
        // Always written; setEntranceType falls back to -1 when it is absent.
        skip.putExtra(ENTER_ENTRANCE_TYPE, entrance);
        from.startActivity(skip);
    }

    public boolean collapsed() {
        // A missing main module is reported as collapsed.
        if (audioRoomMainModule == null) return true;
        return audioRoomMainModule.isCollapsed();
    }


    /**
     * Created on the first repeatePing and reused afterwards; cancelPing stops it but keeps the
     * object.
     */
    private RepeatTimer simpleTimer;



    private void repeatePing() {
        // The running timer is stopped before it is started again, so repeated calls restart the
        // same timer instead of overlapping it.
        cancelPing();

        if (simpleTimer == null) {
            simpleTimer = new RepeatTimer(TIMER_INTERVAL, -1, new RepeatTimer.TimerCallback() {
                @Override
                public boolean run() {
                    long roomId = RoomData.getInstance().currentHotLineId();
                    // Pings only when both the current hot line id and the user id are non-zero,
                    // for example skipping ticks before a room is joined.
                    if (roomId != 0 && UserIdProvider.getMyUserIdInt() != 0) {
                        AudioRoomManager.getInstance().pingBroRoom(roomId, UserIdProvider.getMyUserIdInt());
                    }
                    // Returns true on every tick, whether or not a ping was sent.
                    return true;
                }
            });
            simpleTimer.runInUIThread(false);
        }

        simpleTimer.start();
    }

    private void cancelPing() {
        if (simpleTimer == null) {
            return;
        }
        simpleTimer.stop();
    }

    /**
     * Posted with a 5-second delay when the network drops outside a room. If a connected status
     * removes it first it never runs; otherwise it posts ErrorEvent(100).
     */
    private Runnable marCheckRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG, "MarsNetwokStatusEvent: postToMainThread marCheckRunnable");
            EventBusHelper.getInstance().post(new ErrorEvent(100));
        }
    };

    /**
     * 处理监听的事件
     */
    public class EventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnSignalReconnEvent(OnSignalReconnEvent event) {
            // Only the default net state triggers a room reconnect; full room info is fetched
            // again only if the manager reports the room as entered.
            if (event.getNetState() == OnSignalReconnEvent.defaultState) {
                LogUtils.d(TAG, "audio room OnSignalReconnEvent, roomid:" + RoomData.getInstance().currentHotLineId());
                AudioRoomManager.getInstance().reConnectRoom(RoomData.getInstance().currentHotLineId());
                if (AudioRoomManager.getInstance().isEnterRoom())
                    AudioRoomManager.getInstance().getAllRoomInfo(RoomData.getInstance().currentHotLineId(), UserIdProvider.getMyUserIdInt());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(NetworkStatusEvent event) {
            int status = event.status;
            LogUtils.i(TAG, "MarsNetwokStatusEvent: event.status=" + event.status);
            // 状态 4 表示已连接
            if (status == 4) {
                LogUtils.i(TAG, "MarsNetwokStatusEvent: removeRunnableFromMainThread");
                // Cancels the delayed check, so a recovery within 5 seconds raises no error.
                TaskExecutor.removeRunnableFromMainThread(marCheckRunnable);

            } else {
                // The check is scheduled only when neither the manager nor RoomData reports being
                // in a room; the delay is 5 × 1000 = 5000 ms.
                if (!AudioRoomManager.getInstance().isEnterRoom() && !RoomData.isInRoom()) {
                    LogUtils.i(TAG, "MarsNetwokStatusEvent: postToMainThread");
                    TaskExecutor.postToMainThread(marCheckRunnable, 5 * 1000);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ArrivalInfo info) {
            // Arrival and tycoon events go to the banner presenter created in initModule.
            mArrivalAnimModule.showArrivalAnim(info);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(LocalTycoonAlertEvent event) {
            mArrivalAnimModule.showLocalTycoonViewHasBanner(event.tycoonInfo);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(LocalTycoonNoticeEvent event) {
            mArrivalAnimModule.showLocalTycoonViewNoBanner(event.tycoonInfo);
        }

    }

    @Nullable
    private EventListener eventListener;

    /**
     * Tencent SDK callback: success and cancel each show a toast, and errors are ignored.
     */
    IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showToast(R.string.str_share_success);
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(R.string.str_share_cancel);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1221 / 2332: 选图返回
        if (requestCode == 1221 || requestCode == 2332) {
            // The chosen file path is sent as an image message through the message module.
            PhotoPicker.onActivityResult(this, requestCode, resultCode, data, new PhotoPicker.PhotoPathListener() {
                @Override
                public void onPhotoPath(String filePath) {
                    getMessageModule().sendImageMessage(filePath);
                }
            });
        } else {
            try {
                // All other results go to the Tencent SDK. For request 10100 with result 10103,
                // 10104 or 11103, the data is also passed to handleResultData. Exceptions are
                // caught and printed.
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
                if (requestCode == 10100) {
                    if (resultCode == 10103
                            || resultCode == 10104
                            || resultCode == 11103) {
                        Tencent.handleResultData(data, mIUiListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showhalfWebView(String url) {
        // Any exception from opening the half web view, including a main module not yet created,
        // is caught and only printed.
        try {
            audioRoomMainModule.showHalfWebView(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
