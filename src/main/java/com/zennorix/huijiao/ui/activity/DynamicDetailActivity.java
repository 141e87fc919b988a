/*
 * Shows one dynamic post with its praises and a paged list of comments, and lets the user praise,
 * comment, reply, delete, report and play voice clips. onCreate builds the input controller and
 * adapter from the Dynamic in the Intent. A queryDynamicDetail.html request then replaces
 * currentDynamic, dynamicUser, the praises and the hot/all ReactionList, and onStart may fill them
 * earlier from DynamicManager's local store. Local edits change currentDynamic and the lists at
 * once, call adapter.setData and, when opened from a topic, broadcast the changed dynamic. Voice
 * playback uses the shared MediaPlayerManager: the first play here installs audioPlayerListener,
 * whose callbacks drive each item's play status.
 */
package com.zennorix.huijiao.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dynamic.state.DynamicConfig;
import com.zennorix.huijiao.dynamic.state.PreviewState;
import com.zennorix.huijiao.dynamic.state.UploadState;
import com.zennorix.huijiao.dynamic.state.VolumeInfo;
import com.zennorix.huijiao.dynamic.view.CountDownTextView;
import com.zennorix.huijiao.manager.DynamicCommentInputController;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.service.CommentDynamicManager;
import com.zennorix.huijiao.service.DynamicCommentPraiseManager;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.service.event.OnDynamicResendSucEvent;
import com.zennorix.huijiao.support.widget.CommentViewHolder;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.DynamicItemLayout;
import com.zennorix.huijiao.support.widget.PraiseContainerLayout;
import com.zennorix.huijiao.support.widget.PraiseSingleLineLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.dynamic.DynamicPicturesFragment;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.DynamicDialogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.dynamic.play.DynamicVoicePlayerManager;
import com.zennorix.huijiao.notify.CommentSendObservers;
import com.zennorix.huijiao.notify.DynamicDeleteObservers;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.player.YMediaPlayerListener;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.network.accessor.AccessException;
import com.zennorix.network.accessor.DynamicCommentAccessor;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.support.NineImageView;
import com.zennorix.support.delayloaderview.DelayLoaderListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicDetailActivity extends BaseActivity implements DynamicCommentInputController.CommentSendListener {
    /**
     * Static, so it holds the extra read by the most recently initialised instance;
     * notifyDynamicChanged sends its broadcast only while it is true.
     */
    public static boolean isFromTopic;
    /**
     * Intent "type": 0, 1 and 3 take dynamicUser from the Intent extra, 2 takes it from the
     * dynamic itself, and any other value finishes the activity in initData.
     */
    private int type;
    private EditText commentEditText;
    private ImageButton praiseButton;
    /**
     * The Dynamic passed in the Intent. Its user id, dynamic id and createOn identify the post in
     * every request, while currentDynamic is the copy that gets replaced by server or database
     * data.
     */
    private Dynamic dynamic;
    private boolean initialLoad = true;
    private int position;
    private DynamicUser dynamicUser;
    private int currentUserId;
    private String currentNickname;
    private Activity activity;
    private String currentAvatarUrl;
    private List<Praise> praises;
    private DynamicAdapter adapter;
    private DynamicManager dynamicManager;
    private ListView listView;
    private Intent intent;
    private Intent resultIntent;
    private DynamicCommentInputController inputController;
    private View rootView;
    /**
     * Set by sendPraise and sendText; while true, fetchDynamicDetail sends timestamp 0 instead of
     * the createOn of the last loaded comment.
     */
    private boolean sendingPraise = false;
    /**
     * Set when a server-side comment delete succeeds on a topic-opened screen, so the topic
     * broadcast waits until fetchDynamicDetail has replaced currentDynamic with fresh counts.
     */
    private boolean pendingTopicBroadcast;
    private Dynamic currentDynamic;
    /**
     * True while the input is replying to selectedReaction rather than commenting on the dynamic;
     * sendText uses it to choose between sendReplyComment and sendComment.
     */
    public boolean replyingToReaction = false;
    private boolean dynamicDeleted = false;
    private CommentStatusObserver commentStatusObserver;
    private int reportSource = 0;
    private View.OnClickListener commentEntryClickListener;
    private View.OnClickListener userInfoClickListener;
    private View.OnClickListener commentUserClickListener;
    private View.OnClickListener replyUserClickListener;
    private View.OnLongClickListener commentLongClickListener;
    private View.OnClickListener replyClickListener;
    /**
     * The comment last tapped or long-pressed; the comment menu, deleteComment,
     * deleteReactionRequest and sendReplyComment all act on it.
     */
    private DynamicReaction selectedReaction;
    /**
     * Prefix for the event codes passed to UpLoadLogManager.upload and to the block dialog, e.g.
     * prefix plus "-3104" when the comment entry is tapped.
     */
    private String statPrefix = "53";
    private boolean openForComment;
    private DynamicEventSubscriber eventSubscriber;
    /**
     * Seconds elapsed in the current comment clip, counted by playTimer; comment rows subtract it
     * so a rebound row resumes the countdown instead of restarting it.
     */
    private int playedSeconds;
    /**
     * True until this screen first plays audio and installs audioPlayerListener on
     * MediaPlayerManager; while it stays true, back press and onDestroy leave the shared player
     * alone.
     */
    private boolean firstLaunch;
    private View footerProgressView;
    private TextView footerHintView;
    /**
     * Matches a deletion notice against all three identifiers of the post on screen, so deleting
     * some other dynamic never closes this screen.
     */
    DynamicDeleteObservers.DynamicDeleteListener dynamicDeleteObserver = new DynamicDeleteObservers.DynamicDeleteListener() {
        @Override
        public void onDynamicDelete(int dynamicUserId, long dynamicId, long dynamicCreateOn) {
            if (currentDynamic != null && currentDynamic.getDynamicUserId() == dynamicUserId
                    && currentDynamic.getDynamicId() == dynamicId && currentDynamic.getDynamicCreateOn() == dynamicCreateOn) {
                finish();//收到动态删除通知，如果是正在查看的动态，直接结束activity
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. The layout must be set before the input
        // controller looks up its views. bindViews must run before initData, which uses
        // praiseButton and listView. initData must run before initListeners and the detail fetch,
        // which need the adapter and reactionList.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        inflateLayout();
        setContentViewLayout();
        readReportSource();
        initInputLayout();
        bindViews();
        initData();
        initListeners();
        initDynamicDetail();
        UpLoadLogManager.upload(statPrefix + "-9999");
        // Read here but first used in onStart, which runs after onCreate and opens the comment
        // input once cached comments are loaded.
        openForComment = getIntent().getBooleanExtra("OPEN_FOR_COMMENT", false);
        registerEventBus();
        firstLaunch = true;
    }


    /**
     * EventBus subscriber registered in onCreate and unregistered in onDestroy. Every handler runs
     * on the main thread because it touches views through the adapter or inputController.
     */
    public class DynamicEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final OnDynamicResendSucEvent event) {
            if (event != null) {
                if (adapter != null) {
                    adapter.setResendDynamicId(event.oldDynamicId);
                }
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public  void OnPlayingVolumeEvent(VolumeInfo volumeInfo){
            // Scales the reported volume to a wave level from 0 to 9; for example 50 gives 50 / 9
            // = 5, and 100 gives 11, which is capped to 9.
            int volume = (int)volumeInfo.getVolume();
            volume = volume /9;
            if(volume >=9){
                volume = 9;
            }
            inputController.startMicWave(volume);

        };
        @Subscribe(threadMode = ThreadMode.MAIN)
        public  void OnFinishMixerEvent(DynamicConfig dynamicConfig){
            inputController.startUpload();
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public  void OnPlayingCompleteEvent(UploadState uploadState){
            inputController.playBackEnd();

        }
    }


    /**
     * The subscriber is created once and reused, so a repeated register call hands EventBusHelper
     * the same object.
     */
    private void registerEventBus() {
        if (eventSubscriber == null) {
            eventSubscriber = new DynamicEventSubscriber();
        }
        EventBusHelper.getInstance().regist(eventSubscriber);
    }

    private void unregisterEventBus() {
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
        }
    }


    private void inflateLayout() {
        rootView = getLayoutInflater().inflate(R.layout.activity_dynamic_detail, null);

    }

    private void setContentViewLayout() {
        setContentView(rootView);
    }

    private void readReportSource() {
        // reportSource keeps its default of 0 unless the Intent carries a positive "reportsource".
        if (getIntent().getIntExtra("reportsource", 0) > 0) {
            reportSource = getIntent().getIntExtra("reportsource", 0);
        }
    }

    private void initInputLayout() {
        // The controller owns the comment EditText, the soft keyboard and voice recording, and
        // resizes the container around the list view; initData takes its EditText, so this must
        // run first.
        inputController = new DynamicCommentInputController(this, rootView, R.id.container_resize,
                R.id.chat_listView, 0);//输入框的控制器
    }

    public void hiddenKeyboard() {
        inputController.invisSoftinput();
    }

    private void initDynamicDetail() {
        fetchDynamicDetail();
    }

    private void initData() {
        activity = this;
        dynamicManager = DynamicManager.getInstance();
        intent = getIntent();
        resultIntent = new Intent();
        // The two returns below leave reactionList, adapter and the observers unset; later code
        // such as onDestroy checks commentStatusObserver for null for this reason.
        isFromTopic = intent.getBooleanExtra("isFromTopic", false);
        commentEditText = inputController.getFaces_et_content();
        commentEditText.setHint("请输入评论内容...");
        type = intent.getIntExtra("type", -1);
        dynamic = (Dynamic) intent.getSerializableExtra("dynamic");
        if (dynamic == null) {
            return;
        }
        currentDynamic = dynamic;
        // The dynamic's voice show type is written to DefaultPrefs under "DYNAMIC_VOICE_SHOW_TYPE"
        // before anything else reads it.
        DefaultPrefs.getInstance().putInt("DYNAMIC_VOICE_SHOW_TYPE",currentDynamic.getDynamicShowType());// 把动态语音展示类型写入本地
        switch (type) {
            case 0:// 我的动态
            case 1:
            case 3:
                dynamicUser = (DynamicUser) intent.getSerializableExtra("dynamicUser");
                break;
            case 2:
                dynamicUser = dynamic.getDynamicUser();
                break;
            default:
                finish();
                return;
        }
        // Sets the praise button in the input bar to match the praise state passed in; the
        // header's getView resets it on each bind.
        if (dynamic.getIsPraise() == 0) {
            praiseButton.setImageResource(R.drawable.comment_praise_not);
        } else {
            praiseButton.setImageResource(R.drawable.comment_praise_already);
        }
        praises = new ArrayList<>();
        reactionList = new ReactionList();
        // The list position from the caller is copied into resultIntent unchanged, and -1 is used
        // when the extra is missing.
        position = intent.getIntExtra("position", -1);
        resultIntent.putExtra("position", position);
        adapter = new DynamicAdapter(praises, activity, dynamicUser, dynamic);
        listView.setAdapter(adapter);
        // The logged-in user's id, nickname and small avatar are copied into fields; local
        // comments and praises created on this screen use them. Without this user the screen
        // cannot work, so it finishes.
        User contact = UserManager.getInstance().getUserInfo(UserConfig2.getMyUserIdInt());
        if (contact == null) {
            finish();
            return;
        }
        currentUserId = contact.getUserId();
        currentNickname = contact.getNickname();
        currentAvatarUrl = contact.getSmallUrl();
        setTitle("动态详情");
        final int dynamicUserId = dynamic.getDynamicUserId();
        // Official accounts get no title menu. For other users, the owner of the dynamic gets a
        // delete-only menu and anyone else gets follow, block and report.
        if (!UserConfig2.isUserFromOffical(dynamicUserId)) {
            setTitleFunction(R.drawable.icon_more_new, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dynamicUserId == currentUserId) {
                        new DynamicBigPictureMenuDialog(activity,
                                new String[]{"删除"}, new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                            @Override
                            public void clickMenuItem(int position) {
                                switch (position) {
                                    case 0:
                                        new ToastDialog(activity, "删除动态", "确定要删除这条动态吗？", "删除",
                                                "取消", null, new ToastDialog.ConfirmListener() {

                                            @Override
                                            public void onPositiveClick() {
                                                // dynamicDeleted is set before setDeleteResult so
                                                // the result Intent carries IS_DELETE_DYNAMIC true
                                                // to the caller.
                                                DynamicPublishManager.getInstance().delDynamicAction(dynamic);
                                                dynamicDeleted = true;
                                                showToast("动态删除成功");
                                                setDeleteResult();
                                                finish();
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                    } else {
                        showMoreMenu();
                        UpLoadLogManager.upload(statPrefix + "-1002");
                    }
                }
            });
        }
        // Both observers are removed in onDestroy. commentStatusObserver is created only when
        // initData gets this far, while dynamicDeleteObserver exists from construction.
        commentStatusObserver = new CommentStatusObserver();
        CommentSendObservers.addObserver(commentStatusObserver);
        DynamicDeleteObservers.addObserver(dynamicDeleteObserver);
    }

    /**
     * Receives status changes for comments that were sent or deleted and applies those for this
     * dynamic to the local ReactionList and counters.
     */
    class CommentStatusObserver implements CommentSendObservers.CommentStatusListener {
        @Override
        public void commentStatusChanged(final int dynamicUserId, final long dynamicId, final long dynamicCreateOn,
                                         final boolean isDelete, final long msgId, final int status, final long newMsgId) {
            if (dynamicUserId == dynamic.getDynamicUserId()
                    && dynamicId == dynamic.getDynamicId() && dynamicCreateOn == dynamic.getDynamicCreateOn()) {
                // A deletion removes the first reaction with that msgId, lowers the comment total
                // by one, and recomputes isComment by checking whether the current user still has
                // any reaction in the list.
                if (isDelete) {
                    for (DynamicReaction reaction : reactionList.toList()) {
                        if (reaction.getMsgId() == msgId) {
                            reactionList.remove(reaction);
                            break;
                        }
                    }
                    currentDynamic.setTotalCommentNum(currentDynamic.getTotalCommentNum() - 1);//更新动态列表中的评论数
                    boolean added = false;
                    for (DynamicReaction reaction : reactionList.toList()) {
                        if (reaction.getFromUserId() == currentUserId) {
                            added = true;
                            break;
                        }
                    }
                    currentDynamic.setIsComment(added ? 1 : 0);
                    notifyDynamicChanged();
                    adapter.setData(currentDynamic);
                } else {
                    // A non-delete change swaps the temporary msgId, taken from
                    // System.currentTimeMillis when the comment was sent, for the server's
                    // newMsgId and stores the new status. It then clears the recorded voice from
                    // the input.
                    for (DynamicReaction reaction : reactionList.toList()) {
                        if (reaction.getMsgId() == msgId) {
                            reaction.setMsgId(newMsgId);
                            reaction.setStatus(status);
                            break;
                        }
                    }
                    inputController.clearVoice();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputController.release();
        unregisterEventBus();
        DynamicDeleteObservers.removeObserver(dynamicDeleteObserver);
        if (commentStatusObserver != null) {
            CommentSendObservers.removeObserver(commentStatusObserver);
        }
        handler.removeCallbacks(playTimer);
        // Undone only while the player still reports to this screen: back press has already done
        // it, and another screen may have taken the player since.
        if (!firstLaunch && MediaPlayerManager.getInstance().getYMediaPlayerListener() == audioPlayerListener) {
            DynamicVoicePlayerManager.getInstance().startStream();
            MediaPlayerManager.getInstance().setYMediaPlayerListener(null);
            if (MediaPlayerManager.getInstance().isPlaying()) {
                if (currentDynamic != null && currentDynamic.getAudio() != null) {
                    currentDynamic.getAudio().setPlayStatus(0);
                }
                MediaPlayerManager.getInstance().stop();
            }
        }
    }

    /**
     * Option 0 deletes and option 1 copies. A comment with status 0 is deleted on the server and
     * only when a network connection exists. Status 2 or 3 is removed locally through
     * deleteComment. Any other status does nothing.
     */
    private void showCommentMenu(String[] menuTexts, final DynamicReaction reaction) {
        new DynamicBigPictureMenuDialog(this,// 评论菜单：删除、复制
                menuTexts, new DynamicBigPictureMenuDialog.MenuItemClickListener() {
            @Override
            public void clickMenuItem(int position) {
                switch (position) {
                    case 0:
                        if (selectedReaction.getStatus() == 0 && ContextUtil.checkNetworkConnection(true)) {
                            deleteReactionRequest();
                        } else if (selectedReaction.getStatus() == 2 || selectedReaction.getStatus() == 3) {
                            deleteComment();
                        }
                        break;
                    case 1:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(reaction.getContent());
                        ToastUtils.showToast("已复制到剪切板!");
                        break;
                }
            }
        });
    }

    /**
     * Builds the click listeners the adapter attaches to header and comment views. Each listener
     * reads the adapter position from a view tag set in getView.
     */
    private void initListeners() {
        // - 长按复制
        commentLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The plain tag holds the adapter position; getItem subtracts 2 for the header and
                // praise rows.
                int position = (Integer) v.getTag();
                selectedReaction = (DynamicReaction) adapter.getItem(position);
                // Delete is offered to the dynamic's owner for any comment and to the author of
                // their own comment; everyone else can only copy.
                if (dynamic.getDynamicUserId() == UserConfig2.getMyUserIdInt()) {//动态主人可以删除别人的评论
                    showCommentMenu(new String[]{"删除", "复制"}, selectedReaction);
                } else if (selectedReaction.getFromUserId() == UserConfig2.getMyUserIdInt()) {//自己可以删除自己的评论
                    showCommentMenu(new String[]{"删除", "复制"}, selectedReaction);
                } else {// 长按复制别人的评论记录
                    new DynamicBigPictureMenuDialog(activity,
                            new String[]{"复制"}, new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                        @Override
                        public void clickMenuItem(int position) {
                            switch (position) {
                                case 0:
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    clipboard.setText(selectedReaction.getContent());
                                    ToastUtils.showToast("已复制到剪切板!");
                                    break;
                            }
                        }
                    });
                }
                return true;
            }
        };
        // 回复评论、删除评论
        replyClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                selectedReaction = (DynamicReaction) adapter.getItem(position);
                // Tapping your own comment opens the delete/copy menu, except while it is still
                // sending (status 1). Tapping someone else's comment starts a reply unless
                // HuijiaoUtils.isNotAllowOperate blocks that user.
                if (selectedReaction.getFromUserId() == currentUserId) {//自己的评论可以删除
                    if (selectedReaction.getStatus() == 1) {
                        showToast("评论正在发送中");
                    } else {
                        showCommentMenu(new String[]{"删除", "复制"}, selectedReaction);
                    }
                } else if (HuijiaoUtils.isNotAllowOperate(selectedReaction.getFromUserId())){
                        return;
                } else {// 回复别人的评论

                    replyingToReaction = true;
                    if (!inputController.softInputVisible) {
                      // Opens the keyboard with the list kept at the tapped row; if the keyboard
                      // is already up, only the hint changes.
                      inputController.visSoftinpuWithListSelection(position);
                    }
                    // The hint shows the remark name when one is set, otherwise the sender's
                    // nickname.
                    String remarkName = selectedReaction.getFromRemarkName();
                    String toName = selectedReaction.getFromNickname();
                    if (!TextUtils.isEmpty(remarkName)) {
                        toName = remarkName;
                    }
                    commentEditText.setHint("回复" + toName + "：");
                }
            }
        };
        // 评论
        commentEntryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput(0, false);
                UpLoadLogManager.upload(statPrefix + "-3104");
            }
        };
        // 进入动态发送者资料页(Title)
        userInfoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamic.getDynamicUserId() == currentUserId) {
                    MyUserInfoActivity.skipTo(activity, null);
                } else {
                    FriendUserInfoActivity.skipTo(activity, dynamic.getDynamicUserId(), null,
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromFriendsDynamicList.value());
                }
                UpLoadLogManager.upload(statPrefix + "-3105");
            }
        };
        // 进入动态评论发送者资料页
        commentUserClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These listeners read the position from R.id.tag_first rather than the plain tag,
                // which is used for reply and long-press, and convert it to a ReactionList index
                // by subtracting 2.
                int position = (Integer) (v.getTag(R.id.tag_first));
                DynamicReaction reaction = reactionList.get(position - 2);
                if (reaction.getFromUserId() == currentUserId) {
                    MyUserInfoActivity.skipTo(activity, null);
                } else {
                    FriendUserInfoActivity.skipTo(activity, reaction.getFromUserId(), null,
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromDynamicComment.value());
                }
            }
        };
        // 进入“被回复”的用户详情资料页
        replyUserClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) (v.getTag(R.id.tag_first));
                DynamicReaction reaction = reactionList.get(position - 2);
                if (reaction.getToUserId() == currentUserId) {
                    MyUserInfoActivity.skipTo(activity, null);
                } else {
                    FriendUserInfoActivity.skipTo(activity, reaction.getToUserId(), null);
                }
            }
        };

    }

    /**
     * Opens the comment input after delay milliseconds, unless the dynamic's owner is blocked by
     * isNotAllowOperate. It resets reply mode so the text goes to the dynamic itself.
     */
    private void showCommentInput(long delay, final boolean scrollToTop) {
        // - 显示软键盘输入评论
        commentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HuijiaoUtils.isNotAllowOperate(dynamic.getDynamicUserId())){
                    return;
                }
                replyingToReaction = false;
                inputController.visSoftinpu();
                commentEditText.setHint("说点什么吧...");
                // Half a second later, waiting for the keyboard resize, the header is placed at
                // the top. If the header is taller than the list, the negative offset lines its
                // bottom up with the list's bottom; for example a list of 1000 px and a header of
                // 1400 px gives -400.
                if (scrollToTop) {
                    // - 跳转到具体位置
                    commentEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int listHeight = listView.getHeight();
                            DynamicItemLayout topView = adapter.getTopView();
                            if (topView != null) {
                                int topHeight = topView.getHeight();
                                listView.setSelectionFromTop(0, listHeight >= topHeight ? 0 : (listHeight - topHeight));
                            }
                        }
                    }, 500);
                }
            }
        }, delay);
    }

    /**
     * Local delete path: DynamicManager drops the stored comment, the reaction leaves both
     * sections, the total drops by one, and isComment is recomputed from whether the current user
     * has any comment left.
     */
    private void deleteComment() {
        dynamicManager.deleteComment(dynamic.getDynamicUserId(), dynamic.getDynamicId(), selectedReaction.getMsgId());
        reactionList.remove(selectedReaction);
        currentDynamic.setTotalCommentNum(this.currentDynamic.getTotalCommentNum() - 1);//更新动态列表中的评论数
        boolean added = false;
        for (DynamicReaction reaction : reactionList.toList()) {
            if (reaction.getFromUserId() == currentUserId) {
                added = true;
                break;
            }
        }
        this.currentDynamic.setIsComment(added ? 1 : 0);
        notifyDynamicChanged();
        adapter.setData(currentDynamic);
    }

    /**
     * Server delete: on success the whole detail is fetched again rather than patched locally, so
     * counts and lists come from the server.
     */
    protected void deleteReactionRequest() {
        post(ContextUtil.makeUrlAfterLogin("deleteDynamicComment.html"), null, true, false, new NetCallback() {

            @Override
            public boolean onSuccess(JSONObject json) {
                // The topic broadcast is deferred to the end of the refetch so it carries the
                // refreshed currentDynamic.
                if (isFromTopic) {
                    pendingTopicBroadcast = true;
                }
                fetchDynamicDetail();
                showToast("删除评论成功");
                return false;
            }

            @Override
            public boolean onFail(JSONObject json) {
                showToast("删除评论失败");
                return true;
            }
        }, "dynamicCommentId", selectedReaction.getMsgId(), "dynamicId", dynamic.getDynamicId(), "dynamicUserId",
                dynamic.getDynamicUserId(), "dynamicCreateOn", dynamic.getDynamicCreateOn());
    }

    /**
     * Shows the author's avatar and nickname in the title bar once the header has scrolled past
     * its head view; nothing happens while dynamicUser is null.
     */
    private void showTitle() {
        if (dynamicUser != null) {
            setTitle2Show(dynamicUser.getSmallUrl(), dynamicUser.getNickname());
        }
    }

    private void hideTitle2() {
        setTitle2Hidde();
    }

    /**
     * footerLoadListener is a field initialiser, so it already exists when the scroll listener is
     * created here.
     */
    private void bindViews() {
        praiseButton = (ImageButton) findViewById(R.id.faces_btn_call);
        listView = (ListView) findViewById(R.id.chat_listView);
        listView.setOnScrollListener(new DynamicScrollListener(listView, footerLoadListener));
    }

    // 更多菜单：关注、屏蔽、举报
    private void showMoreMenu() {
        // Labels and runnables are parallel lists matched by index, so each label must be added
        // together with its runnable.
        List<String> menuNames = new ArrayList<>();
        List<Runnable> runnables = new ArrayList<>();
        int relation = FriendManager.getInstance().getRelation(dynamic.getDynamicUserId());
        // "Follow" is left out when the relation code is 1 or 5, so the menu has two or three
        // entries.
        if (!(relation == 1 || relation == 5)) {
            menuNames.add("关注");
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    if (checkInBlackListForHint(DynamicDetailActivity.this, dynamic.getDynamicUserId())) {
                        return;
                    }
                    RelationPoster.payAttentionTo(dynamic.getDynamicUserId(), true, new Runnable() {
                        @Override
                        public void run() {
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002,
                                    new String[]{"7"});
                        }
                    }, null);
                }
            });
        }
        menuNames.add("屏蔽");
        runnables.add(new Runnable() {
            @Override
            public void run() {
                if (!ContextUtil.checkNetworkConnection(true)) {
                    return;
                }
                DynamicDialogUtil.showDynamicBlockDialog(DynamicDetailActivity.this,
                        currentDynamic.getDynamicUserId(), null, statPrefix);
            }
        });
        menuNames.add("举报");
        runnables.add(new Runnable() {
            @Override
            public void run() {
                showReportDialog();
            }
        });
        new DynamicBigPictureMenuDialog(activity, menuNames, runnables);
    }

    /**
     * The chosen row indexes both R.array.str_report and R.array.report_id, so the two arrays must
     * have the same order and length.
     */
    protected void showReportDialog() {// 举报动态
        new DynamicBigPictureMenuDialog(DynamicDetailActivity.this,
                getResources().getStringArray(R.array.str_report), new DynamicBigPictureMenuDialog.MenuItemClickListener() {
            @Override
            public void clickMenuItem(int position) {
                if (!ContextUtil.checkNetworkConnection(true)) {
                    return;
                }
                // The report type sent to the server comes from report_id, while the statistics
                // event uses an id looked up from the chosen label text.
                int type = getResources().getIntArray(R.array.report_id)[position];
                int reportId = StatisticsReporter.getReportIdByContent(getResources().getStringArray(R.array.str_report)[position]);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019, new String[]{dynamic.getDynamicUserId() + "", "1", reportId + ""});
                reportDynamic(type);
            }
        });
    }

    /**
     * ext is a JSON object holding the dynamic id and createOn; the report also carries the
     * owner's user id, the chosen type and ReportAccessor.sourceB.
     */
    protected void reportDynamic(int type) {
        JSONObject json = new JSONObject();
        json.put("id", dynamic.getDynamicId());
        json.put("createOn", dynamic.getDynamicCreateOn());
        String ext = json.toString();
        ReportAccessor dynamicReportAccesser = new ReportAccessor();
        dynamicReportAccesser.doPost(dynamic.getDynamicUserId(), type, ReportAccessor.sourceB, ext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses DynamicManager's local copy when it has one. Praises are reloaded on every start,
        // but cached comments are loaded only once, on the first start, while commentsLoaded is
        // still true, so later starts keep the server-fetched list.
        if (dynamic != null) {
            Dynamic target = dynamicManager.getDynamicById(dynamic.getDynamicUserId(), dynamic.getDynamicId());
            if (target != null) {
                List<Praise> praiseList = dynamicManager.getDynamicPraises(dynamic.getDynamicUserId(),
                        dynamic.getDynamicId());
                praises.clear();
                praises.addAll(praiseList);
                // setComment(list) puts reactions with hot > 0 into the hot section and all of
                // them into the all section. Stored hot comments therefore appear under both
                // headings.
                if (commentsLoaded) {
                    commentsLoaded = false;
                    List<DynamicReaction> reactionList = dynamicManager.getDynamicReaction(dynamic.getDynamicUserId(),
                            dynamic.getDynamicId());
                    this.reactionList.clear();
                    this.reactionList.setComment(reactionList);
                    if (openForComment) {
                        showCommentInput(100, true);
                    }
                }
                // currentDynamic becomes the stored copy, so later praise and comment edits update
                // that object.
                adapter.setData(target);
                currentDynamic = target;
            }
        }
    }

    /**
     * 点赞
     */
    public void addPraise() {
        // Optimistic praise: PraiseManager sends the request, while the count, flag and a local
        // Praise for the current user are changed at once. The new Praise goes to the front of the
        // list. Nickname and avatar fall back to empty strings when the user lookup returns null.
        PraiseManager.getInstance().praise(
                new PraiseManager.MyDynamic(currentDynamic.getDynamicUserId(), currentDynamic.getDynamicId(), currentDynamic
                        .getDynamicCreateOn()));
        currentDynamic.setIsPraise(1);
        currentDynamic.setTotalPraiseNum(currentDynamic.getTotalPraiseNum() + 1);
        Praise praise = new Praise();
        praise.setUserId(currentUserId);
        User currentLoginUser = UserManager.getInstance().getUserInfo(UserConfig2.getMyUserIdInt());
        praise.setNickname(currentLoginUser != null ? currentLoginUser.getNickname() : "");
        praise.setFromSmallUrl(currentLoginUser != null ? currentLoginUser.getSmallUrl() : "");
        praises.add(0, praise);
        notifyDynamicChanged();
        adapter.setData(currentDynamic);
    }

    /**
     * Mirror of addPraise. The total is floored at zero, so 0 stays 0, and only the first praise
     * by the current user is removed, with a break right after so the loop does not continue over
     * the changed list.
     */
    public void canclePraise() {
        PraiseManager.getInstance().cancelPraise(
                new PraiseManager.MyDynamic(currentDynamic.getDynamicUserId(), currentDynamic.getDynamicId(),
                        currentDynamic.getDynamicCreateOn()));
        currentDynamic.setIsPraise(0);
        currentDynamic.setTotalPraiseNum(Math.max(currentDynamic.getTotalPraiseNum() - 1, 0));
        for (Praise praise : praises) {
            if (praise.getUserId() == currentUserId) {
                praises.remove(praise);
                break;
            }
        }
        notifyDynamicChanged();
        adapter.setData(currentDynamic);
    }

    /**
     * Sends the TOPIC_DYNAMIC_CHANGE broadcast with the current dynamic only for screens opened
     * from a topic; otherwise local changes are not broadcast.
     */
    private void notifyDynamicChanged() {
        if (isFromTopic) {
            Intent intent = new Intent("com.zennorix.action.TOPIC_DYNAMIC_CHANGE");
            intent.putExtra("dynamic", currentDynamic);
            sendBroadcast(intent);
        }
    }

    /**
     * Callback from the input controller's praise button. It resets the input UI to status 0 and
     * hides the keyboard before toggling, and does nothing further when currentDynamic is null.
     */
    @Override
    public void sendPraise(View v) {
        sendingPraise = true;
        inputController.updataUiByStatus(0);
        inputController.invisSoftinput();//隐藏输入框
        if (currentDynamic != null) {
            if (currentDynamic.getIsPraise() == 0) {
                addPraise();
            } else {
                canclePraise();
            }
        }
    }

    /**
     * The result is RESULT_OK with IS_DELETE_DYNAMIC set from dynamicDeleted, so a plain back
     * press also returns RESULT_OK with false.
     */
    private void setDeleteResult() {
        Intent intent = new Intent();
        intent.putExtra("IS_DELETE_DYNAMIC", dynamicDeleted);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // Once this screen owns the player, leaving it restarts the stream, detaches the listener
        // and stops any playback, marking the dynamic's audio idle.
        if(!firstLaunch){
            DynamicVoicePlayerManager.getInstance().startStream();
            MediaPlayerManager.getInstance().setYMediaPlayerListener(null);
            if(MediaPlayerManager.getInstance().isPlaying()){
                if (currentDynamic.getAudio() != null) {
                    currentDynamic.getAudio().setPlayStatus(0);
                }
                MediaPlayerManager.getInstance().stop();
            }
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setDeleteResult();
        // The input controller gets the back press first. Only when it returns false does the
        // activity close, and 200 ms later the layout-no-limits flag and the window view margins
        // are reset.
        if (!inputController.onBackPressed()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onBackPressed();
            getWindowView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ((FrameLayout.LayoutParams)getWindowView().getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            }, 200);
        }
        UpLoadLogManager.upload(statPrefix + "-3112");

    }

    /**
     * Callback from the input controller's send action. It hides the input, resets its UI and
     * sends either a reply or a new comment, possibly with a recorded voice clip.
     */
    @Override
    public void sendText(String message,DynamicVoice dynamicVoice) {//如果点击发送，就把输入框隐藏
        inputController.invisSoftinput();//隐藏输入框
        sendingPraise = true;
        inputController.updataUiByStatus(0);
        // A reply is refused when the owner's relation code is 3 or 4, with a toast, or when the
        // person being replied to fails the block check. A direct comment checks only the owner.
        if (replyingToReaction) {//选择的是哪一个评论回复(有userId:评论and回复)
            if (checkInTargetBlackList(this, currentDynamic.getDynamicUserId())) {
                Toast.makeText(this, "你已被拉黑，无权对此动态进行操作", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkInBlackListForHint(this, selectedReaction.getFromUserId())) {//评论中判断黑名单的逻辑判断
                return;
            }
            sendReplyComment(message,dynamicVoice);//回复一个评论
        } else {
            if(checkInBlackListForHint(this,currentDynamic.getDynamicUserId()))return;//直接评论回复
            sendComment(message,dynamicVoice);//直接评论回复
        }
        // Jumps back to adapter position 0 shortly after the send, so the header and the new
        // comment near the top are shown.
        if (reactionList != null) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 50);

        }
    }

    /**
     * Builds a local reply with status 1, meaning sending, and a temporary msgId of the current
     * time. The CommentStatusObserver later swaps in the server's id and status. The reply is
     * added to the top of the all section.
     */
    private void sendReplyComment(String content,DynamicVoice dv) {// 回复一条评论
        replyingToReaction = false;
        commentEditText.setHint("说点什么吧...");
        DynamicReaction reaction = new DynamicReaction();
        reaction.setUserId(currentDynamic.getDynamicUserId());
        reaction.setDynamicCreateOn(currentDynamic.getDynamicCreateOn());
        reaction.setDynamicId(currentDynamic.getDynamicId());
        reaction.setMsgId(System.currentTimeMillis());
        reaction.setFromUserId(currentUserId);
        reaction.setFromNickname(currentNickname);
        reaction.setToNickname(selectedReaction.getFromNickname());
        reaction.setToRemarkName(selectedReaction.getFromRemarkName());
        reaction.setContent(content);
        reaction.setFromSmallUrl(currentAvatarUrl);
        reaction.setToUserId(selectedReaction.getFromUserId());
        reaction.setCreateOn(System.currentTimeMillis());
        reaction.setIsPraise(0);
        reaction.setIsReply(1);
        reaction.setToRemarkName(selectedReaction.getFromRemarkName());
        // Voice replies copy the file name, duration and type from dv, which are the fields the
        // adapter and player read.
        reaction.setStatus(1);
        //评论填充音频的字段
        if(dv!=null){
            reaction.setFileName(dv.getFileName());
            reaction.setDuration(dv.getDuration());
            reaction.setType(dv.getType());
        }
        CommentDynamicManager.getInstance().commentAndReply(reaction, false);
        reactionList.comment(reaction);
        currentDynamic.setTotalCommentNum(currentDynamic.getTotalCommentNum() + 1);//更新动态列表的评论数
        currentDynamic.setIsComment(1);
        notifyDynamicChanged();
        adapter.setData(currentDynamic);
    }

    /**
     * Same as sendReplyComment but aimed at the dynamic's owner: isReply is 0, and the remark name
     * comes from dynamicUser or is empty.
     */
    private void sendComment(String content,DynamicVoice dv) {// 直接评论动态
        DynamicReaction reaction = new DynamicReaction();
        reaction.setUserId(currentDynamic.getDynamicUserId());
        reaction.setDynamicId(currentDynamic.getDynamicId());
        reaction.setDynamicCreateOn(currentDynamic.getDynamicCreateOn());
        reaction.setMsgId(System.currentTimeMillis());
        reaction.setFromUserId(currentUserId);
        reaction.setFromNickname(currentNickname);
        reaction.setFromSmallUrl(currentAvatarUrl);
        reaction.setContent(content);
        reaction.setToUserId(currentDynamic.getDynamicUserId());
        reaction.setCreateOn(System.currentTimeMillis());
        reaction.setIsPraise(0);
        reaction.setIsReply(0);
        reaction.setToRemarkName(dynamicUser != null ? dynamicUser.getRemarkName() : "");
        reaction.setStatus(1);
        //评论填充音频的字段
        if(dv!=null){
            reaction.setFileName(dv.getFileName());
            reaction.setDuration(dv.getDuration());
            reaction.setType(dv.getType());
        }
        // The boolean passed here is true for a direct comment and false for a reply;
        // CommentDynamicManager sends it and later reports the status through
        // CommentSendObservers.
        CommentDynamicManager.getInstance().commentAndReply(reaction, true);
        reactionList.comment(reaction);
        currentDynamic.setTotalCommentNum(currentDynamic.getTotalCommentNum() + 1);//更新动态列表的评论数
        currentDynamic.setIsComment(1);
        notifyDynamicChanged();
        adapter.setData(currentDynamic);
    }

    /**
     * Requests the full detail. It returns silently when there is no network or no dynamic, and
     * otherwise shows the loading overlay and sets moreState to 3 so footer paging waits until the
     * response arrives.
     */
    private void fetchDynamicDetail() {
        if (!ContextUtil.checkNetworkConnection(false)) {
            return;
        }
        if (dynamic == null) {
            return;// 动态为空
        }
        // Entering the refreshing state keeps footerLoadListener and the footer click from
        // starting a page load during the refresh.
        setRefreshDataLoading();
        findViewById(R.id.fl_dynamic_loading).setVisibility(View.VISIBLE);
        // The timestamp is 0 while initialLoad or sendingPraise is true; otherwise it is the
        // createOn of the last reaction that ReactionList.get returns.
        post(ContextUtil.makeUrlAfterLogin("queryDynamicDetail.html"), null, true, true,
                new NetCallback() {// 请求动态详情
                    @Override
                    public boolean onSuccess(JSONObject json) {
                        findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                        JSONObject dynamicUserJSon = json.getJSONObject("DynamicUser");
                        JSONObject dynamicJSon = json.getJSONObject("Dynamic");
                        JSONArray hotCommentList = json.getJSONArray("hotCommentList");
                        JSONArray commentList = json.getJSONArray("CommentList");
                        JSONArray praiseList = json.getJSONArray("PraiseList");
                        dynamicUser = JSON.parseObject(dynamicUserJSon.toString(), DynamicUser.class);
                        currentDynamic = JSON.parseObject(dynamicJSon.toString(), Dynamic.class);
                        List<DynamicReaction> hotCommentsList = new ArrayList<>();
                        // A hot list that fails to parse leaves hotCommentsList empty instead of
                        // failing the whole response.
                        try {
                            hotCommentsList.addAll(JSON.parseArray(hotCommentList.toString(), DynamicReaction.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Audio details arrive in a nested audio object; they are copied into the
                        // flat fileName, duration and type fields that the rows and the player
                        // use.
                        for (DynamicReaction hot : hotCommentsList) {
                            if (hot.getAudio() != null && !StringUtils.isEmpty(hot.getAudio().getFileName())) {// 把音频信息拷贝到评论字段
                                hot.setFileName(hot.getAudio().getFileName());
                                hot.setDuration(hot.getAudio().getDuration() );
                                hot.setType(hot.getAudio().getType());
                            }
                        }
                        List<DynamicReaction> commentsList = JSON.parseArray(commentList.toString(), DynamicReaction.class);
                        for (DynamicReaction comment : commentsList) {
                            if (comment.getAudio() != null && !StringUtils.isEmpty(comment.getAudio().getFileName())) {
                                comment.setFileName(comment.getAudio().getFileName());
                                comment.setDuration(comment.getAudio().getDuration());
                                comment.setType(comment.getAudio().getType());
                            }
                        }
                        // The display keeps hot and normal comments separately, so a comment
                        // present in both appears under both headings; praiseClickListener keeps
                        // the two copies in step.
                        reactionList.clear();
                        reactionList.setComment(hotCommentsList, commentsList);
                        List<Praise> praisesList = JSON.parseArray(praiseList.toString(), Praise.class);
                        praises.clear();
                        praises.addAll(praisesList);
                        // - 重新组装存入数据库的评论列表
                        List<DynamicReaction> reactions = new ArrayList<>();
                        // The stored copy marks hot comments with hot 1 and normal ones with 0,
                        // and drops a normal comment whose msgId is already among the hot ones.
                        // For example, hot [A] and normal [A, B] store [A(hot), B].
                        for (DynamicReaction dr : hotCommentsList) {
                            dr.setHot(1);
                            reactions.add(dr);
                        }
                        for (DynamicReaction dr : commentsList) {
                            dr.setHot(0);
                            boolean hasContain = false;
                            for (DynamicReaction hotDr : hotCommentsList) {
                                if (hotDr.getMsgId() == dr.getMsgId()) {//热门评论和普通评论有重复则不会显示
                                    hasContain = true;
                                }
                            }
                            if (!hasContain) {
                                reactions.add(dr);
                            }
                        }
                        // Saves the merged detail to DynamicManager, then gives the adapter the
                        // new dynamic and user, which redraws the list.
                        DynamicManager.getInstance().addDynamicDetail(dynamicUser, currentDynamic, reactions, praises);
                        adapter.setDynamicWithUser(currentDynamic, dynamicUser);
                        // commentListExhausted > 0 shows the end-of-list footer, otherwise the
                        // footer returns to tap-to-load; forbidHint 1 turns on the header's hint
                        // layout.
                        int commentListExhausted = json.getIntValue("commentListExhausted");
                        int forbidHint = json.getIntValue("showForbidHint");
                        if (forbidHint == 1) {
                            showForbidHint(forbidHint);
                        }
                        setRefreshDataOver();
                        if (commentListExhausted > 0) {
                            setMoreDataOver();
                        } else {
                            setMoreDataReset();
                        }
                        // Sends the topic broadcast that deleteReactionRequest deferred, now that
                        // currentDynamic holds the server's values.
                        if (pendingTopicBroadcast) {
                            pendingTopicBroadcast = false;
                            notifyDynamicChanged();
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject json) {
                        // moreState goes back to idle on failure. A result of "Err-808" closes the
                        // screen after a toast and sets the result so the caller knows it was
                        // deleted.
                        findViewById(R.id.fl_dynamic_loading).setVisibility(View.GONE);
                        setRefreshDataOver();
                        if (json != null && "Err-808".equals(json.getString("result"))) {
                            showToast("此动态已删除");
                            setDeleteResult();
                            DynamicDetailActivity.this.finish();
                            return true;
                        }
                        return true;
                    }
                },
                "dynamicId", dynamic.getDynamicId(),
                "dynamicUserId", dynamic.getDynamicUserId(), "dynamicCreateOn", dynamic.getDynamicCreateOn(),
                "timestamp", (initialLoad || sendingPraise) ? 0 : reactionList.get(reactionList.size() - 1).getCreateOn());
        return;
    }

    public void skipToTopicDynamicActivity(String topic) {
        TopicDynamicActivity.skipTo(activity, topic, "", "2");
    }

    /**
     * Called by the scroll listener when the last row comes into view; it loads only from the idle
     * state 0, so loading (1), exhausted (2) and refreshing (3) are ignored.
     */
    DelayLoaderListView.OnFooterShownListener footerLoadListener = new DelayLoaderListView.OnFooterShownListener() {
        @Override
        public void onFooterShown() {
            if (moreState == 0) {
                setMoreDataLoading();
                loadMoreComments();
            }
        }
    };

    public int getMoreState() {
        return moreState;
    }

    /**
     * moreState values: 0 idle, 1 loading a page, 2 no more pages, 3 full refresh. The footer
     * setters update its views only if the footer row has been inflated.
     */
    public void setRefreshDataLoading() {
        moreState = 3;
    }

    public void setRefreshDataOver() {
        moreState = 0;
    }

    public void setMoreDataLoading() {
        moreState = 1;
        if (footerProgressView != null) {
            footerProgressView.setVisibility(View.VISIBLE);
            footerHintView.setText("正在加载更多...");
        }
    }

    public void setMoreDataReset() {
        moreState = 0;
        if (footerProgressView != null) {
            footerProgressView.setVisibility(View.GONE);
            footerHintView.setText("点击加载更多");
        }
    }

    public void setMoreDataOver() {
        moreState = 2;
        if (footerProgressView != null) {
            footerProgressView.setVisibility(View.GONE);
            footerHintView.setText("没有更多数据了");
        }
    }

    /**
     * True until the first onStart loads cached comments from DynamicManager.
     */
    boolean commentsLoaded = true;
    int moreState = 0;

    /**
     * The cursor is the createOn of the last reaction in display order, which is the last normal
     * comment when there is one. It is 0 when the list is empty.
     */
    private void loadMoreComments() {
        DynamicCommentAccessor fetcher = new DynamicCommentAccessor();
        long createOn = 0;
        if (reactionList != null && reactionList.size() > 0) {
            DynamicReaction lastComment = reactionList.get(reactionList.size() - 1);
            createOn = lastComment.getCreateOn();
        }

        fetcher.doPost(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn(), createOn,
                new DynamicCommentAccessor.CommentListListener() {
                    @Override
                    public void onSuccess(List<DynamicReaction> reactions, int serverDataSize, int showForbidHint) {
                        if (showForbidHint == 1) {
                            showForbidHint(showForbidHint);
                        }
                        // Duplicates already in the all section are dropped by addComment before
                        // appending. A positive serverDataSize is treated as the end of the list,
                        // and any other value re-enables tap-to-load.
                        if (reactions != null) {
                            reactionList.addComment(reactions);
                            adapter.notifyDataSetChanged();
                        }
                        if (serverDataSize > 0) {
                            setMoreDataOver();
                        } else {
                            setMoreDataReset();
                        }
                    }

                    @Override
                    public void onFail(AccessException e) {
                        setMoreDataReset();
                    }
                });
        UpLoadLogManager.upload(statPrefix + "-3107");
    }

    // - 只传动态标识的简单跳转
    public static void skipToSimple(Context context, int dynamicUserId, long dynamicId, long dynamicCreateOn) {
        // Builds a stub dynamic with only its identifiers and empty content; the screen fills it
        // in with fetchDynamicDetail.
        Dynamic dynamic = new Dynamic();
        dynamic.setContent(""); // - 空值，需要重新从服务器加载
        dynamic.setDynamicId(dynamicId);
        dynamic.setDynamicCreateOn(dynamicCreateOn);
        dynamic.setDynamicUserId(dynamicUserId);

        DynamicUser dynamicUser = new DynamicUser();
        dynamicUser.setUserId(dynamicUserId);
        UserManager.getInstance().fillUesrInfo(dynamicUser);
        dynamic.setDynamicUser(dynamicUser);
        Intent intent = new Intent();
        intent.setClass(context, DynamicDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. Type 1
        // makes initData read dynamicUser from the extra filled in just above.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        intent.putExtra("dynamic", dynamic);
        intent.putExtra("dynamicUser", dynamicUser);
        context.startActivity(intent);
    }

    public static void skipWithDynamic(Activity context, boolean isFromTopic, Dynamic dynamic, DynamicUser dynamicUser) {
        Intent intent = new Intent();
        intent.putExtra("isFromTopic", isFromTopic);
        intent.putExtra("dynamic", dynamic);
        if (dynamicUser != null) {
            intent.putExtra("dynamicUser", dynamicUser);
        }
        // Type 0 for the user's own dynamic, 2 otherwise. With type 2, initData takes the user
        // from the dynamic itself, so the dynamicUser extra is read only for the user's own posts.
        if (dynamic.getDynamicUserId() == UserConfig2.getMyUserIdInt()) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 2);
        }
        intent.setClass(context, DynamicDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns true and shows a toast when the relation code blocks the action: 2 or 4 show
     * hint_in_my_black_list, 3 shows hint_in_target_black_list. Any other code returns false
     * without a toast.
     */
    public static boolean checkInBlackListForHint(Activity ac, int targetUserId) {
        int relation = FriendManager.getInstance().getRelation(targetUserId);
        if (relation == 2 || relation == 4) {//屏蔽好友
            Toast.makeText(ac, ac.getString(R.string.hint_in_my_black_list), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (relation == 3) {
            Toast.makeText(ac, ac.getString(R.string.hint_in_target_black_list), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Silent variant: true for relation codes 3 or 4 with no toast; sendText shows its own
     * message.
     */
    public static boolean checkInTargetBlackList(Activity ac, int targetUserId) {
        int relation = FriendManager.getInstance().getRelation(targetUserId);
        if (relation == 3 || relation == 4) {//拉黑好友
            return true;
        }
        return false;
    }

    /**
     * Only the value 1 turns the hint on; nothing here turns it off again.
     */
    private void showForbidHint(int show) {
        if (show == 1 && adapter != null) {
            adapter.setForbidHintLayout(true);
        }
    }

    /**
     * Scroll listener that starts footer paging when the last row appears and toggles the title
     * bar as the header's head view scrolls out of sight.
     */
    class DynamicScrollListener implements AbsListView.OnScrollListener {
        private ListView listView;
        private DelayLoaderListView.OnFooterShownListener footerListener;
        private int lastVisiblePosition = 0;
        private int lastTop = 0;

        private DynamicScrollListener(ListView listView, DelayLoaderListView.OnFooterShownListener footerShownListener) {
            this.listView = listView;
            footerListener = footerShownListener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {// - 滑动listView时动态修改标题
            checkFooterShown();
            if (adapter == null) {
                return;
            }
            DynamicItemLayout topView = adapter.getTopView();
            if (topView == null) {
                return;
            }
            // Shows the title when the header's scrolled distance crosses its head view's bottom
            // going down and hides it when crossing back. With targetTop 120, going from 100 to
            // 130 shows it and going from 150 to 110 hides it.
            int top = Math.abs(topView.getTop());
            int targetTop = topView.getHeadView().getBottom();
            if (lastTop < targetTop && top >= targetTop) {
                showTitle();
            } else if (lastTop > targetTop && top <= targetTop) {
                hideTitle2();
            }
            lastTop = top;
        }

        /**
         * Fires the footer callback once each time the last visible row changes to the final
         * adapter position; further scroll events at the same position return early.
         */
        private void checkFooterShown() {
            if (DynamicDetailActivity.this.listView == null) {
                return;
            }
            int position = listView.getLastVisiblePosition();
            if (lastVisiblePosition == position) { // -
                // 最后一个位置相同表示没滑动
                return;
            }
            if (adapter != null && adapter.getCount() > 0
                    && position == (adapter.getCount() - 1)
                    && lastVisiblePosition != position) {
                if (footerListener != null) {
                    lastVisiblePosition = position;
                    footerListener.onFooterShown();
                }
            }
            lastVisiblePosition = position;
        }
    }

    /**
     * Adapter rows: 0 is the dynamic header, 1 is the praise row (kept hidden), then one row per
     * reaction, then a footer row only when there is at least one reaction.
     */
    class DynamicAdapter extends BaseAdapter {
        private Activity activity;
        private DynamicUser user;
        private Dynamic dynamic;
        private List<Praise> praises;
        private DynamicItemLayout topView;

        /**
         * Id of a dynamic whose resend succeeded, set from OnDynamicResendSucEvent; the header's
         * resend button compares it with the shown dynamic.
         */
        private long resendDynamicId;

        public DynamicAdapter(List<Praise> praises, Activity activity, DynamicUser user, Dynamic dynamic) {
            super();
            this.activity = activity;
            this.user = user;
            this.dynamic = dynamic;
            // A dynamic with no user, or a user id of 0 or less, gets the passed user attached so
            // the header has an author to draw.
            if (dynamic.getDynamicUser() == null || dynamic.getDynamicUser().getUserId() <= 0) {// 动态缺少用户信息时补上
                dynamic.setDynamicUser(user);
            }
            this.praises = praises;
        }

        public void setResendDynamicId(long resendDynamicId) {
            this.resendDynamicId = resendDynamicId;
        }

        public DynamicItemLayout getTopView() {
            return topView;
        }

        /**
         * Unlike setData, this always replaces the stored user and attaches it to the dynamic; a
         * null dynamic or user leaves the adapter unchanged.
         */
        public void setDynamicWithUser(Dynamic dynamic, DynamicUser user) {//添加了头像和用户昵称
            if (dynamic == null || user == null) {
                return;
            }
            this.dynamic = dynamic;
            this.user = user;
            dynamic.setDynamicUser(user);
            notifyDataSetChanged();
        }

        public void setData(Dynamic dynamic) {
            if (dynamic == null) {
                return;
            }
            this.dynamic = dynamic;
            if (dynamic.getDynamicUser() == null || dynamic.getDynamicUser().getUserId() <= 0) {
                dynamic.setDynamicUser(user);
            }
            notifyDataSetChanged();
        }

        /**
         * Remembered so a header inflated later still shows the hint layout.
         */
        private boolean forbidHintShown = false;

        public void setForbidHintLayout(boolean show) {
            this.forbidHintShown = show;
            if (topView != null) {
                topView.setHintLayout(show);
            }
        }

        @SuppressLint("CutPasteId")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {// HeaderView
                // The header is inflated once and kept as topView. The scroll listener and
                // showCommentInput measure it, so it is captured only on inflation.
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_dynamic, null);
                    topView = (DynamicItemLayout)convertView;
                }
                final NineImageView image_9_view = (NineImageView)convertView.findViewById(R.id.image_9_view);
                // Opening the picture viewer is refused by the block check; otherwise
                // DynamicPicturesFragment is added over the activity's root layout, starting at
                // the tapped image.
                List<LocalImage> localImages = dynamic.getLocalImagesFromJson();
                image_9_view.setImageUrls(dynamic.getImgList(), localImages);
                image_9_view.setOnClickItemListener(new NineImageView.OnItemClickListener() {
                    @Override
                    public void onClick(int position, ArrayList<DynamicPictureUrl> images) {
                        if (checkInBlackListForHint(DynamicDetailActivity.this, dynamic.getDynamicUserId())) {
                            return;
                        }
                        final List<Dynamic> dynamics = new ArrayList<Dynamic>();
                        dynamics.add(dynamic);
                        DynamicPicturesFragment pictures = new DynamicPicturesFragment();
                        pictures.addTo(DynamicDetailActivity.this,R.id.activity_base_root_layout,dynamic,position,image_9_view);
                    }
                });
                DynamicItemLayout dynamicViews = (DynamicItemLayout)convertView;
                dynamicViews.setDynamicData(user, dynamic,  statPrefix, false, false, false, 0);
                dynamicViews.setDynamicContentClickListener(new DynamicItemLayout.ContentClickListener() {
                    @Override
                    public void onTopicClick(String topic) {
                        skipToTopicDynamicActivity(topic);
                    }

                    @Override
                    public void onContentClick(Dynamic dynamic) {
                    }
                });

                dynamicViews.setHintLayout(forbidHintShown);
                final View view = convertView;

                final View ll_dynamic_resend = view.findViewById(R.id.resend_container);
                LinearLayout praiseContainer = (LinearLayout) view.findViewById(R.id.praise_container);
                LinearLayout commentEntryLayout = (LinearLayout) view.findViewById(R.id.comment_container);
                ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                commentEntryLayout.setOnClickListener(commentEntryClickListener);// 输入评论内容EditText
                // - 点赞
                praiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PraiseContainerLayout container = (PraiseContainerLayout) view;
                        inputController.invisSoftinput();
                        if (checkInBlackListForHint(DynamicDetailActivity.this, dynamic.getDynamicUserId())) {
                            return;
                        }

                        // Header praise toggle: plays the animation and praises when isPraise is
                        // 0, otherwise cancels, after hiding the keyboard and passing the block
                        // check.
                        if (dynamic.getIsPraise() == 0) {// - 加
                            container.startAnim();
                            addPraise();
                        } else {// 减
                            canclePraise();
                        }
                        UpLoadLogManager.upload(statPrefix + "-3103");
                    }

                });
                // - 重发动态
                ll_dynamic_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the shown dynamic was already resent, the resend row is hidden;
                        // otherwise the dynamic is published again.
                        if (resendDynamicId > 0 && resendDynamicId == dynamic.getDynamicId()) {
                            ll_dynamic_resend.setVisibility(View.GONE);
                        } else {
                            DynamicPublishManager.getInstance().publishDynamic(dynamic, false);
                        }
                    }
                });
                // Keeps the input bar's praise icon in step with the header every time the header
                // is bound.
                if (dynamic.getIsPraise() == 0) {
                    praiseButton.setImageResource(R.drawable.comment_praise_not);
                } else {
                    praiseButton.setImageResource(R.drawable.comment_praise_already);
                }
                // - 点击用户昵称和头像
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                tvName.setOnClickListener(userInfoClickListener);
                iv_avatar.setOnClickListener(userInfoClickListener);
                if (user != null) {
                    ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(user.getSmallUrl(), 55F, 55F), iv_avatar,
                            R.drawable.default_head);
                }

                LinearLayout ll_dynamic_voice = (LinearLayout)view.findViewById(R.id.ll_item_voice);
                CountDownTextView tv_dynamic_voice_duration = (CountDownTextView) view.findViewById(R.id.tv_dynamic_voice_duration);
                ImageView iv_dynamic_voice_stop = (ImageView) view.findViewById(R.id.iv_dynamic_voice_play_wave);
                ProgressBar pb_dynamic_voice_loading = (ProgressBar) view.findViewById(R.id.pb_dynamic_voice_play_loading);
                final AnimationDrawable drawable = (AnimationDrawable) iv_dynamic_voice_stop.getBackground();
                // A dynamic with a voice file shows the voice row instead of images. Play status 0
                // is idle, 1 loading with a spinner, 2 playing with the wave animation and a
                // countdown from the full duration; the text shows whole seconds, so 8500 ms reads
                // "8s".
                if(dynamic.getAudio()!= null && !StringUtils.isEmpty(dynamic.getAudio().getFileName())){
                    image_9_view.setVisibility(View.GONE);
                    ll_dynamic_voice.setVisibility(View.VISIBLE);
                    if(dynamic.getAudio().getPlayStatus() == 0){
                        if(drawable.isRunning()){
                            drawable.selectDrawable(0);
                            drawable.stop();
                        }
                        pb_dynamic_voice_loading.setVisibility(View.GONE);
                        tv_dynamic_voice_duration.stopTiming();
                        tv_dynamic_voice_duration.setText(dynamic.getAudio().getDuration()/1000 + "s");
                    }else if(dynamic.getAudio().getPlayStatus() == 1){
                        if(drawable.isRunning()){
                            drawable.selectDrawable(0);
                            drawable.stop();
                        }
                        tv_dynamic_voice_duration.stopTiming();
                        tv_dynamic_voice_duration.setText(dynamic.getAudio().getDuration()/1000 + "s");
                        pb_dynamic_voice_loading.setVisibility(View.VISIBLE);
                    }else if(dynamic.getAudio().getPlayStatus() == 2) {
                        if (!drawable.isRunning()) {
                            drawable.start();
                        }
                        pb_dynamic_voice_loading.setVisibility(View.GONE);
                        tv_dynamic_voice_duration.reset();
                        tv_dynamic_voice_duration.setTime(dynamic.getAudio().getDuration()/1000);
                        tv_dynamic_voice_duration.startTiming();
                    }
                }else{
                    image_9_view.setVisibility(View.VISIBLE);
                    ll_dynamic_voice.setVisibility(View.GONE);
                }
                // Tag position 0 tells voiceClickListener that the header's clip, not a comment's,
                // was tapped.
                ll_dynamic_voice.setTag(R.id.tag_voice,position);
                ll_dynamic_voice.setOnClickListener(voiceClickListener);
                return convertView;
            } else if (type == 1){// 动态与评论之间的分隔line
                // The praise row is set up once with the screen width minus 24 dp and kept in the
                // view tag, but it is hidden on every bind.
                PraiseSingleLineLayout praiseLayout = null;
                if (convertView == null) {// - 单行的点赞头像列表
                    convertView = View.inflate(activity, R.layout.item_dynamic_detail_praise_container, null);
                    praiseLayout = (PraiseSingleLineLayout) convertView.findViewById(R.id.praise_layout);
                    int width = DisplayUtil.getDisWidth() - DensityUtil.dip2px(getApplicationContext(), 24F);
                    praiseLayout.initChildren(width);
                    convertView.setTag(praiseLayout);
                } else {
                    praiseLayout = (PraiseSingleLineLayout) convertView.getTag();

                }
                praiseLayout.setVisibility(View.GONE);
            } else if (type == 3) {// 加载更多评论
                // Inflating the footer stores its progress bar and hint into activity fields,
                // which the setMoreData methods update directly.
                if (convertView == null) {
                    convertView = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.pull_to_load_footer,
                            null);
                    footerProgressView = convertView.findViewById(R.id.pull_to_load_footer_progressbar);
                    footerHintView = ((TextView) convertView
                            .findViewById(R.id.pull_to_load_footer_hint_textview));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (moreState == 0) {
                                setMoreDataLoading();
                                loadMoreComments();
                            }
                        }
                    });
                }
                // Re-binding syncs the footer with moreState. State 3 shows the same tap-to-load
                // text as 0, though taps do nothing until it returns to 0.
                if (moreState == 1) {
                    footerProgressView.setVisibility(View.VISIBLE);
                    footerHintView.setText("正在加载更多...");
                } else if (moreState == 2) {
                    footerProgressView.setVisibility(View.GONE);
                    footerHintView.setText("没有更多数据了");
                } else {
                    footerProgressView.setVisibility(View.GONE);
                    footerHintView.setText("点击加载更多");
                }
            } else {// 动态详情评论ListView
                CommentViewHolder viewHolder = null;
                View view = convertView;
                if (view == null) {
                    viewHolder = new CommentViewHolder(activity);
                    view = viewHolder.itemView;
                } else {
                    viewHolder = (CommentViewHolder) convertView.getTag();
                }
                // Comment rows map adapter position p to reaction index p - 2.
                DynamicReaction comment = reactionList.get(position - 2);
                viewHolder.setComment(comment);
                // Section headings: index 0 gets "热门评论", the first index past the hot comments
                // gets "全部评论", and other rows hide the heading. With no hot comments, index 0
                // equals firstAllPosition and shows "全部评论".
                int moreComment = reactionList.firstAllPosition();//显示全部评论
                int hotComment = reactionList.firstHotPosition();//显示热门评论
                if (position - 2 > moreComment) {// - 不是“全部评论”的第一个item
                    viewHolder.commentGroupTypeLayout.setVisibility(View.GONE);
                } else if (position - 2 == moreComment) {
                    viewHolder.groupTypeText.setText("全部评论");
                    viewHolder.commentGroupTypeLayout.setVisibility(View.VISIBLE);
                } else if (position - 2 > hotComment) {
                    viewHolder.commentGroupTypeLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.groupTypeText.setText("热门评论");
                    viewHolder.commentGroupTypeLayout.setVisibility(View.VISIBLE);
                }
                // Avatar, nickname, reply target and praise views keep the position under
                // R.id.tag_first; content and long-press views use the plain tag; the praise view
                // also keeps its holder under R.id.tag_second.
                viewHolder.avatarImage.setTag(R.id.tag_first, position);
                viewHolder.avatarImage.setOnClickListener(commentUserClickListener);
                viewHolder.fromNicknameText.setTag(R.id.tag_first, position);
                viewHolder.fromNicknameText.setOnClickListener(commentUserClickListener);
                viewHolder.toNicknameText.setTag(R.id.tag_first, position);
                viewHolder.toNicknameText.setOnClickListener(replyUserClickListener);
                viewHolder.contentText.setTag(position);
                viewHolder.contentText.setOnClickListener(replyClickListener);
                viewHolder.multiContentLayout.setTag(position);
                viewHolder.multiContentLayout.setOnLongClickListener(commentLongClickListener);
                viewHolder.praiseContainer.setTag(R.id.tag_first, position);
                viewHolder.praiseContainer.setTag(R.id.tag_second, viewHolder);
                viewHolder.praiseContainer.setOnClickListener(praiseClickListener);

                viewHolder.voiceLayout.setTag(R.id.tag_voice,position);
                viewHolder.voiceLayout.setOnClickListener(voiceClickListener);

                //如果没有传输任何信息，默认不显示音频播放條
                if(comment!=null && !StringUtils.isEmpty(comment.getFileName())){
                    // Comment voice rows use the same 0/1/2 play status as the header.
                    viewHolder.voiceLayout.setVisibility(View.VISIBLE);
                    viewHolder.voiceDurationText.setText(comment.getDuration()/1000+"s");
                    if(comment.getPlayStatus() == 0){
                        if(viewHolder.voiceWaveAnimation .isRunning()){
                            viewHolder.voiceWaveAnimation.selectDrawable(0);
                            viewHolder.voiceWaveAnimation.stop();
                        }
                        viewHolder.voiceLoadingBar.setVisibility(View.GONE);
                        viewHolder.voiceDurationText.stopTiming();
                        viewHolder.voiceDurationText.setText(comment.getDuration()/1000 + "s");
                    }else if(comment.getPlayStatus() ==1){
                        if(viewHolder.voiceWaveAnimation.isRunning()){
                            viewHolder.voiceWaveAnimation.selectDrawable(0);
                            viewHolder.voiceWaveAnimation.stop();
                        }
                        viewHolder.voiceLoadingBar.setVisibility(View.VISIBLE);
                        viewHolder.voiceDurationText.stopTiming();
                    }else if(comment.getPlayStatus() ==2){
                        if(!viewHolder.voiceWaveAnimation.isRunning()){
                            viewHolder.voiceWaveAnimation.start();
                        }
                        viewHolder.voiceLoadingBar.setVisibility(View.GONE);
                        viewHolder.voiceDurationText.reset();
                        // A playing comment counts down from the time left, e.g. 15000 ms with
                        // playedSeconds 4 starts at 11, so a row rebound mid-play does not restart
                        // the timer.
                        int startTime  =  comment.getDuration()/1000 - playedSeconds;
                        viewHolder.voiceDurationText.setTime(startTime);
                        viewHolder.voiceDurationText.startTiming();
                    }

                }else{
                    viewHolder.voiceLayout.setVisibility(View.GONE);
                }
                return view;
            }
            return convertView;

        }

        /**
         * Row types match getViewTypeCount: position 0 is type 0, position 1 is type 1, positions
         * up to reactionList.size() + 1 are type 2, and later positions are type 3.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == 0){
               return 0;
            }
            int count = reactionList.size();
            if(position == 1){
                return 1;
            }
            if(position < count+2){
               return 2;
            }
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return reactionList.get(position - 2);
        }

        @Override
        public int getCount() {
            if (dynamic == null) {
                return 0;
            }
            // With 2 hot and 3 normal comments the count is 2 + 5 + 1 = 8: header, praise row,
            // comment rows at positions 2 to 6, and the footer at 7.
            return 2 + reactionList.size() + ((reactionList.size() > 0) ? 1 : 0);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

    }

    ;

    /**
     * Holds the hot and all comment sections. Positions run through the hot list first and then
     * the all list, and a comment may sit in both.
     */
    public static class ReactionList {
        private List<DynamicReaction> hotComments;
        private List<DynamicReaction> allComments;

        public ReactionList() {
            this.hotComments = new ArrayList<>();
            this.allComments = new ArrayList<>();
        }

        /**
         * Used for comments loaded from the local store; every reaction goes into the all section,
         * and those with hot > 0 also go into the hot section.
         */
        public void setComment(List<DynamicReaction> comments) {
            clear();
            if (comments != null) {
                for (DynamicReaction reaction : comments) {
                    if (reaction.getHot() > 0) {
                        hotComments.add(reaction);
                    }
                }
                allComments.addAll(comments);
            }
        }

        /**
         * Used for server data; the lists are copied as given, so a comment in both inputs appears
         * twice.
         */
        public void setComment(List<DynamicReaction> hotComments, List<DynamicReaction> comments) {
            clear();
            this.hotComments.addAll(hotComments);
            this.allComments.addAll(comments);
        }

        /**
         * Drops from newComments, which is changed in place, any reaction whose dynamicId and
         * msgId match one already in the all section, then appends the rest. Repeated pages
         * therefore add no duplicates there.
         */
        public void addComment(List<DynamicReaction> newComments) {
            List<DynamicReaction> removedHotList = new ArrayList<>();
            for (DynamicReaction hot : allComments) {
                for (DynamicReaction newReaction : newComments) {
                    if (hot.getDynamicId() == newReaction.getDynamicId()
                            && hot.getMsgId() == newReaction.getMsgId()) {
                        removedHotList.add(newReaction);
                    }
                }
            }
            if (removedHotList.size() > 0) {
                newComments.removeAll(removedHotList);
            }
            allComments.addAll(newComments);
        }

        /**
         * New local comments go to the front of the all section, just below the hot comments.
         */
        public void comment(DynamicReaction newComment) {
            allComments.add(0, newComment);
        }

        /**
         * Removes the first reaction with the same msgId from each section, breaking right after
         * so the loop does not continue over the changed list.
         */
        public void remove(DynamicReaction oldComment) {
            for (DynamicReaction hot : hotComments) {
                if (hot.getMsgId() == oldComment.getMsgId()) {
                    hotComments.remove(hot);
                    break;
                }
            }
            for (DynamicReaction comment : allComments) {
                if (comment.getMsgId() == oldComment.getMsgId()) {
                    allComments.remove(comment);
                    break;
                }
            }
        }

        /**
         * Never returns null. An index past the end gives the last all-section comment, or an
         * empty new DynamicReaction when that section is empty. With 2 hot and 3 normal, index 4
         * gives all[2], and index 7 also gives all[2].
         */
        public DynamicReaction get(int position) {
            int hotCount = hotComments.size();
            DynamicReaction reaction = new DynamicReaction();
            if (position < hotCount) {
                reaction = hotComments.get(position);
            } else {
                position -= hotCount;
                int allCount = allComments.size();
                if (position < allCount) {
                    reaction = allComments.get(position);
                } else {
                    if (allCount > 0) {
                        reaction = allComments.get(allCount - 1);
                    }
                }
            }
            return reaction;
        }

        /**
         * Finds another object with the same msgId in either section, i.e. the second copy of a
         * comment shown under both headings.
         */
        public DynamicReaction getSameOther(DynamicReaction reaction) {
            for (DynamicReaction hot : hotComments) {
                if (hot.getMsgId() == reaction.getMsgId() && hot != reaction) {
                    return hot;
                }
            }
            for (DynamicReaction comment : allComments) {
                if (comment.getMsgId() == reaction.getMsgId() && comment != reaction) {
                    return comment;
                }
            }
            return null;
        }

        public void clear() {
            hotComments.clear();
            allComments.clear();
        }

        public int size() {
            return hotComments.size() + allComments.size();
        }

        /**
         * Returns a new list with the hot comments followed by the rest, so callers can remove
         * entries from the sections while looping over it.
         */
        public List<DynamicReaction> toList() {
            List<DynamicReaction> realList = new ArrayList<>();
            realList.addAll(hotComments);
            realList.addAll(allComments);
            return realList;
        }

        public int firstAllPosition() {//显示“全部评论”的位置
            return hotComments.size();
        }

        public int firstHotPosition() {//显示“热门评论”的位置
            return 0;
        }
    }

    private ReactionList reactionList;
    /**
     * Created with the activity on the main thread, so playTimer runs there; onDestroy removes its
     * callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Adds one to playedSeconds each second and reposts itself until a stop, completion, error or
     * onDestroy removes it.
     */
    private Runnable playTimer = new Runnable() {
        @Override
        public void run() {
            playedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };

    DynamicCommentPraiseManager commentPraiseManager = new DynamicCommentPraiseManager();
    // 评论点赞
    View.OnClickListener praiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Comment praise toggle. The view's selected state is the current praise state; the
            // count changes locally at once, and the request goes through commentPraiseManager.
            UpLoadLogManager.upload(statPrefix + "-3120");
            int position = (Integer) v.getTag(R.id.tag_first);
            CommentViewHolder holder = (CommentViewHolder) v.getTag(R.id.tag_second);
            DynamicReaction reaction = reactionList.get(position - 2);
            if (checkInBlackListForHint(DynamicDetailActivity.this, reaction.getFromUserId())) {
                return;
            }
            boolean selected = v.isSelected();
            v.setSelected(!selected);
            holder.praiseCountText.setSelected(!selected);
            int praiseNum = reaction.getPraiseNum();
            // 热门评论和全部评论中可能是同一条评论，需要同步
            DynamicReaction sameOther = reactionList.getSameOther(reaction);
            // Unpraise lowers the count floored at 0 and hides it when it reaches 0; INVISIBLE
            // keeps its space. For example 1 becomes 0 and is hidden, and 2 becomes 1 and is
            // shown.
            if (selected) {
                int newNum = Math.max(0, praiseNum - 1);
                reaction.setPraiseNum(newNum);
                reaction.setIsPraise(0);
                if (sameOther != null) {
                    sameOther.setPraiseNum(newNum);
                    sameOther.setIsPraise(0);
                }
                if (newNum > 0) {
                    holder.praiseCountText.setVisibility(View.VISIBLE);
                    holder.praiseCountText.setText(String.valueOf(newNum));
                } else {
                    holder.praiseCountText.setVisibility(View.INVISIBLE);
                }
                commentPraiseManager.cancelPraiseForComment(currentDynamic, reaction);
            } else {
                int newNum = praiseNum + 1;
                reaction.setPraiseNum(newNum);
                reaction.setIsPraise(1);
                if (sameOther != null) {
                    sameOther.setPraiseNum(newNum);
                    sameOther.setIsPraise(1);
                }
                if (newNum > 0) {
                    holder.praiseCountText.setVisibility(View.VISIBLE);
                    holder.praiseCountText.setText(String.valueOf(newNum));
                } else {
                    holder.praiseCountText.setVisibility(View.INVISIBLE);
                }
                commentPraiseManager.praiseForComment(currentDynamic, reaction);
                ((PraiseContainerLayout) v).startAnim();
            }
            // The duplicate row was changed only in data, so a redraw is posted for it to show the
            // new count.
            if (sameOther != null) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

        /**
         * The comment whose clip was last started; onPlayStop compares it with clickedReaction to
         * decide whether to switch to another clip.
         */
        private DynamicReaction playingReaction; // - 当前正在播放的复列表项
        private DynamicReaction clickedReaction; // - 当前点击的复列表项
        /**
         * True when the dynamic's own clip is the current one; every player callback uses it to
         * choose between the dynamic's audio and playingReaction.
         */
        private boolean playingDynamicAudio;
        /**
         * Installed on MediaPlayerManager by the first play on this screen. Its callbacks set play
         * status 2 on start and 0 on stop, completion or error, then redraw.
         */
        YMediaPlayerListener audioPlayerListener = new YMediaPlayerListener() {
            @Override
            public void onPlayStart() {
                AppLogUtil.i("DynamicDetailActivity", "onPlayStart");
                if (playingDynamicAudio ) {
                    currentDynamic.getAudio().setPlayStatus(2);
                } else {
                    playingReaction.setPlayStatus(2);
                }
                refreshAdapter(currentDynamic);
                // Counting starts one second after playback begins; the stream is stopped while
                // the clip plays and restarted on stop or completion.
                handler.postDelayed(playTimer, 1000);
                DynamicVoicePlayerManager.getInstance().stopStream();
            }

            @Override
            public void onPlayStop() {
                AppLogUtil.i("DynamicDetailActivity", "onPlayStop");
                handler.removeCallbacks(playTimer);
                playedSeconds = 0;
               if(playingDynamicAudio){
                 currentDynamic.getAudio().setPlayStatus(0);
               }else {
                   playingReaction.setPlayStatus(0);
                   // Stopping a comment's clip because a different comment was tapped starts that
                   // comment's clip, which is how tapping another comment switches playback.
                   if(playingReaction.getMsgId() != clickedReaction.getMsgId())
                   {
                       playReactionAudio(clickedReaction);
                   }
               }
                refreshAdapter(currentDynamic);
                DynamicVoicePlayerManager.getInstance().startStream();

            }

            @Override
            public void onCompletion() {
                AppLogUtil.i("DynamicDetailActivity", "onCompletion");
                // Completion resets the counter and status but, unlike onPlayStop, starts no
                // further clip.
                handler.removeCallbacks(playTimer);
                playedSeconds = 0;
                if(playingDynamicAudio){
                    currentDynamic.getAudio().setPlayStatus(0);
                }else {
                    playingReaction.setPlayStatus(0);
                }
                refreshAdapter(currentDynamic);
                DynamicVoicePlayerManager.getInstance().startStream();

            }

            @Override
            public void onBufferingUpdate(int percent) {
                AppLogUtil.i("DynamicDetailActivity", "onBufferingUpdate");
            }

            @Override
            public void onSeekComplete() {
                AppLogUtil.i("DynamicDetailActivity", "onSeekComplete");
            }

            @Override
            public void onError(int what, int extra) {
                AppLogUtil.i("DynamicDetailActivity", "onError");
                handler.removeCallbacks(playTimer);
                playedSeconds = 0;
                if(playingDynamicAudio){
                    currentDynamic.getAudio().setPlayStatus(0);
                }else {
                    playingReaction.setPlayStatus(0);
                }
                refreshAdapter(currentDynamic);
            }

            @Override
            public void onInfo(int what, int extra) {
                AppLogUtil.i("DynamicDetailActivity", "onInfo");
            }

            @Override
            public void onPause() {
                AppLogUtil.i("DynamicDetailActivity", "onPause");
            }

            @Override
            public void onResume() {
                AppLogUtil.i("DynamicDetailActivity", "onResume");
            }

  @Override
            public void onProgress(String url, boolean isStart, int loop, int total, int percent) {
                AppLogUtil.i("DynamicDetailActivity", "onProgress");
            }
        };
        //点击播放音频的逻辑
        View.OnClickListener voiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that RateLimiter reports as too quick are ignored.
                if(RateLimiter.getDefault().isQuick())return;
                int playPosition = (Integer)v.getTag(R.id.tag_voice);
                // Position 0 or below is the dynamic's own clip. A playing comment clip is stopped
                // and marked idle first.
                if(playPosition <=0){//动态语音
                    if(currentDynamic==null){
                        return;
                    }
                    if (!playingDynamicAudio  && clickedReaction!= null && clickedReaction.getPlayStatus() == 2) {//第一次已经播放语音时，停止
                        clickedReaction.setPlayStatus(0);
                        MediaPlayerManager.getInstance().stop();
                    }
                    // If the player is busy: when this screen already owns it, stopping is the
                    // whole action and works as a pause toggle through onPlayStop. While
                    // firstLaunch is true, the sound belongs to something else, so a PreviewState
                    // event is posted and this clip starts.
                    if (MediaPlayerManager.getInstance().isPlaying()) {
                        MediaPlayerManager.getInstance().stop();
                        if(firstLaunch)
                        {
                            EventBusHelper.getInstance().post(new PreviewState());
                            playDynamicAudio(currentDynamic);
                        }

                    } else {
                        playDynamicAudio(currentDynamic);
                    }
                }else{//动态评论语音
                    // Comment clip: a playing dynamic clip is stopped first, then the action
                    // depends on the state of the last comment started.
                    clickedReaction = ( DynamicReaction ) adapter.getItem(playPosition);
                    if (clickedReaction == null) return;
                    if (playingDynamicAudio && currentDynamic != null) {
                        if (currentDynamic.getAudio() != null && currentDynamic.getAudio().getPlayStatus() == 2) {//第一次点击已经播放语音时，停止
                            currentDynamic.getAudio().setPlayStatus(0);
                            MediaPlayerManager.getInstance().stop();
                        }
                    }
                    // No comment has played yet: start the clicked one, after stopping any outside
                    // sound when this screen does not yet own the player.
                    if (playingReaction == null) {
                        if (MediaPlayerManager.getInstance().isPlaying()) {
                            MediaPlayerManager.getInstance().stop();
                            if(firstLaunch)
                            {
                                EventBusHelper.getInstance().post(new PreviewState());
                                playReactionAudio(clickedReaction);
                            }
                        } else {
                            playReactionAudio(clickedReaction);
                        }
                    } else {
                        // For a comment still loading, a click on one in the same dynamic stops
                        // playback, and a click on one in another dynamic starts the new clip.
                        if (playingReaction.getPlayStatus() == 1 && playingReaction.getAudio() != null) {//动态id相同时才算播放(播放动态A中的一个语音)
                            if (playingReaction.getDynamicId() == clickedReaction.getDynamicId()) {//相同，播放结束
                                playingReaction.getAudio().setPlayStatus(0);
                                MediaPlayerManager.getInstance().stop();
                            } else {//不同，可以播放新的语音
                                playingReaction.getAudio().setPlayStatus(0);
                                refreshAdapter(currentDynamic);
                                playReactionAudio(clickedReaction);
                            }
                        } else if (playingReaction.getPlayStatus() == 2){
                            // Stopping here triggers onPlayStop, which starts clickedReaction if
                            // it differs from the one playing, or just stops if it is the same.
                            MediaPlayerManager.getInstance().stop();
                        }else if(playingReaction.getPlayStatus() == 0){
                            playReactionAudio(clickedReaction);
                        }

                    }

                }

            }

        };

        /**
         * Plays the dynamic's clip: it claims the player on first use, shows the loading state,
         * and then asks Bs2UploadManager for a download URL before playing.
         */
        private void playDynamicAudio(final Dynamic dynamic) {//语音调用的动态播放
            if(firstLaunch)
            {
                firstLaunch = false;
                MediaPlayerManager.getInstance().setYMediaPlayerListener(audioPlayerListener);
            }
            playingDynamicAudio = true;
            currentDynamic.getAudio().setPlayStatus(1);// 加载中
            refreshAdapter(currentDynamic);
            Bs2UploadManager.getInstance().getAudioDownloadUrl(dynamic.getAudio().getFileName(),dynamic.getAudio().getType(), new Bs2UploadManager.DownloadUrlCallback() {
                @Override
                public void onGetDownloadUrl(@Nullable String result) {
                    AppLogUtil.d("DynamicDetailActivity","getAudioDownloadUrl:" + result);
                    // An empty URL resets the status to idle and shows a toast instead of playing.
                    if(!StringUtils.isEmpty(result)){
                        MediaPlayerManager.getInstance().playUrl(result);
                    }else{
                        currentDynamic.getAudio().setPlayStatus(0);
                        refreshAdapter(currentDynamic);
                        showToast("获取播放地址失败！");
                    }
                }
            });

        }
        /**
         * Same as playDynamicAudio for a comment clip. The reaction becomes playingReaction so
         * later player callbacks update its status.
         */
        private  void  playReactionAudio(final DynamicReaction reaction){
            if(firstLaunch)
            {
                firstLaunch = false;
                MediaPlayerManager.getInstance().setYMediaPlayerListener(audioPlayerListener);
            }
            playingDynamicAudio =false;
            playingReaction = reaction;
            playingReaction.setPlayStatus(1);
            refreshAdapter(currentDynamic);
            Bs2UploadManager.getInstance().getAudioDownloadUrl(playingReaction.getFileName(),playingReaction.getType(), new Bs2UploadManager.DownloadUrlCallback() {
                @Override
                public void onGetDownloadUrl(@Nullable String result) {
                    AppLogUtil.d("DynamicDetailActivity","getAudioDownloadUrl:" + result);
                 if(!StringUtils.isEmpty(result)){
                     MediaPlayerManager.getInstance().playUrl(result);
                 }else{
                     playingReaction.setPlayStatus(0);
                     refreshAdapter(currentDynamic);
                     showToast("获取播放地址失败！");
                 }
                }
            });

        }

    /**
     * Passes currentDynamic back to the adapter, which attaches a user if needed and redraws every
     * row, including the play states stored on the reactions.
     */
    private void refreshAdapter(Dynamic dynamic){
        adapter.setData(dynamic);
    }


}
