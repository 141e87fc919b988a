/*
 * Drives the side drawer's profile panel: it binds the panel's views, fills them with the
 * logged-in user's name, id, follower counts, avatar and medals, and sends each tapped row to its
 * page. initDrawerPanel has to run first, because it binds the views and builds the coin query.
 * onResume uses that query two seconds later, along with the user-detail, activity-entry and
 * shop-entry requests. Per-user boolean flags in ContextUtil config for purse, profit and activity
 * decide which red dots show, and refreshRedDot folds them into one tab-level flag and posts a
 * NewFlagHolder event. Activity entry versions are kept in SharedPrefs, so a red dot appears only
 * when the server reports a higher version than the one last shown.
 */
package com.zennorix.huijiao.ui.maintabs.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.purse.interactor.CoinsAmountQuery;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.NewFlagHolder;
import com.zennorix.huijiao.ui.UserWrapper;
import com.zennorix.huijiao.ui.activity.MyDynamicActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.SettingsActivity;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.SharedPrefs;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.support.AdornHeaderView;
import com.zennorix.support.MedalLayout;

import java.util.List;

/**
 * Acts as the click listener for every clickable row bound in initView; onClick dispatches by view
 * id.
 */
public class DrawerPanel implements View.OnClickListener {
    /**
     * Has to be an Activity in practice, because getActivity casts it for the navigation calls in
     * onClick; getContext is used where any Context works.
     */
    private Context context;

    private RelativeLayout headLayout;
    private RelativeLayout albumLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout customerServiceLayout;
    private RelativeLayout shoppingLayout;
    private TextView titleView;
    private TextView discView;
    private TextView fansNumView;
    private TextView attentionNumView;
    private View attentionMeLayout;
    private View meAttentionLayout;
    private TextView purseValueView;
    private TextView profitValueView;
    private ImageView purseRedDot;
    private ImageView profitRedDot;
    private ImageView activityRedDot;
    private ImageView activityRedDot2;

    private MedalLayout medalLayout;
    private AdornHeaderView headerIcon;

    /**
     * Coin balance from the previous successful query. It stays 0 until the first one, which keeps
     * updatePurseValue from treating the very first load as an increase.
     */
    private long purseValue;

    /**
     * Created in initPurseInteractor and queried by onResume's delayed task, so initDrawerPanel
     * must have run before that task fires.
     */
    private CoinsAmountQuery purseInteractor;

    /*我的活动*/
    private View activityLayout;
    private View activityLayout2;
    /**
     * String form of the current user id, read once in initDrawerPanel; it is sent as the userId
     * parameter of the user-detail request and with statistics events.
     */
    private String userId;

    public DrawerPanel(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return this.context;
    }
    private Activity getActivity() {
        return (Activity) context;
    }

