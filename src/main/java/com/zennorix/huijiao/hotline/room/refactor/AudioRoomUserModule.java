/*
 * Runs the user side of an audio room screen: the mic-seat stage, the horizontal audience strip,
 * user cards, link-mic and manage or report menus, follow actions and auto-mic state. Room user
 * state lives in an AudioRoomUserPresenter. This module forwards UI actions to it and receives
 * results through two callback objects, roomUserView and AudioUserView, which redraw the stage,
 * the audience list and the dialogs. The lifecycle runs initView, which finds views and builds the
 * stage, then initData, which creates the presenter, adapter and bus listener, then
 * onEnterRoomSuccess. release or resetData tear it down. A nested BusEventListener applies
 * event-bus pushes to shared fields such as autoMicSettingStatus, hasSentXygbInLastTwoMinutes, the
 * cached relation info and the game-plugin data the stage draws.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.hotline.eventbus.AutoLinkEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.RoomIdEvent;
import com.zennorix.huijiao.hotline.eventbus.UserStampEvent;
import com.zennorix.huijiao.hotline.festival.HostFestivalPresenter;
import com.zennorix.huijiao.hotline.official.data.OfficialPlaceholder;
import com.zennorix.huijiao.hotline.room.bean.AutoMicStatus;
import com.zennorix.huijiao.hotline.room.bean.GamePluginConfigInfo;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.bean.StagePluginInfo;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.room.bean.UserRelationInfo;
import com.zennorix.huijiao.hotline.room.event.EmptyEvent;
import com.zennorix.huijiao.hotline.room.event.PluginListEvent;
import com.zennorix.huijiao.hotline.room.event.PluginStatusBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.StagePluginEvent;
import com.zennorix.huijiao.hotline.room.props.PropsModule;
import com.zennorix.huijiao.hotline.room.service.MicControl;
import com.zennorix.huijiao.hotline.room.view.AudioLinkDialog;
import com.zennorix.huijiao.hotline.room.view.CoupleSelectDialog;
import com.zennorix.huijiao.hotline.room.view.StageView;
import com.zennorix.huijiao.hotline.room.view.adapter.AudienceAdapter;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.game.entity.GameRoomStatusData;
import com.zennorix.huijiao.hotline.videoroom.game.message.Look4FriendsEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.GiftModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.hotline.videoroom.user.RoomUserHolder;
import com.zennorix.huijiao.hotline.videoroom.user.RoomUserListener;
import com.zennorix.huijiao.hotline.videoroom.user.UserCardDialog;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUserDetail;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.support.widget.CenterDrawableTextView;
import com.zennorix.huijiao.support.widget.button.TintImageButton;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.huijiao.utils.report.InLiveRoomActionReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.support.AdornHeaderView;
import com.zennorix.support.emojicon.EmojiconEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Module for one audio room activity; most public getters simply delegate to roomUserPresenter, so
 * they must not be called before initData has created it.
 */
public class AudioRoomUserModule extends RoomModule {

    private static final String TAG = "AudioRoomUserModule";

    private RecyclerView audienceRecyclerView;

    private TextView audienceCountView;

    private EmojiconEditText editText;

    //房间人数
    private int currentAudienceCount = 0;
    private AudioRoomUserPresenter roomUserPresenter;

    private BusEventListener busEventListener;

    private TextView roomName;
    private TextView roomIdView;

    private CenterDrawableTextView mFollowLayout;
    private TextView mGiftList;
    private View roomIdViewLayout;//显示房间号的布局
    private View stageArea;
    private StageViewNewImpl stageView;
    private TintImageButton mBottonMuteView;
    private RoomUserListener roomUserView;

    private AudienceAdapter audienceAdapter;
    private HostFestivalPresenter hostFestivalPresenter;

    /**
     * Written by the auto-mic query response, by AutoLinkEvent pushes and by
     * AudioUserView.setAutoMicSettingStatus; read two seconds after entering the room and whenever
     * the link-mic dialog is opened.
     */
    private boolean autoMicSettingStatus = false; //自动排麦开关状态
    private boolean isXygbEntrance = false; //是否是寻友广播进入
    private boolean isSjcsEntrance = false; //是否是随机速聊进入
    /**
     * Delay in milliseconds before autoLinkMicOperation runs after entry: 2 * 1000 = 2000 ms.
     */
    private static final long DELAY_TO_OPEN_LINK_MIC = 2 * 1000;
    /**
     * 2 * 60 * 1000 = 120000 ms; the delay before an on-stage user gets a follow prompt in the
     * host's message list.
     */
    private static final long TIME_OF_TWO_MINUTES = 2 * 60 * 1000;
    /**
     * True for two minutes after each Look4FriendsEvent; twoMinRunnable is what sets it back to
     * false.
     */
    private boolean hasSentXygbInLastTwoMinutes = false;
    /**
     * Scheduled by the Look4FriendsEvent handler and removed in release, so a pending reset does
     * not fire after teardown.
     */
    private Runnable twoMinRunnable = new Runnable() {
        @Override
        public void run() {
            hasSentXygbInLastTwoMinutes = false;
        }
    };

    /**
     * Set by the caller before entry; autoLinkMicOperation only posts the auto link event when
     * this or the random quick-chat flag is true.
     */
    public void setXygbEntrance(boolean isXygbEntrance) {
        this.isXygbEntrance = isXygbEntrance;
    }

    public void setSjcsEntrance(boolean isSjcsEntrance) {
        this.isSjcsEntrance = isSjcsEntrance;
    }

    /**
     * 发送寻友广播成功后2分钟内无需再发送
     */
    public boolean isHasSentXygbInLastTwoMinutes() {
        return hasSentXygbInLastTwoMinutes;
    }

    /**
     * Created in initUserView and handed to the presenter, which pushes stage, mute, template and
     * relation updates through it.
     */
    private IAudioUserView audioUserView;
    /**
     * Created once with the module and never replaced; release cancels its pending timers but
     * keeps its record of users already prompted.
     */
    private AttentionMsgManager attentionMsgManager = new AttentionMsgManager();
    private View.OnClickListener clickListener;

    /**
     * One card dialog is reused for every user; showUserDialog resets it with the new target
     * instead of building another.
     */
    private UserCardDialog userCardDialog;
    /**
     * Rebuilt on every chooseLinkMicUser call; stage, waiting-list and auto-mic updates only reach
     * it while it is showing.
     */
    private AudioLinkDialog audioLinkDialog;

    /**
     * Actions from the user card dialog; report and manage open menus, concern toggles following,
     * and gift sending goes through the main module only if one is found.
     */
    private UserCardDialog.CardActionListener cardClickInterface = new UserCardDialog.CardActionListener() {

        @Override
        public void onReport(int uid) {
            showReportDialog(uid);
        }

        @Override
        public void onManage(int uid) {
            showManageUserDialog(uid);
        }

        @Override
        public void onConcern(int uid, String nickname) {
            concernUser(uid, nickname);
        }

        @Override
        public void onSendGuardWing(int gid, String bid) {
            sendGuardWing(gid, bid);
        }

        @Override
        public void onSendFlower(int userId) {

        }

        // Opens the gift panel aimed at this user; does nothing when getAudioRoomMainModule
        // returns null.
        @Override
        public void onSendGift(int userId) {
            AudioRoomMainModule audioRoomMainModule = getAudioRoomMainModule();
            if (audioRoomMainModule != null) {
                audioRoomMainModule.onClickGiftButton(true,userId);
            }
        }
    };

    AudioRoomUserModule(RoomActivity activity) {
        super(activity);
    }

    /**
     * Stops the heartbeat first, because releaseHeartBeatTime reads roomUserPresenter.isHost();
     * then it releases both presenters and the attention timers, cancels the two-minute reset and
     * unregisters the bus listener. busEventListener is nulled so initData registers a fresh one.
     */
    @Override
    protected void release() {
        super.release();
        releaseHeartBeatTime();
        roomUserPresenter.release();
        hostFestivalPresenter.release();
        attentionMsgManager.release();
        if (twoMinRunnable != null) {
            TaskExecutor.removeTask(twoMinRunnable);
        }
        if (busEventListener != null) {
            EventBusHelper.getInstance().unregist(busEventListener);
            busEventListener = null;
        }
        if (null != stageView) {
            // Passes false here, while a stage that is being replaced is destroyed with true.
            stageView.onDestroy(false);
        }

    }

