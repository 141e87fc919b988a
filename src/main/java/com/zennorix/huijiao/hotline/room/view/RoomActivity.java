/*
 * Runs the old-style hotline audio room screen. onCreate builds the views, and RoomController
 * loads the room; the controller then pushes state back through the RoomView callbacks this class
 * implements, such as the title, stage users, counts, messages, praise and connect status. The
 * inputMode field arbitrates the bottom area between nothing, the emoji panel, the soft keyboard
 * and the gift bar. A resize listener learns the keyboard height so the emoji panel can match it.
 * Local praise taps and server praise increments both feed floating-image animations inside
 * praiseLayout. A logout broadcast finishes the activity, and sInstance exposes the live instance
 * between onCreate and onDestroy.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.WindowViewManager;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.controller.RoomController;
import com.zennorix.huijiao.hotline.room.view.adapter.ApplyAdapter;
import com.zennorix.huijiao.hotline.room.view.adapter.AudienceAdapter;
import com.zennorix.huijiao.hotline.room.view.adapter.CommentAdapter;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.profit.widget.GiftCircleProgressWidget;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.zennorix.huijiao.relation.RelationHelper;
import com.zennorix.huijiao.support.widget.CallPackupQuitDialog;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.OptionsDialog;
import com.zennorix.huijiao.support.widget.RechargeDialog;
import com.zennorix.huijiao.support.widget.ResizeRelativeLayout;
import com.zennorix.huijiao.support.widget.SoundWaveView;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.dialog.ShareDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AnalyticsUtil;
import com.zennorix.huijiao.utils.AppUtil;
import com.zennorix.huijiao.utils.BitmapUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserIdUtil;
import com.zennorix.support.emojicon.EmojiconEditText;
import com.zennorix.support.emojicon.EmojiEditor;
import com.zennorix.support.emojicon.emoji.Emojicon;
import com.zennorix.support.emojikeyboard.EmojiKeyboardFragment;
import com.zennorix.support.emojikeyboard.EmojiKeyboardGridFragment;
import com.renviren.ndk.dto.HostAttention;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * One activity acts as the callback target for the gift view, the apply list, the audience and
 * comment adapters, the emoji grid, the gift progress widget and the controller's RoomView
 * interface. Each of those components calls straight back into the methods below.
 */
