/*
 * Shows another user's profile page with a three-button bottom bar and a "more" menu of relation
 * actions. onCreate reads the target id and flags from the launching Intent, fills the views first
 * from local sources (the static onlineUserCache filled by skipToInOnlineUser, UserInfoManager and
 * the database), then requestUserInfoFromNet asks the server and repaints every section.
 * refreshButtons derives a callState from FriendManager's relation and CallManager's call
 * relation, and onClick later branches on that stored state. Friend, change and relation-status
 * observers registered in onCreate call refreshButtons again, and onDestroy removes them. The
 * more-menu Runnables open confirm dialogs that post blacklist, follow, weight, report or
 * official-block requests, and each success path ends by repainting the buttons.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.HotLineInfo;
import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.LabelStatusBean;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.notify.ChangeNotifier;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.label.LabelController;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.profit.withdraw.ProfitInteractor;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.UserProfit;
import com.zennorix.huijiao.relation.AttentionDialogHelper;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.service.TaskManager;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.control.UserInfoController;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared by the first onStart, so every later onStart reloads the dynamics from the database
     * instead.
     */
    private boolean firstStart = true;  //第一次进入页面, 此时动态列表会被刷新, 故打开页面时无需从本地取动态
    private int targetUserId;
    /**
     * Stays 0 unless the Intent carries a positive reportsource extra, and is handed on to
     * UserInfoController in onCreate.
     */
    private int reportSource = 0;

    private UserInfoManager userCacheManager;
    /**
     * Read once in onCreate; it appears in the forbid dialog's text and is sent as forbidDays when
     * that dialog is confirmed.
     */
    private int officalBlockDay;

    /**
     * Fixed in onCreate from the target id; when true, refreshButtons always picks stateSelf and
     * showMoreMenu offers only the forbid action, unless the banned hint is showing.
     */
    private boolean isOfficial = false;
    /**
     * The five menu Runnables are only assigned near the end of onCreate; showMoreMenu copies
     * whichever of them apply into the dialog's action list.
     */
    private Runnable reportAction;
    private Runnable addBlackAction;
    private Runnable removeBlackAction;
    private Runnable cancelAttentionAction;
    private Runnable forbidOfficalAction;
    /**
     * The same object as this, kept as the context passed to ChatActivity.skipTo.
     */
    private Activity activity;
    /**
     * Reused by onClick for the apply-call dialog; agreeCall4 builds a separate presenter instead.
     */
    private CallDialogPresenter callController;

    /**
     * Prefix for UpLoadLogManager event codes, set in onCreate to 55 for an official target and 54
     * otherwise.
     */
    private String statPrefix = "54";

    private boolean isHotDynamic = false;//是否是热点动态过来,
    //显示用户信息，向服务器或sqlite取数据用
    private User user;
    /**
     * Read from the isFromAudienceOnline extra, which only the six-argument skipToInOnlineUser
     * sets; it is passed to UserInfoController.
     */
    private boolean isFromAudienceOnline = false;
    /**
     * Hidden by updateBottomVisibility when the target is the signed-in user, shown otherwise.
     */
    private View bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("FriendUserInfoActivity", "onCreate" );
        ((FrameLayout.LayoutParams) getWindowView().getLayoutParams()).setMargins(0, DisplayUtil.getS(this), 0, 0);
        // The mask and the value are the same, so both flags are switched on rather than toggled.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_user_info);

        // A missing uid extra gives 0, and that id is then used for every cache lookup and request
        // on this page.
        targetUserId = getIntent().getIntExtra("uid", 0);
        isHotDynamic = getIntent().getBooleanExtra("isHotDynamic", false);
        isFromAudienceOnline = getIntent().getBooleanExtra("isFromAudienceOnline", false);
        isOfficial = UserIdProvider.isUserFromOffical(targetUserId);
        if (isOfficial) {
            statPrefix = "55";
        } else {
            statPrefix = "54";
        }

        // Only a non-empty title replaces the base class's default back title.
        String backTitle = getIntent().getStringExtra("backTitle");
        if (!StringUtils.isEmpty(backTitle)) {
            setBackTitle(backTitle);
        }

        // Kept for the apply-call dialog opened from the left button.
        callController = new CallDialogPresenter();

        // The layout's own back and more icons stand in for the hidden action bar.
        getActionBarView().setVisibility(View.GONE);

        ImageView rightIv = (ImageView) findViewById(R.id.actionbar_function_iv_right);
        rightIv.setImageResource(R.drawable.icon_more_new);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        findViewById(R.id.actionbar_iv_back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        officalBlockDay = UserIdProvider.getOfficalBlockDay();
        // A missing, zero or negative extra leaves reportSource at its 0 default.
        if (getIntent().getIntExtra("reportsource", 0) > 0) {
            reportSource = getIntent().getIntExtra("reportsource", 0);
        }

        userCacheManager = UserInfoManager.getInstance();
        activity = this;
        // The controller owns the profile views under parent_rl and reports avatar and level taps
        // back through this listener.
        userInfoController = new UserInfoController(
                findViewById(R.id.parent_rl), this
                , targetUserId, new UserInfoController.UserInfoListener() {

            @Override
            public void onAvatarClickListener() {
                LogUtils.i("FriendUserInfoActivity", "onAvatarClickListener,foreground="+foreground);
                // foreground comes from the base class; taps made while the page is not in front
                // are ignored.
                if (!foreground) {
                    return;
                }
                //查看头像大图
                User user = userCacheManager.getUser(targetUserId);
                // Only a non-empty big URL that does not contain "default" opens the viewer, given
                // a one-entry list holding both URLs and starting at index 0.
                if (user != null && !StringUtils.isEmpty(user.getBigUrl())
                        && !user.getBigUrl().contains("default")) {
                    ArrayList<HashMap<String, Object>> images = new ArrayList();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("bigUrl", user.getBigUrl());
                    hashMap.put("smallUrl", user.getSmallUrl());
                    images.add(hashMap);
                    NavigationUtils.toImageDetailActivity(FriendUserInfoActivity.this, images, 0, null);
                }
            }

            @Override
            public void onLevelAndCharmClickListener() {
            }
        });
        // Both flags reach the controller before initView, so the first render already sees them.
        userInfoController.setReportSource(reportSource);
        userInfoController.setAudienceOnline(isFromAudienceOnline);
        bindViews();

        // Registered here and removed in onDestroy; each notification repaints the bottom buttons.
        friendChangeListener = new FriendChangeListener();
        FriendObservers.addObserver(friendChangeListener);

        refreshAction = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        ChangeNotifier.addObserver(refreshAction);
        // The views are initialised and filled from local data first, so the page shows content
        // before the network reply arrives.
        userInfoController.initView(isHotDynamic);
        userInfoController.initSuperPowerTag();
        // Local tags for now; the server reply replaces this list when it carries superPowerTags.
        superPowerTags = SuperPowerTagManager.getInstance().getUserTagsByUserId(targetUserId);
        userInfoController.setViewValueFromDB();
        // Asynchronous; the profit reaches the controller whenever the callback fires.
        queryUserProfit();

        bottomLayout = findViewById(R.id.ll_bottom);
        user = UserInfoManager.getInstance().getUser(targetUserId);
        // Row stored by skipToInOnlineUser; when present, its relation is copied into
        // FriendManager and its basic fields are shown before the server answers.
        CurOnlineUser curOnlineuser = onlineUserCache.get(targetUserId);
        if (curOnlineuser != null) {
            int relation = curOnlineuser.getRelation();
            FriendManager.updateRelationFromRecentOnline(targetUserId, relation);
            userInfoController.setUserInfo(curOnlineuser.getNickname(), curOnlineuser.getSmallUrl(), curOnlineuser.getSex(), curOnlineuser.getAge(), curOnlineuser.getCity(), curOnlineuser.getSign(), curOnlineuser.getSuperPowerTags());
        }

        if (null != user) {
            // Fans, attention counts and hot-line info come from the cached user only; the server
            // reply replaces them later.
            userInfoController.setUserExtralInfo(user.getHotLineInfo(),user.getFans(),user.getAttentions());
        }
        // Returns at once without network, leaving the page on local data.
        requestUserInfoFromNet();

        // 底部按钮显示
        updateBottomVisibility();
        // Needs bindViews to have run, since the state setters write to the bound views.
        refreshButtons();

        //弹出菜单需要的Action
        reportAction = new Runnable() {

            @Override
            public void run() {
                showReportDialog();
            }
        };

        addBlackAction = new Runnable() {

            @Override
            public void run() {
                clickAddBlack();
            }
        };

        removeBlackAction = new Runnable() {

            @Override
            public void run() {
                clickRemoveOutBlack();
            }
        };

        cancelAttentionAction = new Runnable() {

            @Override
            public void run() {
                showCancelAttentionConfirm();
            }
        };

        forbidOfficalAction = new Runnable() {

            @Override
            public void run() {
                showForbidOfficalDialog();
            }
        };
        // The field initialiser has already built relationListener, so it is non-null at this
        // point and again at unregister time.
        RelationStatusNotifier.registListener(relationListener);
        UpLoadLogManager.upload(statPrefix + "-9999");
    }

    @Override
    public void onBackPressed() {
        // Fullscreen is cleared before leaving, and any exception from the default back handling
        // falls back to finish so the page still closes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        LogUtils.i("FriendUserInfoActivity", "onStart" );
        // On returning from another screen, the dynamics are re-read from the database here.
        if (!firstStart) {
            userInfoController.queryDynamicFromDB();
        }

        if (firstStart) {
            firstStart = false;
        }
        super.onStart();
        // Runs after super.onStart so relation changes made on other screens show when the user
        // comes back.
        refreshButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("FriendUserInfoActivity", "onResume" );
        RecordAgent.onPageResume("FriendUserInfoActivity");
        // The event time is the current wall-clock time in milliseconds, sent as a string.
        RecordAgent.recordRealTime("CLICK", "54-9999", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("FriendUserInfoActivity", "onPause" );
        RecordAgent.onPagePause("FriendUserInfoActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("FriendUserInfoActivity", "onDestroy" );
        // Every listener added in onCreate is removed here, so none keeps calling refreshButtons
        // on a destroyed page.
        RelationStatusNotifier.unregistListener(relationListener);
        if (refreshAction != null) {
            ChangeNotifier.removeObserver(refreshAction);
        }
        if (friendChangeListener != null) {
            FriendObservers.removeObserver(friendChangeListener);
        }
        // The static cache is keyed by user id only, so this also drops the entry of any other
        // open page for the same user.
        onlineUserCache.remove(targetUserId);
    }

    /**
     * Either callback repaints the buttons, but only for the target user; events about other users
     * are ignored.
     */
    RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener() {
        @Override
        public void onStatusChanged(int targetId, int newStatus) {
            if (targetId == targetUserId) {
                refreshButtons();
            }
        }

        @Override
        public void onRelationChanged(int targetId, int newStatus) {
            if (targetId == targetUserId) {
                refreshButtons();
            }
        }
    };

    private Runnable refreshAction;
    private UserInfoController userInfoController;

    private View leftLayout;
    private View middleLayout;
    private View rightLayout;
    private View middleLineView;

    private TextView nameView;
    private ImageView middleIcon;
    private TextView middleText;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private View hintView;

    private LabelController labelManager;
    private List<SuperPowerTag> superPowerTags;

    /**
     * Any friend change repaints the buttons; updateFriendWeight triggers it through
     * FriendObservers.onFriendChanged.
     */
    class FriendChangeListener extends FriendObservers.FriendListener {
        @Override
        public void onFriendChanged() {
            refreshButtons();
        }
    }

    private FriendChangeListener friendChangeListener;

    /**
     * Last state chosen by refreshButtons, which onClick reads to decide what the left and middle
     * buttons do; it is 0 until the first refresh.
     */
    private int callState = 0;

    // free call

    private final int stateFreeCallDisabled = 11;
    /**
     * onClick treats the enabled and disabled variant of each pair the same for the left button;
     * for the middle follow button, only the enabled variants and stateApplyCallLimited open the
     * follow dialog.
     */
    private final int stateFreeCallEnabled = 12;

    private final int stateApplyCallDisabled = 2;

    private final int stateApplyCallEnabled = 21;

    private final int stateApplyCallLimited = 22;

    private final int stateAgreeCallDisabled = 3;

    private final int stateAgreeCallEnabled = 31;

    /**
     * Set for official targets, where only the right button remains.
     */
    private final int stateSelf = 4;

    /**
     * hintView is not bound here; showBannedPage looks it up only when the server reports a ban.
     */
    private void bindViews() {
        leftLayout = findViewById(R.id.ll_left);
        middleLayout = findViewById(R.id.ll_middle);
        rightLayout = findViewById(R.id.ll_right);
        middleLineView = findViewById(R.id.ll_middle_line);

        leftLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        nameView = findViewById(R.id.tv_name);

        middleIcon = findViewById(R.id.iv_middle);
        middleText = findViewById(R.id.tv_middle);

        leftText = findViewById(R.id.tv_left);
        leftIcon = findViewById(R.id.iv_left);

        rightIcon = findViewById(R.id.iv_right);
    }


    private void updateBottomVisibility() {
        // Compares the signed-in user's id with the target; on a match the bar is removed and
        // later refreshes leave it hidden.
        if (UserIdProvider.getMyUserIdInt() == targetUserId) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }

        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static and shared by every instance, keyed by user id: skipToInOnlineUser puts a row,
     * onCreate reads it and onDestroy removes it.
     */
    private static SparseArray<CurOnlineUser> onlineUserCache = new SparseArray<>();

    /**
     * Posts queryFriendDetail.html with userId and friendUserId at low priority; the success
     * callback parses each section and repaints the whole page.
     */
    public void requestUserInfoFromNet() {
        if (!ContextUtil.checkNetworkConnection(false)) {
            return;
        }

        HttpPoster.post(new ResponseCallback(){
            // Parsed parts are kept on the callback object; any key missing from the response
            // leaves its part null, or 0 for dynamicTotal.
            User userInfo;
            List<SuperPowerTag> superPowerTagList;
            List<Dynamic> dynamicList;
            UserSetting userSetting;
            int dynamicTotal;
            @Override
            public boolean onSuccess(String response) {
                // A reply that arrives while the page is finishing is dropped without touching
                // views.
                if(isFinishing()){
                    return false;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    String jsonUser = jsonObject.getString("User");
                    String superPowerTags = jsonObject.getString("superPowerTags");
                    String jsonUserSetting = jsonObject.getString("UserSetting");
                    String jsonDynamics = jsonObject.getString("DynamicList");
                    String dynamicNum = jsonObject.getString("totalDynamicNum");
                    // The reply's tags replace the page's list only when the key is present;
                    // otherwise superPowerTagList stays null and is saved and shown as null.
                    if (superPowerTags != null) {
                        superPowerTagList = JSON.parseArray(superPowerTags, SuperPowerTag.class);
                        FriendUserInfoActivity.this.superPowerTags = superPowerTagList;
                    }
                    // The server relation code is mapped to the local code before FriendManager
                    // stores it, so the refreshButtons call at the end of this method already sees
                    // the new relation.
                    if (jsonObject.containsKey("attentionRelation")) {//在server接口中新增关注关系
                        JSONObject attentionRelationObj = jsonObject.getJSONObject("attentionRelation");
                        if (attentionRelationObj != null) {
                            int relationOnServer = attentionRelationObj.getIntValue("relation");
                            int relationOfLocal = FriendManager.serverRelation2localRelation(relationOnServer);
                            FriendManager.updateRelationFromUserDetail(targetUserId, relationOfLocal);
                        }
                    }

                    if (jsonUser != null) {
                        userInfo = JSON.parseObject(jsonUser, User.class);
                    }
                    if (jsonUserSetting != null) {
                        userSetting = JSON.parseObject(jsonUserSetting, UserSetting.class);
                    }

                    if (jsonDynamics != null) {
                        dynamicList = JSON.parseArray(jsonDynamics, Dynamic.class);
                    }

                    if (dynamicNum != null) {
                        // A non-numeric totalDynamicNum makes Integer.parseInt throw a
                        // NumberFormatException out of this method, before anything below it runs.
                        dynamicTotal = Integer.parseInt(dynamicNum);
                    }

                    // The dynamic count, hot-line info and medals are applied only when a User
                    // object was parsed.
                    if(null != userInfo) {
                        userInfo.setDynamicNum(dynamicTotal);
                        String hotLineInfo = jsonObject.getString("hotLineInfo");
                        if(!StringUtils.isEmpty(hotLineInfo)) {
                            userInfo.setHotLineInfo(JSON.parseObject(hotLineInfo,HotLineInfo.class));
                        }

                        //从服务器中拉取个人的奖章列表
                        String jsonMedalList = jsonObject.getString("UserMedalList");
                        userInfoController.updateMealLayout(jsonMedalList, false, userInfo.getUserId());
                    }

                    // Assigned even when null, so a reply without User also stops onMessageClick
                    // from opening the chat.
                    user = userInfo; //给数据复制给全局变量
                    // Saving runs on the background executor with every parsed part, nulls
                    // included, while the view update below runs on this thread.
                    TaskExecutor.execute(new TaskManager.SaveUserInfo(userInfo, userSetting, dynamicList, dynamicTotal, superPowerTagList)); //服务器获取数据也需要保存在user presonal数据库中
                    userInfoController.setViewValue(userInfo, superPowerTagList, dynamicList);  //服务器拉取新数据后 刷新页面

                    // getJSONArray returns null when the key is absent, and the controller
                    // receives that null as it is.
                    JSONArray roomVIPJson = jsonObject.getJSONArray("roomVipCardList");
                    userInfoController.updateCardPkgLayout(roomVIPJson);

                    String guardInfoJson = jsonObject.getString("guardInfo");
                    userInfoController.updateHeartGuardLayout(guardInfoJson);

                    String goodNumWrapStr = jsonObject.getString("goodNum");
                    userInfoController.updateGoodNumLayout(goodNumWrapStr, false);

                    // Labels are looked up only when the target's sex code is 1 and the signed-in
                    // user's is 0; each such reply builds a fresh LabelController.
                    if (userInfo != null && userInfo.getSex() == 1 && UserIdProvider.getMySex() == 0) {//查找label并显示
                        labelManager = new LabelController(FriendUserInfoActivity.this);
                        labelManager.setUserId(targetUserId);
                        queryLabels();
                    }
                    // The buttons are repainted after the relation update above, so a changed
                    // relation shows at once.
                    updateBottomVisibility();
                    refreshButtons();
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                // A body whose result is Err-625 switches to the banned page, clears local
                // messages with the target and returns true before the generic toast; bodies that
                // fail to parse fall through to that toast.
                if (!StringUtils.isBlank(response)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("Err-625".equals(jsonObject.getString("result"))) {
                            showBannedPage();
                            //清除本地私信消息记录
                            MessageManager.getInstance().clearAllTypeMessages(targetUserId);
                            return true;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                showToast("获取用户信息失败");
                return false;
            }
        }, ContextUtil.makeUrlAfterLogin("queryFriendDetail.html"), null, false, "FriendUserInfoActivity", Request.Priority.LOW, "userId",
                UserIdProvider.getMyUserId(), "friendUserId", targetUserId);
    }


    /**
     * A list with chat tags is shown at once; an empty list goes to queryLabelStatus, which shows
     * the same list only when the status is 0. The trailing 2 is passed to queryUserLabel as is.
     */
    private void queryLabels() {
        labelManager.queryUserLabel(new LabelController.LabelListCallback() {
            @Override
            public void onSuccess(LabelListBean labelListBean) {
                if (labelListBean != null) {
                    if (labelListBean.getChat_tags().size() > 0) {
                        userInfoController.setLabels(labelListBean.getChat_tags());
                    } else {
                        // The list is handed on so the status reply can show it without another
                        // query.
                        queryLabelStatus(labelListBean);
                    }
                }
            }

            @Override
            public void onFail(String error) {

            }
        },2);
    }

    private void queryLabelStatus(final LabelListBean labelListBean) {
        labelManager.queryLabelStatus(new LabelController.LabelStatusCallback() {
            @Override
            public void onSuccess(LabelStatusBean labelStatusBean) {
                if (labelStatusBean != null) {
                    if (labelStatusBean.getStatus() == 0) {
                        userInfoController.setLabels(labelListBean.getChat_tags());
                    }
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }


    private void queryUserProfit() {
        // The amount arrives in fen and goes to the controller unconverted; a failure is only
        // logged.
        ProfitInteractor.getInstance().queryUserProfitInfo(targetUserId, new UserProfit.UserProfitCallback() {
            @Override
            public void onSuccess(long profitInFen) {
                userInfoController.setProfit(profitInFen);
            }

            @Override
            public void onFailure() {
                LogUtils.i("FriendUserInfoActivity", "queryProfitInfo onFailure:");
            }
        });
    }

    /**
     * Titles and actions are built as two parallel lists, entry i of one matching entry i of the
     * other, and both go to the dialog's constructor; the local reference is not kept.
     */
    private void showMoreMenu() {
        List<String> menuTitles = new ArrayList<>();
        List<Runnable> clickFunction = new ArrayList<>();
        // While the banned hint is visible, only cancel-follow is offered, whatever the relation
        // or official flag.
        if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
            menuTitles.add("取消关注");
            clickFunction.add(cancelAttentionAction);
        } else if (isOfficial) {
            menuTitles.add("不再接受消息");
            clickFunction.add(forbidOfficalAction);
            UpLoadLogManager.upload(statPrefix + "-3123");
        } else {
            // Relations 0, 6 and 3 offer report and add-to-blacklist; 1 adds the contact toggle,
            // remark, cancel-follow, report and blacklist; 5 offers cancel-follow, report and
            // blacklist; every other value, such as 2, offers report and remove-from-blacklist.
            int relation = getRelation2();
            if (relation == 0 || relation == 6 || relation == 3) {
                menuTitles.add("举报");
                clickFunction.add(reportAction);

                menuTitles.add("加入黑名单");
                clickFunction.add(addBlackAction);

            }
            else if (relation == 1) {
                // The label and the weight sent (0 or 1) both follow the current always-contact
                // flag, so the item toggles it.
                if (FriendManager.getInstance().isAlwaysContact(
                        targetUserId)) {
                    menuTitles.add("取消常联系");
                    clickFunction.add(new Runnable() {
                        @Override
                        public void run() {
                            updateFriendWeight(0);
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110010, null);
                        }
                    });
                } else {
                    menuTitles.add("标记常联系人");
                    clickFunction.add(new Runnable() {
                        @Override
                        public void run() {
                            updateFriendWeight(1);
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110010, null);
                        }
                    });
                }
                menuTitles.add("修改备注名");
                clickFunction.add(new Runnable() {
                    @Override
                    public void run() {
                        showRemarkEdit();
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110011, null);
                    }
                });
                menuTitles.add("取消关注");
                clickFunction.add(cancelAttentionAction);

                menuTitles.add("举报");
                clickFunction.add(reportAction);

                menuTitles.add("加入黑名单");
                clickFunction.add(addBlackAction);
            }
            else if (relation != 5) {

                menuTitles.add("举报");
                clickFunction.add(reportAction);
                menuTitles.add("移出黑名单");
                clickFunction.add(removeBlackAction);
            }
            else {
                menuTitles.add("取消关注");
                clickFunction.add(cancelAttentionAction);

                menuTitles.add("举报");
                clickFunction.add(reportAction);

                menuTitles.add("加入黑名单");
                clickFunction.add(addBlackAction);
            }

        }

        @SuppressWarnings("unused")
        DynamicBigPictureMenuDialog dynamicMenuDialog = new DynamicBigPictureMenuDialog(this, menuTitles, clickFunction);
    }

    /**
     * For a non-official target, the state comes from CallManager's call relation and the local
     * relation. For RECEIVE_REQ, REQUEST and LIMITED, relation 5 picks the disabled variant; for
     * PHONE, relations 1 and 5 both do. Example: REQUEST with relation 1 gives
     * setApplyCallEnabledState, callState 21, and a visible follow button. Any other call
     * relation, null included, gives the limited-enabled state.
     */
    private void refreshButtons() {
        if (!isOfficial) {
            int relation = getRelation2();
            CallRelation callRelation = CallManager.getInstance().getCallRelation(targetUserId);

            // Clickability is set again on every refresh, whichever state follows.
            rightLayout.setClickable(true);
            if (callRelation == CallRelation.PHONE) {
                if (relation == 1 || relation == 5) {
                    setFreeCallState();
                } else {
                    setFreeCallEnabledState();
                }
            } else if (callRelation == CallRelation.RECEIVE_REQ) {
                if (relation == 5) {
                    setAgreeCallDisabledState();
                } else {
                    //显示:[同意通话]
                    setAgreeCallEnabledState();
                }

            } else if (callRelation == CallRelation.REQUEST) {
                if (relation == 5) {
                    setApplyCallDisabledState();
                } else {
                    //显示:[申请通话]
                    setApplyCallEnabledState();
                }

            } else if (callRelation == CallRelation.LIMITED) {
                if (relation == 5) {
                    setApplyCallLimitedState();
                } else {
                    //显示:[申请通话]
                    setApplyCallLimitedEnabledState();
                }

            } else {
                //显示:[申请通话]
                setApplyCallLimitedEnabledState();
            }
        } else {
            //官方号
            setSelfState();
        }


    }

    /**
     * Disabled variant of the free-call state: the left label reads 免费电话 and the follow button is
     * hidden.
     */
    private void setFreeCallState() {
        callState = stateFreeCallDisabled;
        leftText.setText("免费电话");

        setCallButtonsEnabled(false);
    }

    private void setFreeCallEnabledState() {
        callState = stateFreeCallEnabled;
        leftText.setText("免费电话");
        setCallButtonsEnabled(true);
    }

    private void setApplyCallDisabledState() {
        callState = stateApplyCallDisabled;
        leftText.setText("申请通话");

        setCallButtonsEnabled(false);
    }

    private void setApplyCallEnabledState() {
        callState = stateApplyCallEnabled;
        leftText.setText("申请通话");

        setCallButtonsEnabled(true);
    }

    private void setApplyCallLimitedState() {
        callState = stateApplyCallLimited;
        leftText.setText("申请通话");

        setCallButtonsEnabled(false);
    }

    /**
     * Shares stateApplyCallLimited with setApplyCallLimitedState, so onClick treats both the same;
     * they differ only in whether the follow button shows.
     */
    private void setApplyCallLimitedEnabledState() {
        callState = stateApplyCallLimited;
        leftText.setText("申请通话");

        setCallButtonsEnabled(true);
    }

    /**
     * Only the two agree states change the left icon; the other setters change just the label.
     */
    private void setAgreeCallDisabledState() {
        callState = stateAgreeCallDisabled;
        leftText.setText("同意通话");
        leftIcon.setImageResource(R.drawable.selector_person_agree_call_apply);

        setCallButtonsEnabled(false);
    }

    private void setAgreeCallEnabledState() {
        callState = stateAgreeCallEnabled;
        leftText.setText("同意通话");
        leftIcon.setImageResource(R.drawable.selector_person_agree_call_apply);

        setCallButtonsEnabled(true);
    }

    /**
     * Hides the left button, the middle button and the divider, keeping only the right button.
     */
    private void setSelfState() {
        callState = stateSelf;
        leftLayout.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        middleLineView.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams paramLeft = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        // The weight is changed on the existing LayoutParams object in place; the visibility
        // changes above already request a new layout.
        paramLeft.weight = 3;
    }

    /**
     * Only the middle follow button and its divider react: enabled shows them with the text 关注,
     * disabled hides them and sets 已关注; the left button is not touched.
     */
    private void setCallButtonsEnabled(boolean enabled) {
        middleIcon.setEnabled(enabled);
        middleLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        middleLineView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        middleText.setText(enabled ? "关注" : "已关注");
    }

    protected void agreeCall4() {
        // Nothing happens when HuijiaoUtils.isNotAllowOperate returns true for the target.
        if (HuijiaoUtils.isNotAllowOperate(targetUserId)) {
            return;
        }
        new CallDialogPresenter().agreeCall(targetUserId);
    }

    @Override
    public void onClick(View v) {
        // Left button behaviour follows the stored callState, not a fresh lookup, except where a
        // branch re-reads a relation itself.
        switch (v.getId()) {
            case R.id.ll_left:
                // Both agree states call agreeCall4, so the disabled variant still sends an
                // agreement.
                if (callState == stateAgreeCallEnabled || callState == stateAgreeCallDisabled) {
                    RecordAgent.recordRealTime("CLICK", "54-1043", String.valueOf(System.currentTimeMillis()));
                    // 同意通话
                    agreeCall4();
                } else if (callState == stateFreeCallEnabled || callState == stateFreeCallDisabled) {
                    //免费通话
                    RecordAgent.recordRealTime("CLICK", "54-1033", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170010, new String[]{"1"});
                    CallActivity.skipDirectCall(this, targetUserId, 0);
                } else if (callState == stateApplyCallEnabled || callState == stateApplyCallDisabled) {
                    // 申请通话
                    RecordAgent.recordRealTime("CLICK", "54-1022", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170007, new String[]{"1"});
                    // The relation is read again at click time and may differ from the one
                    // refreshButtons used: 2 or 4 and 3 show their blacklist hints, and any other
                    // value opens the apply dialog.
                    int relation = FriendManager.getInstance().getRelation(targetUserId);
                    if (relation == 2 || relation == 4) {
                        showToast(getString(R.string.hint_in_my_black_list));
                    } else if (relation == 3) {
                        showToast(getString(R.string.hint_in_target_black_list));
                    } else {
                        callController.showApplyCallDialog(this, targetUserId, "54");
                    }

                } else if (callState == stateApplyCallLimited) {
                    // The toast follows the call relation at click time; anything other than
                    // LIMITED and IN_MY_BLACK_LIST, including a relation that changed since the
                    // last refresh, shows hint_in_target_black_list.
                    CallRelation callRelation = CallManager.getInstance().getCallRelation(targetUserId);
                    if (callRelation == CallRelation.LIMITED) {
                        ToastUtils.showToast(R.string.hint_call_request_limit);

                    } else if (callRelation == CallRelation.IN_MY_BLACK_LIST) {
                        ToastUtils.showToast(R.string.hint_in_my_black_list);

                    } else {
                        ToastUtils.showToast(R.string.hint_in_target_black_list);
                    }

                }
                break;
            // 添加关注
            case R.id.ll_middle:
                // States 31, 12, 21 and 22 open the follow dialog; every other callState,
                // including 0 before any refresh, only shows 已关注.
                if (callState == stateAgreeCallEnabled || callState == stateFreeCallEnabled
                        || callState == stateApplyCallEnabled || callState == stateApplyCallLimited) {
                    AttentionDialogHelper helper = new AttentionDialogHelper();
                    helper.showAddAttention(this, targetUserId, null, null, false);
                    RecordAgent.recordRealTime("CLICK", "54-1006", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002, new String[]{"2"});

                } else {
                    showToast("已关注");
                }
                break;
            // 发私信
            case R.id.ll_right:
                RecordAgent.recordRealTime("CLICK", "54-1229", String.valueOf(System.currentTimeMillis()));
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170005, new String[]{"1"});
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170009, new String[]{"1"});

                // Both statistics events are sent before the relation checks, so they are recorded
                // even when the chat does not open.
                onMessageClick();
                break;


            default:
                break;
        }
    }

    private void onMessageClick() {
        // Relations 4 and 2 show hint_in_my_black_list, and 3 shows hint_in_target_black_list;
        // none of them opens the chat.
        int relation = FriendManager.getInstance().getRelation(targetUserId);
        if (relation == 4 || relation == 2) {
            ToastUtils.showToast(R.string.hint_in_my_black_list);
            return;
        }
        if (relation == 3) {
            ToastUtils.showToast(R.string.hint_in_target_black_list);
            return;
        }
        // Requires the page's user, because the avatar URL below always comes from it, even when
        // the nickname comes from UserInfoManager.
        if (user != null) {
            // This local shadows the field; a fresher copy from UserInfoManager is preferred for
            // the nickname.
            User user = UserInfoManager.getInstance().getUserInfo(targetUserId);
            String nickname = "";
            if (user != null) {
                nickname = user.getNickname();
            } else {
                nickname = this.user.getNickname();
            }
            String remarkName = FriendManager.getInstance().getFriendRemarkName(targetUserId);
            // A null or empty remark name falls back to the nickname, which becomes the chat
            // title.
            if (remarkName == null || "".equals(remarkName)) {
                remarkName = nickname;
            }
            ChatActivity.skipTo(activity, targetUserId, this.user.getSmallUrl(), remarkName, false);
        }
    }

    private int getRelation2() {
        // Reads FriendManager's local relation, the same source the menu, buttons and banned page
        // use.
        int relationServer =  FriendManager.getInstance().getRelation(targetUserId);
        return relationServer;
    }

    /**
     * Adds uid, from, backTitle and reportsource extras and starts the page from the given
     * context.
     */
    public static void skipTo(Context context, int targetUserId, int from,
                              String backTitle, int reportsource) {
        Intent intent = new Intent(context, FriendUserInfoActivity.class);
        intent.putExtra("uid", targetUserId);
        intent.putExtra("from", from);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("reportsource", reportsource);
        context.startActivity(intent);
    }

    /**
     * Without a reportsource extra, the page keeps reportSource at 0.
     */
    public static void skipTo(Context context, int targetUserId, String backTitle) {
        Intent intent = new Intent(context, FriendUserInfoActivity.class);
        intent.putExtra("uid", targetUserId);
        intent.putExtra("backTitle", backTitle);
        context.startActivity(intent);
    }

    public static void skipTo(Context context, int targetUserId, String backTitle, int reportsource) {
        Intent intent = new Intent(context, FriendUserInfoActivity.class);
        intent.putExtra("uid", targetUserId);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("reportsource", reportsource);
        context.startActivity(intent);
    }

    /**
     * Caches the online row by its user id before starting, so onCreate can show it immediately;
     * showType 2 sets isHotDynamic. The start goes through the inherited skipTo taking an
     * Activity, a class and an Intent.
     */
    public static void skipToInOnlineUser(Activity context, CurOnlineUser onlineUser, String backTitle
            , int reportsource) {
        // onlineUser must be non-null, because its id and show type are read before anything else.
        onlineUserCache.put(onlineUser.getUserId(), onlineUser);
        boolean isHotDynamic = false;
        if (onlineUser.getShowType() == 2)
            isHotDynamic = true;
        skipTo(context, FriendUserInfoActivity.class, new Intent().putExtra("uid", onlineUser.getUserId())
                .putExtra("backTitle", backTitle)
                .putExtra("reportsource", reportsource)
                .putExtra("isHotDynamic", isHotDynamic)
                .putExtra("isFromOnline", true));
    }

    /**
     * Takes the hot flag from the caller and stores nothing in onlineUserCache, so onCreate finds
     * no online row for this id unless one is already cached.
     */
    public static void skipToInOnlineUser(Activity context, int targetUserId, boolean isHotDynamic, String backTitle, int reportsource) {
        skipTo(context, FriendUserInfoActivity.class,
                new Intent().putExtra("uid", targetUserId)
                        .putExtra("backTitle", backTitle)
                        .putExtra("reportsource", reportsource)
                        .putExtra("isHotDynamic", isHotDynamic)
                        .putExtra("isFromOnline", true));
    }

    /**
     * The only entry point that sets isFromAudienceOnline.
     */
    public static void skipToInOnlineUser(Activity context, int targetUserId, boolean isHotDynamic, String backTitle, int reportsource, boolean isFromAudienceOnline) {
        skipTo(context, FriendUserInfoActivity.class,
                new Intent().putExtra("uid", targetUserId)
                        .putExtra("backTitle", backTitle)
                        .putExtra("reportsource", reportsource)
                        .putExtra("isHotDynamic", isHotDynamic)
                        .putExtra("isFromAudienceOnline", isFromAudienceOnline));
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("FriendUserInfoActivity", "onStop" );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.i("FriendUserInfoActivity", "onSaveInstanceState" );
    }

    /**
     * Passes the current nickname and remark to ModifyRemarkActivity; request code 21 is the case
     * onActivityResult handles.
     */
    private void showRemarkEdit() {
        String nickName = "";
        User friend = UserInfoManager.getInstance().getUserInfo(targetUserId);
        if (friend != null) {
            nickName = friend.getNickname();
        }
        // The remark may be null or empty here and is passed on as it is.
        String remarkName = FriendManager.getInstance().getFriendRemarkName(targetUserId);

        Intent remarkIntent = new Intent(this, ModifyRemarkActivity.class);
        remarkIntent.putExtra("targetUserId", targetUserId);
        remarkIntent.putExtra("nickName", nickName);
        remarkIntent.putExtra("remarkName", remarkName);
        startActivityForResult(remarkIntent, 21);

    }

    /**
     * Only the positive button acts; cancelling the dialog does nothing.
     */
    private void showCancelAttentionConfirm() {
        @SuppressWarnings("unused")
        ToastDialog toastDialog = new ToastDialog(FriendUserInfoActivity.this, "提示", "确定要取消对TA的关注吗?"
                , "确定", "取消"
                , null, new ToastDialog.ConfirmListener() {

            @Override
            public void onPositiveClick() {
                cancelAttention();
            }
        });
    }

    /**
     * The request is sent only after the user confirms in the dialog.
     */
    public void clickAddBlack() {
        @SuppressWarnings("unused")
        ToastDialog toastDialog = new ToastDialog(FriendUserInfoActivity.this, "提示", "确定要将TA加入黑名单吗？"
                , "确定", "取消"
                , null, new ToastDialog.ConfirmListener() {

            @Override
            public void onPositiveClick() {
                pushToBlackList();
            }
        });

    }

    /**
     * Confirmation leads to removeFromBlackList, which checks the network first.
     */
    public void clickRemoveOutBlack() {
        @SuppressWarnings("unused")
        ToastDialog toastDialog = new ToastDialog(FriendUserInfoActivity.this, "提示", "确定要将TA移除黑名单？"
                , "确定", "取消"
                , null, new ToastDialog.ConfirmListener() {

            @Override
            public void onPositiveClick() {
                removeFromBlackList();
            }
        });

    }

    /**
     * Posts the chosen report id for the target with ReportAccessor.sourceA; the reply is not
     * handled here.
     */
    private void doReport(int userReportState) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        ReportAccessor reportAcc = new ReportAccessor();
        reportAcc.doPost(targetUserId, userReportState, ReportAccessor.sourceA);
    }

    /**
     * On success, toasts through the application instance and repaints the buttons; on failure,
     * only toasts.
     */
    private void pushToBlackList() {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        RelationPoster.pushToBlackList(targetUserId, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BLHJApplication.instance, "已成功将TA加入黑名单",
                        Toast.LENGTH_SHORT).show();
                refreshButtons();
            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String message) {
                showToast("拉黑失败！");
            }
        });
    }

    /**
     * POST userId------用户ID  targetUserId------目标用户ID
     */
    private void removeFromBlackList() {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String serverUrl = ContextUtil.makeUrlAfterLogin("deleteBlacker.html");
        String userId = UserIdProvider.getMyUserId();
        net.post(serverUrl, null, false, false, new NetCallback() {

            @Override
            public boolean onSuccess(JSONObject jsonObject) {
                if ("success".equals(jsonObject.getString("result"))) {
                    FriendManager.getInstance().moveoutBlackList(targetUserId);
                    Toast.makeText(BLHJApplication.instance, "已成功将TA移除黑名单！",
                            Toast.LENGTH_SHORT).show();
                    refreshButtons();
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject jsonObject) {
                showToast("移出黑名单失败");
                return true;
            }
        }, "userId", userId, "targetUserId", targetUserId);

    }

    /**
     * No network check is made here; the success Runnable logs the event, toasts and repaints, and
     * the failure Runnable only toasts.
     */
    private void cancelAttention() {
        RelationPoster.cancelAttentionTo(targetUserId, new Runnable() {
            @Override
            public void run() {
                LogReporter.uploadRealTimeHaveCommHead("HOMEPAGE", "click_button", "cancel_attention", "attention_type", 0);
                showToast("取消关注成功！");
                refreshButtons();
            }
        }, new Runnable() {
            @Override
            public void run() {
                showToast("取消关注失败");
            }
        });
    }

    /**
     * Weight 1 marks the friend as an always-contact and 0 clears it. On success, FriendManager is
     * updated and FriendObservers notified, which calls back this page's FriendChangeListener and
     * repaints the buttons.
     */
    private void updateFriendWeight(final int weight) {
        String userId = UserIdProvider.getMyUserId();
        String serverUrl = ContextUtil.makeUrlBeforeLogin("updateFriendWeights.html");
        // The URL and user id are built before the network check, so both are ready but unused
        // when the check fails.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        net.post(serverUrl, null, false, false, new NetCallback() {

            @Override
            public boolean onSuccess(JSONObject jsonObject) {
                if ("success".equals(jsonObject.getString("result"))) {
                    if (weight == 1) {
                        FriendManager.getInstance().changeFriendWeight(targetUserId, true);
                        Toast.makeText(BLHJApplication.instance, "标注常联系成功！",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        FriendManager.getInstance().changeFriendWeight(targetUserId, false);
                        Toast.makeText(BLHJApplication.instance, "取消标注常联系成功！",
                                Toast.LENGTH_SHORT).show();
                    }
                    FriendObservers.onFriendWeightChanged(targetUserId, weight);
                    FriendObservers.onFriendChanged();
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject jsonObject) {
                showToast("标注常联系失败");
                return true;
            }
        }, "userId", userId, "targetUserId", targetUserId, "weights", weight);
    }

    /**
     * The message embeds officalBlockDay, for example 7 gives "7天内…". Confirming posts
     * tmpForbidOffical.html with the target id and forbidDays and logs event 3124 at once, without
     * waiting for the reply; cancelling logs 3125.
     */
    private void showForbidOfficalDialog() {
        @SuppressWarnings("unused")
        ToastDialog toastDialog = new ToastDialog(FriendUserInfoActivity.this, "提示",
                officalBlockDay + "天内不再接受该用户推送的消息，是否继续？", "继续", "取消"
                , null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                String url = ContextUtil.makeUrlAfterLogin("tmpForbidOffical.html");
                HttpPoster poster = new HttpPoster();
                poster.post(new ResponseCallback() {

                    @Override
                    public boolean onSuccess(String response) {
                        Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    @Override
                    public boolean onFail(String response) {
                        return false;
                    }
                }, url, null, false, "tmpForbidOffical.html", Request.Priority.NORMAL, "targetOfficalUserId", targetUserId, "forbidDays", officalBlockDay);

                UpLoadLogManager.upload(statPrefix + "-3124");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(statPrefix + "-3125");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, leaves the name view
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 21:
                String remark = data.getStringExtra("remarkName");
                // A remark with visible characters is shown and saved untrimmed, for example "
                // Tom " stays as is; a blank one such as "   " shows the nickname from
                // FriendManager, whose getFriendInfo must then return non-null.
                if (null != remark && remark.length() > 0 && !"".equals(remark.trim())) {
                    nameView.setText(remark);
                    FriendManager.getInstance().changeFriendRemarkName(targetUserId, remark);
                } else {
                    FriendRelation friendRelation = FriendManager.getInstance().getFriendInfo(targetUserId);
                    nameView.setText(friendRelation.getNickname());
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示举报对话框
     */
    private void showReportDialog() {

        // The tapped index selects the same position in report_form_user_page and
        // report_id_for_user_page, so both arrays must keep the same order and length.
        DynamicBigPictureMenuDialog reportMenuDialog = new DynamicBigPictureMenuDialog(this,
                getResources().getStringArray(R.array.report_form_user_page),
                new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                    @Override
                    public void clickMenuItem(int which) {
                        if (!ContextUtil.checkNetworkConnection(true)) {
                            return;
                        }
                        // The numeric id posted to the server comes from the id array, while the
                        // text is used only to find the statistics event id.
                        int userReportInfo_wanlianxin = getResources().getIntArray(R.array.report_id_for_user_page)[which];
                        String reportContent = getResources().getStringArray(R.array.report_form_user_page)[which];
                        int reportEventId = StatisticsReporter.getReportIdByContent(reportContent);

                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019, new String[]{targetUserId + "", "2", reportEventId + ""});
                        // The statistics event is sent before doReport, whose own network check
                        // repeats the one above.
                        doReport(userReportInfo_wanlianxin);
                    }
                });
    }


    /**
     * Fills the whole-page hint with the blacklist icon and the banned texts.
     */
    private void showBannedHint(View view) {
        ImageView iconView = (ImageView) view.findViewById(R.id.hint_icon);
        TextView contentTextBig = (TextView) view.findViewById(R.id.hint_content_big);
        TextView contentTextSmall = (TextView) view.findViewById(R.id.hint_content_small);

        iconView.setImageResource(R.drawable.blacklist_no_blacklist);
        contentTextBig.setText("已被禁用");
        contentTextSmall.setText("该用户由于不文明行为已被禁用");
    }

    /**
     * Assigns hintView, so showMoreMenu afterwards offers only cancel-follow. Title functions are
     * disabled unless the relation is 1 or 5, and the clickable overlay takes touches so the views
     * beneath no longer receive them.
     */
    private void showBannedPage() {
        hintView = findViewById(R.id.hint_on_whole_page);
        showBannedHint(hintView);

        int friendKeyType = getRelation2();
        if (friendKeyType != 1 && friendKeyType != 5) {
            setTitleFunctionEnable(false);
        }
        hintView.setVisibility(View.VISIBLE);
        hintView.setClickable(true);
    }

}
