/*
 * Serves as the shared base activity for call screens, both random and direct. It builds a page
 * controller the first time one is requested and keeps it for the life of the activity. It routes
 * call audio between loudspeaker and earpiece using headset events, proximity events and the
 * user's own speaker choice. It provides static entry points that check the app's call category,
 * live state, system phone state and network type before opening a call activity. It also holds
 * the report dialog, share popup, picture picking for the doodle page, blurred backgrounds, flower
 * animations, a registry of game activities and a one-off microphone check. The activity publishes
 * itself through a static instance that is set in onCreate and cleared in onDestroy.
 */
package com.zennorix.huijiao.call;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.NewStatReceiver;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ChatTag;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.request.ModifyRandomCallSettingRequest;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.support.widget.CallCommentTitle;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.ReportDialog;
import com.zennorix.huijiao.ui.activity.SoundDebugActivity;
import com.zennorix.huijiao.ui.activity.SuggestActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.share.RecommendSharePopup;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.support.stackblur.ImageBlur;
import com.renviren.ndk.dto.GameUserInfo;
import com.yy.yylivesdk4cloud.YYLiveAPI;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * 通话Activity: 所有通话流程的基类Activity
 * 包含几个通用组件:
 * 1. 通话页面
 * 2. 涂鸦页面
 * 3. 举报菜单
 * 4. 分享菜单
 * 5. 礼物
 */
public abstract class CallActivity extends BaseCallActivity implements ViewSwitcher.ViewFactory {
    public static final String TAG = "CallActivity";

    /**
     * Static handle to the most recently created call activity; it is null before any onCreate and
     * after onDestroy, so callers of getCallActInstance must check for null.
     */
    private static CallActivity instance = null;

    public static void setInstance(CallActivity act) {
        instance = act;
    }
    @Nullable
    public static CallActivity getCallActInstance(){
        return instance;
    }

    /**
     * Milliseconds. onCreate overwrites it from the AttentionableTimeLimitWhenCall config, which
     * is read in seconds with a default of 180, giving 180 * 1000 = 180000, the same as this
     * initial 3 * 60 * 1000.
     */
    public static long attentionTimeLimit = 3 * 60 * 1000;
    public static int maxCallRetries = 7;

    public static long shortDelayMs = 20 * 1000;
    public static long mediumDelayMs = 50 * 1000;
    public static long longDelayMs = 60 * 1000;

    /**
     * Static registry of game activities keyed by int and shared by every call activity;
     * destoryGameAc finishes every entry and empties it.
     */
    public static android.util.SparseArray<Activity> gameActivities = new android.util.SparseArray<Activity>();

    private UserDetail userDetail;// 通话中的用户详情
    private int myUserId;
    /**
     * Set when the camera option is chosen or an album result arrives; it is saved and restored
     * with the instance state so onActivityResult can still find the file after the activity is
     * recreated.
     */
    private String cameraPath; // 拍照图片路径
    private RecommendSharePopup shareDialog;
    /**
     * Read and replaced only through the synchronized getCurrentPage and setCurrentPage.
     */
    private BaseCallPage currentPage; //当前主显示页面
    private int bgPageType;
    /**
     * A soft reference, so the blurred background can be reclaimed under memory pressure and
     * getBackgroundBitmap may return null.
     */
    private SoftReference<Bitmap> backgroundBitmapRef;

    /**
     * wiredOn, speakerLocked and earListening together decide autoChangeSpeaker: if any one of
     * them is true, audio goes to the earpiece.
     */
    private boolean wiredOn = false; // 耳机是否启用, 默认没启用
    private boolean proximityNear = false;// 是否接近感应区域
    private boolean speakerLocked = false;// 免提是否锁定
    private boolean earListening = false;// 是否贴近耳朵接听
    private boolean firstStart = true; // 第一次运行
    /**
     * Recorded in onStop and applied again in a later onStart, unless a wired headset is plugged
     * in.
     */
    private boolean speakerOnBeforeStop = false;// stop之前的speaker状态

    private FlowerOverlay flowerAnimator; // 送花/收花动画管理

    /**
     * May be null; both background setters check it before loading into its next view.
     */
    public CallBgSwitcher bgSwitcher; // 背景图片切换器, 通过两个imageView切换产生动画

    /**
     * Holds the last avatar url used for the background; it is emptied when a local bitmap becomes
     * the background.
     */
    private String blurAvatarUrl = ""; // 虚化图片url

    protected boolean keepCallOnStop = false; // onStop时是否跳过notifyCall

    /**
     * Keyed by controller class name, so each page class has at most one controller per activity.
     */
    private HashMap pageControllers = new HashMap();

    protected String currentItemId; // 当前条目id

    /**
     * True from doReport until either report dialog button is pressed.
     */
    protected boolean reporting = false; // 是否正在举报
    /**
     * Captured when the report starts, so the dialog callbacks can tell whether the call target
     * changed while the dialog was open.
     */
    private int reportTargetUserId = 0; // 举报目标用户的id
    private int callReportType;
    /**
     * Filled in onCreate and used to size the blurred background.
     */
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public UserDetail getUserDetail(){
        return userDetail;
    }

    public int getCallReportType() {
        return callReportType;
    }