public class RoomActivity extends BaseActivity implements OnClickListener, GiftView.InteractCallback,
        ApplyAdapter.ApplyUserSource, AudienceAdapter.AudienceDataSource, CommentAdapter.CommentActionListener, RoomView,
        GiftCircleProgressWidget.RefreshListener, EmojiKeyboardGridFragment.EmojiGridListener {

    private static final String TAG = "RoomActivity";

    /**礼物列表加载成功后刷新礼物栏*/
    @Override
    public void initPropsView(List<Props> props) {
        // The null check covers a callback that arrives before initViews has assigned giftView.
        // After the new props list is set, the free-prop info is reloaded with forceRefresh true.
        if (giftView != null) {
            giftView.setPropsList(props);
            loadFreeProps(true);
        }
    }

    /**
     * 绑定标题
     * */
    TextView roomNameView;

    /**
     * Container for ApplyFragment. It becomes visible when the apply list is shown and GONE when
     * it is hidden.
     */
    private View roomRoot;
    
    /**
     * Enabled only while inputEdit holds non-blank text. The inputWatcher created in initViews
     * keeps it in step.
     */
    View sendButton;


    /**
     * 软键盘高度是否已设置
     */
    private boolean softInputHeightSet;

    /**
     * 软键盘是否高度已知
     */
    boolean keyboardHeightKnown;

    /**
     * 已保存的软键盘高度
     */
    int softInputHeight = 0;

    /**
     * 绑定评论输入框
     * */
    EmojiconEditText inputEdit;

    /**
     * The gift bar. Its visibility is the state that showGiftBar, hideGiftBar and hideCommentBar
     * test, so set it only through those methods.
     */
    GiftView giftView;
    GiftRecordView giftRecordView;

    /**
     * Slid in and out by slideUpAnim and slideDownAnim. Its real visibility changes only when an
     * animation ends.
     */
    View stageBottomBar;
    private View stageLeftAction;
    private View stageRightAction;
    private ImageView leftActionIcon;
    private ImageView rightActionIcon;
    private TextView leftActionText;
    private TextView rightActionText;
    /**
     * These selectors are loaded lazily on first use by setIsMute, setOpenConnectStatus and
     * updateEmojButtonIcon, then cached for later calls.
     */
    private StateListDrawable connStartDrawable;
    private StateListDrawable connCloseDrawable;
    private StateListDrawable hangUpDrawable;
    private StateListDrawable muteDrawable;
    private StateListDrawable mutedDrawable;
    private StateListDrawable emojButtonDrawable;
    private StateListDrawable keyboardButtonDrawable;

    /**
     * 输入框的  监听器
     * */
    TextWatcher inputWatcher;
    
    /**
     * Toggles its icon between the emoji and keyboard images according to inputMode. It also
     * serves as the handler for several delayed runnables.
     */
    ImageView emojInputButton;

    
    /**
     * Created once and registered in onCreate. It is set back to null after unregistering so that
     * onStop and onDestroy never unregister it twice.
     */
    private BroadcastReceiver logoutReceiver;
    private GiftNoticeBar giftNoticeBar;

    /**
     * Fetched lazily in onStart or finish. In both places it cancels notification id 10.
     */
    protected NotificationManager notificationManager;
    /**
     * Both fragments are created on first show and reused afterwards. The resize listener nulls
     * emojFragment so that the next showEmojFragment builds a fresh one.
     */
    private ApplyFragment applyFragment;
    private EmojiKeyboardFragment emojFragment;
    private ShareDialog shareDialog;

    private AudienceAdapter audienceAdapter;
    private CommentAdapter commentAdapter;
    private StageAdapter stageAdapter;
    /**
     * Created in onCreate before initViews, because initViews reads the props list, the hotline id
     * and the user's role from it.
     */
    RoomController roomController;

    private CallPackupQuitDialog minimizeDialog;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    static RoomActivity sInstance;
    /**
     * Used to pick praise images and random path points. It is created in onCreate after
     * initViews, before any animation can run.
     */
    private Random random;

    private int giftWidth;
    private int giftHeight;
    private int praiseXRange;

    private int giftXRange;

    /**
     * Holds the emoji keyboard fragment. Its height is set to the known keyboard height or to a
     * fallback.
     */
    private View emojRoot;

    /**
     * Values of inputMode. At any moment only the panel that matches the current mode should be
     * visible.
     */
    private static final byte InputModeNone = 0;
    private static final byte InputModeExp = 1;
    private static final byte InputModeKeyboard = 2;
    private static final byte InputModeGift = 3;
    /**
     * 底部输入区状态
     * 0  无
     * 1  表情
     * 2  键盘
     * 3  赠送礼物
     * */
    int inputMode;

    /**自己是否主持人*/
    private boolean isCompere = false;

    /**
     * 点赞动画容器
     */
    RelativeLayout praiseLayout;
    /**  桃心 */
    private View praiseView;
    /**
     * Every floating view is added with one of these shared params. Both align it to the bottom
     * centre of praiseLayout.
     */
    private RelativeLayout.LayoutParams praiseParams;
    private RelativeLayout.LayoutParams giftParams;
    /**
     * True while the one-second batching window for tapped praise is open. Taps inside the window
     * are sent together.
     */
    boolean praiseAnimating;

    private int praiseSize;


    TimerAnimView timerAnimView;

    Handler handler = new Handler();

    /**
     * Seven images, one chosen at random per heart by random.nextInt(7). They are recycled in
     * releaseResources.
     */
    private Bitmap[] praiseBitmaps;
    /**
     * These start, end and range values are computed once by measurePraiseLayout from
     * praiseLayout's size and then reused for every animation.
     */
    private int praiseStartY;
    private int praiseEndY;
    private int praiseStartX;
    private int giftStartX;
    private int giftStartY;
    private int giftEndY;
    private int containerWidth;
    private int containerHeight;
    private int centerX;
    private int halfHeight;
    private int quarterHeight;

    private boolean layoutMeasured;

    /**
     * 听众数
     * */
    private TextView audienceCountView;

    private RecyclerView audienceRecycler;
    RecyclerView commentRecycler;
    private LinearLayoutManager audienceLayoutManager;
    private LinearLayoutManager commentLayoutManager;
    private TextView praiseCountView;
    /**
     * True while a PraiseLoopTask chain is queued. It stops setPraiseCount from starting a second
     * chain.
     */
    private boolean praiseLoopRunning;
    /**
     * Hearts still owed from server increments. Each addPraiseView call takes one off.
     */
    private int pendingPraiseCount;

    private NoticeBar noticeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate start");
        // The title bar is removed before setContentView inflates the layout.
        setNoTitleBar();
        // Marks a hotline call as active. finish resets it to NONE.
        BLHJApplication.app.setCallCategory(CallCategory.HOTLINE);
        sInstance = this;
        setContentView(R.layout.activity_hot_line_old_room);

        roomController = new RoomController(this);
        initViews();
        initAnimations();
        random = new Random();
        stageAdapter = new StageAdapter(this);
        // 读取已保存的软键盘高度
        softInputHeight = UserIdUtil.getSoptInputHight();
        // A positive saved height means the keyboard was measured in an earlier session. The emoji
        // panel takes that height at once, and both flags are set so the resize listener treats
        // the keyboard height as known.
        if (softInputHeight > 0) {
            emojRoot.getLayoutParams().height = softInputHeight;
            softInputHeightSet = true;
            keyboardHeightKnown = true;
        }
        
        // Registers the logout receiver. It is unregistered in onStop when the activity is
        // finishing, or else in onDestroy, which pairs with this single registration in onCreate.
        unregisterActivityReceiver();
        LogUtil.i(TAG, "onCreate step6");
        // Room loading starts only after the views exist, so RoomView callbacks such as
        // setRoomTitle find their views assigned.
        roomController.initRoomDetail();
        LogUtil.i(TAG, "onCreate step7");
        AnalyticsUtil.recordRealTime("CLICK", "328-9999", String.valueOf(System.currentTimeMillis()));
        if (getIntent().getBooleanExtra("FromOpenLive", false)) {
            // The task is posted to a view so that it runs later from the message queue, not
            // inside onCreate.
            timerAnimView.post(new FromOpenLiveTask(this));
        }
        LogUtil.i(TAG, "onCreate finish");
    }
    /**
     * Builds the receiver on the first call only, then registers it for both logout actions.
     * Either action finishes the activity.
     */
    private void unregisterActivityReceiver() {
        if (logoutReceiver == null) {
            logoutReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("com.zennorix.action.LOGOUT")) {
                        LogUtil.i(TAG, "onLogout:" + TAG);
                        finish();
                    } else if (intent.getAction().equals("com.zennorix.action.LOGOUTING")) {
                        LogUtil.i(TAG, "onLogouting:" + TAG);
                        finish();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennorix.action.LOGOUT");
        intentFilter.addAction("com.zennorix.action.LOGOUTING");
        registerReceiver(logoutReceiver, intentFilter);
    }
    private TranslateAnimation slideUpAnim;
    private TranslateAnimation slideDownAnim;
    /**
     * Both animations move the bar by a fraction of the parent's height over 500 ms. A Y value of
     * 1 means one full parent height, so slideUpAnim enters from one parent height below and
     * slideDownAnim leaves by the same distance. setFillAfter holds the end position until the
     * listener sets the final visibility and clears the animation.
     */
    private void initAnimations() {
        slideUpAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setDuration(500);
        slideUpAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set only when the slide finishes, then the animation is cleared so
                // the view's own state matches what is drawn.
                stageBottomBar.setVisibility(View.VISIBLE);
                stageBottomBar.clearAnimation();
            }
        });


        slideDownAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1);
        slideDownAnim.setFillAfter(true);
        slideDownAnim.setDuration(500);
        slideDownAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stageBottomBar.setVisibility(View.GONE);
                stageBottomBar.clearAnimation();
            }
        });
    }
    @Override
    public void onBackPressed() {
        hideInput();
    }
    
    @Override
    protected void onStart() {
        // WindowViewManager is notified whenever the call page starts. Notification 10 is
        // cancelled on every start, whether or not the manager was fetched before.
        super.onStart();
        WindowViewManager.getInstance().onStartOfCallPage(this);
        if (null == notificationManager) {
            notificationManager = (NotificationManager) this.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(10);
        } else {
            notificationManager.cancel(10);
        }
    }
    
    @Override
    protected void onResume() {
        // The sound-wave loop runs only between onResume and onPause, and profit is refreshed each
        // time the page returns.
        super.onResume();
        AnalyticsUtil.onPageResume("RoomActivity");
        startSoundWave();
        roomController.updateProfit();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        stopSoundWave();
        AnalyticsUtil.onPagePause("RoomActivity");
    }
    
    /**
     * Resources are released and the receiver unregistered here only when the activity is finishing.
     * Otherwise onDestroy unregisters the receiver.
     * Leaving the room for a while keeps both.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
        if (isFinishing()) {
            LogUtil.i(TAG, "onStop:release");
            releaseResources();
            unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        // Called on every stop, including stops where the activity is not finishing.
        WindowViewManager.getInstance().onStopOfCallPage(this, false);
    }
    
    @Override
    public void finish() {
        // Every exit path goes through here: quitRoom, the logout receiver and the minimize
        // dialog's quit. So the call category reset, the page teardown and the notification cancel
        // happen once per exit.
        super.finish();
        LogUtil.i(TAG, "hotline activity finish");
        BLHJApplication.app.setCallCategory(CallCategory.NONE);
        WindowViewManager.getInstance().onDestroyCallPage();

        if (null == notificationManager) {
            notificationManager = (NotificationManager) this.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(10);
        } else {
            notificationManager.cancel(10);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Resources are released again here. The receiver is unregistered only if onStop did not
        // already do it and null the field.
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        releaseResources();
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        sInstance = null;
        giftView.progressWidget.release();
    }
    /**
     * Clearing praiseLoopRunning and pendingPraiseCount makes the next queued PraiseLoopTask see
     * zero and stop the chain.
     */
    private void releaseResources() {
        if (noticeBar != null) {
            noticeBar.release();
        }
        praiseLoopRunning = false;
        pendingPraiseCount = 0;
        if (praiseBitmaps != null) {
            for (Bitmap b : praiseBitmaps) {
                b.recycle();
            }
        }
    }
    public static RoomActivity getInstance() {
        return sInstance;
    }

    private void initViews() {
        // The touch proxy starts inert. setTouchProxyClickable enables it while an input panel is
        // open.
        View touchProxy = findViewById(R.id.input_touch_proxy);
        touchProxy.setClickable(false);
        touchProxy.setOnClickListener(null);

        ResizeRelativeLayout baseLayout = (ResizeRelativeLayout) findViewById(R.id.room_base_layout);
        baseLayout.setKeepScreenOn(true);
        baseLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void OnResize(ResizeRelativeLayout view, int w, int h, int oldw, int oldh) {
                // Height changes under 100 px are ignored as minor layout shifts. Only a
                // keyboard-sized resize continues.
                int change = h - oldh;
                if (Math.abs(change) < 100) {
                    return;
                }
                LogUtil.i(TAG, "OnResize oldh:" + oldh + " h:" + h);
                // 明确是Init事件，如果之前虚拟键盘已经弹出过，需要重新设置inputMode
                boolean isInit = Math.abs(h + oldh - getRootView().getHeight()) < 100;
                // A shrink is stored as the keyboard height. For example, 1800 to 1100 gives -700,
                // and 700 is saved. finalChange always ends up positive.
                if (change < 0) { // keyb height
                    change = -change;
                    UserIdUtil.setSoftInputHight(change);
                }
                int finalChange = change;
                // Outside keyboard mode, the only case handled is an init event while the emoji
                // mode is set. That event resizes and reshows the emoji panel.
                if (inputMode != InputModeKeyboard) {
                    // 明确是Init事件，如果之前虚拟键盘已经弹出过,就要显示出来
                    if (isInit && inputMode == InputModeExp) {
                        emojRoot.getLayoutParams().height = finalChange;
                        showEmojFragment();
                    }
                    return;
                }
                // The first measured change in keyboard mode becomes softInputHeight. If no height
                // was known before, the panel is sized, emojFragment is dropped, the input is
                // collapsed and the method returns.
                if (!softInputHeightSet) {
                    softInputHeightSet = true;
                    softInputHeight = finalChange;
                    if (!keyboardHeightKnown) {
                        keyboardHeightKnown = true;
                        emojRoot.getLayoutParams().height = softInputHeight;
                        emojFragment = null;
                        hideInput();
                        return;
                    }
                }
                // The panel height otherwise follows the latest change, and the emoji fragment is
                // shown 150 ms later.
                emojRoot.getLayoutParams().height = finalChange;
                emojRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEmojFragment();
                    }
                }, 150);
            }
        });
        baseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the base layout collapses input only when some input mode is active.
                if (inputMode != InputModeNone) {
                    hideInput();
                }
            }
        });

        roomRoot = findViewById(R.id.room_root);
        emojRoot = findViewById(R.id.room_emoj_root);
        findViewById(R.id.iv_quit).setOnClickListener(this);
        // 设置房间title
        roomNameView = (TextView) findViewById(R.id.tv_room_name);
        findViewById(R.id.iv_share).setOnClickListener(this);

        // The runnable redraws the wave and posts itself again every 400 ms through roomNameView.
        // It checks soundWaveRunning first, so stopSoundWave ends the chain even if a post is
        // already queued.
        soundWaveRunnable = new Runnable() {
            @Override
            public void run() {
                if (!soundWaveRunning) {
                    return;
                }
                soundWaveView.invalidate();
                roomNameView.postDelayed(soundWaveRunnable, 400);
            }
        };
        soundWaveView = (SoundWaveView) findViewById(R.id.room_sound_wave);
        audienceCountView = (TextView) findViewById(R.id.tv_audience_num);

        stageBottomBar = findViewById(R.id.layout_stage_bottom_bar);
        stageLeftAction = findViewById(R.id.stage_left_action);
        stageLeftAction.setOnClickListener(this);
        stageRightAction = findViewById(R.id.stage_right_action);
        stageRightAction.setOnClickListener(this);
        leftActionIcon = (ImageView) findViewById(R.id.iv_left_action);
        leftActionText = (TextView) findViewById(R.id.tv_left_action);
        rightActionIcon = (ImageView) findViewById(R.id.iv_right_action);
        rightActionText = (TextView) findViewById(R.id.tv_right_action);

        audienceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        audienceAdapter = new AudienceAdapter(this, this);
        audienceRecycler = (RecyclerView) findViewById(R.id.recycler_audience);
        audienceRecycler.setLayoutManager(audienceLayoutManager);
        audienceRecycler.setHasFixedSize(true);
        audienceRecycler.setAdapter(audienceAdapter);

        commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentAdapter = new CommentAdapter(this, this);
        commentRecycler = (RecyclerView) findViewById(R.id.recycler_comment);
        commentRecycler.setLayoutManager(commentLayoutManager);
        commentRecycler.setAdapter(commentAdapter);
        // 绑定输入文本
        emojInputButton = (ImageView) findViewById(R.id.iv_emoj_input);
        emojInputButton.setOnClickListener(this);
        inputEdit = (EmojiconEditText) findViewById(R.id.edit_text);
        inputEdit.setOnClickListener(this);
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // isBlank treats whitespace-only text as empty, so spaces alone leave send
                // disabled.
                if (StringUtils.isBlank(s)) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        };
        inputEdit.addTextChangedListener(inputWatcher);
        inputEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the send action and an unspecified action trigger a send. Returning false
                // leaves the event unconsumed, so default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (inputEdit != null && !StringUtils.isBlank(inputEdit.getText())) {
                        sendComment();
                    }
                }
                return false;
            }
        });
        sendButton = findViewById(R.id.comment_send);
        sendButton.setOnClickListener(this);
        // The button starts disabled to match the empty edit field.
        sendButton.setEnabled(false);
        findViewById(R.id.iv_gift).setOnClickListener(this);

        giftRecordView= (GiftRecordView) findViewById(R.id.giftRecord);

        findViewById(R.id.myBill).setOnClickListener(new MyBillClickListener(this));

        giftView = (GiftView) findViewById(R.id.gift_bar);
        // Before the controller loads anything, the gift bar gets the hotline id and the props the
        // controller holds at creation. initPropsView replaces the list later.
        giftView.setHotLineId(getHotLineId());
        giftView.setPropsList(roomController.getPropsList());
        giftView.setInteractCallback(this);
        giftView.progressWidget.setGiftInterface(this);
        // Sizes are given in dp and converted to pixels, so floating views keep the same look
        // across screen densities.
        praiseSize = DisplayUtil.dip2px(this, 34);
        giftWidth = DisplayUtil.dip2px(this, 73.5f);
        giftHeight = DisplayUtil.dip2px(this, 57.4f);
        praiseParams = new RelativeLayout.LayoutParams(praiseSize, praiseSize);
        praiseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        praiseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        giftParams = new RelativeLayout.LayoutParams(giftWidth, giftHeight);
        giftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        giftParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        praiseLayout = (RelativeLayout) findViewById(R.id.layout_praise);

        praiseBitmaps = new Bitmap[]{
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_1),
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_2),
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_3),
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_4),
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_5),
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_6),
                BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_live_praise_7),
        };

        praiseView = findViewById(R.id.iv_room_praise);
        praiseView.setOnClickListener(this);
        // Role 3 is treated as the compere throughout. A compere's own praise button is disabled,
        // and setStageUsers re-evaluates this as roles change.
        isCompere = roomController.getMyRoleWrapper().getRole() == 3;
        if (isCompere) {
            praiseView.setEnabled(false);
        } else {
            praiseView.setEnabled(true);
        }
        praiseCountView = (TextView) findViewById(R.id.tv_room_praise_num);
        noticeBar = (NoticeBar) findViewById(R.id.room_notice_bar);
        timerAnimView = (TimerAnimView) findViewById(R.id.timer_anim);

        giftNoticeBar = (GiftNoticeBar) findViewById(R.id.gift_notice_bar);
        // The gift notice bar is owned by the view but driven by the controller.
        roomController.setGiftNoticeView(giftNoticeBar);
    }

    /**
     * 波
     * */
    SoundWaveView soundWaveView;
    boolean soundWaveRunning;
    Runnable soundWaveRunnable;

    /**
     * roomNameView serves as the handler for the wave loop. onPause calls stopSoundWave, which
     * removes the queued callback.
     */
    public void startSoundWave() {
        if (soundWaveView != null) {
            soundWaveRunning = true;
            soundWaveView.invalidate();
            roomNameView.postDelayed(soundWaveRunnable, 400);
        }
    }

    public void stopSoundWave() {
        soundWaveRunning = false;
        if (roomNameView != null) {
            roomNameView.removeCallbacks(soundWaveRunnable);
        }
    }

    private void addPraiseLoop() {
        addPraiseView(true);
    }

    /**
     * Each run adds one heart while hearts are owed, otherwise it clears praiseLoopRunning.
     * Example: an increment of 3 adds hearts at 0, 200 and 400 ms, and the run at 600 ms finds
     * zero and ends the chain.
     */
    private class PraiseLoopTask implements Runnable {
        @Override
        public void run() {
            if (pendingPraiseCount > 0) {
                addPraiseView(true);
            } else {
                praiseLoopRunning = false;
            }
        }
    }

    /**
     * Measures praiseLayout once it has a non-zero size and caches the results. Before the first
     * layout it returns false and leaves every value at 0. The shift applies after the
     * subtraction, so with a width of 1080 and praiseSize 102, praiseStartX is (1080 - 102) / 2 =
     * 489.
     */
    private boolean measurePraiseLayout() {
        if (containerWidth != 0 && containerHeight != 0) {
            return true;
        }
        if (praiseLayout.getWidth() == 0 || praiseLayout.getHeight() == 0) {
            return false;
        }
        containerWidth = praiseLayout.getWidth();
        containerHeight = praiseLayout.getHeight();
        praiseStartX = containerWidth - praiseSize >> 1;
        praiseStartY = containerHeight - praiseSize;
        giftStartX = containerWidth - giftWidth >> 1;
        giftStartY = containerHeight - giftHeight;
        // With a height of 1600, quarterHeight is 400 and halfHeight is 800. The end Y becomes 0,
        // the container top, whenever the start row sits more than one item height above the top.
        quarterHeight = containerHeight >> 2;
        centerX = containerWidth >> 1;
        halfHeight = quarterHeight << 1;
        praiseXRange = containerWidth - praiseSize;
        praiseEndY = praiseStartY > praiseSize ? 0 : praiseStartY;
        giftXRange = containerWidth - giftWidth;
        giftEndY = giftStartY > giftHeight ? 0 : giftStartY;
        layoutMeasured = true;
        return true;
    }

    /**
     * A random one of the seven bitmaps goes into a new ImageView, which is added to praiseLayout
     * and animated. In loop mode the next PraiseLoopTask is queued 200 ms later.
     */
    private void addPraiseView(boolean loop) {
        if (!layoutMeasured) {
            measurePraiseLayout();
        }
        ImageView view = new ImageView(this);
        view.setImageBitmap(praiseBitmaps[random.nextInt(7)]);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        praiseLayout.addView(view, praiseParams);
        animateFloatingView(view, praiseXRange, praiseEndY, praiseStartX, praiseStartY);
        pendingPraiseCount--;
        if (loop) {
            praiseLayout.postDelayed(new PraiseLoopTask(), 200);
        }
    }

    /**
     * Unlike praise hearts, each gift image is decoded from the resource on every call and is not
     * held in praiseBitmaps.
     */
    private void addGiftAnim() {
        if (!layoutMeasured) {
            measurePraiseLayout();
        }
        ImageView view = new ImageView(this);
        view.setImageBitmap(BitmapUtil.loadBitmapFromSource(this, R.drawable.ic_gift_anim));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        praiseLayout.addView(view, giftParams);
        animateFloatingView(view, giftXRange, giftEndY, giftStartX, giftStartY);
    }

    /**
     * The view scales from 0 to 1 in 250 ms while it travels for 5000 ms along a path built from
     * two control points. The alpha fade starts separately after 2500 ms and takes 1500 ms, so the
     * view is fully transparent at 4000 ms. The remove listener takes it out of praiseLayout when
     * the path ends. Every nextInt bound must be positive, which requires a measured container
     * wider than the item.
     */
    private void animateFloatingView(final ImageView view, int xRange, int endY, int startX, int startY) {
        // Animate the scaling
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        scaleXAnimator.setDuration(250);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        scaleYAnimator.setDuration(250);

        PointF targetPos = new PointF();
        targetPos.x = random.nextInt(xRange);
        targetPos.y = endY;

        PointF control1 = new PointF();
        // With a width of 1080, centerX is 540, so control1.x ranges from -539 to 1079. control1.y
        // falls in the lower half, between halfHeight and just under the full height.
        control1.x = random.nextInt(containerWidth) - random.nextInt(centerX);
        control1.y = random.nextInt(halfHeight) + halfHeight;

        PointF control2 = new PointF();
        // control2.x gets a right-half value only when control1 lies left of centre. Otherwise it
        // stays 0, so the curve swings to the opposite side.
        if (control1.x < centerX) {
            control2.x = random.nextInt(centerX) + centerX;
        }
        control2.y = quarterHeight;

        ValueAnimator pathAnimator = ValueAnimator.ofObject(new PointEvaluator(control1, control2), new PointF(startX, startY), targetPos);
        pathAnimator.addUpdateListener(new FloatingViewUpdateListener(view));
        pathAnimator.setDuration(5000);
        pathAnimator.setInterpolator(new DecelerateInterpolator());
        pathAnimator.addListener(new FloatingViewRemoveListener(this, view));

        // Animate the alpha
        ValueAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
        alpha.setDuration(1500);
        alpha.setStartDelay(2500);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleXAnimator).with(scaleYAnimator).with(pathAnimator);
        animSet.start();
        alpha.start();
    }

    /**
     * The left stage button acts by role. A compere toggles connecting open or closed. Role 2
     * drops its own connection. Role 1 cancels a pending request only while its status is LOADING.
     * Any other role is only logged.
     */
    private void showStageBarAction() {
        RoleStatusWrapper rsw = roomController.getMyRoleStatusWrapper();
        if (rsw.getRoleWrapper().getRole() == 3) {
            if (rsw.isOpen()) {
                roomController.closeConnectForCompere();
            } else {
                roomController.openConnectForCompere();
            }
        } else if (rsw.getRoleWrapper().getRole() == 2) {
            roomController.dropConnectForAudience();
        } else if (rsw.getRoleWrapper().getRole() == 1) {
            if (rsw.getAudienceStatus() == AudienceStatus.LOADING) {
                roomController.closeConnectForAudience();
            }
        } else {
            LogUtil.e(TAG, "unknown role");
        }
    }

    /**
     * Muting is delegated to the controller. The button's icon and label change only when
     * setIsMute is called.
     */
    private void onStageRightAction() {
        roomController.setMuteStatus();
    }

    /**
     * The text is read before the field is cleared. Clearing fires inputWatcher, which disables
     * the send button again.
     */
    final void sendComment() {
        String comment = inputEdit.getText().toString();
        inputEdit.setText("");
        hideInput();
        roomController.addRoomMsg(comment, true);
    }

    /**
     * 输入时点击空白处收起输入
     * */
    private void setTouchProxyClickable(boolean clickable) {
        if (!clickable) {
            findViewById(R.id.input_touch_proxy).setClickable(false);
        } else {
            View root = findViewById(R.id.input_touch_proxy);
            root.setClickable(true);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                }
            });
        }
    }

    /**-------------------------------------------------------------------------------------------------------
     * 底部表情框显示
     * ------------------------------------------------------------------------------------------------------*/
    final void showEmojFragment() {
        LogUtil.i(TAG, "showEmojFragment " + keyboardHeightKnown +" " + softInputHeightSet);
        if (keyboardHeightKnown) {
            LogUtil.i(TAG, "showEmojFragment 1");
            emojRoot.getLayoutParams().height = softInputHeight;
            softInputHeightSet = true;
        } else {
            LogUtil.i(TAG, "showEmojFragment 2");
            int height = getRootView().getHeight();
            height = height * 2 / 5;
            emojRoot.getLayoutParams().height = height;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (emojFragment == null) {
            emojFragment = EmojiKeyboardFragment.newInstance(this);
        }
        if (!emojFragment.isAdded()) {
            fragmentTransaction.add(R.id.room_emoj_root, emojFragment);
        }
        emojRoot.setVisibility(View.VISIBLE);
        fragmentTransaction.show(emojFragment);
        fragmentTransaction.commitAllowingStateLoss();
        setTouchProxyClickable(true);
    }

    /**
     * Returns early when the fragment was never created, is not added or is already hidden.
     * Repeated calls therefore change nothing, including the touch proxy.
     */
    private void hideEmojFragment() {
        LogUtil.i(TAG, "hideEmojFragment");
        if (null == emojFragment || !emojFragment.isAdded() || emojFragment.isHidden()) {
            return ;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(emojFragment);
        emojRoot.setVisibility(View.GONE);
        fragmentTransaction.commitAllowingStateLoss();
        setTouchProxyClickable(false);
    }

    /**-------------------------------------------------------------------------------------------------------
     * 表情、礼物栏、键盘都隐藏
     * ------------------------------------------------------------------------------------------------------*/
    final void hideInput() {
        LogUtil.i(TAG, "hideInput");
        showCommentBar();
        hideSoftKeyboard();
        hideGiftBar();
        hideEmojFragment();
        inputMode = InputModeNone;
        updateEmojButtonIcon();
        emojInputButton.postDelayed(new Runnable() {
        	 @Override
             public void run() {
        	    //如果当前输入框获取焦点  不显示键盘
        	   if (inputEdit.getTag() != null &&
        	            ((Integer)inputEdit.getTag()).equals(new Integer(InputModeKeyboard))) {
        	        return;
        	    }
        	    inputEdit.setTag(null);
        	}
        },200);
        setTouchProxyClickable(false);
    }

    private void hideSoftKeyboard() {
        AppUtil.hideSoftKeyboard(inputEdit);
    }

    private void showSoftKeyboard() {
        AppUtil.showSoftKeyboard(inputEdit);
    }

    /**-------------------------------------------------------------------------------------------------------
     * 显示申请列表
     * ------------------------------------------------------------------------------------------------------*/
    private void showApplyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (applyFragment == null) {
            applyFragment = new ApplyFragment();
            applyFragment.setApplyInterface(this);
        }
        applyFragment.reset();
        if (!applyFragment.isAdded()) {
            fragmentTransaction.add(R.id.room_root, applyFragment);
        }
        roomRoot.setVisibility(View.VISIBLE);
        fragmentTransaction.show(applyFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing unless the fragment exists, is added and is currently visible.
     */
    public void hiddeApplyFragment() {
        if (null == applyFragment || !applyFragment.isAdded() || applyFragment.isHidden()) {
            return ;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        roomRoot.setVisibility(View.GONE);
        fragmentTransaction.hide(applyFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**-------------------------------------------------------------------------------------------------------
     * 分享
     * ------------------------------------------------------------------------------------------------------*/
    public void onClickShare() {
        AnalyticsUtil.recordRealTime("CLICK", "328-1226", String.valueOf(System.currentTimeMillis()));
        AnalyticsUtil.onRecordEvent("328-1226");
        ShareDetail detail = roomController.getShareDetail();
        if (detail == null) {
            LogUtil.e(TAG, "share detail is null");
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareDetail(detail);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    final void resetUserActions() {
    }

    /**-------------------------------------------------------------------------------------------------------
     * 房间title
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void setRoomTitle(String roomTitle) {
        if (roomNameView != null) {
            roomNameView.setText(roomTitle);
        }
    }

    /**-------------------------------------------------------------------------------------------------------
     * 台上用户
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void setStageUsers(List<StageUser> users,RoleStatusWrapper roleWrapper) {
        LogUtil.i(TAG, "setStageUsers, size:" + users);
        if (users != null) {
            for (StageUser user : users) {
                LogUtil.i(TAG, "user:id:" + user.getUserId() + ", name:" + user.getNickname());
            }
        }
        if (users != null && users.size() > 0) {
            if (giftView != null) {
                for (StageUser user : users) {
                    if (user.getRole() == 3) {
                        giftView.setCompereUser(user);
                        break;
                    }
                }
            }
        }
        // 刷新列表
        stageAdapter.setStageUsers(users, roleWrapper);

        boolean isCompere = roomController.getMyRoleWrapper().getRole() == 3;
        // The XOR is true only when the compere state changed. For example, a previous false and a
        // new true flips the praise button to disabled.
        if (this.isCompere ^ isCompere) {
            this.isCompere = isCompere;
            if (isCompere) {
                praiseView.setEnabled(false);
            } else {
                praiseView.setEnabled(true);
            }
        }
    }

    /**-------------------------------------------------------------------------------------------------------
     * 用户点击
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void onClickUser(final BaseUser user) {
        LogUtil.i(TAG, "onClickUser, userId:" + user.getUserId());
        if (user != null) {
            if (user.getUserId() == UserIdUtil.getMyUserIdInt()) {
                resetUserActions();
                MyUserInfoActivity.skipTo(this, null);
            } else {
                
                List<String> labelItems = new ArrayList<String>();
                List<Runnable> actions = new ArrayList<Runnable>();
                labelItems.add("查看个人资料");
                actions.add(new ViewProfileAction(this, user));

                int relation = RelationManager.getInstance().getRelation(user.getUserId());
                if (!(relation == 5 || relation == 1)) {
                    labelItems.add("关注Ta");
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            addAttention(user.getUserId(), user.getNickname());
                        }
                    });
                }

                if (!StringUtils.isBlank(user.getNickname())) {
                    labelItems.add("@Ta");
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            atUser(user.getNickname(), false);
                        }
                    });
                }

                labelItems.add("举报");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        showReportMenu(user.getUserId());
                    }
                });

                final RoleWrapper clickWrapper = roomController.getRoleWrapperByUserId(user.getUserId());
                final RoleWrapper myWrapper = roomController.getMyRoleWrapper();
                // Gag or ungag, plus dropping the user, are offered only when the caller is the
                // compere and the tapped user has role 2. Which gag entry appears depends on the
                // user's current gag state.
                if (myWrapper.getRole() == 3 && clickWrapper.getRole() == 2) {
                    // 禁言
                    if (roomController.getIsGagByUserId(user.getUserId())) {
                        labelItems.add("取消禁言");
                        actions.add(new Runnable() {
                            @Override
                            public void run() {
                                roomController.reqNotGag(user.getUserId());
                            }
                        });
                    } else {
                        labelItems.add("禁言");
                        actions.add(new Runnable() {
                            @Override
                            public void run() {
                                roomController.reqGag(user.getUserId());
                            }
                        });
                    }
                    // 下麦
                    labelItems.add("下麦");
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            roomController.reqDrop(user.getUserId());
                        }
                    });
                }
                // Kicking is open to the compere and to admins. The compere's request passes the
                // target's role, and an admin's request passes the target's whole wrapper.
                if (myWrapper.getRole() == 3 ||
                        myWrapper.isAdmin()) {
                    // 踢出现场
                    labelItems.add("踢出现场");
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            if (myWrapper.getRole() == 3) {
                                roomController.reqForbiddenForCompere(clickWrapper.getRole(), user.getUserId());
                            } else {
                                roomController.reqForbiddenForManager(clickWrapper, user.getUserId());
                            }
                        }
                    });
                }
                // 选择
                new OptionsDialog(this, labelItems, actions);
            }
        }
    }


    /**
     * The reasons come from a string-array resource. The listener keeps the reported user's id for
     * whichever reason is picked.
     */
    protected void showReportMenu(final int userIdReported) {
        new OptionsDialog(this, getResources().getStringArray(R.array.report_form_user_page),
                new ReportReasonClickListener(this, userIdReported));
    }


    /**-------------------------------------------------------------------------------------------------------
     * 长按艾特更多
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void onLongClickUser(final String nickName) {
        atUser(nickName, false);
    }

    @Override
    public void onLongClickUser(BaseUser user) {
        atUser(user.getNickname(), false);
    }

    /** The old room has no friend-finding game, so a tap on a game link does nothing. */
    @Override
    public void onSpannClick() {
    }

    /** The old room has no red packets, the only messages a tap acts on. */
    @Override
    public void onClickComment(RoomMsg comment) {
    }

    /** The old room shows no festival pendant on the host's comments. */
    @Override
    public boolean setHostPortraitPendant(ImageView pendantIcon) {
        return false;
    }

    /**
     * Every role except 1 counts as being on the mic.
     */
    @Override
    public boolean isInMic() {
        return roomController.getMyRoleWrapper().getRole() != 1;
    }

    final void atUser(final String nickname, final boolean fromClickPraise) {
        StringBuilder sb = new StringBuilder("@");
        sb.append(nickname).append(' ');
        inputEdit.setText(sb.toString());
        inputEdit.setSelection(sb.length());
        if (!fromClickPraise) {
            focusInput();
        } else {
            praiseView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusInput();
                }
            }, 150);
        }
    }

    /**-------------------------------------------------------------------------------------------------------
     * 长按评论
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void onLongClickComment(final String content) {
        // A long press offers a single copy entry, which puts the comment text on the clipboard.
        List<String> labelItems = new ArrayList<String>();
        List<Runnable> actions = new ArrayList<Runnable>();
        labelItems.add("复制");
        actions.add(new Runnable() {
            @Override
            public void run() {
                AppUtil.copyToClipboard(RoomActivity.this, content);
            }
        });
        new OptionsDialog(this, labelItems, actions);
    }

    /**-------------------------------------------------------------------------------------------------------
     * 听众数变化
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void setRoomUsersCount(int userCount) {
        if (audienceCountView != null) {
            // The controller formats the count for display.
            audienceCountView.setText(roomController.getStringByNumber(userCount));
        }
    }

    @Override
    public void onAudienceChanged() {
        LogUtil.i(TAG, "onAudienceChanged");
        if (audienceAdapter != null) {
            audienceAdapter.notifyDataSetChanged();
        }
    }

    /**-------------------------------------------------------------------------------------------------------
     * 静音
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void setIsMute(boolean isMute) {
        // The right action shows the muted or the unmuted selector and label. Each drawable is
        // loaded once.
        if (isMute) {
            if (mutedDrawable == null) {
                mutedDrawable = (StateListDrawable) getResources()
                        .getDrawable(R.drawable.selector_hot_line_room_muted);
            }
            rightActionIcon.setImageDrawable(mutedDrawable);
            rightActionText.setText("已静音");
        } else {
            if (muteDrawable == null) {
                muteDrawable = (StateListDrawable) getResources()
                        .getDrawable(R.drawable.selector_hot_line_room_mute);
            }
            rightActionIcon.setImageDrawable(muteDrawable);
            rightActionText.setText("静音");
        }
    }

    @Override
    public void onRoomMsgsChanged(boolean refreshAll) {
        LogUtil.i(TAG, "onComment changed");
        if (commentAdapter != null) {
            if (refreshAll) {
                commentAdapter.notifyDataSetChanged();
            } else {
                // The incremental path assumes exactly one message was appended at the end. For
                // example, a count of 12 notifies insertion at position 11 and scrolls there.
                int position = roomController.getShowRoomMsgsCount() - 1;
                commentAdapter.notifyItemInserted(position);
                commentRecycler.smoothScrollToPosition(position);
            }
        }
    }


    /**-------------------------------------------------------------------------------------------------------
     * 点赞数变化
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void setPraiseCount(long praiseCount, int increament) {
        LogUtil.i(TAG, "setPraiseCount, praiseCount:" + praiseCount
                + ", mIncreament:" + pendingPraiseCount + ", increment:" + increament);
        if (praiseCountView != null) {
            // The displayed praise total is kept as a string in the view's tag, so taps and server
            // updates share one value that only rises. For example, with the tag at "120", a
            // server value of 118 is ignored and 125 is shown.
            String valueStr = (String) praiseCountView.getTag();
            long currValue = StringUtils.isBlank(valueStr) ? 0 : Integer.parseInt(valueStr);
            if (currValue < praiseCount) {
                praiseCountView.setTag(String.valueOf(praiseCount));
                praiseCountView.setText(roomController.getStringByNumber(praiseCount));
            }
        }
        // Increments add up in pendingPraiseCount. A new heart chain starts only if none is
        // running.
        pendingPraiseCount += increament;
        if (pendingPraiseCount > 0 && !praiseLoopRunning) {
            praiseLoopRunning = true;
            addPraiseLoop();
        }
    }
    /**
     * The same generic gift image is used whatever giftId is.
     */
    @Override
    public void showGiftAnimation(int giftId) {
        addGiftAnim();
    }

    public void sendPraise(int values) {
        LogUtil.i(TAG, "sendPraise, num:" + values);
        roomController.addPraise(values);
    }

    /**-------------------------------------------------------------------------------------------------------
     * 关闭
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void quitRoom() {
        LogUtil.i(TAG, "quitRoom");
        finish();
    }

    @Override
    public void setWaitingForConnectUsers(List<RoomUser> users) {
        // The list argument is unused. ApplyFragment reads the waiting users through getApplySize
        // and getApplyUser.
        showApplyFragment();
    }

    /**-------------------------------------------------------------------------------------------------------
     * Click Listener
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.edit_text:
                focusInput();
                break;
            case R.id.iv_quit:
                showMinimizeDialog();
                break;
            case R.id.iv_share:
                onClickShare();
                break;
            case R.id.stage_left_action:
                showStageBarAction();
                break;
            case R.id.stage_right_action:
                onStageRightAction();
                break;
            case R.id.iv_room_praise: {
                // A tap shows a heart at once and adds one to the shared tag total. It also counts
                // toward praiseClicks, which is sent as a single batch when the one-second window
                // ends. For example, five taps inside the window produce one sendPraise(5).
                addPraiseView(false);
                praiseClicks++;
                String valueStr = (String) praiseCountView.getTag();
                int value = StringUtils.isBlank(valueStr) ? 0 : Integer.parseInt(valueStr);
                value += 1;
                praiseCountView.setTag(String.valueOf(value));
                praiseCountView.setText(roomController.getStringByNumber(value));
                if (!praiseAnimating) {
                    praiseAnimating = true;
                    praiseLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (praiseClicks > 0) {
                                if (praiseParams != null) {
                                    sendPraise(praiseClicks);
                                }
                                praiseClicks = 0;
                            }
                            praiseAnimating = false;
                        }
                    }, 1000);
                }
                break;
            }
            case R.id.iv_gift:
                onBottomActionClicked(R.id.iv_gift);
                break;
            case R.id.iv_emoj_input:
                onBottomActionClicked(R.id.iv_emoj_input);
                break;
            case R.id.comment_send:
                if (inputEdit != null && !StringUtils.isBlank(inputEdit.getText())) {
                    sendComment();
                }
                break;
        }
    }

    /**
     * Taps not yet sent. It is reset to 0 after each batched send.
     */
    int praiseClicks;
    /**
     * 弹出键盘输入
     * */
    final void focusInput() {
        inputMode = InputModeKeyboard;
        hideEmojFragment();
        hideGiftBar();
        showSoftKeyboard();
        updateEmojButtonIcon();
    }

    private void onBottomActionClicked(int viewId) {
        // The emoji button cycles modes. None goes to the emoji panel, and the emoji panel goes to
        // the keyboard. From the keyboard or gift mode it goes to the emoji panel after a 150 ms
        // delay that lets the keyboard close. The delayed step re-checks the mode, so a later
        // switch cancels it.
        if (viewId == R.id.iv_emoj_input) {
            if (inputMode == InputModeNone) {
                // show exp
                inputMode = InputModeExp;
                showEmojFragment();
                hideGiftBar();
            } else if (inputMode == InputModeExp) {
                inputMode = InputModeKeyboard;
                hideEmojFragment();
                showSoftKeyboard();
                hideGiftBar();
            } else {
                inputMode = InputModeExp;
                hideSoftKeyboard();
                hideGiftBar();
                emojInputButton.postDelayed(new Runnable() {
                    public void run() {
                        if (inputMode == InputModeExp) {
                            inputEdit.setTag(null);
                            showEmojFragment();
                        }
                    }
                }, 150);
            }
        } else if (viewId == R.id.iv_gift) {
            // The gift button toggles. Pressed again in gift mode it closes everything. Otherwise
            // it opens the gift bar, waiting 150 ms if the keyboard was open and showing the bar
            // only if gift mode still holds, then hides the comment bar.
            if (inputMode == InputModeGift) {
                inputMode = InputModeNone;
                hideGiftBar();
                hideSoftKeyboard();
                hideEmojFragment();
            } else {
                if (inputMode == InputModeKeyboard) {
                    hideSoftKeyboard();
                    emojInputButton.postDelayed(new Runnable() {
                        public void run() {
                            if (inputMode == InputModeGift) {
                                showGiftBar();
                            }
                        }
                    }, 150);
                } else {
                    showGiftBar();
                }
                hideCommentBar();
                inputMode = InputModeGift;
            }
        }
        updateEmojButtonIcon();
    }
    /**
     * Returns without change unless giftView is currently visible.
     */
    private void hideCommentBar() {
        if (giftView.getVisibility() != View.VISIBLE)
            return;
        View commentBar = findViewById(R.id.coment_bar);
        commentBar.setVisibility(View.GONE);
    }
    private void showCommentBar() {
        View commentBar = findViewById(R.id.coment_bar);
        commentBar.setVisibility(View.VISIBLE);
    }

    //开始加载真实的礼物数据
    final void showGiftBar() {
        if (!roomController.hasProps()) {
            //重新尝试初始化资源
            setErrorContent("获取礼物失败,正在重试");
            roomController.initYYProps();
        } else if (giftView.getVisibility() != View.VISIBLE){
            giftView.setVisibility(View.VISIBLE);
        }

        loadFreeProps(false);
        
    }
    
    private void hideGiftBar() {
        if (giftView.getVisibility() != View.VISIBLE)
            return;
        giftView.setVisibility(View.GONE);
    }
    /**
     * The icon shows the mode the next tap switches to. Only the emoji mode shows the keyboard
     * image, since tapping from there opens the keyboard.
     */
    private void updateEmojButtonIcon() {
        if (inputMode == InputModeNone || inputMode == InputModeKeyboard
                || inputMode == InputModeGift) {
            if (emojButtonDrawable == null) {
                emojButtonDrawable = (StateListDrawable) getResources()
                        .getDrawable(R.drawable.selector_emoj_button);
            }
            emojInputButton.setImageDrawable(emojButtonDrawable);
        } else {
            if (keyboardButtonDrawable == null) {
                keyboardButtonDrawable = (StateListDrawable) getResources()
                        .getDrawable(R.drawable.selector_keyborad_button);
            }
            emojInputButton.setImageDrawable(keyboardButtonDrawable);
        }
    }
    public RoleStatusWrapper getMyRoleStatusWrapper() {
        return roomController.getMyRoleStatusWrapper();
    }

    private void showStageBar() {
        stageBottomBar.startAnimation(slideUpAnim);
    }

    private void hideStageBar() {
        stageBottomBar.startAnimation(slideDownAnim);
    }

    public void getWaitUsers() {
        roomController.getWaitUsers();
    }
    public void applyConnectForAudience(){
        roomController.applyConnectForAudience();}
    @Override
    public int getAudienceCount() {
        return roomController.getShowRoomUsersCount();
    }

    @Override
    public int getApplyListSize() {
        return roomController.getShowWaitUsersCount();
    }

    @Override
    public BaseUser getApplyUser(int position) {
        return roomController.getShowWaitUserByPositionSync(position);
    }
    public int getRandomWaitUsersPosition() {
        return roomController.getRandomWaitUsersPosition();
    }
    
    /**
     * Once the chosen waiting user is connected, the apply list is hidden.
     */
    public void connectWaitingForConnectUser(int position) {
        roomController.connectWaitingForConnectUsers(position);
        hiddeApplyFragment();
    }

    /**
     * 获取 音量
     * 显示绘制背景
     * */
    @Override
    public void setStageUserVolume(int userId, int userVolume) {
        // Volumes go to the stage adapter, which draws each speaker's background from them.
        stageAdapter.setStageUserVolume(userId, userVolume);
    }

    @Override
    public RoomUser getUser(int position) {
        return roomController.getShowRoomUserByPositionSync(position);
    }

    @Override
    public int getCommentsCount() {
        return roomController.getShowRoomMsgsCount();
    }
    @Override
    public RoomMsg getComment(int position) {
        return roomController.getShowRoomMsgsByPositionSync(position);
    }

    /**-------------------------------------------------------------------------------------------------------
     * EMOJI表情选择
     * ------------------------------------------------------------------------------------------------------*/
    @Override
    public void onClickEmoji(Emojicon emojicon) {
        LogUtil.i(TAG, "onEmojiconClicked");
        // Emoji input and backspace both act on inputEdit through EmojiEditor.
        EmojiEditor.input(inputEdit, emojicon);
    }
    @Override
    public void onDelete() {
        LogUtil.i(TAG, "onEmojiconBackspaceClicked");
        EmojiEditor.backspace(inputEdit);
    }
    // ElseClickListener
    public void onElseClicked(View v) {
        LogUtil.i(TAG, "onElseClicked");
        hideEmojFragment();
    }

    @Override
    public void setStageAttentioned(List<HostAttention> data) {
        stageAdapter.setStageAttentioned(data);
    }

    /**
     * The dialog is configured once. Packup returns to the main screen and leaves the room
     * running, quit finishes the activity, and close does nothing. Its background is cleared
     * before each show.
     */
    private void showMinimizeDialog() {
        if (minimizeDialog == null) {
            minimizeDialog = new CallPackupQuitDialog(this);
            minimizeDialog.setBackgroudColor(getResources().getColor(R.color.black55));
            minimizeDialog.setCloseButtonSrc(R.drawable.selector_min_page_close_icon);
            minimizeDialog.setCloseButtonSize(DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 15));
            minimizeDialog.setUpButtonBackground(R.drawable.iv_min_page_packup);
            minimizeDialog.setBottomButtomBackground(R.drawable.iv_min_page_quit);
            minimizeDialog.setUpText("收起", getResources().getColor(R.color.white));
            minimizeDialog.setBottomText("退出", getResources().getColor(R.color.white));
            minimizeDialog.setDialogCallback(new CallPackupQuitDialog.CallDialogListener() {
                @Override
                public void packup() {
                    backToMain();
                }

                @Override
                public void quit() {
                    RoomActivity.this.finish();
                }

                @Override
                public void close() {
                }
            });
        }
        minimizeDialog.setBackground(null);
        minimizeDialog.show();
    }
    @Override
    public void sendPayProps() {
        payProps();
    }
    @Override
    public void sendFreeProps() {
        roomController.sendFreeProps(new SendFreePropsCallback(this));
    }
    @Override
    public void onClickSendProps() {
        hideInput();
    }

    private void payProps() {
        boolean hasConfirm = true;
        // Confirmation is skipped only when the no-remind flag is set and the last confirmation is
        // under 7 days old, which is 604,800,000 ms. A confirmation 3 days ago skips the dialog,
        // and one 8 days ago asks again.
        if (AppUtil.getBooleanConfig("PAY_PROPS_NO_CONFIRM", false)) {
            long lastConfirmTime = AppUtil.getLongConfig("PAY_PROPS_LAST_CONFIRM_TIME", 0);
            long now = System.currentTimeMillis();
            if (now - lastConfirmTime < 7 * 24 * 60 * 60 * 1000L) {
                hasConfirm = false;
            }
        }
        if (hasConfirm) {
            // Without props for the current pay id, no dialog appears and nothing is sent.
            Props props = roomController.getPropsById(roomController.getPayPropsId());
            if (props != null) {
                int requireCount = props.getCurrencyAmount();
                new ConfirmDialog(RoomActivity.this, null, "本次礼物需要花费" + requireCount
                        + "鲸鱼币,确认支付吗?", "7天内不再提醒", "确定",
                        new ConfirmDialog.ConfirmActionCallBack() {

                            @Override
                            public void onConfirm(boolean isNoLongerRemind) {
                                // The flag is overwritten on every confirm. The timestamp is saved
                                // only when the remind checkbox is ticked, which starts a new
                                // 7-day window.
                                AppUtil.setBooleanConfig("PAY_PROPS_NO_CONFIRM", isNoLongerRemind);
                                if (isNoLongerRemind) {
                                    AppUtil.setLongConfig("PAY_PROPS_LAST_CONFIRM_TIME", System.currentTimeMillis());
                                }
                                sendPayPropsRequest();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } else {
            sendPayPropsRequest();
        }
    }

    final void sendPayPropsRequest() {
        roomController.sendPayProps(new SendPayPropsCallback(this));
    }

    
    final void showInsufficientCoinDialog() {
        new RechargeDialog(RoomActivity.this, null, "鲸鱼币余额不足,请充值", "充值", "取消", null, new RechargeDialog.ConfirmActionCallBack() {

            @Override
            public void onConfirm(boolean checked) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity forward. Every other activity
     * except main and this room is finished, so the room stays alive behind it.
     */
    final void backToMain() {
        LogUtil.i(TAG, "点击收起。。");
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        this.startActivity(intent);
        BLHJApplication.app.finishActivityButMainAndThis(this);
    }

    final void reportUser(int userId, int reportIndex, int type){
        final String url = AppUtil.makeUrlAfterLogin("addReportMessage.html");
		// reportIndex is sent as both content and classification, and the type argument is sent as
		// source.
		HttpHelper.post(url, null, false, false, new ReportResultCallback(this),
		        "targetUserId",userId,"content",reportIndex,"type","HOT_LINE","classification",reportIndex,"source", type);
    }
    
    @Override
    public void setOpenConnectStatus(RoleStatusWrapper wrapper) {
        LogUtil.i(TAG, "setOpenConnectStatus, role:" + wrapper);
        // The bar slides up for a compere, for role 2, or for an audience member whose request is
        // LOADING. It slides down otherwise. The compere's left action follows isOpen: end when
        // open, start when closed.
        if (wrapper.getRoleWrapper().getRole() == 3) {
            if (stageBottomBar.getVisibility() != View.VISIBLE) {
                showStageBar();
            }
            if (wrapper.isOpen()) {
                if (connCloseDrawable == null) {
                    connCloseDrawable = (StateListDrawable) getResources()
                            .getDrawable(R.drawable.selector_conn_close);
                }
                leftActionIcon.setImageDrawable(connCloseDrawable);
                leftActionText.setText("结束连麦");
            } else {
                if (connStartDrawable == null) {
                    connStartDrawable = (StateListDrawable) getResources()
                            .getDrawable(R.drawable.selector_conn_start);
                }
                leftActionIcon.setImageDrawable(connStartDrawable);
                leftActionText.setText("开启连线");
            }
        } else if (wrapper.getRoleWrapper().getRole() == 2) {
            if (stageBottomBar.getVisibility() != View.VISIBLE) {
                showStageBar();
            }
            if (hangUpDrawable == null) {
                hangUpDrawable = (StateListDrawable) getResources()
                        .getDrawable(R.drawable.selector_conn_hangup);
            }
            leftActionIcon.setImageDrawable(hangUpDrawable);
            leftActionText.setText("挂断");
        } else if (wrapper.getAudienceStatus() == AudienceStatus.LOADING) {
            if (stageBottomBar.getVisibility() != View.VISIBLE) {
                showStageBar();
            }
            if (connCloseDrawable == null) {
                connCloseDrawable = (StateListDrawable) getResources()
                        .getDrawable(R.drawable.selector_conn_close);
            }
            leftActionIcon.setImageDrawable(connCloseDrawable);
            leftActionText.setText("停止连线");
        } else {
            if (stageBottomBar.getVisibility() != View.GONE) {
                hideStageBar();
            }
        }
    }

    @Override
    public void setRoomNotice(int type, String content) {
        // Blank notices are dropped, and so is any notice that arrives before noticeBar is
        // assigned.
        if (!StringUtils.isBlank(content) && noticeBar != null) {
            noticeBar.onReceiveNotice(content, type);
        }
    }

    @Override
    public void agreeApplyLineSuccess() {

    }

    @Override
    public void setErrorContent(String errorMsg) {
        showToast(errorMsg);
    }

    public void addAttention(final int userId, final String nickname) {
        // Success shows a toast with the nickname. A failure has no visible effect.
        RelationHelper.payAttentionTo(userId, new RelationHelper.Result() {

            @Override
            public void success() {
                showToast(nickname + "  已关注");
            }
            
            @Override
            public void failed() {

            }
        },null);
    }

    public void cancelAttentionTo(final int userId, final String nickname) {
        RelationHelper.cancelAttentionTo(userId, new RelationHelper.Result() {
            @Override
            public void success() {
                showToast(nickname + "  取消关注");
            }
            @Override
            public void failed() {

            }
        },null);
    }

    public int getHotLineId() {
        return roomController.getHotLineId();
    }

    public Props getPropsById(int giftId) {
        return roomController.getPropsById(giftId);
    }

    @Override
    public void setBilinCoin(long coin) {
        LogUtil.i(TAG, "setBilinCoin:" + coin);
        // The coin balance is shown on the gift bar whenever the controller reports it.
        if (giftView != null) {
            giftView.setBlinIcon(coin);
        }
    }

    @Override
    public void onRefreshFinished() {
        LogUtil.i(TAG, "onRefreshFinished");
        loadFreeProps(false);
        
    }


    /**
     * 获取免费礼物信息
     * */
    private void loadFreeProps(final boolean forceRefresh) {
        roomController.getFreePropsInfo(new FreePropsCallback(this, forceRefresh));
    }
}
