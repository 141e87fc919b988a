/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "uid" extra; uid 0 gets its
 * own send endpoint, a clear-history button and numeric help queries. onCreate registers observers
 * keyed by uid, loads the first page of stored records off the main thread and fetches friend
 * detail and intimacy. onDestroy removes those observers. Text, image and shared-dynamic messages
 * pass through getSendUrl's block and rate checks, are stored through ChatManager and are posted
 * over HTTP. The send callbacks set skipNextRefresh before firing ChatChangeObservers, so their
 * own change notice does not trigger a database reload. Older pages load when the adapter calls
 * its load-more runnable, and the scroll position is kept.
 */
package com.zennorix.huijiao.message.chat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.ChatAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.emojirain.EasterEggController;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.ChatMessageManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.message.bean.DynamicMessageBean;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.model.FlagHolder;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.ChatChangeObservers;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.relation.AttentionDialogHelper;
import com.zennorix.huijiao.service.pushpresenter.ChatHandler;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.widget.CloseStarLayout;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.IntimacyPicDialog;
import com.zennorix.huijiao.support.widget.ResizeLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.ChatSettingActivity;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.ShineAnimator;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.qiniu.auth.JSONObjectRet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatActionBar.ChatActionListener {
    /**
     * Log tag passed to AppLogUtil and used as the request tag in requestIntimacy.
     */
    private static String TAG = "ChatActivity";
    /**
     * Number of records fetched per page, both for the first load and for each load-more request.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Static, so it is shared by every chat screen. It maps target user ids to the time of the
     * first message sent to each one. checkStrangerSendRate keeps at most three entries to limit
     * how fast messages go to different non-friends.
     */
    private static final SparseArray<Long> sendTimes = new SparseArray<>();
    private CallDialogPresenter callHelper;
    private boolean fromRequestCallRecord;
    /**
     * Replaced by setUid in onCreate with the "uid" intent extra, which defaults to 0.
     */
    private int uid = 40;// 用户Id
    /**
     * Read and cleared once by messageRefreshTask. The send callbacks set it just before calling
     * ChatChangeObservers.onChatChanged, so the refresh that follows is skipped and the in-memory
     * note list is kept.
     */
    public boolean skipNextRefresh = false; // 忽略接下来的一次消息刷新
    /**
     * Times of recent sends from this screen, oldest first. isSendTooFrequent keeps at most five
     * of them.
     */
    private final ArrayList<Long> messageTimes = new ArrayList<>();
    private ListView chatListView;
    private FrameLayout chatListContainer;
    private ChatAdapter chatAdapter;
    private String smallUrl;
    private String nickName;
    private String cameraImagePath;
    private ChatManager chatRecordManager;
    private ChatActionBar actionBar;
    private CloseStarLayout closeStarLayout;
    /**
     * Set by the adapter's load-more runnable and cleared by showRecords. It stops a second
     * history load from being scheduled while one is still waiting.
     */
    boolean loadingMore = false;
    private Boolean isMeUser = false;
    /**
     * The intimacy star count seen at the previous updateCloseStar call. A value of -1 means none
     * has been recorded yet, and in that case no level-up dialog is shown.
     */
    private int lastCloseStarCount = -1;
    private boolean isGreet = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChatObservers.ChatDataObserver chatChangeObserver;
    private FriendObservers.FriendListener friendListener;
    private Runnable messageRefreshTask;
    private Runnable clearRecordTask;
    private boolean isOfficialUser;
    private View dynamicView;
    private View dynamicCloseView;
    private RoundedImageView dynamicPicture;
    private TextView dynamicContent;
    private View greetNoticeView;
    private List<SuperPowerTag> superPowerTags;
    private User chatUser;
    private EasterEggController easterEggHelper;
    /**
     * Set while a three-second timer is pending that will clear messageTimes. It stops a second
     * timer from being started while sends remain blocked.
     */
    boolean messageRateResetPending;
    /**
     * Works like messageRateResetPending, but for the timer that clears sendTimes.
     */
    boolean sendRateResetPending;
    private IntimacyChangeReceiver intimacyReceiver;
    /**
     * Handles taps on call-request and dynamic items inside the chat list. Each tap is recorded
     * with RecordAgent before the action runs.
     */
    private ChatAdapter.ChatActionListener chatActionListener = new ChatAdapter.ChatActionListener() {
        @Override
        public void clickAgreeCall(int pos) {
            RecordAgent.recordRealTime("CLICK", "58-1043", String.valueOf(System.currentTimeMillis()));
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170008, new String[]{"2"});// 上报拨打电话的TAG
            callHelper.agreeCall(getUid());
        }

        @Override
        public void clickIgnoreCall(int pos) {
            RecordAgent.recordRealTime("CLICK", "58-1044", String.valueOf(System.currentTimeMillis()));
            // Ignoring the request only changes stored data, so firing ChatChangeObservers makes
            // messageRefreshTask reload the visible records.
            ChatMessageManager.getInstance().ignoreApplyCall(getUid());
            ChatChangeObservers.onChatChanged(getUid());
        }

        @Override
        public void clickDynamic(Dynamic dynamic) {
            RecordAgent.recordRealTime("CLICK", "58-3113", String.valueOf(System.currentTimeMillis()));
            DynamicDetailActivity.skipToSimple(ChatActivity.this, dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
        }
    };
    private Dynamic sharedDynamic;
    private String dynamicExtension;
    /**
     * Relation and status broadcasts cover every user, so each handler checks that the event
     * concerns the user of this chat before it refreshes the follow button or the call button.
     */
    RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener() {
        @Override
        public void onStatusChanged(int friendUserId, int friendStatus) {
            if (friendUserId == uid) {
                updateCallStatus();
            }
        }

        @Override
        public void onRelationChanged(int friendUserId, int relation) {
            if (friendUserId == uid) {
                updateAddAttention(relation);
                updateCallStatus();
            }
        }
    };
    private View.OnClickListener addAttentionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button stays disabled until updateAddAttention runs again, which happens when a
            // relation change for this user arrives through relationListener. This stops repeated
            // taps from opening several dialogs.
            setOnClickAddAttentionEnable(false);
            RecordAgent.recordRealTime("CLICK", "58-1006", String.valueOf(System.currentTimeMillis()));
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002, new String[]{"1"});
            new AttentionDialogHelper().showAddAttention(ChatActivity.this, uid, null, null, false);
        }
    };
    /**
     * Starts from the value stored under CHAT_INTIMACY_H5_URL. updateIntimacyH5Url writes newer
     * server values back to that key, so later screens start with the latest URL.
     */
    private String intimacyH5Url = ContextUtil.getStringConfig("CHAT_INTIMACY_H5_URL");
    /**
     * Starts as true and is cleared in onStart. Background refreshes, send sounds and the timed
     * dialog dismissal check it so they do nothing while the screen is not visible.
     */
    boolean stopped = true;

    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 0;
    private static final int REQUEST_CODE_SETTING = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        int uid_chat = getIntent().getIntExtra("uid", 0);
        // An id of 0 opens the conversation that has no numeric partner, and only that case is
        // logged as the click_see_sys_msg event.
        if (uid_chat == 0) {
            LogReporter.uploadRealTimeHaveCommHead("LOGIN_FIRST","action","click_see_sys_msg");
        }
        fromRequestCallRecord = getIntent().getBooleanExtra(StatisticsReporter.requestCallRecordEntryCode, false);
        setUid(uid_chat);
        // Checked before setContentView. initSharedDynamic may later replace it based on the
        // shared dynamic's type.
        isOfficialUser = UserConfig2.isUserFromOffical(uid);// 官方账户不提供电话客服
        callHelper = new CallDialogPresenter();

        // 聊天消息监听
        chatChangeObserver = new ChatObservers.ChatDataObserver() {

            @Override
            public void run() {
                ChatActivity.this.d("消息回调更新页面");
                // Marking records as read is a database write, so it runs on the TaskExecutor. The
                // list update below runs directly in the callback.
                TaskExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        chatRecordManager.setAllChatRecordReaded(uid);
                    }
                });
                ChatActivity.this.d("更新页面");
                List<ChatNote> data = getChat_data();
                chatAdapter.addChatItem(data, false);
                // Scrolls to the last row so newly arrived messages stay in view.
                chatListView.setSelection(chatAdapter.getCount() - 1);
                matchReceivedEasterEggs(data);
            }
        };
        // 消息变化时从数据库刷新聊天记录
        messageRefreshTask = new Runnable() {
            @Override
            public void run() {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Reading and clearing the flag here means each send callback skips
                        // exactly one reload: the one started by its own onChatChanged call.
                        if (skipNextRefresh) {
                            skipNextRefresh = false;
                            return;
                        }
                        // Reloads as many records as the adapter holds now, so the list keeps its
                        // length instead of dropping back to one page.
                        final List<ChatNote> records = chatRecordManager.refreshChatRecords(getUid(), chatAdapter.getChat_data().size());
                        // If the screen has stopped, the reloaded data is dropped rather than
                        // posted to a list that is not showing.
                        if (stopped) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (records != null) {
                                    if(!CollectionUtil.empty(records)){
                                        // The rows are reversed before being given to the adapter.
                                        // The first load and the load-more path instead pass
                                        // records straight to addChatItem with true.
                                        Collections.reverse(records);
                                    }
                                    chatAdapter.setChat_data(records);
                                }
                            }
                        });
                    }
                });
            }
        };
        // 清除聊天记录:清空聊天页面
        clearRecordTask = new Runnable() {
            @Override
            public void run() {
                chatAdapter.setHasMore(false);
                chatAdapter.setChat_data(new ArrayList<ChatNote>());
            }
        };
        // Observers are keyed by the partner's uid and must be removed with the same uid in
        // onDestroy, or this screen would keep receiving events after it is gone.
        ChatObservers.addObserver(getUid(), chatChangeObserver);
        ChatObservers.addClearObserver(getUid(), clearRecordTask);
        ChatChangeObservers.addObserver(getUid(), messageRefreshTask);

        registerIntimacyReceiver();

        setSmallUrl(getIntent().getStringExtra("smallUrl"));
        setNickName(getIntent().getStringExtra("nickName"));
        setMeUser(getIntent().getBooleanExtra("isMeUser", false));
        // 招呼按钮进入的聊天页面修改标识
        isGreet = getIntent().getBooleanExtra("isGreet", false);

        setTitle(getNickName());
        getTitleView().setOnClickListener(this);
        // A real partner gets a settings button. Conversation 0 gets a delete button instead,
        // which clears its stored history after confirmation.
        if (uid != 0) {
            setTitleFunction(R.drawable.selector_setting_button_background,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RecordAgent.recordRealTime("CLICK", "58-1237",
                                    String.valueOf(System.currentTimeMillis()));
                            // Returns with REQUEST_CODE_SETTING. onActivityResult empties the list
                            // when the settings screen reports RESULT_OK.
                            ChatSettingActivity.skipToForResult(ChatActivity.this, getUid(), nickName, smallUrl,
                                    REQUEST_CODE_SETTING, getIsMeUser());
                        }
                    });
        } else {
            setTitleFunction(R.drawable.ic_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(ChatActivity.this, "确认清空聊天记录", "确认清空吗？",
                            "取消", "确认", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the database first, then turns off the load-more header and
                            // empties the adapter so the screen matches the store.
                            chatRecordManager.clearChatRecord(uid);
                            chatAdapter.setHasMore(false);
                            chatAdapter.setChat_data(new ArrayList<ChatNote>());
                        }
                    });
                    confirmDialog.show();
                }
            });
        }

        // Assigned here, after the observers above were created. Those observers only use it when
        // they run, not when they are built.
        chatRecordManager = ChatManager.getInstance();
        setContentView(getLayoutInflater().inflate(R.layout.activity_chat, null));

        initActionBar();
        RelationStatusNotifier.registListener(relationListener);
        friendListener = new FriendObservers.FriendListener() {
            @Override
            public void onFriendRemarkNameChanged(int friendId, String remarkName) {
                if (friendId != uid) {
                    return;
                }
                setTitle(remarkName);
            }

            @Override
            public void onFriendChanged() {
            }
        };
        FriendObservers.addObserver(friendListener);

        chatListView = (ListView) findViewById(R.id.chat_listView);
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the message list is first passed to the action bar's back handling.
                // Returning false keeps normal list scrolling and taps working.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    actionBar.onBackPressed();
                }
                return false;
            }
        });
        chatListContainer = (FrameLayout) findViewById(R.id.chat_listView_fl);

        closeStarLayout = (CloseStarLayout) findViewById(R.id.activity_chat_close_star_layout);
        closeStarLayout.setOnClickListener(this);

        // 分享的动态
        dynamicView = findViewById(R.id.chat_dynamic_view);
        dynamicPicture = (RoundedImageView) findViewById(R.id.chat_activity_dynamic_picture);
        dynamicContent = (TextView) findViewById(R.id.chat_activity_dynamic_content);
        dynamicCloseView = findViewById(R.id.chat_dynamic_close_view);
        dynamicCloseView.setOnClickListener(this);
        // Must run after the dynamic views above are found, because it fills or hides them.
        initSharedDynamic();

        updateCloseStar(false);
        updateAddAttention(FriendManager.getInstance().getRelation(uid));

        chatAdapter = new ChatAdapter(this);
        chatAdapter.setFromRequestCallRecordActivity(fromRequestCallRecord);
        chatAdapter.setChatInterface(chatActionListener);

        // The first page, plus the extra query in hasMoreRecords, is read off the main thread. The
        // adapter is then updated through mainHandler.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ChatNote> records = loadChatRecords(0);
                final boolean hasMore = hasMoreRecords(records, 0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.setHasMore(hasMore);

                        // An empty conversation gets a stored hint note, so a first visit shows
                        // the etiquette notice instead of a blank list.
                        if (ListUtils.size(records) == 0 ) {
                            String hintContent = "温馨提示：请展现你的文明和素质，共建良好交友环境。如因你的言论给对方造成骚扰，将会受到一定的处罚。";
                            ChatNote chatHint = chatRecordManager.saveChatHint(uid, hintContent);
                            chatAdapter.addChatItem(chatHint);
                        } else {
                            chatAdapter.addChatItem(records, true);
                            matchHistoryEasterEgg(records);
                        }
                        chatListView.setSelection(chatAdapter.getCount() - 1);
                    }
                });


                // Started from the same background task once the first page has been queued for
                // display.
                ChatHandler handler = new ChatHandler();
                handler.comeOn(getUid());
            }
        });
        // The real hasMore value is applied later, when the posted result arrives. Until then no
        // loading header is shown.
        chatAdapter.setHasMore(false);// 初始时不显示加载提示
        chatListView.setAdapter(chatAdapter);

        // The first page is still loading at this point, so this normally finds nothing. The
        // posted result scrolls the list itself.
        if (chatAdapter.getCount() != 0) {
            chatListView.setSelection(chatAdapter.getCount() - 1);
        }
        chatAdapter.setRunnable(new Runnable() {
            @Override
            public void run() {
                // The adapter may call this runnable many times while the header is visible. Only
                // the first call schedules a LoadHistoryTask, after 500 ms, until showRecords
                // clears the flag.
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                mainHandler.postDelayed(new LoadHistoryTask(), 500);
            }
        });

        // Both requests run in the background. Their callbacks update the title colour and
        // headgear, and the intimacy stars.
        requestFriendDetail();
        requestIntimacy();

        initEasterEgg();
    }

    private void openUserInfo() {
        RecordAgent.recordRealTime("CLICK", "58-3105", String.valueOf(System.currentTimeMillis()));
        // Conversation 0 has no profile to open.
        if (uid == 0) {
            return;
        }
        FriendManager friendManager = FriendManager.getInstance();
        if (friendManager != null && friendManager.isInHisBlacklist(uid)) {
            ToastUtils.showToast("对方已对你进行了权限设置");
            return;
        }
        int relation = MessageManager.getInstance().getMessageRelationByUser(uid);
        // Relation value 31 from MessageManager also stops the profile from opening.
        if (relation == 31) {
            return;
        }
        FriendUserInfoActivity.skipTo(ChatActivity.this, uid, null,
                ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromChatMsgInterface.value());
    }

    /**
     * Returns the endpoint path for the next send, or a code the callers check first. "2" means
     * the friend relation is 3 or 4 and a toast has already been shown. "1" means
     * isSendTooFrequent refused. null means checkStrangerSendRate refused. The five-in-ten-seconds
     * check runs before the uid and friend checks, so it applies to every conversation.
     */
    private String getSendUrl() {
        int relation = FriendManager.getInstance().getRelation(uid);
        if(relation == 3){
            Toast.makeText(this, getString(R.string.hint_in_target_black_list), Toast.LENGTH_SHORT).show();
            return "2";
        }
        if(relation == 4){
            Toast.makeText(this, getString(R.string.hint_in_target_black_list), Toast.LENGTH_SHORT).show();
            return "2";
        }
        try {
            if (isSendTooFrequent()) {
                return "1";
            }
        } catch (Exception e) {
            AppLogUtil.i(TAG, "Exception:" + e.toString());
            e.printStackTrace();
        }
        if (getUid() == 0) {
            return "addChatMsgInMainPage307.html";
        }
        // Friends skip the stranger limit. Everyone else goes through checkStrangerSendRate, which
        // returns either null or the same endpoint.
        if (FriendManager.getInstance().isMyFriend(getUid())) {
            return "3980/sendMessageToUser.html";
        } else {
            return checkStrangerSendRate();
        }

    }

    /**
     * Once three different targets are recorded, a send is refused if any of those three
     * first-message times is within 60 seconds. Example: first messages to users A, B and C at 0
     * s, 20 s and 40 s, then a send at 70 s. Both B (50 s ago) and C (30 s ago) are inside the
     * window, so null is returned and a three-second timer is started. When that timer fires, all
     * entries are cleared.
     */
    private synchronized String checkStrangerSendRate() {
        try {
            long current = System.currentTimeMillis();
            if (sendTimes.size() > 2) {
                if (current - sendTimes.valueAt(0) < 60000 || current - sendTimes.valueAt(1) < 60000
                        || current - sendTimes.valueAt(2) < 60000) {
                    if (sendRateResetPending) {
                        return null;
                    }
                    sendRateResetPending = true;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            resetStrangerSendRate();
                        }
                    }, 3000);
                    return null;
                } else {
                    // No recorded time is within the window, so the smallest of the three times is
                    // removed. This frees a slot before the current target is added.
                    if (sendTimes.valueAt(0) < sendTimes.valueAt(1) && sendTimes.valueAt(0) < sendTimes.valueAt(2)) {
                        sendTimes.removeAt(0);
                    } else if (sendTimes.valueAt(1) < sendTimes.valueAt(0) && sendTimes.valueAt(1) < sendTimes.valueAt(2)) {
                        sendTimes.removeAt(1);
                    } else if (sendTimes.valueAt(2) < sendTimes.valueAt(1) && sendTimes.valueAt(2) < sendTimes.valueAt(0)) {
                        sendTimes.removeAt(2);
                    }
                }
            }
            // A target that is already recorded keeps its first timestamp. Later messages to the
            // same user do not refresh it.
            if (sendTimes.indexOfKey(uid) < 0) {
                sendTimes.put(uid, current);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.i(TAG, "Exception:" + e.toString());
        }
        return "3980/sendMessageToUser.html";
    }

    private synchronized void resetStrangerSendRate() {
        sendRateResetPending = false;
        sendTimes.clear();
    }

    /**
     * A sliding window of five send times. Example: sends at 0, 2, 4, 6 and 8 s fill it. A sixth
     * at 9 s finds the oldest 9 s away, under 10 s, so it is refused and a three-second timer is
     * started to clear the list. At 12 s the oldest would be 12 s old, so it would be dropped and
     * the new time added. Refused attempts are not recorded.
     */
    private synchronized boolean isSendTooFrequent() {
        long current = System.currentTimeMillis();
        if (messageTimes.size() > 4) {
            if (current - messageTimes.get(0) < 10000) {// 10s时间内发送最多5条消息
                if (messageRateResetPending) {
                    return true;
                }
                messageRateResetPending = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        resetSendRate();
                    }
                }, 3000);
                return true;
            }
            messageTimes.remove(0);
        }
        messageTimes.add(current);
        return false;
    }

    private synchronized void resetSendRate() {
        messageRateResetPending = false;
        messageTimes.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("ChatActivity");
        RecordAgent.recordRealTime("CLICK", "58-9999",String.valueOf(System.currentTimeMillis()));

        // Posts a FlagHolder on the event bus: true on resume and false on pause.
        postPageVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("ChatActivity");

        postPageVisible(false);
    }

    @Override
    protected void onDestroy() {
        destroyEasterEgg();

        //避免内存泄露
        mainHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
        RelationStatusNotifier.unregistListener(relationListener);
        ChatObservers.removeObserver(getUid(), chatChangeObserver);
        ChatObservers.removeClearObserver(getUid(), clearRecordTask);
        FriendObservers.removeObserver(friendListener);
        ChatChangeObservers.removeObserver(getUid(), messageRefreshTask);

        // The receiver is registered in onCreate and has to be unregistered here to pair with that
        // call.
        if (intimacyReceiver != null) {
            this.unregisterReceiver(intimacyReceiver);
        }
        if (dynamicView != null) {
            dynamicView.clearAnimation();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_chat_close_star_layout:
                RecordAgent.recordRealTime("CLICK", "58-1238", String.valueOf(System.currentTimeMillis()));
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110009, null);
                // Turns off the first-use red dot for the logged-in user. updateCloseStar reads
                // this key and will not show the dot again.
                ContextUtil.setBooleanConfig("if_chat_closestart_guide" + UserConfig2.getMyUserId(), false);
                closeStarLayout.setRedDot(View.GONE);
                SingleWebPageActivity.skipWithUrl(this, intimacyH5Url, "");
                break;
            case R.id.actionbar_tv_title:
                openUserInfo();
                break;
            case R.id.chat_dynamic_close_view:
                RecordAgent.onRecordEvent("58-1030");
                // Slides the shared-dynamic banner down by its own height over 200 ms. fillAfter
                // keeps it off screen until the end callback hides it.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                animation.setDuration(200);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dynamicView.setVisibility(View.GONE);
                    }
                });
                dynamicView.startAnimation(animation);
                break;

            default:
                break;
        }

    }

    /**
     * Message type 3 is an image. Every other type is resent as text, and each choice asks for
     * confirmation first.
     */
    public void reSend(final ChatNote note) {

        if (note.getChatMsgType() == 3) {
            reSendPic(note);
        } else {
            reSendText(note);
        }
    }

    public void reSendPic(final ChatNote note) {
        new ToastDialog(this, "", "重发消息", "重发", "取消", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                // A resend reuses the note already in the list, so it is not added again. Passing
                // true plays the sent sound on success.
                sendImageNote(note, true);
            }
        });

    }

    public void reSendText(final ChatNote note) {
        new ToastDialog(this, "", "重发消息", "重发", "取消", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                sendTextNote(note, true);
            }
        });
    }

    /**
     * Reads up to PAGE_SIZE records starting at offset from ChatManager. Callers run it off the
     * main thread.
     */
    private List<ChatNote> loadChatRecords(int offset) {
        return chatRecordManager.queryChatRecords(getUid(), offset, PAGE_SIZE);
    }

    /**
     * 判断是否还有更多记录:
     *
     * 1. 数据库的记录条数等于PAGE_SIZE时,判断更深一层:offset + PAGE_SIZE 的记录是否为空,
     *    为空则返回无更多数据; 否则返回有更多数据。
     * 2. 数据库的记录条数小于PAGE_SIZE时,返回无更多数据。
     *
     * @param list   offset位置的记录列表
     * @param offset 从dao层查询到的位置
     * @return true表示还有更多数据
     */
    private boolean hasMoreRecords(List<ChatNote> list, int offset) {
        // Example: exactly 20 rows at offset 0 cause a read at offset 20. An empty result there
        // gives false, any row gives true. 15 rows give false with no second read. More than
        // PAGE_SIZE rows fall through to true.
        int dataSize = list.size();
        if (dataSize == PAGE_SIZE) {
            List<ChatNote> nextList = loadChatRecords(offset + PAGE_SIZE);
            if (nextList.size() == 0) {
                return false;
            }
        } else if (dataSize < PAGE_SIZE) {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The action bar gets the back key first. Only when it does not consume the key is the
        // window restored and the activity finished.
        if (!actionBar.onBackPressed()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            finish();
            // After 200 ms the no-limits flag is cleared and the root view's margins are set to
            // zero.
            getWindowView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getWindowView().getLayoutParams();
                    params.setMargins(0, 0, 0, 0);// 恢复窗口布局的边距
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed(View view) {
        // Hides the keyboard first and finishes 100 ms later.
        ContextUtil.hideSoftKeyboard(actionBar.getmEditText());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * The greet notice is hidden after the first message that passes the send checks, and isGreet
     * is cleared so later sends skip this step.
     */
    private void hideGreetNotice() {
        if (isGreet) {
            isGreet = false;
            greetNoticeView.setVisibility(View.GONE);
        }
    }

    private void initActionBar() {
        ResizeLayout chatRoot = (ResizeLayout) findViewById(R.id.container);
        greetNoticeView = findViewById(R.id.chat_top_from_greet_notice);
        if (isGreet) {
            greetNoticeView.setVisibility(View.VISIBLE);
        }
        // Forwards the new and old heights of the root layout to the action bar whenever the
        // layout is resized.
        chatRoot.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                actionBar.onResize(h, oldh);
            }
        });
        actionBar = (ChatActionBar) findViewById(R.id.chat_action_bar);
        actionBar.setIsMeUser(getIsMeUser());
        actionBar.setSendListener(this);
        // onCreate calls updateAddAttention again later, after initSharedDynamic may have changed
        // isOfficialUser.
        updateAddAttention(FriendManager.getInstance().getRelation(uid));
        updateCallStatus();
    }

    /**
     * 分享的动态
     */
    private void initSharedDynamic() {
        sharedDynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        if (sharedDynamic != null) {
            // A dynamic of type 2 marks the partner as official, which hides the intimacy stars
            // and the follow button and blocks calls.
            isOfficialUser = sharedDynamic.getType() == 2;
            // The dynamic entry does not carry a nickname or avatar in the intent, so both are
            // taken from the dynamic's author.
            setTitle(sharedDynamic.getDynamicUser().getNickname());
            setNickName(sharedDynamic.getDynamicUser().getNickname());
            setSmallUrl(sharedDynamic.getDynamicUser().getSmallUrl());
            dynamicView.setVisibility(View.VISIBLE);// 从动态跳入
            dynamicContent.setText(StringUtils.isEmpty(sharedDynamic.getContent()) ? "分享图片" : sharedDynamic .getContent());
            if (sharedDynamic.getImgList() != null && sharedDynamic.getImgList().size() > 0) {
                String url = sharedDynamic.getImgList().get(0).getSmallUrl();
                // Loads a 90×90 version of the first image's small URL into a 45 dp view. Dynamics
                // with no images get a default drawable instead.
                HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrl(url, 90, 90),
                        dynamicPicture,R.color.user_info_movie_default, R.color.user_info_movie_default,
                        DensityUtil.dip2px(this, 45), DensityUtil.dip2px(this, 45));
            } else {
                dynamicPicture.setImageResource(R.drawable.default_dynamic_voice);
            }
            dynamicView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecordAgent.recordRealTime("CLICK", "58-3113",
                            String.valueOf(System.currentTimeMillis()));
                    DynamicDetailActivity.skipToSimple(ChatActivity.this, sharedDynamic.getDynamicUserId(),
                            sharedDynamic.getDynamicId(), sharedDynamic.getDynamicCreateOn());
                }

            });
        } else {
            dynamicView.setVisibility(View.GONE);
        }
    }

    private void registerIntimacyReceiver() {
        // Broadcasts with this action call updateCloseStar(true) through IntimacyChangeReceiver.
        IntentFilter filter = new IntentFilter("com.zennorix.ation.ACTION_CHAT_RELATION_INTIMACY_CHANGED");
        intimacyReceiver = new IntimacyChangeReceiver();
        registerReceiver(intimacyReceiver, filter);
    }

    /**
     * 更新亲密度
     */
    private void updateCloseStar(boolean hasUpdateApi) {
        // Conversation 0 and official accounts never show intimacy stars.
        if (uid == 0 || isOfficialUser) {
            closeStarLayout.setVisibility(View.GONE);
            return;
        }
        int closeStarCount = FriendManager.getInstance().getCloseStarCount(uid);
        boolean showGuide = ContextUtil.getBooleanConfig("if_chat_closestart_guide" + UserConfig2.getMyUserId(), true);
        if (showGuide) {
            closeStarLayout.setRedDot(View.VISIBLE);
        }
        // The level-up dialog appears only for updates from the server or a broadcast, once an
        // earlier count is known, when the count went up and the new count is not 1. Example:
        // lastCloseStarCount 2 and new count 3 show the dialog. From -1 to 3 does not. The dialog
        // is dismissed after three seconds if it is still showing and the screen has not stopped.
        if (hasUpdateApi && lastCloseStarCount != -1 && lastCloseStarCount < closeStarCount && closeStarCount != 1) {
            final IntimacyPicDialog dialog = new IntimacyPicDialog(ChatActivity.this);
            dialog.showDialog(closeStarCount);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing() && !stopped) {
                        dialog.dismiss();
                    }
                }
            }, 3000);
        }
        lastCloseStarCount = closeStarCount;
        // With no stored count, the stars are taken from the relation: relation 1 gives 4 stars,
        // relations 2 to 4 give 0, and any other relation gives 1.
        if (-1 == closeStarCount) {
            int relation = FriendManager.getInstance().getRelation(uid);
            switch (relation) {
                case 1:
                    closeStarLayout.setCloseStar(4);
                    break;
                case 2:
                case 3:
                case 4:
                    closeStarLayout.setCloseStar(0);
                    break;
                default:
                    closeStarLayout.setCloseStar(1);
                    break;
            }
        } else {
            closeStarLayout.setCloseStar(closeStarCount);
        }
    }

    /**
     * 更新添加关注
     */
    private void updateAddAttention(int relation) {
        // The follow button is hidden for conversation 0, for the user's own chat, for official
        // accounts and for relations 1 and 5. In all other cases it is shown, enabled and given
        // the follow listener.
        if (uid == 0 || isMeUser || isOfficialUser) {
            setAddAttentionViewGone();
        } else {
            setOnClickAddAttentionEnable(true);
            if (relation == 1 || relation == 5) {
                setAddAttentionViewGone();
            } else {
                setAddAttentionViewVisible();
                addChatAddAttentionListener(addAttentionClickListener);
            }
        }
    }

    private void updateCallStatus() {
        // Relation events can arrive before initActionBar sets actionBar, so the null check avoids
        // calling it too early.
        if (actionBar != null) {
            actionBar.updateCallStatus(getCallStatus());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SETTING:
                chatAdapter.setHasMore(false);
                chatAdapter.setChat_data(new ArrayList<ChatNote>());
                break;

            case REQUEST_CODE_CAMERA: {
                // The camera writes to the path chosen in createCameraImageUri. That path survives
                // recreation through onSaveInstanceState. A missing file means the capture did not
                // save.
                if (new File(cameraImagePath).exists()) {
                    sendImage(cameraImagePath);
                } else {
                    showToast("保存图片失败！");
                }
                break;
            }

            case REQUEST_CODE_ALBUM:
                String path = data.getStringExtra("path");
                sendImage(path);
                break;
        }
    }

    /**
     * Builds an outgoing image note whose content is the local file path, with state 0 and 0%
     * progress. It is added to the list and the database only if sendImageNote accepts it.
     */
    private void sendImage(String path) {
        // Album paths are stored here as well, so cameraImagePath ends up holding the last image
        // sent.
        cameraImagePath = path;
        final ChatNote note = new ChatNote();
        note.setChatMsgType(3);
        note.setFromUserId(UserConfig2.getMyUserIdInt());
        note.setToUserId(getUid());
        note.setContent(path);
        note.setUploadPercent(0);
        note.setIsMeUser(isMeUser);
        note.setState(0);
        note.setTimestamp(System.currentTimeMillis());

        if (!sendImageNote(note, false)) {
            return;
        }

        chatAdapter.addChatItem(note);
        chatListView.setSelection(chatAdapter.getCount() - 1);
        chatRecordManager.addChatRecord(note, getNickName(), getSmallUrl(), getUid(), true);
    }

    /**
     * Returns false without starting an upload when getSendUrl refuses or the file is missing.
     * Otherwise it uploads the image, then posts a message holding the uploaded URL and the pixel
     * size. The callbacks set the note's state to 2 on success or 1 on failure and save it to the
     * database.
     */
    private boolean sendImageNote(final ChatNote note, final boolean playSound) {
        boolean ret = true;
        try {
            final String url = getSendUrl();
            if (url == null) {
                showToast("您打招呼的频率过于频繁 ,请稍后再试！");
                ret = false;
                return ret;
            } else if ("1".equals(url)) {
                showToast("您发消息的频率过于频繁 ,请稍后再试！");
                ret = false;
                return ret;
            } else if ("2".equals(url)) {
                ret = false;
                return ret;
            }

            File oriFile = new File(note.getContent());
            if (!oriFile.exists()) {
                ret = false;
                showToast("图片已删除");
                return ret;
            }

            hideGreetNotice();

            note.setState(0);
            chatAdapter.notifyDataSetChanged();

            // uploadImage fills this two-slot array with the width and height it returns. The
            // success callback reads the slots when it builds the message JSON.
            final int imageSize[] = new int[2];
            int[] uploadSize = HuijiaoUtils.uploadImage(ChatActivity.this, "5", "1", null, note.getContent(), new JSONObjectRet() {
                        @Override
                        public void onProcess(long current, long total) {
                            if (getDestroyed()) {
                                return;
                            }
                            // Example: 512 of 2048 bytes gives (512 / 2048) × 100 = 25 percent.
                            // The division is done in double so small ratios do not truncate to 0.
                            note.setUploadPercent((int) ((double) current / total * 100.0));
                            note.setState(0);
                            chatAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            note.setUploadPercent(100);
                            note.setState(1);

                            // Set just before the change notice, so the refresh it triggers is
                            // skipped and the adapter keeps this note object.
                            skipNextRefresh = true;
                            ChatChangeObservers.onChatChanged(uid);
                            chatRecordManager.updatChatRecord(note);
                            if (getDestroyed()) {
                                return;
                            }
                            chatAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess(JSONObject object) {
                            if (getDestroyed()) {
                            } else {
                                chatAdapter.notifyDataSetChanged();
                            }
                            // 根据网络图片URL以及其宽高发消息
                            try {
                                // The message body is JSON holding the uploaded imgUrl plus the
                                // width and height from imageSize.
                                String content = "{\"url\":\"" + object.getString("imgUrl") + "\",\"width\": "
                                        + imageSize[0] + ",\"height\":" + imageSize[1] + "}";

                                HttpRequestBuilder builder = new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin(url));
                                // The third argument is true only when url is the endpoint for
                                // conversation 0.
                                builder.addParam("content",content,"addChatMsgInMainPage307.html".equals(url));
                                builder.addParams("userId",  UserConfig2.getMyUserId(),
                                        "targetUserId", getUid(),
                                        "chatMsgType", "3",
                                        "type", 10);

                                builder.withCommonParam(true).withCookie(false).setCallback(new ResponseCallback() {

                                    @Override
                                    public boolean onSuccess(String response) {
                                        if (playSound && !stopped) {
                                            AudioEffectManager.getInstance().playPopo();
                                        }
                                        note.setState(2);
                                        String oriContent = note.getContent();
                                        try {
                                            // Only the database copy gets the JSON content. The
                                            // local path is restored right after the write, so the
                                            // in-memory note keeps its local path.
                                            note.setContent("{\"url\":\"" + object.getString("imgUrl") + "\",\"width\": "
                                                    + imageSize[0] + ",\"height\":" + imageSize[1] + "}");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showToast("上传失败");
                                            return false;
                                        }
                                        chatRecordManager.updatChatRecord(note);
                                        skipNextRefresh = true;
                                        ChatChangeObservers.onChatChanged(uid);
                                        note.setContent(oriContent);
                                        if (getDestroyed()) {
                                        } else {
                                            chatAdapter.notifyDataSetChanged();
                                        }

                                        return false;
                                    }

                                    @Override
                                    public boolean onFail(String response) {
                                        note.setState(1);
                                        String oriContent = note.getContent();
                                        try {
                                            note.setContent("{\"url\":\"" + object.getString("imgUrl") + "\",\"width\": "
                                                    + imageSize[0] + ",\"height\":" + imageSize[1] + "}");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        chatRecordManager.updatChatRecord(note);
                                        skipNextRefresh = true;
                                        ChatChangeObservers.onChatChanged(uid);
                                        note.setContent(oriContent);

                                        if (getDestroyed()) {
                                        } else {
                                            chatAdapter.notifyDataSetChanged();
                                        }

                                        return false;
                                    }
                                }).build().execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                note.setState(1);
                                if (getDestroyed()) {
                                } else {
                                    chatAdapter.notifyDataSetChanged();
                                }
                                showToast("网络异常了");
                            }
                        }
                    });

            // A null result from uploadImage makes the method return false, so sendImage adds
            // nothing to the list.
            if (uploadSize == null) {
                // 异常了
                ret = false;
                return false;
            } else {
                imageSize[0] = uploadSize[0];
                imageSize[1] = uploadSize[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns false when getSendUrl refuses. Otherwise it returns true once the request is sent or
     * passed to queryUseHelp. The server response later sets the note's state to 2 or 1, saves it,
     * and fires a change notice that is marked to skip the reload.
     */
    private boolean sendTextNote(final ChatNote note, final boolean playSound) {
        int targetId = note.getToUserId();
        // The statistics event reports the last known star count, or -1 when that count is zero or
        // not yet known.
        int curCloseStarCount = lastCloseStarCount > 0 ? lastCloseStarCount : -1;
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110008, new String[]{"1", String.valueOf(targetId), String.valueOf(curCloseStarCount)});

        final String url = getSendUrl();
        if (url == null) {
            showToast("您打招呼的频率过于频繁 ,请稍后再试！");
            return false;
        } else if ("1".equals(url)) {
            showToast("您发消息的频率过于频繁 ,请稍后再试！");
            return false;
        } else if ("2".equals(url)) {
            return false;
        }
        hideGreetNotice();

        Pattern pat = Pattern.compile("[0-9]{1,2}");
        String noteContent;
        // Type 10 notes hold JSON made by sendText. Only its "message" field is sent as content,
        // and its dynamicInfo is kept in dynamicExtension for the extension parameter.
        if(note.getChatMsgType()==10){
            com.alibaba.fastjson.JSONObject json=JSON.parseObject(note.getContent());
            noteContent=json.getString("message");
            dynamicExtension= json.getJSONObject("dynamicInfo")
                    .toJSONString();
        }else{
            noteContent =note.getContent();
        }

        Matcher mat = pat.matcher(noteContent);

        // In conversation 0, a one- or two-digit number from 1 to 98 is treated as a help query.
        // Example: "5" is sent to queryUseHelp. "0", "99" and "123" are sent as normal messages.
        if (getUid() == 0 && mat.matches() && Integer.parseInt(noteContent) < 99 && Integer.parseInt(noteContent) > 0) {
            queryUseHelp(note);
            return true;
        }

        note.setState(0);// 正在发送
        chatAdapter.notifyDataSetChanged();

        HttpRequestBuilder builder = new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin(url));
        builder.addParam("content", noteContent, "addChatMsgInMainPage307.html".equals(url));

        if (note.getChatMsgType() == 10) {
            // A fallback extension is built from the shared dynamic only when dynamicExtension is
            // still empty. It holds the dynamic's id, creation time and author id.
            if (StringUtils.isEmpty(dynamicExtension) && sharedDynamic != null) {
                com.alibaba.fastjson.JSONObject extendJSON = new com.alibaba.fastjson.JSONObject();
                extendJSON.put("dynamicId", sharedDynamic.getDynamicId());
                extendJSON.put("dynamicCreateOn", sharedDynamic.getDynamicCreateOn());
                extendJSON.put("dynamicUserId", sharedDynamic.getDynamicUserId());
                dynamicExtension = extendJSON.toJSONString();
            }
            builder.addParams("userId", UserConfig2.getMyUserId(),
                    "targetUserId", getUid(),
                    "chatMsgType", "10",
                    "type", 10,
                    "source", "2",
                    "extension", dynamicExtension);

            builder.withCommonParam(true);
            builder.withCookie(false);
            builder.setCallback(new ResponseCallback() {

                @Override
                public boolean onSuccess(String response) {
                    if (playSound && !stopped) {
                        AudioEffectManager.getInstance().playPopo();
                    }
                    note.setState(2);
                    chatRecordManager.updatChatRecord(note);
                    skipNextRefresh = true;
                    ChatChangeObservers.onChatChanged(uid);
                    if (getDestroyed()) {
                    } else {
                        chatAdapter.notifyDataSetChanged();
                    }
                    return false;
                }

                @Override
                public boolean onFail(String response) {
                    AppLogUtil.i(TAG, "send text onFail:" + response);
                    note.setState(1);
                    chatRecordManager.updatChatRecord(note);
                    skipNextRefresh = true;
                    ChatChangeObservers.onChatChanged(uid);
                    if (getDestroyed()) {
                    } else {
                        chatAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            }).build().execute();
        } else {
            builder.addParams("userId", UserConfig2.getMyUserId(),
                    "targetUserId", getUid(),
                    "chatMsgType", "1",
                    "type", 10);

            builder.withCommonParam(true);
            builder.withCookie(false);
            builder.setCallback(new ResponseCallback() {

                @Override
                public boolean onSuccess(String response) {
                    if (playSound && !stopped) {
                        AudioEffectManager.getInstance().playPopo();
                    }
                    note.setState(2);
                    chatRecordManager.updatChatRecord(note);
                    skipNextRefresh = true;
                    ChatChangeObservers.onChatChanged(uid);
                    if (getDestroyed()) {
                    } else {
                        chatAdapter.notifyDataSetChanged();
                    }
                    return false;
                }

                @Override
                public boolean onFail(String response) {
                    AppLogUtil.i(TAG, "send text onFail:" + response);
                    note.setState(1);
                    chatRecordManager.updatChatRecord(note);
                    skipNextRefresh = true;
                    ChatChangeObservers.onChatChanged(uid);
                    if (getDestroyed()) {
                    } else {
                        chatAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            }).build().execute();
        }
        return true;
    }

    /**
     * 系统消息页输入数字时查询使用帮助
     */
    private void queryUseHelp(final ChatNote note) {
        // Sends the number to the help endpoint. On success the outgoing note is marked state 2,
        // and the reply is stored as an incoming note from the partner. The reply is then passed
        // to ChatObservers, so chatChangeObserver adds it to the list.
        this.post(ContextUtil.makeUrlAfterLogin("queryUseHelp.html"), null, true, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject response) {
                note.setState(2);
                chatRecordManager.updatChatRecord(note);
                skipNextRefresh = true;
                ChatChangeObservers.onChatChanged(uid);
                ChatNote newNote = new ChatNote();
                newNote.setChatMsgType(1);
                newNote.setFromUserId(getUid());
                newNote.setToUserId(UserConfig2.getMyUserIdInt());
                newNote.setContent(response.getString("response"));
                newNote.setTimestamp(System.currentTimeMillis());
                chatRecordManager.addChatRecord(newNote, getNickName(), getSmallUrl(), uid, false);
                List<ChatNote> chat_data = new ArrayList<ChatNote>();
                chat_data.add(newNote);
                ChatObservers.onChatChanged(uid, chat_data);
                return false;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject response) {
                note.setState(1);
                chatRecordManager.updatChatRecord(note);
                skipNextRefresh = true;
                ChatChangeObservers.onChatChanged(uid);
                if (getDestroyed()) {
                } else {
                    chatAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }, "content", note.getContent());
    }

    /**
     * 发送好友申请
     */
    public void addFriendRequest(String content) {
        String url = ContextUtil.makeUrlAfterLogin("addFriendRequest307.html");
        // The request includes a fixed "soso" entrance. Failures are handed to
        // HuijiaoUtils.handleFrequentlyAndSensitiveWordError.
        net.post(url, null, false, false, new NetCallback() {

            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject response) {
                String result = response.getString("result");
                if ("success".equals(result)) {
                    Toast.makeText(BLHJApplication.instance, "发送好友申请成功", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject response) {
                return HuijiaoUtils.handleFrequentlyAndSensitiveWordError(response);
            }
        }, new Object[]{"targetUserId", getUid(), "content", content, "entrance", "soso"});
    }

    @Override
    public void sendPic() {
        // Each send entry point runs checkSendPermission first, so blocked relations get their
        // toast before any picker opens.
        if (!checkSendPermission()) {
            return;
        }
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }
        // The chosen path comes back in onActivityResult under REQUEST_CODE_ALBUM as the "path"
        // extra.
        AllFolderImagesActivity.skipToForResult(ChatActivity.this, false, true, REQUEST_CODE_ALBUM);
    }

    @Override
    public void sendPicCamera() {
        if (!checkSendPermission()) {
            return;
        }
        if (!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createCameraImageUri also stores the target path in cameraImagePath, which
        // onActivityResult later checks.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraImageUri());
        // The camera is started only when some activity can handle the capture intent. Otherwise
        // the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public boolean sendText(String text, boolean fromPaste) {
        if (!checkSendPermission()) {
            return false;
        }
        ChatNote note = new ChatNote();
        note.setState(0);// 正在发送
        // While the shared-dynamic banner is visible, the next typed message becomes a type-10
        // note that carries the dynamic. The banner is then hidden, so only that first message
        // carries it. Pasted text is sent as plain type 1.
        if (dynamicView.getVisibility() == View.VISIBLE && !fromPaste) {
            dynamicView.setVisibility(View.GONE);
            note.setChatMsgType(10);
            DynamicMessageBean dynamicMessageBean = new DynamicMessageBean();
            dynamicMessageBean.setMessage(text);
            com.alibaba.fastjson.JSONObject dynamicInfo = new com.alibaba.fastjson.JSONObject();
            dynamicInfo.put("content", sharedDynamic.getContent());
            dynamicInfo.put("dynamicId", sharedDynamic.getDynamicId());
            dynamicInfo.put("dynamicUserId", sharedDynamic.getDynamicUserId());
            dynamicInfo.put("dynamicCreateOn", sharedDynamic.getDynamicCreateOn());
            com.alibaba.fastjson.JSONObject imgList = new com.alibaba.fastjson.JSONObject();
            // Only the first image's big and small URLs go into imgList, and its size is left
            // empty.
            if (sharedDynamic.getImgList() != null && sharedDynamic.getImgList().size() > 0) {
                imgList.put("bigUrl", sharedDynamic.getImgList().get(0).getBigUrl());
                imgList.put("smallUrl", sharedDynamic.getImgList().get(0).getSmallUrl());
                imgList.put("size", "");
                dynamicInfo.put("imgList", imgList);
            }
            dynamicMessageBean.setDynamicInfo(dynamicInfo);
            note.setContent(dynamicMessageBean.toString());
        } else {
            note.setChatMsgType(1);
            note.setContent(text);
        }
        note.setFromUserId(UserConfig2.getMyUserIdInt());
        note.setToUserId(getUid());
        note.setTimestamp(System.currentTimeMillis());

        // In the isMeUser chat, the note is marked state 2 and saved with no network request.
        if (isMeUser) {
            note.setIsMeUser(isMeUser);
            note.setState(2);
            chatRecordManager.updatChatRecord(note);
            skipNextRefresh = true;
            ChatChangeObservers.onChatChanged(uid);
            if (getDestroyed()) {
            } else {
                chatAdapter.notifyDataSetChanged();
            }
        } else {
            // A refused send returns before the note reaches the adapter or the database, so
            // nothing appears in the list.
            if (!sendTextNote(note, false)) {
                return false;
            }
        }
        chatAdapter.addChatItem(note);
        chatListView.setSelection(chatAdapter.getCount() - 1);
        chatRecordManager.addChatRecord(note, getNickName(), getSmallUrl(), getUid(), true);

        // Empty text skips the easter-egg match.
        if (!StringUtils.isEmpty(text)) {
            matchEasterEgg(text);
        }
        return true;
    }

    @Override
    public void doCall() {
        CallRelation status = getCallStatus();
        // Conversation 0 and official accounts cannot be called. The toast adds the
        // official-account prefix only for the official case.
        if (uid == 0 || isOfficialUser) {
            boolean isWithUser;
            String text;
            isWithUser = isOfficialUser;
            text = isWithUser ? "官方账户" : "";
            showToast(text + "暂不提供语音客服！");
            return;
        }
        // The action depends on the CallRelation for this user. PHONE dials directly if the
        // network is up. RECEIVE_REQ accepts the request. REQUEST opens the apply dialog unless
        // isMeUser is set. LIMITED shows a toast and shines the follow view. The remaining values
        // show blacklist toasts.
        if (status == CallRelation.PHONE) {
            RecordAgent.recordRealTime("CLICK", "58-1033", String.valueOf(System.currentTimeMillis()));
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170010, new String[]{"2"});// 上报拨打电话的TAG
            if (ContextUtil.checkNetworkConnection(true)) {
                CallActivity.skipDirectCall(ChatActivity.this, getUid(), 0);
            }
        } else if (status == CallRelation.RECEIVE_REQ) {
            RecordAgent.recordRealTime("CLICK", "58-1043", String.valueOf(System.currentTimeMillis()));
            agreeCall();
        } else if (status == CallRelation.REQUEST) {
            RecordAgent.recordRealTime("CLICK", "58-1022", String.valueOf(System.currentTimeMillis()));
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170007, new String[]{"2"});// 上报申请语音的TAG
            if (isMeUser) {
                ToastUtils.showToast("对方暂未开放此功能");
                return;
            }
            showApplyCallDialog();
        } else if (status == CallRelation.LIMITED) {
            ToastUtils.showToast("已申请，请耐心等待对方回应");
            ShineAnimator.shineView((getAddAttentionView()));
        } else if (status == CallRelation.IN_MY_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_my_black_list);
        } else {
            ToastUtils.showToast(R.string.hint_in_target_black_list);
        }
    }

    @Override
    public CallRelation getCallStatus() {
        // Read from CallManager each time it is called, so the action bar shows the latest
        // relation.
        return CallManager.getInstance().getCallRelation(uid);
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getNickName() {
        return nickName;
    }

    private void setMeUser(Boolean isMeUser) {
        this.isMeUser = isMeUser;
    }

    public Boolean getIsMeUser() {
        return isMeUser;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    private Uri createCameraImageUri() {
        // ContextUtil.getCameraCache supplies the file path. It is stored before the Uri is built
        // so the result handler can check the same file.
        cameraImagePath = ContextUtil.getCameraCache();
        return Uri.fromFile(new File(cameraImagePath));
    }

    private void requestFriendDetail() {
        // Parses the "User" object from the response. A valid user id sets the title colour, red
        // for VIP users and black otherwise, updates the cached user and passes the headgear URL
        // to the adapter. superPowerTags is parsed only when a User field is present.
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                final String user = object.getString("User");
                final String superPowerTagsString = object.getString("superPowerTags");
                if (user != null) {
                    User chatUser = JSON.parseObject(user, User.class);
                    if (chatUser != null && chatUser.getUserId() > 0) {
                        boolean isVip = chatUser.getIsVipUser();
                        int titleColor = isVip ? Color.parseColor("#D32F2F") : ContextCompat.getColor(ChatActivity.this, R.color.black);
                        titleTV.setTextColor(titleColor);
                        ChatActivity.this.chatUser = chatUser;
                        UserManager.getInstance().updateUser(chatUser);
                        chatAdapter.setOtherHeadgearUrl(chatUser.getHeadgearUrl());
                    }
                    if (superPowerTagsString != null) {
                        superPowerTags = JSON.parseArray(superPowerTagsString, SuperPowerTag.class);
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i(TAG, "getUserDetail onFail : " + response);
                if (!StringUtils.isBlank(response)) {
                    try {
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                        // An Err-625 result removes every stored message type for this user
                        // through MessageManager.
                        if ("Err-625".equals(object.getString("result"))) {
                            MessageManager.getInstance().clearAllTypeMessages(uid);
                            return true;
                        }
                    } catch (Exception e) {
                        AppLogUtil.i(TAG, "parse json error");
                    }
                }

                return false;
            }
        }, ContextUtil.makeUrlAfterLogin("queryFriendDetail.html"), null, false, ChatActivity.class.getSimpleName(), Request.Priority.LOW, "friendUserId", uid);

    }

    /**
     * Loads the next older page in an AsyncTask and inserts it above the current rows,
     * repositioning the list so the visible content does not jump.
     */
    class LoadHistoryTask implements Runnable {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void run() {
            new AsyncTask() {
                private boolean hasMore = false;

                @Override
                protected Object doInBackground(Object[] params) {
                    return loadRecords(params);
                }

                @Override
                protected void onPostExecute(Object o) {
                    List<ChatNote> records = (List<ChatNote>) o;
                    showRecords(records);
                }

                protected List<ChatNote> loadRecords(Object... params) {
                    // The offset is the number of notes already in the adapter, so each load reads
                    // the page just older than those shown.
                    int offset = chatAdapter.getChat_data().size();
                    List<ChatNote> records = loadChatRecords(offset);
                    hasMore = hasMoreRecords(records, offset);
                    return records;
                }

                protected void showRecords(List<ChatNote> records) {
                    int length = records.size();
                    // An empty page returns before loadingMore is touched, and the list is left as
                    // it is.
                    if (0 == length) {
                        return;
                    }
                    chatAdapter.setHasMore(hasMore);// 当继续取数据时没数据，就变为hasmore = false
                    // 第一个可见的位置
                    int firstVisiblePosition = chatListView.getFirstVisiblePosition();
                    // 定位后距顶部的距离
                    final int top;
                    // 第二个可见item时间view是否可见
                    int secondTimeState;
                    // 需要补偿的高度
                    int heightAddTop = 0;
                    // Fewer than two rows are laid out, so there is no second row to measure. The
                    // load is retried after 500 ms.
                    if (chatListView.getChildAt(1) == null) {
                        mainHandler.postDelayed(new LoadHistoryTask(), 500);
                        return;
                    }
                    secondTimeState = chatListView.getChildAt(1).findViewById(R.id.chat_tv_time).getVisibility();
                    // If the second visible row's time label is showing, but getTimeString returns
                    // null when compared with the new neighbouring timestamp, the label will be
                    // hidden after the insert. Its height plus DisplayUtil.getPx(8) is then added
                    // to the offset. At the top of the list the neighbour is the newest loaded
                    // record. Further down it is the row above.
                    if (firstVisiblePosition == 0) {
                        // 时间标签将被隐藏时补偿其高度
                        if (chatAdapter.getChat_data().get(0).getTimeString(records.get(records.size() - 1).getTimestamp()) == null
                                && secondTimeState == View.VISIBLE) {
                            heightAddTop = chatListView.getChildAt(1)
                                    .findViewById(R.id.chat_tv_time).getHeight() + DisplayUtil.getPx(8);
                        } else {
                            heightAddTop = 0;
                        }
                    } else {
                        if (chatAdapter.getChat_data().get(firstVisiblePosition).getTimeString(chatAdapter.getChat_data().get(firstVisiblePosition - 1).getTimestamp()) == null
                                && secondTimeState == View.VISIBLE) {
                            heightAddTop = chatListView.getChildAt(1)
                                    .findViewById(R.id.chat_tv_time).getHeight() + DisplayUtil.getPx(8);
                        } else {
                            heightAddTop = 0;
                        }
                    }
                    // The target offset is the bottom edge of the first visible child, plus any
                    // hidden-label height.
                    top = chatListView.getChildAt(0).getBottom() + heightAddTop;

                    chatAdapter.addChatItem(records, true);
                    // The new rows push every existing row down by length. One more is added while
                    // the load-more header stays. Example: 20 new rows, first visible position 0
                    // and hasMore true give index 21.
                    int index = length + firstVisiblePosition
                            + (chatAdapter.isHasMore() ? 1 : 0);
                    chatListView.setSelectionFromTop(index, top);
                    loadingMore = false;
                }
            }.execute(0);
        }
    }

    /**
     * 亲密度变化时刷新亲密度显示
     */
    class IntimacyChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateCloseStar(true);
        }

    }

    /**
     * Asks the server for intimacy with this user. When the result is success and intimacy is
     * present, it stores the image list and star count and calls updateCloseStar(true), which can
     * show the level-up dialog. The H5 URL is updated for any success result.
     */
    private void requestIntimacy() {
        new HttpPoster().post(new ResponseCallback() {

            @Override
            public boolean onSuccess(String response) {
                if (null != response) {
                    final com.alibaba.fastjson.JSONObject result = JSON.parseObject(response);
                    if (result != null && result.containsKey("result") && "success".equals(result.getString("result"))) {
                        if (result.getInteger("intimacy") != null) {
                                JSONArray jsonArray = result.getJSONArray("intimacyPic");
                                if(jsonArray != null && jsonArray.size() > 0) {
                                    int size = jsonArray.size();
                                    List<String> list = new ArrayList<String>();
                                    for(int i = 0; i < size; i++) {
                                        list.add(jsonArray.getString(i));
                                    }
                                    FriendManager.getInstance().setIntimacyPic(list);
                                }
                            FriendManager.getInstance().saveCloseStarCount(uid, result.getIntValue("intimacy"));
                            updateCloseStar(true);
                        }
                        result.getString("intimacyH5url");
                        updateIntimacyH5Url(result.getString("intimacyH5url"));
                        // Returns true only for a "success" result. Any other response returns
                        // false.
                        return true;// 网络返回成功
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                return false;
            }
        }, ContextUtil.makeUrlAfterLogin("3980/getUserIntimacy.html"),
                null, false, TAG, Request.Priority.LOW,
                "userId", UserConfig2.getMyUserId(),
                "friendUserId", uid,
                "type", isMeUser ? 1 : 0
        );
    }

    private void updateIntimacyH5Url(String intimacyH5Url) {
        // Empty or unchanged URLs are ignored, so the stored config is written only when the value
        // changes.
        if (StringUtils.isEmpty(intimacyH5Url) || this.intimacyH5Url.equals(intimacyH5Url)) {
            return;
        }
        this.intimacyH5Url = intimacyH5Url;
        ContextUtil.setStringConfig("CHAT_INTIMACY_H5_URL", this.intimacyH5Url);
    }

    private void agreeCall() {
        // Creates a new CallDialogPresenter instead of using callHelper.
        new CallDialogPresenter().agreeCall(uid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    public void showApplyCallDialog() {
        callHelper.showApplyCallDialog(this, uid, "58");
    }

    public void showToastText(String text) {
        ToastUtils.showToast(text);
    }

    private boolean checkSendPermission() {
        int relation = FriendManager.getInstance().getRelation(uid);
        // Relations 2 and 4 show the blacklist hint and relation 3 shows the low-intimacy hint. In
        // these cases no message or picker is allowed. getSendUrl separately refuses relations 3
        // and 4.
        if (relation == 2 || relation == 4) {
            ToastUtils.showToast(R.string.hint_in_my_black_list);
            return false;
        } else if (relation == 3) {
            ToastUtils.showToast("亲密度过低，暂无此权限");
            return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera target path so the camera result handler can find the file if the
        // activity is recreated while the camera app is in front.
        outState.putString("path", cameraImagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImagePath = savedInstanceState.getString("path");
    }

    /**
     * 打开与指定用户的私信页
     *
     * @param uid
     */
    public static void skipTo(Activity act, int uid, String head_icon, String nickName, Boolean isMeUser) {
        // isNotAllowOperate is checked only for a non-zero uid, so conversation 0 always opens.
        if (uid != 0 && HuijiaoUtils.isNotAllowOperate(uid)) {
            return;
        }
        Intent intent = new Intent().putExtra("uid", uid).putExtra("smallUrl", head_icon)
                .putExtra("nickName", nickName).putExtra("isMeUser", isMeUser);
        skipTo(act, ChatActivity.class, intent);
    }

    /**
     * 从语音申请记录页打开私信页
     *
     * @param uid
     */
    public static void skipToFromRequestCallRecrodActivity(Activity act, int uid, String head_icon, String nickName, Boolean isMeUser) {
        if (uid != 0 && HuijiaoUtils.isNotAllowOperate(uid)) {
            return;
        }
        Intent intent = new Intent().putExtra("uid", uid).putExtra("smallUrl", head_icon)
                .putExtra("nickName", nickName).putExtra("isMeUser", isMeUser);
        // This extra sets fromRequestCallRecord, which the adapter receives through
        // setFromRequestCallRecordActivity.
        intent.putExtra(StatisticsReporter.requestCallRecordEntryCode, true);
        skipTo(act, ChatActivity.class, intent);
    }

    /**
     * 从打招呼进入私信页
     *
     * @param act
     * @param uid
     * @param head_icon
     * @param nickName
     */
    public static void skipToFromGreet(Activity act, int uid, String head_icon, String nickName, boolean isMeUser) {
        if (HuijiaoUtils.isNotAllowOperate(uid)) {
            return;
        }
        Intent intent = new Intent().putExtra("uid", uid).putExtra("smallUrl", head_icon)
                .putExtra("nickName", nickName).putExtra("isGreet", true).putExtra("isMeUser", isMeUser);
        skipTo(act, ChatActivity.class, intent);
    }

    // 从动态进入私信页
    public static void skipToFromDynamicSayHiToMe(Activity act, int uid, String head_icon, String nickName, Dynamic dynamic, boolean isMeUser) {
        if (HuijiaoUtils.isNotAllowOperate(uid)) {
            return;
        }
        // No nickname or avatar is passed here. initSharedDynamic reads them from the dynamic's
        // author.
        Intent intent = new Intent().putExtra("uid", uid).putExtra("else", 1).putExtra("dynamic", dynamic).putExtra("isMeUser", isMeUser);
        skipTo(act, ChatActivity.class, intent);
    }

    private void matchEasterEgg(String msg) {
        easterEggHelper.match(msg);
    }

    /**
     * 收到消息时，看有没有彩蛋
     */
    private void matchReceivedEasterEggs(List<ChatNote> msgNoteList) {
        if (msgNoteList == null || msgNoteList.isEmpty()) {
            return;
        }
        // Only plain text notes of type 1 are matched against easter eggs.
        for (ChatNote msgNote : msgNoteList) {
            if (msgNote.getChatMsgType() == 1) {
                easterEggHelper.match(msgNote.getContent());
            }
        }
    }

    private void initEasterEgg() {
        // Requests easter-egg data, then creates the controller that plays effects inside
        // chatListContainer.
        EasterEggController.reqEasterEgg();
        easterEggHelper = new EasterEggController(this, chatListContainer);
    }

    private void destroyEasterEgg() {
        easterEggHelper.onDestory();
    }

    private void postPageVisible(boolean isStart) {
        EventBusHelper.getInstance().post(new FlagHolder(isStart));
    }

    /**
     * 加载历史消息的时候，如果有彩蛋，自动触发
     */
    private void matchHistoryEasterEgg(List<ChatNote> msgNoteList){
        if (msgNoteList == null || msgNoteList.isEmpty()) {
            return;
        }

        List<ChatNote> easterEggNoteList = new ArrayList<>();

        // Collects every type-1 note that matches, then plays only the last one in the loaded
        // list, so opening a chat with many matches shows a single effect.
        for (ChatNote msgNote : msgNoteList) {
            if (msgNote.getChatMsgType() == 1) {

                if(easterEggHelper.isMatch(msgNote.getContent())){
                    easterEggNoteList.add(msgNote);
                }
            }
        }
        if(easterEggNoteList.isEmpty()){
            return;
        }
        ChatNote note =easterEggNoteList.get(easterEggNoteList.size()-1);
        easterEggHelper.match(note.getContent());

    }

}