    public void setCallReportType(int callReportType) {
        this.callReportType = callReportType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            // Reads the platform's private status_bar_height dimension id by reflection; any
            // failure, whether the class, field or resource is missing, falls back to 36 pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        }catch(Exception e1){
            AppLogUtil.e(TAG,"get statusbarHeight error, ",e1);
            statusBarHeight = 36;
        }
        instance = this;
        attentionTimeLimit = ContextUtil.getIntConfig("AttentionableTimeLimitWhenCall",180) * 1000;
        YYLiveSdkManager.getVoiceInstance().enableLowLatency(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogUtil.i(TAG, "onStart");

        BaseCallPage currentPage = getCurrentPage();
        if(currentPage!=null){
            currentPage.onActivityStart();
        }

        // The first start skips the restore because speakerOnBeforeStop is only recorded in
        // onStop.
        if (firstStart) {
            firstStart = false;
        } else {
            // 没插入耳机时恢复stop之前的免提状态
            if (!audioManager.isWiredHeadsetOn()) {
                setSpeaker(speakerOnBeforeStop);
            }
        }

        // Every start cancels notification id 10; the notification manager is fetched lazily the
        // first time it is needed.
        WindowViewManager.getInstance().onStartOfCallPage(this);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(10);
        } else {
            notificationManager.cancel(10);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogUtil.i(TAG, "onResume");
    }

    /**
     * 是否是随机通话
     */
    public boolean isRandomCall() {
        return this instanceof RandomCallActivity;
    }

    /**
     * 是否是主动通话
     */
    public boolean isDirectCall() {
        return this instanceof DirectCallActivity;
    }

    protected synchronized BaseCallPage getCurrentPage() {
        return currentPage;
    }

    public synchronized void setCurrentPage(BaseCallPage page) {
        // The outgoing page is hidden and, unless it is already out, moved out before the new one
        // replaces it; passing null just retires the current page.
        if (currentPage != null) {
            currentPage.hidden();
            if (!currentPage.isOut()) {
                currentPage.out();
            }
        }
        currentPage = page;
    }