    /**
     * Stops the timed heartbeat only while in a room, with the same id choice used when it was
     * started in setHost: 0 when this user is host, otherwise the room's entId (0 when no RoomIds
     * are set).
     */
    public void releaseHeartBeatTime() {
        if (RoomData.isInRoom()) {
            int entId = 0;
            RoomIds id = RoomData.getInstance().getRoomIds();
            if (id != null) {
                entId = id.getEntId();
            }
            InLiveRoomActionReporter.stopReportHeartBeatTimed(roomUserPresenter.isHost()?0:entId,roomUserPresenter);
        }
    }

    /**
     * All view clicks go through one listener into onViewClick, which switches on the view id.
     */
    @Override
    public void initView() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };

        audienceRecyclerView = (RecyclerView) findViewById(R.id.recycler_audience);
        // Horizontal strip of audience avatars; fixed size lets RecyclerView skip relayout when
        // only item contents change.
        audienceRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        audienceRecyclerView.setHasFixedSize(true);


        editText = (EmojiconEditText) findViewById(R.id.edit_text);
        audienceCountView = (TextView) findViewById(R.id.tv_audience_num);
        findViewById(R.id.layout_online_people).setOnClickListener(clickListener);


        roomName = (TextView) findViewById(R.id.tv_room_name);
        roomIdView = (TextView) findViewById(R.id.live_room_id_view);
        roomIdViewLayout = findViewById(R.id.live_room_id_ll);
        mFollowLayout = (CenterDrawableTextView) findViewById(R.id.tv_hotline_room_title_follow);
        mGiftList = (TextView) findViewById(R.id.gift_list);

        mBottonMuteView = (TintImageButton) findViewById(R.id.iv_bottonbar_mute_mic);
        mBottonMuteView.setOnClickListener(clickListener);
        mGiftList.setOnClickListener(clickListener);

        // Builds the stage for the template type stored in RoomData; changeRoomTemplateType later
        // rebuilds it for a new type.
        initStage(RoomData.getInstance().getRoomTemplateType());
    }

    /**
     * Reset is the same teardown as release; initData must run again to rebuild the presenters and
     * re-register the bus listener.
     */
    @Override
    protected void resetData() {
        super.resetData();

        release();
    }

    /**
     * Needs initView to have run, since it sets an adapter on audienceRecyclerView. The presenter
     * is created first because the adapter's data source reads from it.
     */
    @Override
    public void initData() {
        super.initData();

        createRoomUserPresenter();

        // The data source reads counts and users live from the presenter; a tap on an audience
        // member calls onClickUser with from 2, which never opens the guest menu.
        audienceAdapter = new AudienceAdapter(activity, new AudienceAdapter.AudienceDataSource() {
            @Override
            public int getAudienceCount() {
                return roomUserPresenter.getDisplayAudiencesCount();
            }

            @Override
            public RoomUser getUser(int position) {
                return roomUserPresenter.getAudience(position);
            }

            @Override
            public void onClickUser(BaseUser user) {
                AudioRoomUserModule.this.onClickUser(user, 2);
            }

            @Override
            public void onLongClickUser(BaseUser user) {
                AudioRoomUserModule.this.onLongClickUser(user.getNickname());
            }
        });
        audienceRecyclerView.setAdapter(audienceAdapter);
        hostFestivalPresenter = new HostFestivalPresenter();
        // Guarded so that repeated initData calls register at most one listener; release nulls it
        // so the next initData registers again.
        if (busEventListener == null) {
            busEventListener = new BusEventListener();
            EventBusHelper.getInstance().regist(busEventListener);
        }
    }

    /**
     * Asks the presenter for the room VIP list; does nothing when no presenter exists yet.
     */
    public void getRoomVipInfoList() {
        if (roomUserPresenter != null)
            roomUserPresenter.getRoomVipInfoList();
    }

    /**
     * Template types 1, 2 and 3 each show one of three stage layouts and hide the other two; that
     * visible layout becomes stageArea.
     */
    private void initStage(int roomTemplateType) {
        switch (roomTemplateType) {
            case 1:
                findViewById(R.id.stage_three_view).setVisibility(View.VISIBLE);
                findViewById(R.id.stage_six_view).setVisibility(View.GONE);
                findViewById(R.id.stage_radio_view).setVisibility(View.GONE);
                stageArea = findViewById(R.id.stage_three_view);
                break;
            case 2:
                findViewById(R.id.stage_three_view).setVisibility(View.GONE);
                findViewById(R.id.stage_six_view).setVisibility(View.VISIBLE);
                findViewById(R.id.stage_radio_view).setVisibility(View.GONE);
                stageArea = findViewById(R.id.stage_six_view);
                break;
            case 3:
                findViewById(R.id.stage_three_view).setVisibility(View.GONE);
                findViewById(R.id.stage_six_view).setVisibility(View.GONE);
                findViewById(R.id.stage_radio_view).setVisibility(View.VISIBLE);
                stageArea = findViewById(R.id.stage_radio_view);
                break;
            default:
                // For any other type stageArea is null, so initIStageView returns at once and the
                // current stageView is left as it was.
                stageArea = null;
                break;
        }

        initIStageView(roomTemplateType);
    }


    /**
     * Starts the festival task for hosts, then draws the pendant for the current level, schedules
     * the auto link check, tries to open the mic and fetches VIP and relation info.
     */
    public void onEnterRoomSuccess() {
        if (roomUserPresenter.isHost()) {
            hostFestivalPresenter.startTask();
        }

        setHostFestivalPendant(hostFestivalPresenter.getHostFestivalLevel());

        // 延迟处理自动排麦
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                autoLinkMicOperation();
            }
        }, DELAY_TO_OPEN_LINK_MIC);

        // The auto link check is queued with a 2000 ms delay, so it reads autoMicSettingStatus as
        // it stands then, after any auto-mic response that arrived in between.
        if (roomUserPresenter != null) {
            roomUserPresenter.onEnterRoomSuccessTryOpenMic();
        }

        getRoomVipInfoList();
        roomUserPresenter.getUserRelationInfo();
    }

    /**
     * Posts AudioRoomAutoLinkMicEvent only if all of these hold: the host's auto-mic switch is on,
     * the user came in through friend-finding broadcast or random quick chat, the user is not
     * host, and a presenter exists.
     */
    private void autoLinkMicOperation() {
        AppLogUtil.d("default_link_mic", "autoMicSettingStatus:" + autoMicSettingStatus);
        if (autoMicSettingStatus) {
            AppLogUtil.d("default_link_mic", "isXygbEntrance:" + isXygbEntrance + ",isSjcsEntrance:" + isSjcsEntrance);
            if (isXygbEntrance || isSjcsEntrance) { //如果是寻友广播进入或者随机速聊进入的
                if (!RoomData.getInstance().isHost() && roomUserPresenter != null) {
                    EventBusHelper.getInstance().post(new AudioRoomAutoLinkMicEvent());
                }
            }
        }
    }

    /**
     * 拉取主播的自动排麦开关状态
     */
    private void getAutoLinkMicSetting() {
        // Needs a known host with a positive uid; otherwise no request is sent and
        // autoMicSettingStatus keeps its value.
        RoomUser rUser = RoomData.getInstance().getHost();
        if (rUser != null && rUser.getUserId() > 0) {
            AppLogUtil.d("testing_official", "host uid:" + rUser.getUserId());
            MicControl.getAutoMicStatus(new ResultCallback<AutoMicStatus>(AutoMicStatus.class) {

                @Override
                protected boolean onSuccess(AutoMicStatus response) {
                    AppLogUtil.d("default_link_mic", "autoMic setting suc:" + response);
                    AppLogUtil.d("testing_official", "automic setting suc:" + response);
                    // Status 1 turns the switch on and any other status turns it off; a null
                    // response changes nothing. The view callback writes the same field again.
                    if (response != null) {
                        if (response.status == 1) {
                            autoMicSettingStatus = true;
                            if (audioUserView != null)
                                audioUserView.setAutoMicSettingStatus(1);
                        } else {
                            autoMicSettingStatus = false;
                            if (audioUserView != null)
                                audioUserView.setAutoMicSettingStatus(0);

                        }
                    }
                    return false;
                }

                @Override
                protected boolean onFail(String error) {
                    AppLogUtil.d("default_link_mic", "autoMic setting fail:" + error);
                    return false;
                }
            }, rUser.getUserId(), RoomData.getInstance().currentHotLineId());
        }
    }

    /**
     * Returns the expand model's own stage id set, not a copy, or null before the presenter or its
     * model exists.
     */
    public Set<Integer> getStageUID() {
        if (null != roomUserPresenter && roomUserPresenter.getAudioExpandModel() != null) {
            return roomUserPresenter.getAudioExpandModel().stageUsersId;
        }
        return null;
    }

    /**
     * 更新自动排麦开关状态
     */
    private void updateAutoMicLink(boolean checked) {
        // Same effect as the view callback: true sets the switch on, false sets it off.
        try {
            if (checked) { //开
                autoMicSettingStatus = true;
                if (audioUserView != null)
                    audioUserView.setAutoMicSettingStatus(1);
            } else { //关
                autoMicSettingStatus = false;
                if (audioUserView != null)
                    audioUserView.setAutoMicSettingStatus(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the presenter; these package-private helpers expect initData to have run.
     */
    boolean isMeBeGagged() {
        return roomUserPresenter.isMeBeGagged();
    }

    String getGaggedMsg() {
        return roomUserPresenter.getGaggedMsg();
    }

    public RoleStatusWrapper getRoleStatusWrapper() {
        return roomUserPresenter.makeRoleStatusWrapper();
    }

    public void applyLinkMic() {
        roomUserPresenter.applyLinkMic();
    }

    /**
     * Builds a new stage view around stageArea. The listener below turns seat taps into empty-seat
     * menus, user cards, follow changes and link-mic requests, and most actions check the network
     * first.
     */
    private void initIStageView(int roomTemplateType) {
        if (stageArea == null) {
            return;
        }

        StageViewNewImpl.ConstructParameter parameter = new StageViewNewImpl.ConstructParameter();
        parameter.context = activity;
        parameter.stageView = stageArea;
        parameter.mFollowView = mFollowLayout;
        parameter.roomTemplateType = roomTemplateType;
        // Whether the stage starts with the dear list shown comes from DearListRankManager at
        // build time; ShowHostDealListEvent updates it later.
        parameter.isShownDearList = DearListRankManager.isShownDearList();
        parameter.stageViewInterface = new StageView.StageActionListener() {
            @Override
            public void onClickUser(StageUser user) {
                // User id 0 or mic status other than 1 counts as an empty or unopened seat, and it
                // only reacts when RoomData's maixuswitch is 1. A seat with an opened mic opens
                // the user flow with from 1, which allows the guest menu.
                if (user.getUserId() == 0 || user.getMikestatus() != 1) {
                    // 空麦位或未开麦的麦位
                    if (RoomData.getInstance().getMaixuswitch() == 1) { //排麦开关开启
                        if (ContextUtil.checkNetworkConnection(true)) {
                            onClickEmptySeat(user);
                        }
                    }
                } else if (ContextUtil.checkNetworkConnection(true)) {
                    // 有用户的麦位
                    AudioRoomUserModule.this.onClickUser(user, 1);
                }
            }

            @Override
            public void addAttention(StageUser user) {
                if (ContextUtil.checkNetworkConnection(true)) {
                    AudioRoomUserModule.this.addAttention(user.getUserId(), user.getNickname());
                }
            }

            @Override
            public void cancelAttention(StageUser user) {
                if (ContextUtil.checkNetworkConnection(true)) {
                    RelationPoster.cancelAttentionTo(user.getUserId(), null, null);
                }
            }

            @Override
            public RoleStatusWrapper getMyRoleStatusWrapper() {
                return roomUserPresenter.makeRoleStatusWrapper();
            }

            // The statistics event is reported even when the network check fails. Its second field
            // is "1" for template 3 and "2" for any other template.
            @Override
            public void applyLinkMic() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    roomUserPresenter.applyLinkMic();
                }
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180017,
                        new String[]{"" + RoomData.getInstance().getHostUid(),
                                RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2", "" + RoomData.getInstance().currentHotLineId()});
            }

            // Seat index 0 is passed here; onClickEmptySeat passes the tapped seat's own index
            // instead.
            @Override
            public void chooseLinkMicUser() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    AudioRoomUserModule.this.chooseLinkMicUser(0);
                }
            }

            @Override
            public void hangupLinkedMic() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    roomUserPresenter.hangupLinkedMic();
                }
            }

            @Override
            public void cancelApplyLinkMic() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    roomUserPresenter.cancelApplyLinkMic();
                }
            }

            // A long press puts "@nickname " into the message box.
            @Override
            public void onLongClickUser(StageUser user) {
                if (ContextUtil.checkNetworkConnection(true)) {
                    if (null != user) {
                        AudioRoomUserModule.this.onLongClickUser(user.getNickname());
                    }
                }
            }

            // Opens the dear-list ranking web page for the current host id, titled with the
            // hot_room_familiarization string.
            @Override
            public void onClickDearList(StageUser user) {
                if (ContextUtil.checkNetworkConnection(true)) {
                    String url = DearListRankManager.getDearListRankUrl(RoomData.getInstance().getHostUid());
                    SingleWebPageActivity.skipWithUrl(activity, url, getResources().getString(R.string.hot_room_familiarization));
                }
            }
        };


        // An existing stage is destroyed before it is replaced, so only one stage view at a time
        // holds the layout.
        if (null != stageView) {
            stageView.onDestroy(true);
        }
        stageView = new StageViewNewImpl(parameter);
        // Applies the last cached relation info, so a rebuilt stage shows the ranking gap without
        // waiting for the next relation push.
        stageView.updateRankingGap(mUserRelationInfo);
    }

    /**
     * Returns the stage's link layout view, or null before a stage exists.
     */
    public View getAudioLinkV() {
        if (null != stageView) {
            return stageView.getLinkRL();
        }
        return null;
    }

    /**
     * Releases any old presenter before replacing it. The order matters: both view callbacks are
     * built and attached before init(), so the presenter can report results as soon as it starts.
     */
    private void createRoomUserPresenter() {
        if (roomUserPresenter != null)
            roomUserPresenter.release();
        roomUserPresenter = new AudioRoomUserPresenter();
        roomUserPresenter.setAudioRoomUserModule(this);
        initUserView();
        roomUserPresenter.setUserView(roomUserView);
        roomUserPresenter.setAudioUserView(audioUserView);
        roomUserPresenter.init();
    }

    /**
     * The presenter reports through two callbacks: roomUserView for host, audience, user detail,
     * gag and praise results, and audioUserView for stage and mic state.
     */
    private void initUserView() {
        roomUserView = new RoomUserListener.RoomUserListenerAdapter() {


            // Stores the new host, tells the gift module the host id and whether this user is
            // host, and starts the heartbeat once in a room.
            @Override
            public void setHost(RoomUser roomUser) {
                RoomData.getInstance().setHost(roomUser);
                GiftModule giftModule = getGiftModule();
                if (giftModule != null) {
                    giftModule.updateHostId(roomUser.getUserId());
                    giftModule.setIsHostForOfficialWhenChangeCompere(roomUser.getUserId() == UserConfig2.getMyUserIdInt());
                }

                if (RoomData.isInRoom()) {
                    // 进了房间就上报
                    // 开始上报
                    int entId = 0;
                    RoomIds id = RoomData.getInstance().getRoomIds();
                    if (id != null) {
                        entId = id.getEntId();
                    }
                    // Host sends the heartbeat with id 0 and others with the room's entId;
                    // releaseHeartBeatTime stops it with the same choice.
                    InLiveRoomActionReporter.startReportHeartBeatTimed(roomUserPresenter.isHost()?0:entId,roomUserPresenter);
                }
            }

            // Only a changed count updates the label and posts a RoomIdEvent, so repeated equal
            // counts cause no work.
            @Override
            public void setCurrentAudienceCount(int count) {
                if (currentAudienceCount != count) {
                    currentAudienceCount = count;
                    // Counts over 10000 show in units of ten thousand with two decimals: 12345
                    // gives 1.2345, formatted by "#.00" as "1.23" plus the unit character. Exactly
                    // 10000 still shows as "10000".
                    if (currentAudienceCount > 10000) {
                        DecimalFormat df = new DecimalFormat("#.00");
                        String p = df.format(currentAudienceCount / 10000f);
                        audienceCountView.setText(p + "万");
                    } else {
                        audienceCountView.setText(String.valueOf(currentAudienceCount));
                    }
                    EventBusHelper.getInstance().post(new RoomIdEvent(count));
                }
            }

            // The adapter re-reads size and items from the presenter on each bind, so a full
            // refresh is enough here.
            @Override
            public void onAudiencesUpdated() {
                audienceAdapter.notifyDataSetChanged();
            }

            // Fills the open user card only while the activity is alive and the dialog exists; a
            // null detail shows a failure toast instead.
            @Override
            public void onQueryUserDetailResponse(RoomUserDetail roomUserDetail, List<UserMedalInfo> rootLs, List<RoomVipCardInfo> list) {
                if (null != roomUserDetail) {
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && userCardDialog != null) {
                        userCardDialog.updateView(roomUserDetail, rootLs, list);
                    }
                } else {
                    ToastUtils.showToast("获取用户信息失败");
                }
            }

            // Result code 0 with an open card updates the card's gag state. Otherwise a failure
            // toast is shown, with its text chosen by gagMode: 1 for setting the gag, anything
            // else for lifting it.
            @Override
            public void onGagResult(int targetId, int gagMode, int resultCode) {
                if (resultCode == 0 && userCardDialog != null)
                    userCardDialog.onGagStatusChanged(targetId, gagMode);
                else
                    ToastUtils.showToast(gagMode == 1 ? "公屏禁言失败!" : "取消公屏禁言失败");
            }

            // Passes the praise count to the card, which gets the target uid so it can match it
            // against the user it shows.
            @Override
            public void onQueryUserPraiseCountResult(int targetUid, long praiseCount) {
                if (userCardDialog != null)
                    userCardDialog.updatePraiseCount(targetUid, praiseCount);
            }

        };

        // AudioUserView is an inner class, so it reads and writes this module's fields directly.
        audioUserView = new AudioUserView();
    }

    /**
     * Relation 5 or 1 counts as already followed, so the action unfollows; any other relation
     * follows through addAttention.
     */
    private void concernUser(final int targetUid, final String targetNickname) {
        int r = FriendManager.getInstance().getRelation(targetUid);
        if (r == 5 || r == 1) {
            RelationPoster.cancelAttentionTo(targetUid, new Runnable() {
                @Override
                public void run() {
                    if (targetUid == getHostId()) {
                        // The unfollow callback posts to the main thread before touching the view.
                        // When the unfollowed user is the host, the stage follow button is shown
                        // again.
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mFollowLayout != null) {
                                    mFollowLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }, null);
            return;
        }
        addAttention(targetUid, targetNickname);
    }

    /**
     * Tapping yourself opens your own profile page instead of a card. Only the host gets the
     * manage role on the card.
     */
    private void showUserDialog(int targetUid) {
        int myUid = roomUserPresenter.getMyUid();
        if (myUid == targetUid) {
            MyUserInfoActivity.skipTo(activity, null);
            return;
        }
        boolean hasManageRole = roomUserPresenter.isHost();
        boolean isGamePlay = isUserInMic(targetUid);
        // The card is created once and reset on later taps, so the listener is attached only once.
        // The on-mic flag is passed for both of the last two arguments.
        if (userCardDialog == null) {
            userCardDialog = UserCardDialog.newInstance(activity, targetUid,
                    hasManageRole, 2, isGamePlay, isGamePlay);
            userCardDialog.setClickInterface(cardClickInterface);
        } else {
            userCardDialog.resetView(targetUid, hasManageRole, 2, isGamePlay, isGamePlay);
        }

        // The card is shown first and filled later, when the detail and praise-count queries
        // answer through roomUserView.
        userCardDialog.show();
        roomUserPresenter.queryUserDetail(targetUid);
        roomUserPresenter.queryUserPraiseCount(targetUid);
    }

    /**
     * mikeindex is captured by the dialog's callbacks. The dialog gets the template type,
     * maixuswitch and auto-mic state as they are at creation, and reads waiting and stage users
     * live through getters.
     */
    private void chooseLinkMicUser(final int mikeindex) {
        audioLinkDialog = new AudioLinkDialog(activity, RoomData.getInstance().getRoomTemplateType(),
                RoomData.getInstance().getMaixuswitch(), autoMicSettingStatus, new AudioLinkDialog.AudioLinkListener() {
            @Override
            public void onAutochecked(boolean isChecked) {
                // Posts the new auto-mic choice as an IntEvent, 1 for on and 0 for off.
                EventBusHelper.getInstance().post(new com.zennorix.huijiao.hotline.eventbus.IntEvent(isChecked ? 1 : 0));
            }

            @Override
            public void onLinkChecked(boolean isChecked) {
                // Turns link-mic on or off through the presenter and reports it: first field "1"
                // for on, "2" for off, second "1" for template 3, else "2".
                if (isChecked) {
                    roomUserPresenter.enableLinkMic();
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180015, new String[]{"1",
                            RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2", "" + RoomData.getInstance().currentHotLineId()});
                } else {
                    roomUserPresenter.disableLinkMic();
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180015, new String[]{"2",
                            RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2", "" + RoomData.getInstance().currentHotLineId()});
                }
            }

            @Override
            public void onRoomTypeChanged(int type) {
                // Changes the broadcast room type and reports the hotline id, the current stage
                // user count and "1" for type 1 or "2" for any other.
                if (ContextUtil.checkNetworkConnection(true)) {
                    roomUserPresenter.changeBroRoomType(type);
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180019, new String[]{"" + RoomData.getInstance().currentHotLineId(),
                            roomUserPresenter.getAudioExpandModel().stageUsersId.size() + "", type == 1 ? "1" : "2"});
                }
            }

            @Override
            public void onCancelLinked() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    roomUserPresenter.cancelApplyLinkMic();
                }
            }

            @Override
            public void onClearLinked() {
                if (ContextUtil.checkNetworkConnection(true)) {
                    roomUserPresenter.clearRoomPreparedAudience();
                }
            }

            // Picks the tapped listener for the seat index captured above. The result goes to the
            // dialog's own callback, and the report carries target, host, stage count, template
            // flag and hotline id.
            @Override
            public void onRecycleBtnClick(final RoomUser roomUser, final com.zennorix.huijiao.hotline.room.view.ResultCallback resultCallback) {
                if (ContextUtil.checkNetworkConnection(true)) {
                    final int targetUid = roomUser.getUserId();
                    roomUserPresenter.chooseLinkMicUser(targetUid, mikeindex, resultCallback);
                    String hostId = RoomData.getInstance().getHostUid() + "";
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080008,
                            new String[]{targetUid + "", hostId, roomUserPresenter.getAudioExpandModel().stageUsersId.size() + "",
                                    RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2", "" + RoomData.getInstance().currentHotLineId()});
                }
            }

            @Override
            public RoleStatusWrapper getMyRoleStatusWrapper() {
                return roomUserPresenter.makeRoleStatusWrapper();
            }

            // Returns the presenter's live waiting list, so the dialog shows changes after
            // updateWaitingUser.
            @Override
            public List<RoomUser> getWaitingLinkMicUsers() {
                return roomUserPresenter.getAudioExpandModel().waitingLinkMicUsers;
            }

            // For example, seats (index 0, status 1, uid 5), (1, 1, 7) and (2, 0, 0) give {7}: the
            // index-0 seat and the seat without an opened mic are skipped.
            @Override
            public HashSet getStageUsersUid() {
                List<StageUser> list = roomUserPresenter.getAudioExpandModel().stageUsers;
                new ArrayList<>();

                HashSet befileterSet = new HashSet();
                for (StageUser stageUser : list) {
                    // 只收集开麦且非主持麦位的用户
                    if (stageUser.getMikestatus() == 1 && stageUser.getMikeIndex() != 0) {
                        befileterSet.add(stageUser.getUserId());
                    }
                }
                return befileterSet;
            }

            // Lets the dialog know whether a friend-finding broadcast was sent in the last two
            // minutes.
            @Override
            public boolean isHasSentXygbInLastTwoMinutes() {
                return hasSentXygbInLastTwoMinutes;
            }
        });

        audioLinkDialog.show();
    }

    /**
     * Menu labels and callbacks are built as parallel lists, and position i of one must match
     * position i of the other: profile, then mic gag or ungag depending on the current state, then
     * remove from stage.
     */
    private void showClickGuestDialog(final int userId) {

        List<String> menuItems = new ArrayList<>();
        List<Runnable> menuClickCallbacks = new ArrayList<>();

        menuItems.add("个人资料");
        menuClickCallbacks.add(new Runnable() {
            @Override
            public void run() {
                showUserDialog(userId);
            }
        });

        if (roomUserPresenter.isMicGagged(userId)) {
            menuItems.add("取消禁麦");
            menuClickCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    roomUserPresenter.allowSpeaking(userId);
                }
            });
        } else {
            menuItems.add("禁麦");
            menuClickCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    roomUserPresenter.gagSpeaking(userId);
                }
            });
        }
        menuItems.add("下麦");
        menuClickCallbacks.add(new Runnable() {
            @Override
            public void run() {
                roomUserPresenter.kickOutFromStage(userId);
            }
        });

        // Constructing the menu dialog is enough here; no show call follows.
        new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog(activity, menuItems, menuClickCallbacks);
    }

    /**
     * Builds the manage menu for the card's manage action. A public-chat gag toggle is offered
     * unless the target has role 3, a kick-from-room entry only when this user has role 3, and
     * report always.
     */
    private void showManageUserDialog(final int userId) {

        List<String> menuItems = new ArrayList<>();
        List<Runnable> menuClickCallbacks = new ArrayList<>();

        RoleWrapper userRole = roomUserPresenter.getRoleWrapperByUserId(userId);
        RoleWrapper myRole = roomUserPresenter.getRoleWrapperByUserId(roomUserPresenter.getMyUid());
        // The label reflects the current gag state; switchPublicMsgAuth flips it on the presenter.
        if (userRole.getRole() != 3) {
            menuItems.add(roomUserPresenter.isUserGagged(userId) ? "取消公屏禁言" : "公屏禁言");
            menuClickCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    roomUserPresenter.switchPublicMsgAuth(userId);
                }
            });
        }
        if (myRole.getRole() == 3) {
            menuItems.add("踢出现场");
            menuClickCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    roomUserPresenter.kickOutFromRoom(userId);
                }
            });
        }
        menuItems.add("举报");
        menuClickCallbacks.add(new Runnable() {
            @Override
            public void run() {
                // This nested report list always uses report_form_user_page, and the tapped
                // position goes to the report id array as is, with no offset.
                new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog(activity, getResources().getStringArray(R.array.report_form_user_page),
                        new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog.MenuItemClickListener() {
                            @Override
                            public void clickMenuItem(int listPosition) {
                                if (ContextUtil.checkNetworkConnection(true)) {
                                    final int reportTag = listPosition;
                                    final int reportId = StatisticsReporter.getReportIdByContent(
                                            getResources().getStringArray(R.array.report_form_user_page)[listPosition]);
                                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019, new String[]{"" + userId, "2", reportId + ""});
                                    // Reports the report id found from the chosen text with a "2"
                                    // source flag, then sends the report built by
                                    // getReportUserParameter.
                                    roomUserPresenter.reportUser(getReportUserParameter(userId, reportTag));
                                }
                            }
                        });
            }
        });

        // The labels and callbacks built above are shown together as one menu.
        new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog(activity, menuItems, menuClickCallbacks);
    }

    /**
     * Needs at least 3 users in the room by the presenter's real total, otherwise a toast explains
     * it and nothing opens.
     */
    public void onClickCoupleRoom() {
        int totalUsersNumber = 0;
        if (roomUserPresenter != null) {
            totalUsersNumber = roomUserPresenter.getRealtotalusersnumber();
        }
        // A missing presenter leaves the total at 0, so the toast path is taken.
        if (totalUsersNumber < 3) {
            ToastUtils.showToast(R.string.couple_room_member_not_enough);
            return;
        }
        final CoupleSelectDialog coupleSelectDialog = new CoupleSelectDialog(activity, totalUsersNumber,
                new CoupleSelectDialog.CoupleSelectListener() {
                    @Override
                    public List<RoomUser> getCoupleSelectUsers() {
                        List<RoomUser> roomUserList = new LinkedList<>();
                        List<StageUser> stageUserList = getStageUsers();
                        if (!CollectionUtil.empty(stageUserList)) {
                            for (int i = 0; i < stageUserList.size(); i++) {
                                StageUser stageUser = stageUserList.get(i);
                                // Candidates are on-stage users with a nonzero mic status, a real
                                // user id and a seat other than index 0, followed by everyone in
                                // the link-mic waiting list.
                                if (stageUser != null
                                        && stageUser.getMikestatus() != 0 //非空麦位
                                        && stageUser.getUserId() != 0
                                        && stageUser.getMikeIndex() != 0) {
                                    roomUserList.add(stageUser);
                                }
                            }
                        }

                        // Waiting users are added after the stage users, so the dialog lists stage
                        // occupants first.
                        List<RoomUser> waitingLinkMicUserList = getWaitingLinkMicUsers();
                        if (!CollectionUtil.empty(waitingLinkMicUserList)) {
                            roomUserList.addAll(waitingLinkMicUserList);
                        }

                        return roomUserList;
                    }

                    @Override
                    public void createCpRoom(RoomUser user1, RoomUser user2) {
                        if (roomUserPresenter != null) {
                            roomUserPresenter.createCpRoom(user1, user2);
                        }
                    }
                });
        coupleSelectDialog.show();
    }

    public void addInviteCpRoomMsg() {
        if (getAudioRoomMessageModule() != null) {
            getAudioRoomMessageModule().addInviteCpRoomMsg();
        }
    }

    public RoomUser getHost() {
        return roomUserPresenter.getHost();
    }

    public int getHostId() {
        return roomUserPresenter.getHostId();
    }

    public void switchBroRoomType(int type) {
        roomUserPresenter.changeBroRoomType(type);
    }

    public void switchKaraoke(int switchKaraoke) {
        roomUserPresenter.changeKaraokeSwitch(switchKaraoke);
    }

    public void switchGamePlugin(int pluginId, int status) {
        roomUserPresenter.changeGamePlugin(pluginId, status);
    }

    public void SetBountyMode(int bountyMode, com.zennorix.huijiao.hotline.room.view.ResultCallback resultCallback) {
        roomUserPresenter.SetBountyMode(bountyMode, resultCallback);
    }

    public boolean isUserGagged(int userId) {
        return roomUserPresenter.isUserGagged(userId);
    }

    /**
     * True when the presenter counts the user as on the mic; this chooses the report list and the
     * card's on-mic flags.
     */
    public boolean isUserInMic(int userId) {
        return roomUserPresenter.isInMic(userId);
    }

    public List<StageUser> getStageUsers() {
        return roomUserPresenter.getStageUsers();
    }

    public List<RoomUser> getWaitingLinkMicUsers() {
        return roomUserPresenter.getWaitingLinkMicUsers();
    }

    /**
     * Head layout and adorned header of a stage user, used as an anchor in the room view; null
     * before the stage exists.
     */
    @Nullable
    public Pair<RelativeLayout, AdornHeaderView> getStageUserHeadLayout(int uid) {
        if (null != stageView) {
            return stageView.getStageUserHeadLayout(uid);
        } else {
            return null;
        }
    }

    /**
     * Only role 3 gets a menu. Mic status 0 offers choosing a listener for this seat index or
     * locking it, and status 2 offers unlocking.
     */
    void onClickEmptySeat(final StageUser user) {
        if (getMyRole() == 3) {
            List<String> menuItems = new ArrayList<>();
            List<Runnable> menuClickCallbacks = new ArrayList<>();

            if (user.getMikestatus() == 0) {
                menuItems.add("选择听众");
                menuClickCallbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        chooseLinkMicUser(user.getMikeIndex());
                    }
                });
                menuItems.add("锁定麦位");
                menuClickCallbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        roomUserPresenter.lockMike(user.getMikeIndex());
                    }
                });
            } else if (user.getMikestatus() == 2) {
                menuItems.add("解除锁定");
                menuClickCallbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        roomUserPresenter.unLockMike(user.getMikeIndex());
                    }
                });
            }

            // For any other mic status both lists stay empty when the menu is built.
            new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog(activity, menuItems, menuClickCallbacks);
        }
    }

    /**
     * from is 1 for stage taps and 2 for audience-list taps. The tap is reported with the target's
     * role before any dialog opens.
     */
    void onClickUser(BaseUser user, int from) {
        AppLogUtil.i(TAG, "onClickUser, userId:" + user.getUserId());
        int role = roomUserPresenter.getRoleByUserId(user.getUserId());
        InLiveRoomActionReporter.reportActionWithTargetUser(
                "20013469", getHostId(), user.getUserId(), role);
        // Your own avatar opens your profile page, the same as in showUserDialog.
        if (user.getUserId() == UserConfig2.getMyUserIdInt()) {
            onRoomMin();
            MyUserInfoActivity.skipTo(activity, null);
        } else {
            RoleWrapper roleWrapper = roomUserPresenter.getRoleWrapperByUserId(user.getUserId());
            RoleWrapper myRole = roomUserPresenter.getRoleWrapperByUserId(roomUserPresenter.getMyUid());
            // The guest menu needs three things together: this user has role 3, the target has
            // role 2, and the tap came from the stage. Every other case opens the user card.
            if (myRole.getRole() == 3 && roleWrapper.getRole() == 2 && from == 1) {
                showClickGuestDialog(user.getUserId());
            } else {
                showUserDialog(user.getUserId());
            }
        }
    }


    private void onRoomMin() {
    }

    /**
     * Long press turns into an @ mention in the message box.
     */
    void onLongClickUser(String nickname) {
        AppLogUtil.i(TAG, "onLongClickUser:" + nickname);
        miTo(nickname, false);
    }


    /**
     * Time of the last accepted follow tap, used to drop taps that come within one second of it.
     */
    private long preClickTimes = 0;

    /**
     * Taps within 1000 ms of the last accepted tap are ignored. The time is stored before the
     * relation check, so a blocked attempt still starts a new one-second window.
     */
    private void addAttention(final int targetUid, final String targetNickname) {
        if (System.currentTimeMillis() - preClickTimes < 1 * 1000) {//点击太快
            return;
        }
        preClickTimes = System.currentTimeMillis();
        int role = roomUserPresenter.getRoleByUserId(targetUid);
        InLiveRoomActionReporter.reportActionWithTargetUser(
                "20013471", getHostId(), targetUid, role);
        // Relation 3 shows the hint_in_target_black_list toast and sends no follow request.
        if (FriendManager.getInstance().getRelation(targetUid) == 3) {
            ToastUtils.showToast(R.string.hint_in_target_black_list);
            return;
        }
        // On success it posts a public "became a fan of" message when the nickname is not blank,
        // then refreshes the stage follow button and reports the event with source "5".
        RelationPoster.payAttentionTo(targetUid, true, new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isBlank(targetNickname)) {
                    String attentionMsg = "我成为了 " + targetNickname + " 的粉丝";
                    getAudioRoomMessageModule().sendMessage(attentionMsg, false);
                }
                refreshAttentionView();
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002, new String[]{"5"});
            }
        }, null);
    }

    private void miTo(String nickName, boolean isHost) {
        StringBuilder builder = new StringBuilder();
        builder.append("@").append(nickName).append(' ');
        editText.setText(builder.toString());
        editText.setSelection(builder.length());

        AudioRoomMainModule module = getAudioRoomMainModule();
        if (module != null) {
            module.onClickEditText();
        }
    }

    /**
     * On-mic targets get the audio-room reason list and others the user-page list; either way the
     * menu reports only when the network is up.
     */
    private void showReportDialog(final int targetUid) {
        final String[] reasons;
        final boolean isReportRoomEnable = isUserInMic(targetUid);
        if (isReportRoomEnable) {
            reasons = getResources().getStringArray(R.array.report_form_audio_room);
        } else {
            reasons = getResources().getStringArray(R.array.report_form_user_page);
        }
        new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog(activity, reasons, new com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog.MenuItemClickListener() {
            @Override
            public void clickMenuItem(int listPosition) {
                if (ContextUtil.checkNetworkConnection(true)) {
                    final int reportId = StatisticsReporter.getReportIdByContent(reasons[listPosition]);
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019, new String[]{"" + targetUid, "2", reportId + ""});
                    // On-mic positions move down by one: position 0 gives tag -1, which keeps
                    // report type -1, and position 3 gives tag 2, which reads entry 2 of
                    // report_id_for_user_page. Off-mic positions are used as they are.
                    int reportTag = isReportRoomEnable ? listPosition - 1 : listPosition;
                    roomUserPresenter.reportUser(getReportUserParameter(targetUid, reportTag));
                }
            }
        });
    }

    /**
     * Builds the report payload: a UserRange with target, report type, hotline report source and
     * scene, and a UserLabel with reporter, target and the current stage ids.
     */
    private RoomUserHolder getReportUserParameter(int targetUid, int reportTag) {
        RoomUserHolder holder = new RoomUserHolder();
        //举报
        int reportType = -1; //默认-1
        // Tag -1 means no entry is read and the type stays -1; any other tag must be a valid index
        // into report_id_for_user_page.
        if (reportTag != -1) {
            reportType = getResources().getIntArray(R.array.report_id_for_user_page)[reportTag];
        }
        // Host is checked before on-mic, so a host who is on the mic still gets scene 1.
        int scene;
        if (targetUid == RoomData.getInstance().getHostUid()) {
            scene = 1; //主播
        } else if (roomUserPresenter.isInMic(targetUid)) {
            scene = 2; //麦上用户
        } else {
            scene = 3; //听众
        }
        holder.listener = new RoomUserHolder.UserRange(targetUid, reportType, ContextUtil.BLReportSource.BLReportSourceHotlineRoom.value(), scene);
        // The stage id set becomes a comma list: {101, 202} prints as "[101, 202]" and is stored
        // as "101, 202"; an empty set gives "".
        String stageUsersStr = Arrays.toString(roomUserPresenter.getAudioExpandModel().stageUsersId.toArray()).replace("[", "").replace("]", "");
        holder.info = new RoomUserHolder.UserLabel(UserConfig2.getMyUserIdInt(), targetUid, stageUsersStr);
        return holder;
    }

    /**
     * Routes the clicks registered in initView: mute toggle, online audience list and the VIP web
     * page.
     */
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bottonbar_mute_mic: {
                roomUserPresenter.setMuteStatus();
                break;
            }
            case R.id.layout_online_people: {
                try {
                    // The online list only opens with a positive count; any exception while
                    // opening is caught and printed.
                    if (currentAudienceCount > 0) {
                        NavigationUtils.toAudienceOnlineActivity(activity, currentAudienceCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.gift_list: {
                String url;
                // The product URI setting picks the production page address; any other setting
                // uses the test address.
                if (Env.instance().getUriSetting() == Env.UriSetting.PRODUCT) {
                    url = "https://pages.example/app18/channelVips/#/";
                } else {
                    url = "http://203.0.113.9/app18/channelVips/#/";
                }
                SingleWebPageActivity.skipWithUrl(activity, url, "", true);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180045, new String[]{});
                break;
            }
        }
    }

    /**
     * Redraws the stage follow button after follow changes and on RefreshAttentionViewEvent.
     */
    void refreshAttentionView() {
        if (null != stageView) {
            stageView.refreshAttentionView();
        }
    }

    public int getMyRole() {
        return roomUserPresenter.getMyRole();
    }

    public String getPrivileageUrl() {
        return roomUserPresenter.getPrivileageUrl();
    }

    public String getMedalImageUrl() {
        return roomUserPresenter.getMedalImageUrl();
    }

    public String getMedalText() {
        return roomUserPresenter.getMedalText();
    }

    public int getMedalHostId() {
        return roomUserPresenter.getMedalHostId();
    }

    /**
     * Passes the auto-mic reply to the link dialog only while it is showing; otherwise the reply
     * is dropped here.
     */
    public void onAutoMicResp(boolean isGuest, int isOpen) {
        if (audioLinkDialog != null && audioLinkDialog.isShowing()) {
            audioLinkDialog.onAutoMicResp(isGuest, isOpen);
        }
    }

    /**
     * Draws the host pendant on the stage only during the festival, and only when a URL exists for
     * the level and a stage is built.
     */
    private void setHostFestivalPendant(int pendantLevel) {
        if (!hostFestivalPresenter.duringFestival()) {
            return;
        }
        String url = hostFestivalPresenter.getHostPortraitPendantUrl(pendantLevel);
        if (url != null && null != stageView) {
            stageView.setHostPortraitPendant(url);
        }
    }

    /**
     * Returns true only when it started loading a pendant: the festival is running, the level is
     * not 0, and both view and URL exist. The load URL is sized for 55 by 55 and passed with
     * R.drawable.ic_crown.
     */
    boolean setHostFestivalPendant(ImageView view) {
        int level = hostFestivalPresenter.getHostFestivalLevel();
        if (!hostFestivalPresenter.duringFestival() || 0 == level) {
            return false;
        }
        String url = hostFestivalPresenter.getHostPortraitPendantUrl(level);
        if (view != null && url != null) {
            String trueUrl = ImageLoader2.getTrueLoadUrl(url, 55.0f, 55.0f);
            ImageLoader2.loadBitmapWithSubImageView(trueUrl, view, R.drawable.ic_crown);
            return true;
        }

        return false;
    }

    /**
     * Hands the guard wing gift to the props module when one is found.
     */
    private void sendGuardWing(int gid, String bid) {
        PropsModule module = getPropsModule();
        if (module != null) {
            module.sendWing(gid, bid);
        }
    }

    /**
     * Current auto-mic switch state as last written by the response, event or view callback.
     */
    public boolean isAutoMicSettingStatus() {
        return autoMicSettingStatus;
    }

    /**
     * 主播端：为麦上尚未关注的用户开启2分钟计时，到时添加关注提示消息。
     */
    private void setAttentionMsg(List<StageUser> stageUsers) {
        // Runs only on the host's side with a manager and a list. Every stage update first drops
        // timers for users who left, then starts timers for new users.
        if (!RoomData.getInstance().isHost()
                || attentionMsgManager == null || stageUsers == null) // 主播
            return;

        // 过滤掉空麦（麦位状态不为空）
        List<StageUser> userList = new LinkedList<>();
        // Keeps seats with a nonzero mic status other than index 0, which are the occupied
        // non-host seats.
        for (StageUser stageUser : stageUsers) {
            if (stageUser.getMikestatus() != 0 && stageUser.getMikeIndex() != 0) { // 不为空麦麦位
                userList.add(stageUser);
            }
        }

        // Waiting users no longer on stage have their timer removed. The iterator's own remove is
        // used so the map can change during the loop without a ConcurrentModificationException.
        Iterator<Integer> iterator = attentionMsgManager.waitingShownAttentionMsgUsrs.keySet().iterator();
        while (iterator.hasNext()) {
            Integer uid = iterator.next();
            boolean containsUid = false;
            for (StageUser user : userList) {
                if (user.getUserId() == uid) {
                    containsUid = true;
                }
            }
            if (!containsUid) {
                Runnable runnable = attentionMsgManager.waitingShownAttentionMsgUsrs.get(uid);
                if (runnable != null) {
                    TaskExecutor.removeTask(runnable);
                }
                iterator.remove();
            }
        }

        // A timer starts only for users not already waiting and never prompted before. Users
        // already followed (relation 5 or 1) are skipped and stay out of both sets, so they are
        // checked again on the next update.
        for (final StageUser user : userList) {
            // 不在“正在等待列表”且不在“已经添加过列表”中，就为他开启倒计时
            if (!attentionMsgManager.waitingShownAttentionMsgUsrs.containsKey(user.getUserId())
                    && !attentionMsgManager.hasShownAttentionMsgUsrs.contains(user.getUserId())) {
                int r = FriendManager.getInstance().getRelation(user.getUserId());
                if (r == 5 || r == 1) { //如果已经关注了,不做新消息提醒
                    continue;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int r = FriendManager.getInstance().getRelation(user.getUserId());
                            // Checked again when the timer fires: if this device has stopped being
                            // host or the user was followed in the meantime, no prompt is shown
                            // and the user stays in the waiting map.
                            if (RoomData.getInstance().isHost() && r != 5 && r != 1) {
                                attentionMsgManager.hasShownAttentionMsgUsrs.add(user.getUserId());
                                attentionMsgManager.waitingShownAttentionMsgUsrs.remove(user.getUserId());
                                getAudioRoomMessageModule().addAttentionMsg(getResources().getString(R.string.on_mike_attention_msg), user);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The runnable is stored under the uid so a later update or release can cancel it.
                attentionMsgManager.waitingShownAttentionMsgUsrs.put(user.getUserId(), runnable);
                TaskExecutor.execute(runnable, TIME_OF_TWO_MINUTES);
            }
        }
    }

    /**
     * Plugin config entry for an id from the presenter; the bus handlers change these entries in
     * place.
     */
    public GamePluginConfigInfo.Data getGamePlugin(int pluginId) {
        return roomUserPresenter.getGamePlugin(pluginId);
    }

    /**
     * Read straight from the expand model, so it needs the presenter and its model to exist.
     */
    public GamePluginConfigInfo getGamePluginConfigInfo() {
        return roomUserPresenter.getAudioExpandModel().gamePluginConfigInfo;
    }

    /**
     * Last relation info from the view callback or the bus; initIStageView applies it to each
     * newly built stage.
     */
    private UserRelationInfo mUserRelationInfo;

    /**
     * Tracks follow-prompt timers for on-stage users so that each user is prompted at most once.
     */
    private class AttentionMsgManager {
        /**
         * Uids already prompted; release does not clear this set, so it lasts as long as the
         * module.
         */
        Set<Integer> hasShownAttentionMsgUsrs;
        /**
         * Uid to pending two-minute runnable, for users on stage who have not yet been prompted.
         */
        HashMap<Integer, Runnable> waitingShownAttentionMsgUsrs;

        AttentionMsgManager() {
            hasShownAttentionMsgUsrs = new HashSet<>();
            waitingShownAttentionMsgUsrs = new HashMap<>();
        }

        /**
         * Cancels every pending prompt and empties the waiting map, leaving the prompted set as it
         * is.
         */
        public void release() {
            if (waitingShownAttentionMsgUsrs == null) {
                return;
            }

            for (Integer uid : waitingShownAttentionMsgUsrs.keySet()) {
                Runnable runnable = waitingShownAttentionMsgUsrs.get(uid);
                if (runnable != null) {
                    TaskExecutor.removeTask(runnable);
                }
            }

            waitingShownAttentionMsgUsrs.clear();
        }
    }

    /**
     * Applies presenter updates to this module's views. Each stage call checks stageView for null
     * because the stage may not be built for the current template.
     */
    private class AudioUserView implements IAudioUserView {

        @Override
        public void setStageUsers(List<StageUser> users, RoleStatusWrapper roleStatusWrapper) {
            if (null != stageView) {
                stageView.setStageUsers(users, roleStatusWrapper);
            }

            // The open link dialog is refreshed only for role 3; other roles see their next update
            // when they reopen it.
            if (audioLinkDialog != null && audioLinkDialog.isShowing() && roleStatusWrapper.getRoleWrapper().getRole() == 3) {
                audioLinkDialog.updateStageUser();
            }
            // Runs last, so follow timers follow the same user list just drawn on the stage.
            setAttentionMsg(users);
        }

        @Override
        public void setStageUserVolume(int userId, int volume) {
            if (null != stageView) {
                stageView.setStageUserVolume(userId, volume);
            }
        }

        @Override
        public void setStageAttention(long attentionNum) {
            if (null != stageView) {
                stageView.setStageAttention(attentionNum);
            }
        }

        @Override
        public void setWaitingLinkMicUsers(List<RoomUser> users) {
            if (audioLinkDialog != null && audioLinkDialog.isShowing()) {
                audioLinkDialog.updateWaitingUser();
            }
        }

        @Override
        public void setMuteStatus(boolean isMute) {
            if (isMute) {
                mBottonMuteView.setImageResource(R.drawable.liveroom_toolbars_closemic);
                // Muting also stops this user's voice wave at once, without waiting for volume
                // updates to die down.
                if (null != stageView) {
                    stageView.stopWaveViewImmediately(UserConfig2.getMyUserIdInt());
                }
            } else {
                mBottonMuteView.setImageResource(R.drawable.liveroom_toolbars_openmic);
            }
        }

        /**
         * Leaving the room finishes the whole activity.
         */
        @Override
        public void leaveRoom() {
            activity.finish(); //直播即房间 房间即直播
        }

        @Override
        public void setErrorContent(String errorContent) {
            ToastUtils.showToast(errorContent);
        }

        @Override
        public void updateHostPortraitLevel(int hostPortraitLevel) {
            setHostFestivalPendant(hostPortraitLevel);
        }

        /**
         * 获取自动排麦设置接口返回
         */
        @Override
        public void setAutoMicSettingStatus(int automicstatus) {
            // 1 means on and any other value means off; only the field changes, and no view is
            // redrawn here.
            if (automicstatus == 1) {
                autoMicSettingStatus = true;
            } else {
                autoMicSettingStatus = false;
            }
        }

        /**
         * Rebuilds the stage for the new template. An open link dialog is dismissed because it was
         * built with the old template type.
         */
        @Override
        public void changeRoomTemplateType(int roomTemplateType) {
            initStage(roomTemplateType);
            if (audioLinkDialog != null && audioLinkDialog.isShowing()) {
                audioLinkDialog.dismiss();
            }
        }

        /**
         * 用户相关关系信息回调
         */
        @Override
        public void onUserRelationInfo(UserRelationInfo userRelationInfo) {
            // Caches the info first so a stage rebuilt later starts with it, then updates the
            // current stage if there is one.
            mUserRelationInfo = userRelationInfo;
            if (null != stageView){
                stageView.updateRankingGap(userRelationInfo);
            }
        }
    }

    /**
     * Registered with the event bus in initData and unregistered in release; each handler's thread
     * mode decides where it runs.
     */
    public class BusEventListener {
        /**
         * Set when the mic list is ready; updatePluginPlaying clears it again after drawing every
         * plugin.
         */
        private boolean micListReady;

        /**
         * Restarts the two-minute window: the pending reset is removed first, so a broadcast at 0
         * s and another at 90 s keep the flag set until 210 s, not 120 s.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void handleEvent(Look4FriendsEvent event) {
            TaskExecutor.removeTask(twoMinRunnable);
            hasSentXygbInLastTwoMinutes = true;
            TaskExecutor.execute(twoMinRunnable, 2 * 60 * 1000);
        }

        /**
         * Asks for the host's auto-mic setting again on a background thread whenever this event
         * arrives.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void handleEvent(OfficialPlaceholder officialPlaceholder) {
            AppLogUtil.d("testing_official", "get automic status again.");
            getAutoLinkMicSetting();
        }

        /**
         * 自动排麦开关消息
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void handleEvent(AutoLinkEvent autoLinkEvent) {
            // Applies the pushed auto-link switch to the local flag and the view.
            AppLogUtil.d("AudioRoomUserModule", "updateAutoMicSwitch :" + autoLinkEvent.isAutoLink());
            updateAutoMicLink(autoLinkEvent.isAutoLink());
        }

        /**
         * Only a user whose current role is 2 hangs up the linked mic on this event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(HangupLinkedMicEvent event) {
            if (roomUserPresenter.makeRoleStatusWrapper().getRoleWrapper().getRole() == 2) {
                roomUserPresenter.hangupLinkedMic();
            }
        }

        /**
         * The room name changes only for a non-empty name. Lovers rooms hide both room id views;
         * other rooms show them and use a nonzero timestamp as the id text.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(UserStampEvent event) {
            if (StringUtils.isNotEmpty(event.name)) {
                roomName.setText(event.name);
            }
            if(RoomData.getInstance().getRoomSubType1()== Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM){
                roomIdView.setVisibility(View.INVISIBLE);
                findViewById(R.id.live_room_ID_tv).setVisibility(View.INVISIBLE);
            }else{
                roomIdView.setVisibility(View.VISIBLE);
                findViewById(R.id.live_room_ID_tv).setVisibility(View.VISIBLE);
                if(event.timestamp!=0L){
                    roomIdView.setText(String.valueOf(event.timestamp));
                }
            }
        }

        /**
         * Redraws the stage follow button when another part of the room asks for it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(RefreshAttentionViewEvent event) {
            refreshAttentionView();
        }

        /**
         * Re-reads whether the dear list is shown and passes the host id from the event to the
         * stage.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(ShowHostDealListEvent event) {
            if (null != stageView) {
                stageView.setShowDearList(DearListRankManager.isShownDearList(), event.getHostId());
            }
        }

        /**
         * Merges a push of per-user plugin text into the stored plugin data, then redraws the
         * stage plugin. A push with no plugin info is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(StagePluginEvent event) {
            if (event.getStagePluginInfo() == null) {
                return;
            }

            // Looks up the stored config for the plugin named in the event; the merge below
            // changes that entry in place.
            GamePluginConfigInfo.Data dataAudioLink = getAudioRoomUserModule().getGamePlugin(event.getStagePluginInfo().micPluginInfo.pluginId);
            // With no stored stage data, a new plugin record is built from every pushed user and
            // text.
            if (dataAudioLink.pluginStage == null) {
                GameRoomStatusData.PluginInfo pluginData = new GameRoomStatusData.PluginInfo();
                pluginData.setPluginId(event.getStagePluginInfo().micPluginInfo.pluginId);

                GameRoomStatusData.PluginInfo.PluginData data = new GameRoomStatusData.PluginInfo.PluginData();
                List<GameRoomStatusData.PluginInfo.PluginData.StageItem> stageItemList = new ArrayList<>();
                for (StagePluginInfo.MicPluginInfo.DataList list : event.getStagePluginInfo().micPluginInfo.dataList) {
                    stageItemList.add(new GameRoomStatusData.PluginInfo.PluginData.StageItem(list.userId, list.text));
                }
                data.setStageData(stageItemList);
                pluginData.setData(data);
                dataAudioLink.pluginStage = pluginData;
            } else {
                // Otherwise texts are merged by user id: existing [(7,"a")] with push
                // [(7,"b"),(9,"c")] becomes [(7,"b"),(9,"c")], so known users are updated and new
                // ones appended.
                for (StagePluginInfo.MicPluginInfo.DataList list : event.getStagePluginInfo().micPluginInfo.dataList) {
                    boolean exist = false;
                    List<GameRoomStatusData.PluginInfo.PluginData.StageItem> stageItemList = dataAudioLink.pluginStage.getData().getStageData();
                    for (GameRoomStatusData.PluginInfo.PluginData.StageItem item : stageItemList) {
                        if (item.getUserId() == list.userId) {
                            item.setText(list.text);
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        stageItemList.add(new GameRoomStatusData.PluginInfo.PluginData.StageItem(list.userId, list.text));
                    }
                }
            }
            // The stage is drawn from the merged config together with the raw push.
            stageView.updatePluginByStage(dataAudioLink, event.getStagePluginInfo());
        }

        /**
         * Stores the plugin's new status, makes it RoomData's current plugin config and redraws it
         * on the stage.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(PluginStatusBroadcastEvent event) {
            if (event != null) {
                GamePluginConfigInfo.Data data = getAudioRoomUserModule().getGamePlugin(event.getPluginId());
                data.status = event.getStatus();
                // Status 0 also drops the plugin's stage data, so a later stage push starts a
                // fresh record.
                if (event.getStatus() == 0) {
                    data.pluginStage = null;
                }
                RoomData.getInstance().gamePluginConfig = data;
                stageView.updatePlugin(data);
            }
        }

        /**
         * Each listed plugin gets its stage data and status 1, and a status broadcast is posted
         * for it. An empty or null list is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(PluginListEvent event) {
            if (event.getPluginList() == null || event.getPluginList().size() <= 0) {
                return;
            }

            for (GameRoomStatusData.PluginInfo info : event.getPluginList()) {
                GamePluginConfigInfo.Data dataAudioLink = getAudioRoomUserModule().getGamePlugin(info.getPluginId());
                dataAudioLink.pluginStage = info;
                dataAudioLink.status = 1;

                // Posting here runs the PluginStatusBroadcastEvent handler above, which also
                // redraws that plugin and sets RoomData's current config.
                EventBusHelper.getInstance().post(new PluginStatusBroadcastEvent(info.getPluginId(), 1));
            }

            // Redraws every plugin only when the mic list has been flagged ready.
            if (micListReady) {
                updatePluginPlaying();
            }
        }

        /**
         * Arrives when the mic list is ready; every plugin is drawn at once, and the flag is
         * cleared again inside updatePluginPlaying.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(EmptyEvent event) { //麦位列表就绪
            micListReady = true;
            updatePluginPlaying();
        }

        /**
         * Draws every configured plugin on the stage, then clears the ready flag.
         */
        private void updatePluginPlaying() {
            for (GamePluginConfigInfo.Data item : roomUserPresenter.getAudioExpandModel().gamePluginConfigInfo.data) {
                stageView.updatePlugin(item);
            }

            micListReady = false;
        }

        /**
         * Same handling as AudioUserView.onUserRelationInfo, for relation info that arrives
         * through the bus.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserRelationInfoEvent(UserRelationInfo event) {
            mUserRelationInfo = event;
            if (null != stageView){
                stageView.updateRankingGap(mUserRelationInfo);
            }
        }
    }


}