    /**
     * The order matters. Views are bound before anything writes to them, the coin query exists
     * before onResume uses it, and the saved activity versions are loaded before showActivityItem
     * first compares against them. The locally cached login user, if there is one, fills the
     * header at once, before the network refresh arrives.
     */
    public void initDrawerPanel(View view) {
        initView(view);
        userId = UserIdProvider.getMyUserId();
        initPurseInteractor();
        loadActivityVersions();
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null)
        {
            updateView(user.getNickname(), user.getBilinId(), user.getFans(), user.getAttentions(), user.getSmallUrl(), user.getHeadgearUrl());
            updateUserNameColor(user);
        }
    }

    /**
     * On success the coin count is written as plain text and the profit is formatted by
     * StringUtils.generateOnePointFloat after the ￥ sign. updatePurseValue then decides on the
     * purse red dot. Failures are ignored, so the previous text stays on screen.
     */
    private void initPurseInteractor() {
        purseInteractor = new CoinsAmountQuery();
        purseInteractor.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long mycoins, long profit) {
                // These null checks cover the case where initView did not find the purse or profit
                // text views.
                if (purseValueView != null) {
                    purseValueView.setText("" + mycoins);
                }
                updatePurseValue(mycoins);
                if (profitValueView != null) {
                    profitValueView.setText("￥ " + StringUtils.generateOnePointFloat(profit));
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    /**
     * Each resume schedules one run on the main thread, two seconds later, that refreshes the user
     * detail, both activity entries, the shop entry and the coin balance, and records a real-time
     * click. Several resumes within that window each schedule their own run.
     */
    public void onResume() {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                AppLogUtil.i("DrawerMoudle", "onResume");
                requestNetForUserInfo();
                //请求我的活动信息
                requestActivityInfos();
                //请求商城信息
                requestShoppingConfig();
                RecordAgent.recordRealTimeClick("13-9999");
                purseInteractor.query();
            }
        }, 2000);
    }

    /* 从服务端请求个人信息 */
    public void requestNetForUserInfo() {
        // The anonymous callback keeps the parsed parts in its own fields, so the background save
        // task below can still read them after onSuccess returns. Each call creates a new
        // callback, so parts missing from a reply stay null, or 0 for the count.
        HttpPoster.post(new ResponseCallback() {
            // 以下变量用于缓存解析结果
            User user;
            List<SuperPowerTag> superPowerTags;
            UserSetting userSetting;
            List<Dynamic> dynamics;
            int dynamicTotal;
            String userUrl = null, superPowerTagsUrl = null,
                    userSettingUrl = null, dynamicsUrl = null,
                    dynamicTotalUrl = null;

            @Override
            public boolean onSuccess(String response) {
                // A body that fails to parse leaves jsonObject null and ends the handling here;
                // only a result value of exactly success goes further.
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    return false;
                }
                String result = jsonObject.getString("result");
                if (!"success".equals(result)) {
                    return false;
                }

                JSONObject medalDetail;
                // Each of these holds the raw JSON text of one part of the reply. A missing key
                // leaves it null, and that part is skipped when parsing below.
                userUrl = jsonObject.getString("User");
                superPowerTagsUrl = jsonObject.getString("superPowerTags");
                userSettingUrl = jsonObject.getString("UserSetting");
                dynamicsUrl = jsonObject.getString("DynamicList");
                dynamicTotalUrl = jsonObject.getString("totalDynamicNum");
                medalDetail = jsonObject.getJSONObject("Medal");
                if (medalDetail != null) {
                    medalDetail.getString("medalLevel");
                    medalDetail.getString("medalImageUrl");
                }

                //显示用户佩戴的勋章
                String userMedal = jsonObject.getString("UserMedalList");
                // Medals are parsed from the UserMedalList text and passed to medalLayout with 3
                // and the user_sidebar tag. This runs before the user check, so the medals update
                // even when the reply has no User part.
                List<UserMedalInfo> list = HonorMedalAndNewUserMarkManager.parseUserMedalArray(userMedal);
                medalLayout.setMedals(list, 3, "user_sidebar");

                if (null != userUrl) {
                    user = JSON.parseObject(userUrl, User.class);
                }
                if (null != superPowerTagsUrl) {
                    superPowerTags = JSON.parseArray(superPowerTagsUrl,
                            SuperPowerTag.class);
                }
                if (null != userSettingUrl) {
                    userSetting = JSON.parseObject(userSettingUrl,
                            UserSetting.class);
                }
                if (null != dynamicsUrl) {
                    dynamics = JSON.parseArray(dynamicsUrl,
                            Dynamic.class);
                }
                if (null != dynamicTotalUrl) {
                    // totalDynamicNum has to be numeric text here, because Integer.parseInt throws
                    // NumberFormatException otherwise. Without the key, dynamicTotal stays 0 and
                    // is still written into the user below.
                    dynamicTotal = Integer.parseInt(dynamicTotalUrl.toString());
                }
                // The header is refreshed from the server copy of the user, which also carries the
                // total dynamic count before it is saved.
                if (user != null) {
                    user.setDynamicNum(dynamicTotal);
                    updateView(user.getNickname(), user.getBilinId(), user.getFans(), user.getAttentions(), user.getSmallUrl(), user.getHeadgearUrl());
                    updateUserNameColor(user);
                    // A UserWrapper event is posted only when the server sends a non-empty avatar
                    // url and it differs from the one UserIdProvider holds, or when none is held.
                    // An empty server url never triggers the event.
                    String smallUrl = user.getSmallUrl();
                    if (!CollectionUtil.empty(smallUrl)) {
                        String mySmallUrl = UserIdProvider.getMySmallUrl();
                        if (CollectionUtil.empty(mySmallUrl) || !smallUrl.equals(mySmallUrl)) {
                            EventBusHelper.getInstance().post(new UserWrapper(user));
                        }
                    }
                }

                // Saving the tags and the login user is handed to TaskExecutor.execute instead of
                // running inline. It reads the callback's fields, so it sees exactly what this
                // reply supplied.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SuperPowerTagManager.getInstance().saveUserTags(superPowerTags, UserIdProvider.getMyUserIdInt());
                        UserManager.getInstance().saveUserLogin(user, userSetting,
                                dynamics, dynamicTotal,
                                superPowerTags);
                    }
                });

                return false;
            }

            @Override
            public boolean onFail(String error) {
                return false;
            }
        }, ContextUtil.makeUrlBeforeLogin("queryUserDetail.html"), null, false,
                "DrawerMoudle", Request.Priority.LOW,
                new Object[]{"userId", userId, "needGrayMedal", "1", "REQUEST_TYPE", "GET"});
    }

    /**
     * 更新个人信息
     */
    public void updateView(String nickName, long bilinId, long fansNum,
                           long attentionNum, String smallUrl, String lastWearHeadgearUrl) {
        // Text is written straight into the views, so initView must have run first; only
        // headerIcon is null-checked here.
        titleView.setText(nickName);
        discView.setText("比邻号: " + String.valueOf(bilinId));
        fansNumView.setText(String.valueOf(fansNum));
        attentionNumView.setText(String.valueOf(attentionNum));
        if (headerIcon != null) {
            // A non-empty avatar url is turned into a load url by ImageLoader2.getTrueLoadUrl with
            // 55 by 55 and drawn together with the headgear url. Otherwise the default head
            // drawable is set and the headgear url is not used.
            if (!StringUtils.isEmpty(smallUrl)) {
                String trueLoadUrl = ImageLoader2.getTrueLoadUrl(smallUrl,
                        55.0F, 55.0F);
                headerIcon.setHeaderUrl(trueLoadUrl, lastWearHeadgearUrl);
            } else {
                headerIcon.setImageResource(R.drawable.default_head);
            }
        }
    }

    public void updateUserNameColor(User user) {
        // VIP users get the fixed ARGB color 0xFFD32F2F and everyone else gets #454545, so a
        // change in VIP status only shows after this runs again.
        titleView.setTextColor(user.getIsVipUser() ? 0xFFD32F2F : Color.parseColor("#454545"));
    }

    public void initView(View view) {
        // Each row found here registers this object as its click listener, so every id wired in
        // this method needs a case in onClick to do anything.
        headLayout = (RelativeLayout) view.findViewById(R.id.rl_me_head);
        headLayout.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        discView = (TextView) view.findViewById(R.id.tv_disc);
        fansNumView = (TextView) view.findViewById(R.id.tv_fans_num);
        attentionNumView = (TextView) view.findViewById(R.id.tv_attention_num);
        attentionMeLayout = view.findViewById(R.id.layout_attention_me);
        meAttentionLayout = view.findViewById(R.id.layout_me_attention);
        medalLayout = (MedalLayout) view.findViewById(R.id.medal_layout);

        attentionMeLayout.setOnClickListener(this);
        meAttentionLayout.setOnClickListener(this);

        purseValueView = (TextView) view.findViewById(R.id.fragment_me_my_purse_value);
        profitValueView = (TextView) view.findViewById(R.id.fragment_me_my_profit_value);

        purseRedDot = (ImageView) view.findViewById(R.id.my_purse_red_dot);
        profitRedDot = (ImageView) view.findViewById(R.id.my_profit_red_dot);

        // Red dots start from per-user flags. The config keys end in the user id, so each account
        // reads its own set. A missing key counts as false and leaves the dot in its layout
        // default state.
        boolean firstPurse = ContextUtil.getBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PURSE_FIRST" + UserIdProvider.getMyUserId(), false);
        if (firstPurse) {
            purseRedDot.setVisibility(View.VISIBLE);
        }
        boolean firstProfit = ContextUtil.getBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PROFIT_FIRST" + UserIdProvider.getMyUserId(), false);
        if (firstProfit) {
            profitRedDot.setVisibility(View.VISIBLE);
        }

        albumLayout = (RelativeLayout) view.findViewById(R.id.ll_album);
        albumLayout.setOnClickListener(this);

        settingLayout = (RelativeLayout) view.findViewById(R.id.ll_setting);
        settingLayout.setOnClickListener(this);

        shoppingLayout = (RelativeLayout) view.findViewById(R.id.ll_shopping);
        shoppingLayout.setOnClickListener(this);

        customerServiceLayout = (RelativeLayout) view.findViewById(R.id.ll_online_customer_service);
        customerServiceLayout.setOnClickListener(this);

        activityLayout = view.findViewById(R.id.ll_activity);
        activityLayout.setOnClickListener(this);

        activityLayout2 = view.findViewById(R.id.ll_activity2);
        activityLayout2.setOnClickListener(this);

        // These three rows are not kept in fields, because they only need the listener.
        view.findViewById(R.id.ll_purse).setOnClickListener(this);
        view.findViewById(R.id.ll_profit).setOnClickListener(this);
        view.findViewById(R.id.ll_my_sign_in).setOnClickListener(this);

        headerIcon = (AdornHeaderView) view.findViewById(R.id.iv_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_me_head:
                RecordAgent.recordRealTimeClick("13-3106");
                // 进入个人资料
                MyUserInfoActivity.skipTo(getActivity(), "我");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, userId,
                        StatisticsReporter.altTypeCode4);
                break;
            case R.id.layout_attention_me:
                NavigationUtils.toAttentionMe(getContext());
                break;
            case R.id.layout_me_attention:
                NavigationUtils.toMeAttention(getContext());
                break;
            case R.id.ll_setting:
                // 设置
                LogReporter.Record("USER_CNTER", "click_set");
                SettingsActivity.skipTo(getActivity(), SettingsActivity.class, new Intent());
                break;
            case R.id.ll_shopping:
                // isFastDoubleClick filters rapid repeat taps. A filtered tap returns before any
                // statistics event is sent.
                if (HuijiaoUtils.isFastDoubleClick()){
                    return;
                }
                //点击后打开web页面
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10260001, (String[]) null);
                // shoppingInfo is set only after a non-null shop entry has arrived. Before that,
                // the tap is reported but opens nothing.
                if (shoppingInfo != null){
                    DispatchPageHelper.turnWebPage(getActivity(), shoppingInfo.getTargetUrl());
                }
                break;
            case R.id.ll_online_customer_service:
                LogReporter.Record("USER_CNTER", "click_online_customer_service");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10190003, "1");
                DispatchInfo dispatchInfo = new DispatchInfo();
                dispatchInfo.targetType = 4;
                // When a user id is present and non-empty, the two-argument makeUrlOfKF form with
                // true is used; otherwise the one-argument form is used. targetType 4 is passed to
                // DispatchPageHelper as given.
                if (UserIdProvider.getMyUserId() != null && !"".equals(UserIdProvider.getMyUserId())) {
                    dispatchInfo.targetUrl = ContextUtil.makeUrlOfKF("app/im.html", true);
                } else {
                    dispatchInfo.targetUrl = ContextUtil.makeUrlOfKF("app/im.html");
                }
                DispatchPageHelper.turnPage(getActivity(), dispatchInfo);
                break;

            case R.id.ll_album:
                RecordAgent.recordRealTimeClick("13-3121");
                // This line still reads the String field userId. The local int with the same name
                // only comes into scope at its declaration after this statement.
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170018, userId);
                int userId = UserIdProvider.getMyUserIdInt();
                MyDynamicActivity.skipTo(getActivity(), userId, 0);
                break;
            case R.id.ll_purse:
                // The first tap after the dot appears clears its flag and hides it, and
                // refreshRedDot then recomputes the tab-level dot from the remaining flags. Later
                // taps skip this block.
                if (purseRedDot.getVisibility() == View.VISIBLE) {
                    ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PURSE_FIRST" + UserIdProvider.getMyUserId(), false);
                    purseRedDot.setVisibility(View.GONE);
                    refreshRedDot();
                }
                RecordAgent.recordRealTimeClick("13-1244");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170006, "2");
                MyPurseActivity.skipTo(getActivity());
                break;
            case R.id.ll_profit:
                if (profitRedDot.getVisibility() == View.VISIBLE) {
                    ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PROFIT_FIRST" + UserIdProvider.getMyUserId(), false);
                    profitRedDot.setVisibility(View.GONE);
                    refreshRedDot();
                }
                // The production URI setting selects one withdrawal page, and any other setting
                // selects the other. Both open in SingleWebPageActivity.
                String url = Env.instance().getUriSetting() == Env.UriSetting.PRODUCT
                        ? "https://pay.example/app18/withdrawal/#/"
                        : "http://203.0.113.9/app18/withdrawal/#/";
                SingleWebPageActivity.skipWithUrl(context, url, "");
                break;
            case R.id.ll_my_sign_in:
                //点击签到
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160001, (String[]) null);
                NavigationUtils.toMySignIn(getActivity());
                break;
            case R.id.ll_activity:
                if (HuijiaoUtils.isFastDoubleClick()){
                    return;
                }
                // contentEntrance is null after showActivityItem received no entry, and then the
                // tap only hides the dot. This branch leaves the shared activity flag and the tab
                // dot as they are.
                if (contentEntrance != null) {
                    DispatchPageHelper.turnWebPage(getActivity(), contentEntrance.getTargetUrl());
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10210002, String.valueOf(contentEntrance.getId()));
                }
                if (activityRedDot.getVisibility() == View.VISIBLE) {
                    activityRedDot.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_activity2:
                if (HuijiaoUtils.isFastDoubleClick()){
                    return;
                }
                if (taskEntrance != null) {
                    DispatchPageHelper.turnWebPage(getActivity(), taskEntrance.getTargetUrl());
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10210002, String.valueOf(taskEntrance.getId()));
                }
                // Clearing the shared GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY flag here also affects
                // the content entry, because both entries write that same key.
                if (activityRedDot2.getVisibility() == View.VISIBLE) {
                    activityRedDot2.setVisibility(View.GONE);
                    ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY" + UserIdProvider.getMyUserId(), false);
                    refreshRedDot();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The last shown activity entries. Before any reply they are placeholders that hold only the
     * version saved in SharedPrefs. They become null when the server reports no entry for their
     * key.
     */
    @Nullable
    private MyActivity contentEntrance;
    @Nullable
    private MyActivity taskEntrance;
    /**
     * The last non-null shop entry received; it stays null until one arrives.
     */
    private ShoppingInfo shoppingInfo;

    /**
     * Seeds the placeholders so that showActivityItem compares a server entry against the last
     * saved version instead of -1. For example, with version 5 saved, a server entry of version 5
     * shows no red dot, while version 6 does.
     */
    private void loadActivityVersions() {
        if (contentEntrance == null) {
            contentEntrance = new MyActivity();
        }
        if (taskEntrance == null) {
            taskEntrance = new MyActivity();
        }
        contentEntrance.setVersion(SharedPrefs.LoginPrefs.getMyActivityContentVersion(getContext()));
        taskEntrance.setVersion(SharedPrefs.LoginPrefs.getMyActivityContent2Version(getContext()));
    }

    /**
     * Saved each time a content entry is shown, so the next panel or launch check compares against
     * it.
     */
    private void saveMyActivityContentVersion(int version) {
        SharedPrefs.LoginPrefs.setMyActivityContentVersion(getContext(), version);
    }

    private void saveMyActivityContent2Version(int version) {
        SharedPrefs.LoginPrefs.setMyActivityContent2Version(getContext(), version);
    }

    /**
     * 启动时请求我的活动信息
     */
    public static void reqMyActivityInfoForLaunch(final Context activityContext) {
        // Static so it can run at launch without a panel. After two seconds on the main thread, it
        // checks both entry keys, each with its own request.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                reqMyActivityInfoForLaunch(activityContext, "contentEntrance");
                reqMyActivityInfoForLaunch(activityContext, "taskEntrance");
            }
        }, 2000);

    }

    /**
     * 启动时请求我的活动信息
     */
    public static void reqMyActivityInfoForLaunch(final Context context, final String key) {
        // Only sets the shared activity flag and refreshes the tab dot. It saves no version and
        // touches no views, so a panel's showActivityItem still compares against the older saved
        // version later.
        AppLogUtil.i("DrawerMoudle", "reqMyActivityInfoForLaunch");
        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResultCallback<JSONObject>(JSONObject.class) {
            @Override
            protected boolean onSuccess(JSONObject response) {
                return handleResponse(response);
            }

            protected boolean handleResponse(JSONObject response) {
                boolean hasNew = false;

                // The saved version for this key is the baseline. A missing entry gives newVersion
                // -1, so any saved version of -1 or higher means nothing new.
                int oldVirsion;
                if ("contentEntrance".equals(key)) {
                    oldVirsion = SharedPrefs.LoginPrefs.getMyActivityContentVersion(context);
                } else {
                    oldVirsion = SharedPrefs.LoginPrefs.getMyActivityContent2Version(context);
                }
                int newVersion = -1;
                MyActivity contentEntrance = response.getObject(key, MyActivity.class);
                if (contentEntrance != null) {
                    newVersion = contentEntrance.getVersion();
                }
                if (oldVirsion < newVersion) {
                    hasNew = true;
                }
                // Both keys write the same flag, so whichever reply arrives last decides it. For
                // example, a new content entry followed by an unchanged task entry leaves the flag
                // false.
                if (hasNew) {
                    ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY" + UserIdProvider.getMyUserId(), true);
                } else {
                    ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY" + UserIdProvider.getMyUserId(), false);
                }
                refreshRedDot();
                return true;
            }

            @Override
            protected boolean onFail(String error) {
                AppLogUtil.e("DrawerMoudle", "reqMyActivityInfo onFail:" + error);
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL, new Object[]{"key", key});
    }

    /**
     * 请求我的活动信息
     */
    private void requestActivityInfos() {
        // Both entries are fetched from the same endpoint with separate requests, and each reply
        // is shown on its own row independently.
        requestActivityInfo("contentEntrance");
        requestActivityInfo("taskEntrance");
    }

    /**
     * 请求商城
     */
    private void requestShoppingConfig() {
        // The shop entry comes from the same config endpoint under its own key.
        requestShoppingInfo("bilin_mall_entry");
    }

    /**
     * 请求我的活动信息
     */
    private void requestActivityInfo(final String key) {
        AppLogUtil.d("DrawerMoudle", "reqMyActivityInfo:" + key);
        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResultCallback<JSONObject>(JSONObject.class) {
            @Override
            protected boolean onSuccess(JSONObject response) {
                return handleResponse(response);
            }

            protected boolean handleResponse(JSONObject response) {
                // A reply without the key gives null, which hides the row and clears its cached
                // entry. A present entry also has its id sent with a statistics event.
                MyActivity myActivity = response.getObject(key, MyActivity.class);
                showActivityItem(myActivity, key);
                if (myActivity != null) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10210001, String.valueOf(myActivity.getId()));
                }
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                AppLogUtil.e("DrawerMoudle", "reqMyActivityInfo onFail:" + error);
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL, new Object[]{"key", key});
    }

    /**
     * 请求商城信息
     */
    private void requestShoppingInfo(final String key) {
        AppLogUtil.d("DrawerMoudle", "reqShoppingInfo:" + key);
        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResultCallback<JSONObject>(JSONObject.class) {
            @Override
            protected boolean onSuccess(JSONObject response) {
                return handleResponse(response);
            }

            protected boolean handleResponse(JSONObject response) {
                // The parsed entry, or null when the key is absent, goes straight to
                // showShoppingItem; nothing is sent to statistics here.
                ShoppingInfo shoppingInfo = response.getObject(key, ShoppingInfo.class);
                showShoppingItem(shoppingInfo);
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                AppLogUtil.e("DrawerMoudle", "reqShoppingInfo onFail:" + error);
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL, new Object[]{"key", key});
    }

    /**
     * 显示商城
     * @param shoppingInfo
     */
    private void showShoppingItem(ShoppingInfo shoppingInfo){
        AppLogUtil.i("DrawerMoudle", "showShoppingItem:" + shoppingInfo);
        // A missing entry hides the row. Otherwise the entry is kept for the click handler, and
        // the row shows only when its isOpen value is exactly on.
        if (shoppingInfo == null) {
            shoppingLayout.setVisibility(View.GONE);
            return;
        }
        this.shoppingInfo = shoppingInfo;
        if ("on".equals(shoppingInfo.getIsOpen())){
            shoppingLayout.setVisibility(View.VISIBLE);
        } else {
            shoppingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示我的活动或者任务
     * @param myActivity
     * @param key
     */
    private void showActivityItem(@Nullable MyActivity myActivity, String key) {
        AppLogUtil.i("DrawerMoudle", "showMyActivityItem:" + myActivity);
        // key picks which row, red dot and cached entry this call works on. Any key other than
        // contentEntrance is treated as the task entry.
        boolean isContent = "contentEntrance".equals(key);
        View activity = isContent ? activityLayout : activityLayout2;

        // No entry clears the cache too, so the next non-null entry is compared against version -1
        // and counts as new unless its own version is -1 or lower.
        if (myActivity == null) {
            if (isContent) {
                contentEntrance = null;
            } else {
                taskEntrance = null;
            }
            activity.setVisibility(View.GONE);
            return;
        }

        MyActivity oldActivity = isContent ? contentEntrance : taskEntrance;
        // An entry equal to the cached one returns early, leaving the row, its red dot, the shared
        // flag and the saved version untouched.
        if (myActivity.equals(oldActivity)) {
            return;
        }
        int oldVersion = -1;
        if (oldActivity != null) {
            oldVersion = oldActivity.getVersion();
        }
        // For example, a cached version 2 and a server version 3 set the shared flag and show this
        // row's dot. Versions 3 and 3 clear the flag unless the other row's dot is still visible,
        // so one entry cannot cancel the other's pending dot.
        boolean hasNew = false;
        int newVersion = myActivity.getVersion();
        if (oldVersion < newVersion) {
            hasNew = true;
        }
        if (hasNew) {
            ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY" + UserIdProvider.getMyUserId(), true);
        } else {
            ImageView otherRedDot = isContent ? activityRedDot2 : activityRedDot;
            if (otherRedDot == null || otherRedDot.getVisibility() != View.VISIBLE) {
                ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY" + UserIdProvider.getMyUserId(), false);
            }
        }
        // Runs before this row's views are updated, so the tab dot follows the flag just written.
        refreshRedDot();

        activity.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) activity.findViewById(isContent ? R.id.activity_tv : R.id.activity_tv2);
        TextView tvValue = (TextView) activity.findViewById(isContent ? R.id.activity_value_tv : R.id.activity_value_tv2);
        ImageView imageView = (ImageView) activity.findViewById(isContent ? R.id.activity_iv : R.id.activity_iv2);
        // The red dot view is looked up here and cached in activityRedDot or activityRedDot2,
        // which is how onClick and the other entry's check reach it. Until this runs for a row,
        // its field is null.
        ImageView redDot = (ImageView) activity.findViewById(isContent ? R.id.activity_red_dot : R.id.activity_red_dot2);
        redDot.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        if (isContent) {
            activityRedDot = redDot;
        } else {
            activityRedDot2 = redDot;
        }

        // An empty title, content or icon url leaves whatever the row showed before.
        if (!StringUtils.isEmpty(myActivity.getTitle())) {
            tvTitle.setText(myActivity.getTitle());
        }

        if (!StringUtils.isEmpty(myActivity.getContent())) {
            tvValue.setText(myActivity.getContent());
        }

        if (!StringUtils.isEmpty(myActivity.getIconUrl())) {
            ImageLoader2.load(myActivity.getIconUrl(), imageView);
        }

        // The entry and its version are saved last. A later call with an equal entry then returns
        // at the equals check, and one with the same version shows no dot.
        if (isContent) {
            contentEntrance = myActivity;
            saveMyActivityContentVersion(newVersion);
        } else {
            taskEntrance = myActivity;
            saveMyActivityContent2Version(newVersion);
        }
    }

    private void updatePurseValue(long mycoins) {
        // The dot is raised only when the balance rises from a known positive value. 100 then 150
        // sets the flag and shows the dot, while 0 then 150 (the first query after creation) or
        // 150 then 150 does not. purseValue is updated in every case.
        if (mycoins > purseValue && purseValue > 0) {
            ContextUtil.setBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PURSE_FIRST" + UserIdProvider.getMyUserId(), true);
            if (purseRedDot != null) {
                purseRedDot.setVisibility(View.VISIBLE);
            }
            refreshRedDot();
        }
        purseValue = mycoins;
    }

    private static void postRedDotEvent(boolean hasNew) {
        // Posts a NewFlagHolder through EventBusHelper so that subscribers elsewhere can show or
        // hide their own dot.
        EventBusHelper.getInstance().post(new NewFlagHolder(hasNew));
    }

    /**
     * 刷新我页面的reddot
     */
    private static void refreshRedDot() {
        // Static and reading only stored flags, so the launch check and panel instances can both
        // call it. The tab dot is on when any of the current user's purse, profit or activity
        // flags is set. The combined result is stored under TabMeIsFirstCheckRoomDot and posted on
        // every call, even when it has not changed.
        boolean firstPurse = ContextUtil.getBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PURSE_FIRST" + UserIdProvider.getMyUserId(), false);
        boolean firstProfit = ContextUtil.getBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_PROFIT_FIRST" + UserIdProvider.getMyUserId(), false);
        boolean hasActivity = ContextUtil.getBooleanConfig("GUIDE_FRAGMENT_ME_PAGE_HAS_ACTIVITY" + UserIdProvider.getMyUserId(), false);

        if (!firstPurse && !firstProfit && !hasActivity) {
            ContextUtil.setBooleanConfig("TabMeIsFirstCheckRoomDot" + UserIdProvider.getMyUserId(), false);
            postRedDotEvent(false);
        } else {
            ContextUtil.setBooleanConfig("TabMeIsFirstCheckRoomDot" + UserIdProvider.getMyUserId(), true);
            postRedDotEvent(true);
        }
    }

}
