/*
 * Builds and runs the comment stream of an audio room: it owns the message list view, the comment
 * bar, the emoji keyboard panel and the room notice bar, and it routes outgoing and incoming chat,
 * gift, system, attention, guard-wing and red-packet messages into an AudioRoomMsgPresenter whose
 * list backs the CommentAdapter. The room activity drives it through initView, then initData, then
 * onEnterRoomSuccess once entry completes, and tears it down through release or resetData. An
 * inner EventBus listener feeds it audience counts, host changes, first-gift events, couple-room
 * invites and VIP info. The user, main, praise, game and red-packet modules are reached through
 * the base RoomModule getters, and a shared set of host ids stops the follow-prompt message from
 * repeating.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import bilin.Push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.audioroom.PushAcceptInfo;
import com.zennorix.huijiao.audioroom.ResultCallback;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.RoomIdEvent;
import com.zennorix.huijiao.hotline.room.bean.CoupleRoomPushInfo;
import com.zennorix.huijiao.hotline.room.bean.RoomGiftMsg;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.bean.vip.RoomVipInfo;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsModule;
import com.zennorix.huijiao.hotline.room.redpackets.model.RedPacketRoomMsg;
import com.zennorix.huijiao.hotline.room.view.NoticeBar;
import com.zennorix.huijiao.hotline.room.view.adapter.CommentAdapter;
import com.zennorix.huijiao.hotline.videoroom.game.FriendGameModule;
import com.zennorix.huijiao.hotline.videoroom.game.VideoRoomGameModule;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftExpandInfo;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftListManager;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel;
import com.zennorix.huijiao.hotline.videoroom.refactor.PraiseModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomUserHolder;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.model.NamedCount;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.ResizeRelativeLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RoomMessageSender;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.report.InLiveRoomActionReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.RequestManager;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.support.emojicon.EmojiEditor;
import com.zennorix.support.emojicon.EmojiconEditText;
import com.zennorix.support.emojicon.emoji.Emojicon;
import com.zennorix.support.emojikeyboard.EmojiKeyboardFragment;
import com.zennorix.support.emojikeyboard.EmojiKeyboardGridFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRoomMessageModule extends RoomModule {
    private static final String TAG = "AudioRoomMessageModule";

    private ResizeRelativeLayout baseLayout;

    private View commentBar;
    private RecyclerView commentRecyclerView;
    private EmojiconEditText editText;
    private NoticeBar noticeBar;
    private View emojiRootView;

    private CommentAdapter commentAdapter;

    /**
     * Set once a soft keyboard height is known, either restored from UserConfig2 or measured in
     * OnResize; showEmojiFragment then sizes the emoji panel to softInputHeight instead of the
     * 2/5-of-screen fallback.
     */
    private boolean inputHeightAdjustable;
    /**
     * Last measured keyboard height in pixels, persisted through UserConfig2 so the emoji panel
     * can match it on the next launch.
     */
    private int softInputHeight;
    private AudioRoomMsgPresenter msgPresenter;

    private EmojiKeyboardFragment emojiKeyboardFragment;
    /**
     * Set when softInputHeight has been applied to the emoji panel's layout params;
     * showEmojiFragment logs it.
     */
    private boolean inputHeightAdjusted;
    private BusEventListener busEventListener;
    private boolean doubleClickReady = false;

    public String vipBackgroundUrl;
    public int viplevel;
    /**
     * Time of the last DOWN or MOVE on the comment list; scrollMsgListViewToPosition holds off
     * auto-scrolling until 2000 ms after it.
     */
    private long lastTouchMillis;
    /**
     * True from a DOWN or MOVE until the next UP, so new messages do not pull the list away while
     * the user is dragging it.
     */
    private boolean isTouchingCommentArea = false;

    /**
     * Quiet period in milliseconds after the last touch before new messages may auto-scroll the
     * list.
     */
    private static final long MAX_TOUCH_NOT_MOVE_DURATION = 2000;
    /**
     * Delay in milliseconds after initData before a host is shown the tip from
     * tipToSendXygbRunnable.
     */
    private static final long TIME_TO_SHOW_XYGB_TIP = 5000;
    /**
     * Posted on the main thread for hosts only. It adds the tip as a system message when the
     * friend game exists and has sent nothing, fewer than 5 audience are counted, lock status is
     * 0, and the room subtype is not LOVERSROOM.
     */
    private Runnable tipToSendXygbRunnable = new Runnable() {
        @Override
        public void run() {

            VideoRoomGameModule gameModule = getGameModule();
            if (gameModule != null) {

                FriendGameModule friendGame = gameModule.getmGetFriendGame();
                if (friendGame != null) {
                    if (!friendGame.isHasSent()) {  // 5s 未操作，若当前没有发送过游戏邀请，则提示

                        boolean foundCp = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;
                        // audioRoomAudienceNumNow starts at -1, so until a RoomIdEvent arrives
                        // this check passes as if the room were nearly empty.
                        if (audioRoomAudienceNumNow < 5 && RoomData.getInstance().getLockStatus() == 0 && !foundCp) {
                            addSystemMsg(getResources().getString(R.string.tip_for_host_to_send_xygb));
                        }

                    }
                }

            }
        }
    };

    /**
     * Host ids that have already been shown a follow-prompt attention message. The delayed
     * runnable and the ASYNC FirstSendGiftEvent handler can run on different threads, so both
     * check and add inside a synchronized block on this set.
     */
    Set<Integer> hasShownAttentionMsgHosts = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Host id last seen by onHostUpdatedEvent; a different id re-arms the delayed attention
     * prompt.
     */
    private int lastHostUid = 0;

    /**
     * 1000 * 60 * 2 = 120000 ms, so the prompt appears two minutes after entering or after the
     * host changes.
     */
    private static final long TIME_TO_SHOW_ATTENTION_MSG = 1000 * 60 * 2;

    /**
     * Shows the follow-prompt attention message for the current host when this user is not the
     * host and the host id is non-zero. The host id is added to hasShownAttentionMsgHosts before
     * the message is built, so this path and the first-gift path show it at most once per host id
     * between them.
     */
    private Runnable showAttentionMsgRunnable = new Runnable() {
        @Override
        public void run() {
            int hostUid = getAudioRoomUserModule().getHostId();
            if (hostUid != 0 && !RoomData.getInstance().isHost()) {
                synchronized (hasShownAttentionMsgHosts) {
                    if (!hasShownAttentionMsgHosts.contains(hostUid)) {
                        int relation = FriendManager.getInstance().getRelation(getAudioRoomUserModule().getHostId());
                        // Relation codes 5 and 1 from FriendManager suppress the prompt, and so
                        // does any host already in the set.
                        if (relation != 5 && relation != 1) {
                            hasShownAttentionMsgHosts.add(hostUid);
                            addAttentionMsg(getResources().getString(R.string.enter_room_show_attention_msg), getAudioRoomUserModule().getHost());
                        }
                    }
                }
            }
        }
    };


    public AudioRoomMessageModule(RoomActivity activity) {
        super(activity);
    }

    /**
     * Audience count taken from the roomId field of each RoomIdEvent, read only by the host tip
     * check.
     */
    private int audioRoomAudienceNumNow = -1;//直播间观看人数

    /**
     * When set, the next successful announcement query sends the broadcast-entry arrival text
     * instead of the normal one, then clears the flag.
     */
    public void setXygbEntrance(boolean xygbEntrance) {
        isXygbEntrance = xygbEntrance;
    }

    private boolean isXygbEntrance = false;

    public String getVipBackgroundUrl() {
        return vipBackgroundUrl;
    }

    public int getViplevel() {
        return viplevel;
    }

    /**
     * Runs release first, so listeners, delayed tasks and presenter state are torn down, and then
     * clears the VIP bubble data that outgoing messages carry.
     */
    @Override
    protected void resetData() {
        super.resetData();
        release();

        vipBackgroundUrl = "";
        viplevel = 0;

    }

    /**
     * Reverses what initView and initData set up: it stops stacking the list from the end, reports
     * the message count for the host before releasing the presenter, unregisters the bus listener
     * so a later initData can register a fresh one, and cancels both delayed runnables so neither
     * fires after leaving.
     */
    @Override
    protected void release() {
        super.release();

        if (commentRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = commentRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setStackFromEnd(false);
            }
        }

        AudioRoomUserModule userModule = getAudioRoomUserModule();
        if (userModule != null) {
            msgPresenter.reportMessageCount(userModule.getHostId());
        }
        msgPresenter.release();
        noticeBar.release();

        if (null != busEventListener) {
            EventBusHelper.getInstance().unregist(busEventListener);
            busEventListener = null;
        }
        if (tipToSendXygbRunnable != null) {
            TaskExecutor.removeTask(tipToSendXygbRunnable);
        }

        if (showAttentionMsgRunnable != null) {
            TaskExecutor.removeTask(showAttentionMsgRunnable);
        }
    }

    /**
     * Must run before initData, which builds the adapter and attaches it to the RecyclerView set
     * up here. initSoftInputHeight also needs emojiRootView, which is looked up first.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        commentBar = findViewById(R.id.comment_bar);
        emojiRootView = findViewById(R.id.room_emoj_root);
        editText = (EmojiconEditText) findViewById(R.id.edit_text);
        commentRecyclerView = (RecyclerView) findViewById(R.id.recycler_comment);
        noticeBar = (NoticeBar) findViewById(R.id.room_notice_bar);

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        commentRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener always returns false, so the RecyclerView still receives every
                // event and scrolls normally; this only records touch state and sends praise.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        // A tap or drag that ends inside the room sends a heart praise through
                        // sendPraiseOfHeart, which itself skips hosts.
                        isTouchingCommentArea = false;

                        if (RoomData.isInRoom()) {
                            sendPraiseOfHeart();
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Outside a room a DOWN is ignored; inside one it falls through to the
                        // MOVE case and records the touch time.
                        if (!RoomData.isInRoom()) {
                            return false;
                        }
                        // 按下后继续按移动处理
                    case MotionEvent.ACTION_MOVE:
                        isTouchingCommentArea = true;
                        lastTouchMillis = System.currentTimeMillis();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        initSoftInputHeight();
        initBaseLayout();
    }


    /**
     * Sends a heart only for non-hosts. The praise module must be an AudioPraiseModule, and a
     * failed cast is caught and logged. The action and statistics reports still run whenever a
     * praise module exists, even if the cast failed or the user is the host of this room.
     */
    private void sendPraiseOfHeart() {
        if (RoomData.getInstance().isHost()) {
            return;
        }


        PraiseModule praiseModule = getPraiseModule();
        if (praiseModule != null) {
            try {
                AudioPraiseModule audioPraiseModule = (AudioPraiseModule) praiseModule;
                if (getAudioRoomUserModule().getHostId() != UserConfig2.getMyUserIdInt()) {
                    audioPraiseModule.sendPraise();
                }
            } catch (Exception e) {
                AppLogUtil.e(TAG, "e：" + e.getLocalizedMessage());
            }

            AudioRoomUserModule module = getAudioRoomUserModule();
            if (module != null) {
                InLiveRoomActionReporter.reportAction("20013483", module.getHostId());
            }
            StatisticsReporter.reportTimesEvent(StatisticsReporter.SEND_PRAISE_HEART, new String[]{"3"});
        }
    }

    /**
     * Builds the presenter before the adapter because the adapter's callbacks read msgPresenter's
     * list. It requests VIP info and registers the bus listener once, then arms one delayed task:
     * the game tip for hosts outside lovers rooms, or the attention prompt for audience once room
     * info loaded successfully.
     */
    @Override
    public void initData() {
        super.initData();

        createMsgPresenter();
        createCommentAdapter();

        msgPresenter.getVipInfo();

        if (busEventListener == null) {
            busEventListener = new BusEventListener();
            EventBusHelper.getInstance().regist(busEventListener);
        }

        boolean foundCp = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;
        if (RoomData.getInstance().isHost()) {
            if (tipToSendXygbRunnable != null && !foundCp) {
                TaskExecutor.postToMainThread(tipToSendXygbRunnable, TIME_TO_SHOW_XYGB_TIP);
            }
        } else {
            if (showAttentionMsgRunnable != null && RoomData.getInstance().isGetRoomInfoSucc()) {
                // The attention prompt goes through TaskExecutor.execute rather than the main
                // thread, which is why its checks on hasShownAttentionMsgHosts are synchronized.
                TaskExecutor.execute(showAttentionMsgRunnable, TIME_TO_SHOW_ATTENTION_MSG);
            }
        }
    }

    /**
     * A stored height of 0 or less leaves both flags false, so the emoji panel falls back to 2/5
     * of the root height until OnResize measures a keyboard.
     */
    private void initSoftInputHeight() {
        softInputHeight = UserConfig2.getSoptInputHight();
        if (softInputHeight > 0) {
            emojiRootView.getLayoutParams().height = softInputHeight;
            inputHeightAdjusted = true;
            inputHeightAdjustable = true;
        }
    }

    private void initBaseLayout() {
        baseLayout = (ResizeRelativeLayout) findViewById(R.id.room_base_layout);
        baseLayout.setKeepScreenOn(true);
        baseLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void OnResize(ResizeRelativeLayout rlLayout, int left, int top, int right, int bottom) {
                AppLogUtil.i(TAG, "OnResize type:");
                AudioRoomMainModule audioRoomMainModule = getAudioRoomMainModule();
                if (null != audioRoomMainModule && audioRoomMainModule.isKeyboardType()) {
                    int softHeight = bottom - top;
                    if (softHeight < 0) {
                        softHeight = -softHeight;
                    }

                    if (softHeight != softInputHeight) {
                        softInputHeight = softHeight;
                        UserConfig2.setSoptInputHight(softHeight);
                        inputHeightAdjustable = true;
                    }
                }
                // The touch proxy is disabled only when top exceeds bottom by more than 80. For
                // example top 1200 and bottom 700 gives 500, so it is disabled, while top 700 and
                // bottom 1200 leaves it enabled.
                setInputTouchProxyEnable(top > bottom && top - bottom > 80 ? false : true);
            }
        });

    }

    /**
     * Wires the presenter's view callbacks back into this module: list changes refresh the adapter
     * and scroll, notices go to the notice bar, VIP info updates the bubble fields, and an
     * accepted couple-room invite navigates to that room.
     */
    private void createMsgPresenter() {
        msgPresenter = new AudioRoomMsgPresenter(activity, new AudioRoomMsgPresenter.IAudioRoomMsgView() {
            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onRoomMsgListChanged(boolean clearMsg) {
                // Once the list holds more than 10 messages the layout manager switches to
                // stacking from the end, so the newest stay anchored at the bottom; release
                // switches it back. With 10 or fewer, items fill from the top.
                int curMsgCount = msgPresenter.getRoomMsgList().size();

                commentAdapter.notifyDataSetChanged();

                if (curMsgCount > 10) {
                    RecyclerView.LayoutManager layoutManager = commentRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        if (!linearLayoutManager.getStackFromEnd()) {
                            linearLayoutManager.setStackFromEnd(true);
                        }
                    }
                }

                scrollMsgListViewToBottom();
            }

            @Override
            public boolean filterUser(int myUserIdInt) {
                AudioRoomUserModule userModule = getAudioRoomUserModule();
                return userModule.isUserGagged(myUserIdInt);
            }

            @Override
            public void setRoomNotice(int type, String content) {
                noticeBar.onReceiveNotice(content, type);
            }

            @Override
            public void onEventMsg(int level) {
                // Only event level 101 triggers the praise module's dynamic bubble; other levels
                // are ignored.
                if (level == 101) {
                    PraiseModule praiseModule = getPraiseModule();
                    if (praiseModule != null) {
                        praiseModule.displayDynamicBubble();
                    }
                }

            }

            @Override
            public void setBubbleBackground(String selected, String normal) {
                if (null != commentAdapter) {
                    commentAdapter.setSelectedBubbleBackground(selected);
                    commentAdapter.setNormalBubbleBackground(normal);
                }
            }

            @Override
            public void onAgreeEnterCpRoom(CoupleRoomPushInfo detail) {
                NavigationUtils.enterRoom(activity, Integer.parseInt(detail.getHostUserId()),
                        Integer.parseInt(detail.getRoomId()), "");
            }

            @Override
            public void onRoomVipInfoSuccess(RoomVipInfo vipInfo) {
                // Shares its effect with handlerRoomVipInfoEvent: both overwrite the bubble URL
                // and level that sendMessage attaches, and rebroadcast them as a NamedCount.
                vipBackgroundUrl = vipInfo.getMyBubbleUrl();
                viplevel = vipInfo.getLevel();
                EventBus.getDefault().post(new NamedCount(vipBackgroundUrl, viplevel));
            }
        });
    }


    /**
     * The adapter holds no list of its own; its count and item callbacks read the presenter's list
     * directly, so any change must be followed by notifyDataSetChanged, which onRoomMsgListChanged
     * does.
     */
    private void createCommentAdapter() {
        commentAdapter = new CommentAdapter(activity, new CommentAdapter.CommentActionListener() {

            @Override
            public int getCommentsCount() {
                return msgPresenter.getRoomMsgList().size();
            }

            @Nullable
            @Override
            public RoomMsg getComment(int position) {
                return msgPresenter.getRoomMsgList().get(position);
            }

            @Override
            public void onClickUser(BaseUser user) {
                getAudioRoomUserModule().onClickUser(user, 3);
            }

            @Override
            public void onLongClickUser(String nickname) {
                getAudioRoomUserModule().onLongClickUser(nickname);
            }

            @Override
            public void onClickComment(RoomMsg msg) {
                // Only message types 7 and 8 react to a click, and onRedPacketMsgClick then also
                // requires the object to be a RedPacketRoomMsg.
                if (msg.getType() == 7 || msg.getType() == 8) {
                    onRedPacketMsgClick(msg);
                }
            }

            @Override
            public void onLongClickComment(final String comment) {
                // The menu has one entry, which copies the long-pressed text to the clipboard and
                // shows a toast. Labels and actions are matched by index in the two lists.
                List<String> actionTextList = new ArrayList<>();
                List<Runnable> actoionList = new ArrayList<>();

                actionTextList.add("复制");
                Runnable copyAction = new Runnable() {

                    @Override
                    public void run() {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setText(comment);
                        }
                        ToastUtils.showToast("已复制到剪切板!");
                    }
                };

                actoionList.add(copyAction);
                new DynamicBigPictureMenuDialog(activity, actionTextList, actoionList);
            }

            // Clicking a span in a message starts the friend game action, when the game module and
            // its friend game both exist.
            @Override
            public void onSpannClick() {
                VideoRoomGameModule gameModule = getGameModule();
                if (gameModule != null) {
                    FriendGameModule friendGameModule = gameModule.getmGetFriendGame();
                    if (friendGameModule != null) {
                        friendGameModule.startAction();
                    }
                }
            }

            @Override
            public boolean setHostPortraitPendant(ImageView hostPortraitPendantIv) {
                AudioRoomUserModule useModule = getAudioRoomUserModule();
                if (useModule != null) {
                    return useModule.setHostFestivalPendant(hostPortraitPendantIv);
                }
                return false;
            }

            @Override
            public boolean isInMic() {

                AudioRoomUserModule useModule = getAudioRoomUserModule();
                if (useModule != null) {
                    return useModule.isUserInMic(UserConfig2.getMyUserIdInt());
                }
                return false;
            }
        });

        commentRecyclerView.setAdapter(commentAdapter);
    }


    public void showCommentBar() {
        commentBar.setVisibility(View.VISIBLE);
    }

    public void hideCommentBar() {
        commentBar.setVisibility(View.GONE);
    }

    /**
     * Sizes the panel before showing it. A known keyboard height is used as is; otherwise the root
     * height times 2/5 is used, for example 1920 px gives 768 px. The fragment is created once and
     * reused, and the input touch proxy is enabled while the panel is visible.
     */
    public void showEmojiFragment() {
        AppLogUtil.i(TAG, "showEmojFragment " + inputHeightAdjustable + " " + inputHeightAdjusted);
        if (inputHeightAdjustable) {
            emojiRootView.getLayoutParams().height = softInputHeight;
            inputHeightAdjusted = true;
            AppLogUtil.i(TAG, "showEmojFragment 1 " + softInputHeight);
        } else {
            int screenHeight = getRootView().getHeight();
            int height = screenHeight * 2 / 5;
            emojiRootView.getLayoutParams().height = height;
            AppLogUtil.i(TAG, "showEmojFragment 2 " + height);
        }
        if (emojiKeyboardFragment == null) {
            emojiKeyboardFragment = EmojiKeyboardFragment.newInstance(new EmojiGridFragmentGridListener());
        }

        showFragment(emojiKeyboardFragment, R.id.room_emoj_root);
        setInputTouchProxyEnable(true);
    }

    public FrameLayout getRootView() {
        return (FrameLayout) findViewById(R.id.activity_base_root_layout);
    }


    /**
     * Reverses showEmojiFragment by hiding the same fragment in the same container and disabling
     * the input touch proxy.
     */
    public void hideEmojiFragment() {
        AppLogUtil.i(TAG, "hideEmojiFragment");
        hideFragment(emojiKeyboardFragment, R.id.room_emoj_root);
        setInputTouchProxyEnable(false);
    }


    private void setInputTouchProxyEnable(boolean b) {
        AudioRoomMainModule audioRoomMainModule = getAudioRoomMainModule();
        if (audioRoomMainModule != null) {
            audioRoomMainModule.setInputTouchProxyEnable(b);
        }
    }

    /**
     * Sends a plain, non-secret message with the default type -100.
     */
    public boolean sendMessage(String content) {
        return sendMessage(content, false);
    }


    /**
     * Posts to the announcement endpoint for the current hot line with type 1. On success it adds
     * the first announcement's content as a system message and then sends this user's arrival
     * text. A parse exception returns before either happens, and a failed request does nothing.
     */
    public void queryAnnouncement() {
        String announcement = ContextUtil.makeLiveUrl("announcement.html");

        RequestManager.getInstance().post(UserConfig2.getMyUserIdInt(), new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                String resultStar = null;
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null && "success".equals(jsonObject.getString("result"))) {
                        JSONArray array = jsonObject.getJSONArray("announcement");
                        // An empty or missing announcement array leaves resultStar null, and the
                        // arrival message is still sent.
                        JSONObject innerObject = array == null || array.isEmpty() ? null : array.getJSONObject(0);
                        resultStar = innerObject == null ? null : innerObject.getString("content");
                    }
                } catch (Exception e) {
                    return false;
                }
                addSystemMsg(resultStar);
                // The arrival text depends on how the user came in. A broadcast entry sends one
                // text and clears the flag. A VIP with a login user sends a member text with type
                // 107 for grade 100 or 200, and nothing for any other grade. Everyone else,
                // including a VIP with no login user, sends the plain text.
                if (isXygbEntrance) {
                    sendMessage("从寻友广播来了", false);
                    isXygbEntrance = false;
                } else {
                    final boolean vipUser = UserConfig2.isVipUser();
                    final int vipUserGrade = UserConfig2.getVipUserGrade();
                    User user = UserManager.getInstance().getCurrentLoginUser();
                    if (vipUser && null != user) {
                        if (vipUserGrade == 100) {
                            sendMessage("会员" + user.getNickname() + "来了", false, 107);
                        } else if (vipUserGrade == 200) {
                            sendMessage("年费会员" + user.getNickname() + "来了", false, 107);
                        }
                    } else {
                        sendMessage("来了", false);
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                return false;
            }
        }, announcement,
                "liveId", String.valueOf(RoomData.getInstance().currentHotLineId()),
                "type", "1");
    }

    /**
     * Wraps the text as a system message and adds it through the presenter, which triggers the
     * list refresh and scroll.
     */
    private void addSystemMsg(String resultStar) {
        RoomMsg msg = RoomMsg.createSystemMessage(resultStar);
        msgPresenter.addMessage(msg);
    }

    public void addKaraokeNoticeMsg(String content) {
        RoomMsg msg = RoomMsg.createKaraokeNoticeMessage(content);
        msgPresenter.addMessage(msg);
    }

    /**
     * A null user adds nothing. For the current user the cached honor medal fields of
     * HonorMedalAndNewUserMarkManager are used directly; for anyone else the medal image, level
     * and list are fetched over HTTP first. In both cases the private overload finishes the
     * message.
     */
    public void addAttentionMsg(String msg, final RoomUser roomUser) {
        if (roomUser == null) {
            return;
        }
        if (roomUser.getUserId() == UserConfig2.getMyUserIdInt()) {
            addAttentionMsg(msg, roomUser, HonorMedalAndNewUserMarkManager.mineHonorMedalUrl, HonorMedalAndNewUserMarkManager.mineHonorMedalLevel, HonorMedalAndNewUserMarkManager.sUserMedalJson);
        } else {
            String honorMedalUrl = ContextUtil.makeUrlAfterLogin("getUserMedal.do");
            HttpPoster.post(new ResponseCallback() {
                @Override
                public boolean onSuccess(String response) {
                    try {
                        AppLogUtil.d(TAG, "getMineHonorMedal onSuccess:" + response);
                        // An empty or unparsable response adds no message, so the attention prompt
                        // silently fails while the host id stays recorded as shown.
                        if (StringUtils.isNotEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject != null) {
                                String honorMedalUrl = jsonObject.getString("imageUrl");
                                String honorMedalLevel = jsonObject.getString("medalLevel");
                                String userMedalJson = jsonObject.getString("UserMedalList");
                                addAttentionMsg(msg, roomUser, honorMedalUrl, honorMedalLevel, userMedalJson);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean onFail(String response) {
                    AppLogUtil.e(TAG, "getDearListRankUrl onFail:" + response);
                    return false;
                }
            }, honorMedalUrl, null, false, "getHonorMedal", Request.Priority.NORMAL, "targetUid", roomUser.getUserId());
        }
    }

    /**
     * Fetches the user's room privilege info and builds the attention message from its headgear
     * and medal fields plus the honor medal data. The result is posted to the main thread because
     * adding to the presenter refreshes the adapter. A null info or a failure adds nothing.
     */
    private void addAttentionMsg(final String msg, final RoomUser roomUser, final String honorMedalUrl, final String honorMedalLevel, final String medalJsonStr) {

        AudioRoomManager.getInstance().getRoomPrivilegeInfo(RoomData.getInstance().currentHotLineId(), roomUser.getUserId(), new ResultCallback<Push.PrivilegeInfo>() {
            @Override
            public void onSuccess(final Push.PrivilegeInfo info) {
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            RoomMsg roomMsg = RoomMsg.createAttentionMessage(msg, info.getHeadgear(), info.getMedalurl(), info.getMedaltext(), RoomData.getInstance().getHostUid(), roomUser, honorMedalUrl, honorMedalLevel, medalJsonStr);
                            msgPresenter.addMessage(roomMsg);
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.ATTENTION_MSG_SHOW, new String[]{"1"});
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });


    }

    /**
     * Refuses with a toast when this user is gagged. Otherwise it hands the text to the presenter
     * with the current VIP bubble URL and level. Any exception, such as a missing user module,
     * makes it return false, so callers only get true from the presenter's own result.
     */
    public boolean sendMessage(String msg, boolean isSecret, int msgType) {
        try {
            AudioRoomUserModule userModule = getAudioRoomUserModule();
            if (userModule.isMeBeGagged()) {
                ToastUtils.showToast(userModule.getGaggedMsg());
                return false;
            }
            return msgPresenter.sendMessage(msg, isSecret, userModule, vipBackgroundUrl, viplevel, msgType);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Delegates with message type -100, the type used for all ordinary sends here.
     */
    public boolean sendMessage(String msg, boolean isSecret) {
        return sendMessage(msg, isSecret, -100);
    }

    /**
     * Uses the same gag check as sendMessage. The image message is built by RoomMessageSender and
     * added to the local list only; exceptions are printed and leave the list unchanged.
     */
    public void sendImageMessage(String imgPath) {
        try {
            AudioRoomUserModule userModule = getAudioRoomUserModule();
            if (userModule.isMeBeGagged()) {
                ToastUtils.showToast(userModule.getGaggedMsg());
                return;
            }

            RoomMsg msg = RoomMessageSender.getInstance().createImageMsg(getAudioRoomUserModule(), this, imgPath, 0);
            msgPresenter.addMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the last index of the presenter's list; an empty list does nothing.
     */
    public void scrollMsgListViewToBottom() {
        if (!CollectionUtil.empty(msgPresenter.getRoomMsgList())) {
            int j = msgPresenter.getRoomMsgList().size() - 1;
            scrollMsgListViewToPosition(j);
        }
    }

    private void scrollMsgListViewToPosition(int position) {

        //用户未在触摸，且距上次触摸已超过2s，才自动滚动
        long touchStillDuration = System.currentTimeMillis() - lastTouchMillis;
        // Also skips position 0, so a list with a single message never scrolls. For example, if
        // the last touch was 1500 ms ago the new message does not scroll into view, and a later
        // message after 2000 ms does.
        if (!isTouchingCommentArea && touchStillDuration > MAX_TOUCH_NOT_MOVE_DURATION && position > 0) {
            commentRecyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * Serializable because it is passed into EmojiKeyboardFragment.newInstance. Its two callbacks
     * edit the comment input: delete acts as backspace, and a tapped emoji is inserted at the
     * cursor.
     */
    private class EmojiGridFragmentGridListener implements EmojiKeyboardGridFragment.EmojiGridListener, Serializable {

        @Override
        public void onDelete() {
            EmojiEditor.backspace(editText);
        }

        @Override
        public void onClickEmoji(Emojicon emoji) {
            EmojiEditor.input(editText, emoji);
        }
    }

    /**
     * Gift messages lacking expand metadata convert to null and are dropped.
     */
    public void showGiftMsg(GiftModel.GiftMessage giftMessage) {
        RoomMsg giftMsg = giftMessage2RoomMessage(giftMessage);
        if (giftMsg != null) {
            msgPresenter.addMessage(giftMsg);
        }
    }

    /**
     * Converts a gift push into a type 1 RoomGiftMsg, or returns null when metaData or its expand
     * info is missing. The sender shows as the fixed self label when it is this user. The receiver
     * falls back to the room host's nickname and then to an empty string. A non-empty
     * real_props_id selects the blind-box text; otherwise the plain sent-gift text is used.
     */
    private RoomGiftMsg giftMessage2RoomMessage(GiftModel.GiftMessage giftMessage) {
        GiftExpandInfo giftExpandInfo = null;
        if (giftMessage.metaData != null) {
            giftExpandInfo = giftMessage.metaData.expand;
        }

        if (giftExpandInfo != null) {

            String senderName = giftMessage.senderId == UserConfig2.getMyUserIdInt() ? "我" : giftMessage.senderNick;
            String receiveName = "";
            RoomGiftMsg giftMsg = new RoomGiftMsg();
            giftMsg.setType(1);
            giftMsg.setUserId(giftMessage.senderId);
            giftMsg.setNickname(senderName);
            if (!TextUtils.isEmpty(giftMessage.receiveNickname)) {
                receiveName = giftMessage.receiveNickname;
            } else {
                receiveName = RoomData.getInstance().getHost().getNickname();
            }
            receiveName = null == receiveName ? "" : receiveName;

            if (!TextUtils.isEmpty(giftMessage.real_props_id)) {//盲盒弹幕
                // Looks up the box contents by id so the message can show the icon of what was
                // opened; an unknown id simply leaves the box icon unset.
                GiftModel.GiftItemData data = GiftListManager.getBilinGiftListInitializer().getGiftById(Integer.valueOf(giftMessage.real_props_id));
                try {
                    if (data != null) {
                        giftMsg.setBoxGiftDrawableIcon(data.icon);
                        giftMsg.setBox_gift_url(data.iconUrl);
                    }
                    // A non-zero real_props_count means the box yielded an item, so the text names
                    // box_giftName; zero produces the empty-box text.
                    if (giftMessage.real_props_count != 0) {//有盲盒物品
                        String box_gift_name = giftMessage.box_giftName;

                        giftMsg.setContent("我打开了" + giftMessage.giftName + "  ," + "为" + receiveName + "开出" + box_gift_name + "  ");
                    } else {//无盲盒物品
                        giftMsg.setContent("我为" + receiveName + "打开了" + giftMessage.giftName + "  ," + "里面空空如也");
                    }

                } catch (Exception e) {
                    e.getMessage().toString();
                }
            } else {//普通弹幕
                giftMsg.setContent("我给" + receiveName + "送出了" + giftMessage.giftName);
            }
            //消息模型增加盲盒消息
            giftMsg.setReal_props_count(giftMessage.real_props_count);
            giftMsg.setReal_props_id(giftMessage.real_props_id);
            giftMsg.setBox_giftName(giftMessage.box_giftName);
            // The sender's avatar, role, city, privilege, medal, honor medal, new-user mark and
            // VIP bubble all come from the expand info, so the row renders the sender's look
            // rather than this user's.
            giftMsg.setSmallHeadUrl(giftExpandInfo.getSmallHeadUrl());
            giftMsg.setRole(giftExpandInfo.getRole());
            giftMsg.setGiftId(giftMessage.metaData.key.giftId);
            giftMsg.setGiftName(giftMessage.giftName);
            giftMsg.setGiftUrl(giftMessage.iconUrl);
            giftMsg.setGiftDrawableIcon(giftMessage.iconDrawable);
            giftMsg.setBackgroundUrl(giftExpandInfo.getBackgroundUrl());
            giftMsg.setCityname(giftExpandInfo.getCityname());

            giftMsg.setPrivilegeUrl(giftExpandInfo.getPrivilegeUrl());
            giftMsg.setMedalImageUrl(giftExpandInfo.getMedalImageUrl());
            giftMsg.setMedalText(giftExpandInfo.getMedalText());
            giftMsg.setMedalHostId(giftExpandInfo.getMedalHostId());

            giftMsg.setHonorMedalImageUrl(giftExpandInfo.getHonorMedalImageUrl());
            giftMsg.setHonorMedalLevel(giftExpandInfo.getHonorMedalLevel());
            giftMsg.setIsNewUser(giftExpandInfo.getIsNewUser());
            giftMsg.setHonorMedalListJsonStr(giftExpandInfo.getHonorMedalListJsonStr());
            giftMsg.setVipBackgroundUrl(giftExpandInfo.getVipBackgroundUrl());
            giftMsg.setViplevel(giftExpandInfo.getViplevel());
            return giftMsg;
        }

        return null;
    }

    /**
     * Builds a guard-wing message for this user. Privilege and medal strings are copied only when
     * non-empty, while the medal host id is always set. It is sent to the room and then added to
     * the local list, so the local copy appears without waiting for an echo.
     */
    public void sendGuardWingMsg(String msg) {

        RoomMsg guardWingMsg = RoomMsg.createGuardWindMessage(msg);
        String privilegeUrl = getAudioRoomUserModule().getPrivileageUrl();
        String medalImageUrl = getAudioRoomUserModule().getMedalImageUrl();
        String medalText = getAudioRoomUserModule().getMedalText();
        int medalHostId = getAudioRoomUserModule().getMedalHostId();

        if (!StringUtils.isEmpty(privilegeUrl)) {
            guardWingMsg.setPrivilegeUrl(privilegeUrl);
        }
        if (!StringUtils.isEmpty(medalImageUrl)) {
            guardWingMsg.setMedalImageUrl(medalImageUrl);
        }
        if (!StringUtils.isEmpty(medalText)) {
            guardWingMsg.setMedalText(medalText);
        }
        guardWingMsg.setMedalHostId(medalHostId);


        // Honor medal fields come from the static cache in HonorMedalAndNewUserMarkManager, the
        // same cache used for the user's own attention message.
        guardWingMsg.setHonorMedalImageUrl(HonorMedalAndNewUserMarkManager.mineHonorMedalUrl);
        guardWingMsg.setHonorMedalLevel(HonorMedalAndNewUserMarkManager.mineHonorMedalLevel);
        guardWingMsg.setIsNewUser(HonorMedalAndNewUserMarkManager.isNewUser);


        com.zennorix.huijiao.hotline.roomenter.bilin.RoomMessageSender
                .sendMessage(guardWingMsg, false);
        msgPresenter.addMessage(guardWingMsg);
    }

    public void addInviteCpRoomMsg() {
        msgPresenter.addInviteCpRoomMsg();
    }

    /**
     * A null red-packet message is ignored; otherwise it joins the list like any other message.
     */
    public void showRedPacketsMsg(@Nullable RedPacketRoomMsg roomMsg) {
        if (roomMsg != null) {
            msgPresenter.addMessage(roomMsg);
        }
    }

    /**
     * Requests the packet detail with source code 4 and reports the grab. This happens only when
     * the red-packets module exists and the message really is a RedPacketRoomMsg.
     */
    private void onRedPacketMsgClick(@NonNull RoomMsg msg) {
        AppLogUtil.d(TAG, "onRedPacketMsgClick:" + msg);
        RedPacketsModule redPacketsModule = getRedPacketsModule();

        if (redPacketsModule != null && msg instanceof RedPacketRoomMsg) {
            RedPacketRoomMsg roomMsg = (RedPacketRoomMsg) msg;

            redPacketsModule.reqPacketDetail(roomMsg.getPacketId(), 4);
            reportPacketsGrab(roomMsg);
        }
    }

    private void reportPacketsGrab(RedPacketRoomMsg roomMsg) {
        // Maps message type 7 to 1 and 8 to 2 for the report; any other type reports 0.
        int packetType = 0;
        if (roomMsg.getType() == 7) {
            packetType = 1;
        } else if (roomMsg.getType() == 8) {
            packetType = 2;
        }

        StatisticsReporter.reportTimesEvent(StatisticsReporter.RED_PACKET_GRAB,
                new String[]{String.valueOf(RoomData.getInstance().getHostUid()),
                        roomMsg.getPacketId(), String.valueOf(packetType), String.valueOf(RoomData.getInstance().currentHotLineId()),
                        RoomData.getInstance().getWhiteType()});
    }


    /**
     * Registered with EventBusHelper in initData and unregistered in release. Handlers run on the
     * main thread except the first-gift one, which runs on a bus worker thread.
     */
    public class BusEventListener {
        private ToastDialog mDialogToast;
        /**
         * Holds the latest couple-room invite; the dialog buttons read this field rather than the
         * event they were created with, so they always act on the most recent invite.
         */
        CoupleRoomPushInfo coupleRoomPushInfo = new CoupleRoomPushInfo();


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(RoomIdEvent event) {
            if (event != null) {
                audioRoomAudienceNumNow = event.roomId;
            }
        }

        /**
         * Same check-and-record as showAttentionMsgRunnable but with the first-gift text. Because
         * both share the synchronized set, sending a gift before the two-minute timer fires shows
         * this prompt instead of the timed one.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void handleEvent(FirstSendGiftEvent event) {
            int hostUid = getAudioRoomUserModule().getHostId();
            if (hostUid != 0 && !RoomData.getInstance().isHost()) {
                synchronized (hasShownAttentionMsgHosts) {
                    if (!hasShownAttentionMsgHosts.contains(hostUid)) {
                        int relation = FriendManager.getInstance().getRelation(getAudioRoomUserModule().getHostId());
                        if (relation != 5 && relation != 1) {
                            hasShownAttentionMsgHosts.add(hostUid);
                            addAttentionMsg(getResources().getString(R.string.first_send_gift_attention_msg), getAudioRoomUserModule().getHost());
                        }
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHostUpdatedEvent(RoomUserHolder event) {
            AppLogUtil.i(TAG, "HostUpdateEvent" + event.roomUser.toString());
            int hostUid = event.roomUser.getUserId();
            // Host ids already prompted are skipped, so a returning host does not restart the
            // timer.
            if (hostUid != 0 && !hasShownAttentionMsgHosts.contains(hostUid)) {
                //如果换了主播
                if (hostUid != lastHostUid) {
                    lastHostUid = hostUid;
                    // Cancels any pending prompt and restarts the two-minute delay for the new
                    // host.
                    if (showAttentionMsgRunnable != null) {
                        TaskExecutor.removeTask(showAttentionMsgRunnable);
                        TaskExecutor.execute(showAttentionMsgRunnable, TIME_TO_SHOW_ATTENTION_MSG);
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handlerCpRoomInviteEvent(CoupleRoomPushInfo eventBean) {
            coupleRoomPushInfo = eventBean;
            // The dialog is built once, on the first invite. Later invites replace its text and
            // re-show it, dismissing first if it is still open. The positive button answers the
            // presenter with 1 and the negative with 2, and each is reported.
            if (mDialogToast == null) {
                mDialogToast = new ToastDialog(
                        activity,
                        "",
                        eventBean.getContent(), "进入", "拒绝",
                        null, new ToastDialog.ConfirmListener() {

                    @Override
                    public void onPositiveClick() {
                        msgPresenter.handleCpRoomInvite(1, coupleRoomPushInfo.getRoomId(), coupleRoomPushInfo);
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.CP_ROOM_INVITE_RESPONSE, new String[]{"1"});
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        msgPresenter.handleCpRoomInvite(2, coupleRoomPushInfo.getRoomId(), coupleRoomPushInfo);
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.CP_ROOM_INVITE_RESPONSE, new String[]{"2"});
                    }


                });
            } else {
                mDialogToast.setContent(eventBean.getContent());
                if (mDialogToast.isShowing()) {
                    mDialogToast.dismiss();
                }
                mDialogToast.show();
            }

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handlerCoupleRoomAcceptEvent(PushAcceptInfo acceptInfo) {
            // Type 1 adds an accepted couple-room message, type 2 a VIP message; other types are
            // ignored.
            if (acceptInfo.getType() == 1) {
                msgPresenter.addAcceptCpRoomMsg(acceptInfo);
            } else if (acceptInfo.getType() == 2) {
                msgPresenter.addVipMsg(acceptInfo);
            }

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handlerRoomVipInfoEvent(RoomVipInfo vipInfo) {
            vipBackgroundUrl = vipInfo.getMyBubbleUrl();
            viplevel = vipInfo.getLevel();
            EventBus.getDefault().post(new NamedCount(vipBackgroundUrl, viplevel));
        }
    }

    /**
     * 当 room 完全 进入 时调用
     */
    public void onEnterRoomSuccess() {
        // Runs once entry completes, so the announcement and the arrival text it triggers are sent
        // as a member of the room. A non-empty pinned notice from the hot line is then shown on
        // the notice bar with type 1.
        queryAnnouncement();

        //房间置顶公告显示在notice上
        HotLineList.HotLine hotLine = RoomData.getInstance().getHotLine();
        if (hotLine != null) {
            String roomNotice = hotLine.getNotice();
            if (!CollectionUtil.empty(roomNotice)) {
                noticeBar.onReceiveNotice(roomNotice, 1);
            }
        }
    }


}