    /**
     * Linear scan comparing tag ids; any null argument or a null tag list gives false.
     */
    protected boolean hasSuperPowerTag(ChatTag cTag, UserDetail mUserDetail){
        if (cTag == null || mUserDetail == null || mUserDetail.superPowerTags == null){
            return false;
        }
        for (int i = 0; i<mUserDetail.superPowerTags.size(); i++){
            if (cTag.getTagId() == mUserDetail.superPowerTags.get(i).getTagId()){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the tags held for the given user; a userId of 0 is treated as no user and gives
     * false.
     */
    protected boolean hasUserSuperPowerTag(ChatTag tag, int userId) {
        if (tag == null || userId == 0){
            return false;
        }
        List<SuperPowerTag> superPowerTags = SuperPowerTagManager.getInstance().getUserTagsByUserId(userId);
        if (superPowerTags == null){
            return false;
        }

        for (int i = 0; i<superPowerTags.size(); i++){
            if (tag.getTagId() == superPowerTags.get(i).getTagId()){
                return true;
            }
        }
        return false;
    }

    protected boolean matchesSuperPowerTag(ChatTag tag, UserDetail mUserDetail){
        // True only when both the call target's details and the local user carry the tag; the
        // second lookup is skipped when the first one fails.
        if (hasSuperPowerTag(tag, mUserDetail) && hasUserSuperPowerTag(tag, UserConfig2.getMyUserIdInt())){
            return true;
        }
        return false;
    }

    /**
     * Builds the controller by reflection, which requires a constructor taking exactly a
     * CallActivity; any exception is logged and null is returned.
     */
    private BaseCallPage createPageController(Class<?> cls) {
        try {
            Class<?> pc = Class.forName(cls.getName());
            Constructor<?> cons = pc.getDeclaredConstructor(CallActivity.class);
            BaseCallPage page = (BaseCallPage) cons.newInstance(this);
            return page;
        } catch (Exception e) {
            AppLogUtil.e(TAG, e);
            return null;
        }
    }

    /**
     * Lazy cache. The first request builds the controller, asks createPageView for its view,
     * attaches the view and stores the controller; later requests return the same instance.
     * Example: the first getPageController(CallTalkPage.class) runs createPageController, then
     * createPageView, then createTuyaPageView, and throws if that hook returns null.
     */
    public <T extends BaseCallPage> T getPageController(Class<T> cls) {
        String clsName = cls.getName();
        if (pageControllers != null && pageControllers.containsKey(clsName)) {
            return (T) pageControllers.get(clsName);
        } else {
            BaseCallPage page = createPageController(cls);
            View contentView = createPageView(page);
            if (contentView == null) {
                throw new RuntimeException("没有初始化页面view,please override onCreatePage()");
            }
            page.setContentView(contentView);
            pageControllers.put(clsName, page);
            return (T) page;
        }
    }

    /**
     * Checks the cache without creating anything, unlike getPageController.
     */
    public <T extends BaseCallPage> boolean isPageControllExist(Class<T> cls) {
        String clsName = cls.getName();
        if (pageControllers != null && pageControllers.containsKey(clsName)) {
            return true;
        }
        return false;
    }

    /**
     * Matches the controller's class name against each page class in turn and calls that page's
     * view hook; a class that matches none of them yields null, which makes getPageController
     * throw.
     */
    protected View createPageView(BaseCallPage page) {
        String clsName = page.getClass().getName();
        AppLogUtil.i(TAG, "onCreatePage:" + clsName);
        View contentView = null;
        if (clsName.equals(CallRequestPage.class.getName())) {
            contentView = createIdlePageView();
        }
        if (clsName.equals(CallTalkPage.class.getName())) {
            contentView = createTuyaPageView();
        }
        if (clsName.equals(CallWaitPage.class.getName())) {
            contentView = createTalkPageView();
        }
        if (clsName.equals(MatchedFemalePage.class.getName())) {
            contentView = createLockPageView();
        }
        if (clsName.equals(MatchedMalePage.class.getName())) {
            contentView = createMatchedMalePageView();
        }
        return contentView;
    }

    /**
     * The base view hooks all return null, so a subclass must override the hook for every page
     * class it requests.
     */
    protected View createIdlePageView() {
        return null;
    }

    protected View createTuyaPageView() {
        return null;
    }

    protected View createTalkPageView() {
        return null;
    }

    protected View createLockPageView() {
        return null;
    }
    protected View createMatchedMalePageView() {
        return null;
    }
    /**
     * Null when no background was set or the soft reference was cleared.
     */
    public Bitmap getBackgroundBitmap() {
        if (backgroundBitmapRef != null) {
            return backgroundBitmapRef.get();
        }
        return null;
    }

    /**
     * 刷新状态.
     */
    protected void refreshCallState() {

    }

    /**
     * 开始游戏
     */
    public void startGameView(int gameType, String gameUrl) {
        AppLogUtil.i(TAG, "startGameView...gameType:" + gameType+" ,gameUrl:"+gameUrl);

        openOrResumeGameView(gameType,gameUrl);
    }

    /**
     * 话题编辑结束
     */
    public void onRandomTopicChanged(String topic, ModifyRandomCallSettingRequest.Callback2 callback2) {
        AppLogUtil.i(TAG, "话题编辑结束 /" +topic);
        // Stores the topic on the account and then sends it to the server; the result goes to
        // callback2.
        AccountManager.getInstance().setRandomTopic(topic);
        ModifyRandomCallSettingRequest request = new ModifyRandomCallSettingRequest(callback2);
        request.setTopic(topic);
        request.excute();
    }

    /**
     * 随机通话输入话题
     */
    public void onRandomInputTopic() {

    }

    /**
     * 请求匹配用户
     */
    public void onRandomRequestPair() {

    }

    /**
     * 随机通话退出
     */
    public void onRandomQuit() {

    }

    /*
     * 显示或隐藏匹配tab栏
     */
    public void showRandomMatchTab(boolean show) {

    }

    /**
     * 通话页面关闭
     */
    public void onCallTalkPageClosed() {
        
    }

    /**
     * 设置界面跳转
     */
    public void onGotoPage(int to) {

    }

    /**
     * 系统电话状态变化
     */
    public void onPhoneIdleChanged() {

    }

    public void onClickCancel() {

    }

    public void onClickAccept() {

    }

    public void onClickRefuse() {

    }

    /**
     * 挂断
     */
    public void onClickHangup() {}

    /**
     * Called after each speaker route change, whether it came from the automatic rules or from a
     * manual click.
     */
    protected abstract void onSpeakerStateChanged(boolean speakerOn);

    /**
     * 双击后延迟多久挂断, 0表示没有延迟
     */
    public long getHangupDelayTime() {
        // 0 means no delay.
        return 0L;
    }

    /**
     * 多点击了一次挂断
     */
    public void onMultiClickHangup() {
    }

    /**
     * 举报
     */
    public void doReport() {
        reporting = true;
        // The target is taken now so the dialog callbacks can compare it with the target current
        // at the time of the click.
        reportTargetUserId = CallState.currentCallTargetUserId();
        showReportDialog();
    }

    public CallCommentTitle getCommonTitle() {
        return null;
    }

    /**
     * 显示通话标题栏
     */
    public void showCallTitle(boolean show, boolean animate) {
    }

    /**
     * 设置title的文字
     */
    public void setCallTitleContent(String text) {
    }

    /**
     * 设置title的左侧功能按钮
     */
    public void setCallTitleLeftFunction(int drawableId, String text, View.OnClickListener clickListener) {
    }

    /**
     * 设置title的右侧功能按钮
     */
    public void setCallTitleRightFunction(int drawableId, View.OnClickListener clickListener) {
    }


    /**
     * 获取title右侧功能按钮视图
     */
    public View getCallTitleRightFunctionView() {
        return null;
    }

    /**
     * 显示加锁遮罩.
     */
    public void showLockView(boolean lock) {

    }

    public void reportToHiido(String event, int value, boolean flag) {
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog() {

        ReportDialog logReportDialog = new ReportDialog(this, getResources().getStringArray(R.array.str_report),
                "举报",0,new ReportDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // This button ends the report without posting anything; the call state is
                // refreshed if the target changed or the talk page is no longer visible, since the
                // call may have moved on while the dialog was open.
                reporting = false;
                if (reportTargetUserId != CallState.currentCallTargetUserId()
                        || getPageController(CallTalkPage.class).getVisibility() != View.VISIBLE) {
                    CallActivity.this.refreshCallState();
                }

            }
        }, new ReportDialog.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                reporting = false;
                // The same position indexes R.array.report_id and R.array.str_report, so both
                // arrays must list the reasons in the same order. For example, picking position 2
                // posts report_id[2], and the statistics id comes from the text str_report[2].
                int imgs[] = getResources().getIntArray(R.array.report_id);
                int reportId = imgs[position];
                new ReportAccessor().doPost(reportTargetUserId, reportId,ReportAccessor.sourceE);
                int reportIdStat = StatisticsReporter.getReportIdByContent(getResources().getStringArray(R.array.str_report)[position]);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019, new String[]{reportTargetUserId + "", "2", reportIdStat + ""});
                // If the report is about the same target and the talk page is still visible, the
                // call is ended; otherwise the call state is refreshed.
                if (reportTargetUserId == CallState.currentCallTargetUserId()
                        && getPageController(CallTalkPage.class).getVisibility() == View.VISIBLE) {
                    // 主动挂断
                    CallActivity.this.onClickHangup();
                }else{
                    CallActivity.this.refreshCallState();
                }
            }
        });

        // The dialog cannot be cancelled, so the only ways out are its two listeners, and both
        // reset reporting.
        logReportDialog.setCancelable(false);
        logReportDialog.setCanceledOnTouchOutside(false);
        logReportDialog.show();

    }

    /**
     * 显示共享菜单
     */
    private void showShareDialog(String picPath) {
        View rootView = findViewById(R.id.call_page_root);
        // Created for each share so the current picture is used.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new RecommendSharePopup(this, picPath,null,null, "分享到");
        // Anchored to the bottom of the call_page_root view.
        shareDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 判断是否是加好友对象
     */
    public boolean isTargeFriend(boolean isRandom) {
        // For a random call with isRandom set, the target also counts as a friend when the talk
        // page's friend state reads 已关注, even if FriendManager does not list them.
        if (isRandomCall() && isRandom) {
            boolean result = FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId());
            if (!result) {
                result = getPageController(CallTalkPage.class).getFriendState().equals("已关注");
            }
            return result;
        } else {
            return FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId());
        }
    }

    /**
     * 判断是否关注了我
     */
    public boolean isMeAttention(int userId) {
        int attentionState = FriendManager.getInstance().getRelation(userId);
        // Only relation values 5 and 1 give true.
        if (attentionState == 5 || attentionState == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogUtil.i(TAG, "onStop " + keepCallOnStop);
        // Recorded before stopping so onStart can restore the route later.
        speakerOnBeforeStop = audioManager.isSpeakerphoneOn();
        int st = CallStatusManager.getStatus();
        // notifyCall runs only when keepCallOnStop is off and the activity is not finishing, and
        // only if the status is 40400 or 41300 or the call is not random.
        if (!keepCallOnStop && !isFinishing() && (40400 == st || !isRandomCall() || 41300 == st)) {
            notifyCall();
        }
        // Passes false here, while onDestroy passes true.
        WindowViewManager.getInstance().onStopOfCallPage(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyCallPage();
        // releaseCallResources also finishes registered game activities before the base class release; it is
        // skipped when released is already set.
        if (!released) {
            releaseCallResources();
        }
        // Recycles the blurred background if it is still held and not already recycled, then drops
        // the reference.
        if(backgroundBitmapRef != null && backgroundBitmapRef.get() != null) {
            if (!backgroundBitmapRef.get().isRecycled()) {
                backgroundBitmapRef.get().recycle();
            }
            backgroundBitmapRef.clear();
        }
        WindowViewManager.getInstance().onStopOfCallPage(this, true);
        backgroundBitmapRef = null;
        instance =null;
    }

    @Override
    protected void releaseCallResources() {
        AppLogUtil.i(TAG, "release..");
        // Game activities are finished before the base class releases the call.
        destoryGameAc();
        super.releaseCallResources();
    }

    @Override
    public void finish() {
        super.finish();
        // finish also runs destroyCallPage, so it can run twice: once here and again in onDestroy.
        destroyCallPage();
    }

    protected void onCallStatusEvent(final int status, long extras, String reason, String data) {
    }

    // 设置耳机监听状态
    @Override
    public void onWiredHeadsetOn(boolean isOn) {
        AppLogUtil.i(TAG, "耳机事件:" + isOn);
        wiredOn = isOn;
        // Unplugging gives a hint toast first; plugging in or out both re-evaluate the speaker
        // route.
        if (!wiredOn) {
            hintWiredOn();
        }
        // 耳机改变.免提随之改变
        autoChangeSpeaker();
    }

    // 锁定免提状态
    public void lockSpeakerMode(boolean lock) {
        speakerLocked = lock;
    }

    public boolean isEarListening() {
        return earListening;
    }

    public boolean isWiredOn() {
        return wiredOn;
    }

    // 根据耳机、锁定和贴耳状态自动切换免提
    private void autoChangeSpeaker() {
        AppLogUtil.i(TAG, "autoChangeSpeaker, wiredOn:" + wiredOn + ", lock:" + speakerLocked +
                ", earListen:" + earListening);
        // Example: with no headset, no lock and the phone away from the ear, audio goes to the
        // loudspeaker; a proximity "near" event sets earListening, and the next call here switches
        // to the earpiece.
        if (wiredOn || speakerLocked || earListening) {
            setSpeaker(false);
            onSpeakerStateChanged(false);
        } else {
            setSpeaker(true);
            onSpeakerStateChanged(true);
        }
    }

    // 改变免提状态
    private void changeSpeaker(boolean isOn) {
        AppLogUtil.i(TAG, "change speaker, open:" + isOn + ", wiredOn:" + wiredOn);
        // Applies the requested route directly, ignoring the headset, lock and ear flags; wiredOn
        // is only logged.
        if (isOn) {
            setSpeaker(true);
            onSpeakerStateChanged(true);
        } else {
            setSpeaker(false);
            onSpeakerStateChanged(false);
        }
    }

    // 设置扬声器输出是从扬声器还是听筒里面输出
    public void setSpeaker(boolean open) {// true扬声器,false听筒
        AppLogUtil.i(TAG, "设置扬声器:" + open + "/当前值:" + audioManager.isSpeakerphoneOn());
        // The log shows AudioManager's state before the change, but the route is set through the
        // YYLiveAPI player's loudspeaker switch.
        YYLiveAPI.sharedInstance().getPlayer().enableLoudSpeaker(open);
    }

    public boolean isSpeakerOpen(){
        return audioManager.isSpeakerphoneOn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the base key handling is not reached; Home
        // is logged and reported as consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            AppLogUtil.i(TAG, "home键");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hintWiredOn() {
        int st = CallStatusManager.getStatus();
        AppLogUtil.i(TAG, "hintWiredOn " + st);
        // The toast appears only when the status is 40400 or 41300.
        if (st == 40400 || st == 41300) {
            Toast.makeText(this, getString(R.string.talk_hint_wired_better), Toast.LENGTH_LONG).show();
        }
    }

    // 设置近感应区域事件
    @Override
    public void onProximityChange(boolean near) {
        proximityNear = near;
        AppLogUtil.i(TAG, "是否接近感应区:" + proximityNear + ", callServiceStatus:" + CallStatusManager.getStatus());
        int st = CallStatusManager.getStatus();
        // The proximity reading also becomes earListening, which autoChangeSpeaker uses below.
        earListening = near;
        // Statuses 55300, 50200 and 41300 show or hide the lock overlay directly with the reading.
        if (st == 55300 || st == 50200) {
            showLockView(near);
        } else if (st == 41300) {
            showLockView(near);
        } else if (st == 40400 || st == 20300 || st == 30300) {
            // For 40400, 20300 and 30300, while the doodle manager is shown only leaving the
            // sensor removes the overlay; onTuyaClosed shows it once the doodle closes. Other
            // statuses leave the overlay as it is.
            if (getPageController(CallTalkPage.class).getTuyaManager() != null && getPageController(CallTalkPage.class).getTuyaManager().isShown()) {
                // 涂鸦显示时只处理离开感应区
                if (!near) {
                    showLockView(near);
                }
            } else {
                showLockView(near);
            }
        }
        // A locked speaker mode keeps the user's manual choice when the proximity reading changes.
        if (!speakerLocked) {
            autoChangeSpeaker();
        }
    }

    // =========================================================================================================================
    // 实现方法
    public void doClickMin() {
        AppLogUtil.i(TAG, "doClickMin 点击收起。。");
        // Brings MainActivity to the front and finishes every other activity except main and call,
        // so the call activity stays alive in the background.
        notifyCall();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        BLHJApplication.instance.finishActivityButMainAndCall();
    }

    // 设置扬声器状态
    public void doClickSpeaker(boolean isOpen) {
        AppLogUtil.i(TAG, "手动设置免提:" + isOpen);
        // Turning the speaker off locks the mode, so proximity changes will not switch it back on;
        // turning it on unlocks it. Example: doClickSpeaker(false) sets the lock, and later
        // onProximityChange calls skip autoChangeSpeaker.
        lockSpeakerMode(!isOpen);
        changeSpeaker(isOpen);
    }

    public void notifyCall() {
        // Notification id 10 is cancelled only when the activity is finishing; otherwise this does
        // nothing.
        if (isFinishing()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(10);
            } else {
                notificationManager.cancel(10);
            }
        }
    }

    private void destroyCallPage() {
        WindowViewManager.getInstance().onDestroyCallPage();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(10);
        } else {
            notificationManager.cancel(10);
        }
    }

    public static void skipDirectCall(Activity act, int userId, int calltype) {
        AppLogUtil.i(TAG, "skipDirectCall...");

        // A non-positive userId is accepted only when the current call category is DIRECT;
        // otherwise the method returns silently.
        if (BLHJApplication.instance.getCallCategory() != CallCategory.DIRECT && userId <= 0)
            return;

        // Calls are refused while a live category is active, with a toast naming it.
        if (CallCategory.inLiveCategory()) {
            String tip = String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText());
            ToastUtils.showToast(tip);
            return;
        }

        // Records the launching activity with QueryLabelState before the call page opens.
        QueryLabelState.setQueryLabelActivityForCurrent(act);
        Intent intent = new Intent();

        intent.putExtra("TARGET_USER_ID", userId);
        intent.putExtra("CALL_MODE", "OUT");
        intent.putExtra("KEY_CALL_TYPE", calltype);
        intent.setClass(act, DirectCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startCallPage(act, intent);
    }

    public static void skipDirectCall(Activity act, int userId, int calltype, String content,
                                      String callkey, int report) {
        AppLogUtil.i(TAG, "------skipDirectCall...------");

        if (CallCategory.inLiveCategory()) {
            String tip = String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText());
            ToastUtils.showToast(tip);
            return;
        }

        QueryLabelState.setQueryLabelActivityForCurrent(act);
        Intent intent = new Intent();

        intent.putExtra("TARGET_USER_ID", userId);
        intent.putExtra("CALL_MODE", "OUT");
        intent.putExtra("KEY_CALL_TYPE", calltype);

        // The content extra is added only when it is non-empty; callkey is always added, even if
        // null.
        if (!StringUtils.isEmpty(content))
            intent.putExtra("KEY_CALL_CONTENT", content);
        intent.putExtra("KEY_CALL_CALLKEY", callkey);
        intent.setClass(act, DirectCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("reportsource", report);
        startCallPage(act, intent);
    }

    public static void skipRancomCall(Activity act, String postion) {
        if (HuijiaoUtils.isNotAllowOperate()) {
            return;
        }

        if (CallCategory.inLiveCategory()) {
            String tip = String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText());
            ToastUtils.showToast(tip);
            return;
        }

        // Only this overload resets CallState.speakerphoneEnabled before a random call.
        CallState.speakerphoneEnabled = false;

        AppLogUtil.i(TAG, "------skipRancomCall...------");

        Intent intent = new Intent();
        intent.setClass(act, RandomCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The entry position travels under the statistics entry key.
        intent.putExtra(StatisticsReporter.tabRcallMatchEntryCode, postion);
        startCallPage(act, intent);

    }

    public static void skipRancomCall(Activity act) {
        if (HuijiaoUtils.isNotAllowOperate()) {
            return;
        }

        if (CallCategory.inLiveCategory()) {
            String tip = String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText());
            ToastUtils.showToast(tip);
            return;
        }

        AppLogUtil.i(TAG, "------skipRancomCall...------");

        Intent intent = new Intent();
        intent.setClass(act, RandomCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startCallPage(act, intent);
    }

    public static void skipRancomCall(Activity act, Intent intent) {
        if (HuijiaoUtils.isNotAllowOperate()) {
            return;
        }

        if (CallCategory.inLiveCategory()) {
            String tip = String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText());
            ToastUtils.showToast(tip);
            return;
        }

        AppLogUtil.i(TAG, "------skipRancomCall...------");

        // Reuses the caller's intent with its extras, but setFlags replaces any flags the caller
        // had set.
        intent.setClass(act, RandomCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startCallPage(act, intent);
    }

    public static void skipRoomCall(Activity act, int roomId) {
        // Only the live-category toast is handled; no activity is started here.
        if (CallCategory.inLiveCategory()) {
            String tip = String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText());
            ToastUtils.showToast(tip);
            return;
        }
    }

    private static boolean isLiveCategory(CallCategory callCategory) {
        return callCategory == CallCategory.HOTLINE ||
                callCategory == CallCategory.GUESTVIDEOLIVE ||
                callCategory == CallCategory.HOSTVIDEOLIVE;
    }

    private static void startCallPage(Activity act, Intent intent) {
        AppLogUtil.i(TAG, "skipTo" + act.getLocalClassName());

        // Decision order: if the category is RANDOM or DIRECT, that activity is brought to the
        // front with a new intent, so the passed intent and its extras are not used. For example,
        // skipDirectCall to a new user while the category is DIRECT only brings the existing
        // DirectCallActivity to the front.
        if (BLHJApplication.instance.getCallCategory() == CallCategory.RANDOM) {
            AppLogUtil.i(TAG, "skip.isRandomCall..");
            startCallActivity(act, RandomCallActivity.class);
        } else if (BLHJApplication.instance.getCallCategory() == CallCategory.DIRECT) {
            AppLogUtil.i(TAG, "skip.isDirectCall..");
            QueryLabelState.setQueryLabelActivityForCurrent(act);
            startCallActivity(act, DirectCallActivity.class);
        } else if (BLHJApplication.instance.getCallCategory() == CallCategory.ROOM) {
            AppLogUtil.i(TAG, "skip.isRoomCall..");
        } else if (isLiveCategory(BLHJApplication.instance.getCallCategory())) {
            String msg = "category error: category " + BLHJApplication.instance.getCallCategory();
            AppLogUtil.e(TAG, msg);
            throw new IllegalStateException(msg);
        } else if (NewStatReceiver.getInstance().getPhoneCallState() != 0) {
            AppLogUtil.i(TAG, "系统电话使用中...");
            Toast.makeText(act, "在使用系统电话时无法使用星聊通话", Toast.LENGTH_LONG).show();
        } else if (ContextUtil.checkNetworkConnection(true)) {
            AppLogUtil.i(TAG, "skip.checkNetworkConnection ok..");
            String type = ContextUtil.checkWifiOr3GOr2G();

            if (type.equals("2G")) {
                AppLogUtil.i(TAG, "skip.checkNetworkConnection 2G..");

                Toast.makeText(act, "请在WiFi或3G/4G环境下进行通话和直播", Toast.LENGTH_LONG).show();
            } else {
                AppLogUtil.i(TAG, "skip.startActivity.." + intent.getClass().getName());
                // setFlags replaces the REORDER_TO_FRONT the callers set with NEW_TASK;
                // ACTIVITY_NAME_KEY records the launching activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ACTIVITY_NAME_KEY", act.getLocalClassName());
                act.startActivity(intent);
                act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Starts a fresh intent for the class, carrying only the caller's name and REORDER_TO_FRONT.
     */
    private static void startCallActivity(Activity act, Class cls) {
        Intent intent = new Intent();
        AppLogUtil.i(TAG, "startCallActivity:" + act.getLocalClassName());

        intent.setClass(act, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("ACTIVITY_NAME_KEY", act.getLocalClassName());

        act.startActivity(intent);
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void doSuggest() {
        SuggestActivity.skipTo(this);
    }

    public void doShareTuya(String path) {
        showShareDialog(path);
    }

    public void onTuyaClosed() {
        // 涂鸦页面关闭
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // 如果是接近耳朵，强制显示加锁遮罩
        if (proximityNear && getPageController(CallTalkPage.class).getVisibility() == View.VISIBLE) {
            showLockView(proximityNear);
        }

    }

    @Override
    public View makeView() {
        // Factory for the ViewSwitcher children: full-size, centre-cropped ImageViews.
        ImageView i = new ImageView(this);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return i;
    }

    /**
     * 刷新背景
     */
    public void setBlurBGWithUserAvatar(int type, String url,ImageView iv, int backgroupResId) {

        AppLogUtil.i(TAG,"setBlurBGWithUserAvatar, pageType:" + type + ", url:" + url + ", hasIV:" +
                (iv != null));
        // An empty url changes nothing, and blurAvatarUrl keeps its previous value.
        if (!StringUtils.isEmpty(url)) {
            blurAvatarUrl = url;
            // Loads the 55 by 55 version of the avatar into iv and a blurred copy into the
            // switcher's next view; the switcher is not advanced here.
            String bgUrl = ImageLoader2.getTrueLoadUrl(url, 55f, 55f);
            ImageLoader2.loadBitmapWithSubImageView(bgUrl, iv);
            if(bgSwitcher != null) {
                ImageLoader2.loadBlurImage(bgUrl, bgSwitcher.getNextView(),10);
            }
        }
    }

    public void setBlurBGWithLocalBitmap(int type, Bitmap bitmap) {
        AppLogUtil.i(TAG, "setBlurBGWithLocalBitmap, pageType:" + type);
        bgPageType = type;
        setBackgroundBitmap(bitmap);
        // A local background replaces the avatar one, so the stored url is emptied.
        blurAvatarUrl = "";
    }

    private void setBackgroundBitmap(Bitmap bg) {
        AppLogUtil.i(TAG,"setBackgroundBitmap");
        if (bg == null) {
            return;
        }
        Bitmap bgBitmap = null;
        try {
            // Scales to the screen minus the status bar, then blurs. Example: a 1080 by 1920
            // screen with a 72 pixel status bar gives a 1080 by 1848 target. An OutOfMemoryError
            // leaves the old background in place.
            bgBitmap = ImageBlur.doBlurJniArray(BitmapUtil.getScaledBitmap(bg, screenWidth, screenHeight - statusBarHeight, 0.6f, false), 60, true);
        } catch (OutOfMemoryError oome) {
            AppLogUtil.e(TAG, "get bgBitmap error, oom");
        }
        if (bgBitmap != null) {
            // Only the old reference is cleared; the old bitmap itself is not recycled here.
            if (backgroundBitmapRef != null && backgroundBitmapRef.get() != null) {
                backgroundBitmapRef.clear();
            }
            backgroundBitmapRef = new SoftReference<>(bgBitmap);
            if (bgSwitcher != null) {
                ImageView nextv = bgSwitcher.getNextView();
                try {
                    nextv.setImageDrawable(new BitmapDrawable(getResources(), backgroundBitmapRef.get()));
                    // showNext moves the switcher to the view that was just filled.
                    bgSwitcher.showNext();
                } catch (OutOfMemoryError oome) {
                    AppLogUtil.e(TAG,"set bg imageDrawable error, oom");
                }

            }
        }
    }

    /**
     * 选择图片: 拍照或相册
     */
    public void showPictureSelectDialog() {
        // Stops early with a toast when the SD card is short of free space.
        if(!DisplayUtil.isSdFreeEnough()) {
            showToast("内存卡剩余空间不足");
            return;
        }
        final String[] items = new String[]{getString(R.string.edit_my_info_camera), getString(R.string.edit_my_info_album)};
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item 0 opens the camera with request code 0; any other item opens the album
                // picker, which reports back with request code 1.
                if (i == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraUri());
                    // The camera is started only when some activity can handle the capture intent.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 0);
                    }
                } else {
                    AllFolderImagesActivity.skipToForResult(CallActivity.this, false, true,1);
                }
            }

            private Uri getCameraUri() {
                // Sets cameraPath as a side effect, which is the path that onActivityResult case 0
                // later reads.
                cameraPath = ContextUtil.getCameraCache();
                File file = new File(cameraPath);
                Uri newUri = Uri.fromFile(file);
                return newUri;
            }
        });
        actionSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK)// 失败
        {
            return;
        }

        switch (requestCode) {
            case 0:
                // Without a stored path there is no file to check, so the result is dropped.
                if (cameraPath == null) {
                    return;
                }
                File file = new File(cameraPath);
                if (file.exists()) {
                    // 使他能够显示出来
                    getPageController(CallTalkPage.class).getTuyaManager().setPath(cameraPath);
                } else {
                    showToast("保存图片失败！");
                }
                break;

            case 1:
                // The album picker returns the chosen path in the "path" extra; both cases hand
                // the file to the talk page's doodle manager, creating that page if needed.
                cameraPath = data.getStringExtra("path");
                File imgFile = new File(cameraPath);
                if (imgFile.exists()) {
                    // 使他能够显示出来
                    getPageController(CallTalkPage.class).getTuyaManager().setPath(cameraPath);
                } else {
                    showToast("保存图片失败！");
                }
                break;
            default:
                break;
        }
    }

    public int getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(int myUserId) {
        this.myUserId = myUserId;
    }

    /**
     * 播放送花动画
     */
    public void animSendFlower() {
        // The overlay is created on first use and reused; stopAnim runs before each new animation
        // so two animations never overlap.
        if(flowerAnimator==null) {
            flowerAnimator = new FlowerOverlay(this, findViewById(R.id.anim_flower_layout));
        }

        int remainFlowerCount = AccountManager.getInstance().getCurrentAccount().getFlowerLessNum();
        flowerAnimator.stopAnim();
        flowerAnimator.sendFlowerAnim(remainFlowerCount);
    }

    /**
     * 播放收花动画
     */
    public void animReceiveFlower(String extras) {
        if(flowerAnimator==null) {
            flowerAnimator = new FlowerOverlay(this, findViewById(R.id.anim_flower_layout));
        }
        flowerAnimator.stopAnim();
        flowerAnimator.receiveFlowerAnim(extras);
        AppLogUtil.i(TAG,"播放收花动画");
    }

    public static Intent getIntentByGameid(int gameId, String gameUrl) {
        AppLogUtil.i(TAG, "getIntentByGameid....start Activity...gameId:" + gameId);
        return new Intent();
    }

    /**
     * 启动游戏Activity
     */
    public void openOrResumeGameView(int gameId, String gameUrl) {
        AppLogUtil.i(TAG, "openOrResumeGameView...gameType:" + gameId + " ," +
                "gameUrl:"+gameUrl);
        Intent intent = getIntentByGameid(gameId, gameUrl);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 关闭所有游戏Activity
     */
    public void destoryGameAc() {

        AppLogUtil.i(TAG, "destoryGameAc...");
        // Repeatedly takes index 0, finishing it if non-null and removing it, until the registry
        // is empty.
        while (gameActivities.size() > 0) {
            if (gameActivities.valueAt(0) != null) {
                gameActivities.valueAt(0).finish();
            }
            gameActivities.removeAt(0);
        }
        gameActivities.clear();
    }

    /**
     * 生成游戏用户信息json
     */
    public String setGameUserInfoJson(int gameType, int callType) {
        // Returns null unless the call target's details, the target's user and the logged-in user
        // are all present.
        String result = null;

        final UserDetail targetUserInfo = getUserDetail();
        final User myUserInfo = UserManager.getInstance().getCurrentLoginUser();
        if (targetUserInfo != null && targetUserInfo.user != null && myUserInfo != null) {
            JSONObject jb = new JSONObject();
            jb.put("cc_call_id", "0");// 通话CALL_ID

            jb.put("game_type", gameType + "");// 游戏类型
            jb.put("game_msg_type", 500111);
            jb.put("call_type", callType);

            JSONArray mjarray = new JSONArray();
            // The members array lists the local user first, marked "1", and then the call target,
            // marked "2".
            GameUserInfo jbmy = new GameUserInfo();
            jbmy.setIfSelf("1");
            jbmy.setBilinId(myUserInfo.getBilinId() + "");// 用户号
            jbmy.setUserId(myUserInfo.getUserId() + "");// 用户Id
            jbmy.setBirthday(myUserInfo.getBirthday());// 生日
            jbmy.setCity(myUserInfo.getCity());// 城市
            jbmy.setHeadUrl(myUserInfo.getSmallUrl());// 头像
            jbmy.setNickName(myUserInfo.getNickname());// 昵称
            jbmy.setSex(myUserInfo.getSex() + "");// 性别

            User hostinfo = targetUserInfo.user;
            GameUserInfo jbhost = new GameUserInfo();
            jbhost.setIfSelf("2");
            jbhost.setBilinId(hostinfo.getBilinId() + "");// 用户号
            jbhost.setUserId(hostinfo.getUserId() + "");// 用户Id
            jbhost.setBirthday(hostinfo.getBirthday());// 生日
            jbhost.setCity(hostinfo.getCity());// 城市

            // For a random call, the target's rcurl is used as the head url when it is non-empty;
            // otherwise, and for every other call type, the small avatar url is used.
            if (callType == CallType.RANDOM_CALL.getValue()) {
                if (hostinfo.getRcurl().equals("")) {
                    jbhost.setHeadUrl(hostinfo.getSmallUrl());
                } else {
                    jbhost.setHeadUrl(hostinfo.getRcurl());
                }
            } else {
                jbhost.setHeadUrl(hostinfo.getSmallUrl());
            }

            jbhost.setNickName(hostinfo.getNickname());// 昵称
            jbhost.setSex(hostinfo.getSex() + "");// 性别

            mjarray.add(jbmy);
            mjarray.add(jbhost);

            jb.put("members", mjarray);

            result = jb.toJSONString();

            AppLogUtil.i(TAG, "gameUserInfo:" + result);
        }

        return result;
    }

    public void record(String line) {
        UpLoadLogManager.record(line);
    }
    public void upload(String line) {
        UpLoadLogManager.upload(line);
    }

    public String getCurrentItemId() {
        return currentItemId;
    }

    @Override
    public void onPhoneStateChanged(int state) {
        super.onPhoneStateChanged(state);
        AppLogUtil.i(TAG, "onPhoneStateChanged " + state);
        int st = CallStatusManager.getStatus();
        // onPhoneIdleChanged runs only for a non-zero phone state, and only while the call status
        // is none of the six values listed.
        if (st != 40400 && st != 41300 && st != 20300 && st != 30300 && st != 50200
                && st != 55300 && state != 0) {
            onPhoneIdleChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("path", cameraPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPath = savedInstanceState.getString("path");
    }

    protected Handler handler = new Handler();


    /**
     * Only logs its start time when it runs.
     */
    Runnable checkSoundRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogUtil.i(TAG, "检测binder开始：" + System.currentTimeMillis());
        }
    };

    public void postCheckSound(){
        // A check is scheduled only while IS_CHECK_MEDIA_SOUND is false; any pending run is
        // removed first, so at most one is queued, 15 seconds out.
        boolean isCheckSound = ContextUtil.getSP().getBoolean("IS_CHECK_MEDIA_SOUND",false);
        AppLogUtil.i(TAG, "是否检测过声音 "+ isCheckSound);
        handler.removeCallbacks(checkSoundRunnable);
        if (!isCheckSound) {
            AppLogUtil.i(TAG, "post检测声音:"+System.currentTimeMillis());
            handler.postDelayed(checkSoundRunnable, 15 * 1000);
        }
    }

    public void cancelCheckSound(){
        handler.removeCallbacks(checkSoundRunnable);
    }

    ConfirmDialog soundDialog;
    /**
     * 检测声音结果
     */
    public void checkSoundResult(boolean valid) {
        AppLogUtil.i(TAG, "onCheckMicResult--" + valid + "Time:" + System.currentTimeMillis());
        // A valid result is saved, so later postCheckSound calls schedule nothing.
        if (valid) {
            ContextUtil.getSP().edit().putBoolean("IS_CHECK_MEDIA_SOUND", valid).commit();
        } else {
            // 第一次
            boolean firstCheck = ContextUtil.getSP().getBoolean("IS_FIRST_CHECK_MEDIA_SOUND",true);
            AppLogUtil.i(TAG, "First Check Sound:"+firstCheck);
            if (firstCheck) {
                ContextUtil.getSP().edit().putBoolean("IS_FIRST_CHECK_MEDIA_SOUND", false).commit();
                return;
            } else {


                // "算了" logs the choice and closes the dialog; "去调试" ends the call (quitting a
                // random call, hanging up any other), logs the choice and opens the sound debug
                // page.
                soundDialog = new ConfirmDialog(this, "开启录音权限", "系统检测到麦克风没有声音，退出通话去打开录音权限吧", "算了", "去调试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogReporter.uploadRealTimeHaveCommHead("SOUND_DEBUG", "view", "debug", "click_no", System.currentTimeMillis());
                        soundDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CallActivity.this.isRandomCall()) {
                            CallActivity.this.onRandomQuit();
                        } else {
                            CallActivity.this.onClickHangup();
                        }
                        LogReporter.uploadRealTimeHaveCommHead("SOUND_DEBUG", "view", "debug", "click_go", System.currentTimeMillis());
                        SoundDebugActivity.skipTo(CallActivity.this);
                    }
                });
                soundDialog.setCancelable(false);
                soundDialog.show();

            }

        }
    }

}
