/*
 * Shows a pull-to-refresh list of Dynamic items in one of two modes, chosen by a boolean argument:
 * a realtime feed or a friends feed. Each mode has its own request URL, statistics prefix, adapter
 * mode and cached list. On first setup it fills the list from DynamicManager's cache, then fetches
 * page one; load-more sends the server's last lastTimestamp as a cursor. The network callback is
 * built with runOnUiThread(false). It filters, merges, caches and posts each adapter update to the
 * main thread. Adapter callbacks drive praise, follow, block, report, delete and navigation. An
 * EventBus subscriber keeps a one-second play timer in step with the parent fragment's top player.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.dynamic.state.BackState;
import com.zennorix.huijiao.dynamic.state.DynamicStatus;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.notify.DynamicSendRunnableObservers;
import com.zennorix.huijiao.relation.RelationPoster;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.PraiseContainerLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.TopicDynamicActivity;
import com.zennorix.huijiao.ui.activity.UserInfoFavoriteItemActivity;
import com.zennorix.huijiao.ui.activity.dynamic.DynamicPicturesFragment;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.maintabs.TabType;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.DynamicDialogUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.network.accessor.AddBlockerAccessor;
import com.zennorix.network.accessor.ReportAccessor;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.RequestHolder;
import com.zennorix.network.loopj.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * W3动态/实时动态，列表
 */
@SuppressLint("ValidFragment")
public class FragmentDynamicSquareList extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "FragmentDynamicSquareList";
    private SmartRefreshLayout refreshLayout;


    /**
     * Holds the last showEnterRealTimeHint read from a realtime response. It stays 0 until a
     * response carries that key, and showRealtimeHint acts only when it is 1.
     */
    private int showEnterRealTimeHint;
    private View guideRulesView;
    private Button neverShowGuideButton;

    /**
     * Built in initAnimations and used only on guideRulesView, to slide the guide in from above
     * and back out.
     */
    private TranslateAnimation showAnimation, hideAnimation;

    /**
     * The mode goes into the arguments bundle rather than a constructor field, so it survives
     * fragment re-creation. onAttach reads it back and derives the URL and stat prefix from it.
     */
    public static FragmentDynamicSquareList newInstance(boolean isRealtimeDynamic) {
        FragmentDynamicSquareList fragment = new FragmentDynamicSquareList();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_ARG_IS_REAL_TIME, isRealtimeDynamic);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ListView listView;
    private DynamicSquareAdapter adapter;
    /**
     * Starts true. initData sets it to false only when it runs before initView has found the
     * refresh layout; onResume then retries initData.
     */
    private boolean initialized = true;
    /**
     * The list the adapter is fed from, and the list adapter positions index into. A first-page
     * response replaces it with the new list built by mergeDynamics, while load-more appends to
     * the existing list.
     */
    private ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();

    /**
     * An empty DynamicUser passed to setData in initView, and in praise updates when listMode is 0
     * or 1.
     */
    private DynamicUser dynamicUser;
    /**
     * Set from the response's "exhausted" field and handed to the adapter through setHasMoreData.
     */
    private boolean hasMoreData = true;
    /**
     * True after refreshData. While set, a response merges and replaces the list and the cache
     * instead of appending, and the pop sound may play. It is cleared on the main thread once a
     * response has been applied.
     */
    private boolean isFirstPage = true;
    /**
     * While true, first-page responses do not play the pop sound.
     */
    public boolean soundSuppressed = true;

    /**
     * Registered in onCreate and unregistered and nulled in onDestroy, so at most one registration
     * exists per instance.
     */
    private PlayingStatusSubscriber subscriber;
    /**
     * Created in onCreate. loadDynamics stores the built request here, and while shouldUpdate() is
     * true it re-executes that request with updated params instead of building a new one.
     */
    private RequestHolder requestHolder;
    private HttpRequestBuilder requestBuilder;

    /**
     * Not reassigned in this class, so praise updates take the listMode == 2 branch and pass a
     * null user to setData.
     */
    private int listMode = 2;
    /**
     * Set by clickDynamicComment before opening the detail page.
     */
    private int clickedPosition;
    private boolean isRealtimeDynamic;

    //区分是实时动态还是W3动态
    private String statPrefix;
    /**
     * Set in onAttach to the realtime or friends list endpoint. Every request built in
     * loadDynamics uses it.
     */
    private String requestUrl;
    private View noDynamicView;
    /**
     * Registered with DynamicSendRunnableObservers in initData and removed in onDestroy. When that
     * observer list fires, it reloads the list from the local cache.
     */
    private Runnable observerRunnable;
    public static final String KEY_ARG_IS_REAL_TIME = "key_arg_is_real_time";
    /**
     * Per-user config keys: the current user id is appended to the key string, so each account
     * keeps its own guide flags.
     */
    private static final String SHOW_REALTIME_RULES_GUIDE = "if_show_dynamic_square_guide";
    private static final String NEVER_SHOW_REALTIME_RULES_GUIDE = "never_show_dynamic_square_guide";
    //实时动态的播放来源类型
    private static final int SOURCE_TYPE = 3;
    /**
     * Filters sent only with realtime requests. Both start at -1, and while cityFilter is -1
     * getCityCode sends -1 as the city.
     */
    private int genderType = -1, cityFilter = -1;


    /**
     * Empty public no-arg constructor, which the framework needs to re-create the fragment;
     * newInstance is the way to pass the mode.
     */
    public FragmentDynamicSquareList() {
    }

    /**
     * The URL and prefix are derived here so they exist before any load starts. Without arguments
     * isRealtimeDynamic stays false, and the friends URL with prefix "49" is used.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            isRealtimeDynamic = args.getBoolean(KEY_ARG_IS_REAL_TIME);
            LogUtils.i(TAG, "onAttach getArguments, isRealtimeDynamic=" + isRealtimeDynamic);
        }
        if (isRealtimeDynamic) {
            statPrefix = "50";
            requestUrl = ContextUtil.makeUrlAfterLogin("queryAllDynamicList.html");
        } else {
            statPrefix = "49";
            requestUrl = ContextUtil.makeUrlAfterLogin("queryFriendDynamicList.html");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh holder for this creation. loadDynamics records its first built request in it.
        requestHolder = new RequestHolder();
        // Keeps one registration at a time. `onDestroy` unregisters and clears the subscriber, so
        // a later `onCreate` on the same instance registers it again.
        if (null == subscriber) {
            subscriber = new PlayingStatusSubscriber();
            EventBusHelper.getInstance().regist(subscriber);
        }
    }

    /**
     * Only logs; no view state is released here.
     */
    @Override
    public void unInitView() {
        LogUtils.i(TAG, "unInitView, isRealtimeDynamic=" + isRealtimeDynamic);
    }

    /**
     * Wires the views, listeners and adapter, then calls initData, which starts the first load.
     * The adapter's mode argument is 0 for realtime and 1 for friends.
     */
    @Override
    public void initView(View parent) {
        noDynamicView = parent.findViewById(R.id.iv_no_dynamic);
        guideRulesView = parent.findViewById(R.id.dynamic_square_guide_user_post_rules);
        neverShowGuideButton = (Button) parent.findViewById(R.id.dynamic_square_never_show_guide);
        // The guide itself and its never-show button both route to onClick.
        guideRulesView.setOnClickListener(this);
        neverShowGuideButton.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The requesting flag keeps a load-more from starting while another request is
                // running. The response or failure callback clears it on the main thread.
                if (!requesting) {
                    getDataFromNet(false, false);
                }
            }
        });
        //list
        listView = (ListView) parent.findViewById(R.id.dynamic_square_listview);
        // Transparent divider with zero height, so rows sit flush against each other.
        listView.setDivider(getResources().getDrawable(R.color.alpha));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);
        initAnimations();

        if (isRealtimeDynamic) {
            adapter = new DynamicSquareAdapter(this, hasMoreData, 0, noDynamicView);
        } else {
            adapter = new DynamicSquareAdapter(this, hasMoreData, 1, noDynamicView);
        }

        dynamicUser = new DynamicUser();
        // The adapter starts with the still-empty list. initData fills it from the cache right
        // after.
        adapter.setData(dynamics, dynamicUser);
        listView.setAdapter(adapter);
        // ScrollDirectionListener posts BackState events, using a 50 threshold, as the list
        // scrolls up or down or stops.
        scrollListener.setListView(listView);
        scrollListener.setScrollThreshold(50);
        listView.setOnScrollListener(scrollListener);

        // Starts the cache fill and the first network refresh now that refreshLayout exists.
        initData();

    }

    /**
     * Delegates to the adapter's record of the last clicked view.
     */
    public View getClickView() {
        return adapter.getClickView();
    }

    /**
     * Logs the first visible moment, then defers to BaseFragment.
     */
    @Override
    protected void loadData() {
        LogUtils.i(TAG, "onFragmentFirstVisible AND isRealtimeDynamic= " + isRealtimeDynamic);
        super.loadData();
    }

    /**
     * Logs only; visibility handling stays in BaseFragment.
     */
    @Override
    public void onVisible() {
        LogUtils.i(TAG, "onVisible AND isRealtimeDynamic= " + isRealtimeDynamic);
        super.onVisible();
    }

    /**
     * Logs only; visibility handling stays in BaseFragment.
     */
    @Override
    public void onInvisible() {
        LogUtils.i(TAG, "onInvisible AND isRealtimeDynamic= " + isRealtimeDynamic);
        super.onInvisible();
    }

    /**
     * showAnimation moves the view from -100% of its own height down to 0 over 300 ms, with
     * fillBefore. hideAnimation moves it from 0 to -100% with fillAfter. Its end listener clears
     * the animation so the fill-after offset does not stay on the view.
     */
    private void initAnimations() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);
        showAnimation.setFillBefore(true);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                guideRulesView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    /**
     * Removes the pending 10-second auto-hide first, so it cannot fire again after a manual close.
     * The view is set GONE before the hide animation starts.
     */
    private void hideGuide() {
        guideRulesView.removeCallbacks(hideGuideRunnable);
        guideRulesView.setVisibility(View.GONE);
        guideRulesView.startAnimation(hideAnimation);
    }

    /**
     * Resets the cursor to 0 and marks a first page, so the response replaces the list instead of
     * appending. While a request is in flight, the call does nothing.
     */
    private void refreshData() {
        if (!requesting) {
            lastTimestamp = 0;
            isFirstPage = true;
            getDataFromNet(true, false);
        }

    }

    /**
     * A guide tap clears the per-user show flag, hides the guide, logs, and opens the rules page.
     * The never-show button sets the never flag as well as clearing the show flag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_square_guide_user_post_rules:
                ContextUtil.setBooleanConfig(SHOW_REALTIME_RULES_GUIDE + UserIdProvider.getMyUserId(), false);
                hideGuide();
                UpLoadLogManager.upload(statPrefix + "-3129");
                String url = "https://pages.example/questionwhale/index.html";
                SingleWebPageActivity.skipWithUrl(getActivity(), url, "");
                break;
            case R.id.dynamic_square_never_show_guide:
                ContextUtil.setBooleanConfig(NEVER_SHOW_REALTIME_RULES_GUIDE + UserIdProvider.getMyUserId(), true);
                ContextUtil.setBooleanConfig(SHOW_REALTIME_RULES_GUIDE + UserIdProvider.getMyUserId(), false);
                hideGuide();
                break;
            case R.id.ll_item_voice:
                // Returns early when RateLimiter reports a too-quick repeat tap.
                if (RateLimiter.getDefault().isQuick()) {
                    return;
                }
                // Reads the item position stored on the voice view under tag_voice. The whole list
                // goes to the parent's player with source type 3 for realtime or 1 for friends,
                // the same value OnPlayingStatusEvent checks; the parent must be a DynamicFragment
                // for the cast.
                int position = (int) view.getTag(R.id.tag_voice);
                Dynamic dynamic = (Dynamic) adapter.getItem(position);
                LogUtils.i(TAG, "playAudio, {square-playAudio} dynamics's hashcode is "
                        + dynamics.hashCode() + " AND isRealtimeDynamic= " + isRealtimeDynamic);
                ((DynamicFragment) getParentFragment()).getDynamicTopPlayerModule().playAudio(
                        dynamic, dynamics, isRealtimeDynamic ? SOURCE_TYPE : 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * removeCallbacksAndMessages(null) drops every pending timer tick on this handler. The cache
     * observer is removed, and the subscriber is unregistered so events no longer reach this
     * fragment's adapter.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        DynamicSendRunnableObservers.removeObserver(observerRunnable);
        if (subscriber != null) {
            EventBusHelper.getInstance().unregist(subscriber);
            subscriber = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries setup when an earlier initData ran before the views existed.
        if (!initialized) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fills the list in two phases. First it shows the cached list for this mode at once;
     * replaceDynamics ignores a null or empty result. Then refreshData fetches page one from the
     * network. The observer registered in between re-reads the cache whenever
     * DynamicSendRunnableObservers fires it.
     */
    public void initData() {
        if (refreshLayout == null) {
            initialized = false;
            return;
        }
        List<Dynamic> list = DynamicManager.getInstance().getMyFriendDynamics(0L, 10L, isRealtimeDynamic);
        if (list != null) {
            replaceDynamics(list);
        }
        observerRunnable = new Runnable() {
            @Override
            public void run() {
                queryDynamicDataFromDatabase();
            }
        };
        DynamicSendRunnableObservers.addObserver(observerRunnable);
        refreshData();
        initialized = true;
    }

    /**
     * Reads the cache on a TaskExecutor worker and applies the result on the main thread. The
     * second argument is dynamics.size() + 1: with 12 items shown it asks with 13, where initData
     * passes 10.
     */
    public void queryDynamicDataFromDatabase() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Dynamic> dynamicList;
                if (isRealtimeDynamic) {
                    dynamicList = DynamicManager.getInstance().getMyFriendDynamics(0L, dynamics.size() + 1, true);
                } else {
                    dynamicList = DynamicManager.getInstance().getMyFriendDynamics(0L, dynamics.size() + 1, false);
                }
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dynamicList != null) {
                            replaceDynamics(dynamicList);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null or empty list leaves the current items, so a cache miss never blanks the list.
     * Otherwise the same list object is cleared and refilled. The adapter null check covers calls
     * made before initView.
     */
    private void replaceDynamics(List<Dynamic> list) {
        if (list != null && list.size() > 0) {
            dynamics.clear();
            dynamics.addAll(list);
            if (isRealtimeDynamic) {
                if (null != adapter) {
                    adapter.setRealtimeData(dynamics, null);
                }
            } else {
                if (null != adapter) {
                    adapter.setData(dynamics, null);
                }
            }
        }
    }

    //获取网络数据
    public void getDataFromNet(boolean isFirst, boolean isWheel) {
        // Set before the request so refresh and load-more cannot start another. isFirst only picks
        // the log code: with prefix "50", a first load logs "50-3106" and a later one "50-3107".
        // isWheel only suppresses the pop sound.
        requesting = true;
        loadDynamics(isWheel);
        //动态刷新和加载用户行为上报
        UpLoadLogManager.upload(statPrefix + (isFirst ? "-3106" : "-3107"));
    }

    /**
     * 点击更多，显示菜单
     *
     * @param position
     */
    public void clickMoreMenu(final int position) {
        // For someone else's Dynamic, this shows the full menu and logs. For the user's own
        // Dynamic, the menu has a single delete entry at index 0.
        if (adapter.getUser(position).getUserId() != UserIdProvider.getMyUserIdInt()) {
            showMoreMenu(position);
            UpLoadLogManager.upload(statPrefix + "-1002");
        } else {//自己的动态只能删除
            new DynamicBigPictureMenuDialog(getContext()
                    , new String[]{"删除"}
                    , new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                @Override
                public void clickMenuItem(int menuIndex) {
                    if (menuIndex == 0) {
                        clickMoreMenuDeleteDynamic(position);
                    }
                }
            });
        }
    }

    /**
     * The titles and runnables are built in parallel, and the dialog pairs them by index, so both
     * lists must stay in the same order. The follow entry is left out when the relation is 1 or 5;
     * for example, relation 1 gives just the two entries 屏蔽 and 举报.
     */
    private void showMoreMenu(final int position) {
        List<String> menuTitles = new ArrayList<>();
        List<Runnable> runnableList = new ArrayList<>();

        int targetUserId = adapter.getUser(position).getUserId();

        int relation = FriendManager.getInstance().getRelation(targetUserId);

        if (relation != 1 && relation != 5) {
            menuTitles.add("关注");
            runnableList.add(new Runnable() {
                @Override
                public void run() {
                    clickMoreMenuFollow(position);
                }
            });
        }

        menuTitles.add("屏蔽");

        runnableList.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuDropBlack(position);
            }
        });

        menuTitles.add("举报");

        runnableList.add(new Runnable() {
            @Override
            public void run() {
                clickMoreMenuReport(position);
            }
        });

        new DynamicBigPictureMenuDialog(getContext(), menuTitles, runnableList);
    }

    /**
     * The position is bounds-checked against dynamics. The user's own id opens their own profile;
     * any other id opens the friend profile with a report source. Both paths log, report a stat
     * event and post TabType(6).
     */
    public void clickAvatarAndName(final int position, View view) {
        if (null != dynamics) {
            if (position < dynamics.size()) {
                Dynamic dynamic = dynamics.get(position);
                int userId = dynamic.getDynamicUserId();
                if (userId == UserIdProvider.getMyUserIdInt()) {
                    MyUserInfoActivity.skipTo(getActivity(), null);
                } else {
                    FriendUserInfoActivity.skipTo(getActivity(), userId, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromPersonalDynamicList.value());
                }
                RecordAgent.onRecordEvent(statPrefix + "-3105");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003,
                        new String[]{userId + "", StatisticsReporter.altTypeCode2});

                EventBusHelper.getInstance().post(new TabType(6));

            }
        }
    }

    /**
     * 大图展示
     */
    public void clickDynamicPicture(int position, View v, Dynamic shareDyanmic) {
        // The position only bounds-checks against dynamics; the picture shown comes from
        // shareDyanmic. A relation of 2 or 3 with its author stops here with a toast.
        if (null != dynamics && position < dynamics.size()) {
            RecordAgent.onRecordEvent(statPrefix + "-3131");
            if (checkInBlackListForHint(getActivity(), shareDyanmic.getDynamicUserId())) return;
            List<Dynamic> bigDynamicList = new ArrayList<>();
            bigDynamicList.add(shareDyanmic);

            new DynamicPicturesFragment().addTo(getActivity(), R.id.activity_base_root_layout, shareDyanmic, position, v);
        }
    }

    public void clickDynamicPraise(int position, View praiseView) {
        // Relation 2 or 4 shows one blacklist hint and relation 3 the other; both stop before any
        // change. Otherwise isPraise toggles the state: 0 praises, anything else cancels.
        if (null != dynamics && position < dynamics.size()) {
            Dynamic dynamic = dynamics.get(position);
            int userId = dynamic.getDynamicUserId();
            int relation = FriendManager.getInstance().getRelation(userId);
            if (relation == 2 || relation == 4) {
                ToastUtils.showToast(getString(R.string.hint_in_my_black_list));
                return;
            } else if (relation == 3) {
                ToastUtils.showToast(getString(R.string.hint_in_target_black_list));
                return;

            }

            if (dynamic.getIsPraise() == 0) {
                praiseDynamic(dynamic);
                // Stat fields: isAudio is 2 when the audio file name is non-empty, otherwise 1;
                // show type 1 maps to "2", otherwise "1". An audio Dynamic with a topic and show
                // type 1 reports {"1", id, "2", "true", "2"}.
                boolean isHasTopic = RecommendFragment.hasTopic(dynamic);
                int isAudio = 1;
                if (dynamic.getAudio() != null && !StringUtils.isEmpty(dynamic.getAudio().getFileName())) {
                    isAudio = 2;
                }
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170004,
                        new String[]{
                                "1",
                                String.valueOf(dynamic.getDynamicId()),
                                String.valueOf(isAudio),
                                String.valueOf(isHasTopic),
                                dynamic.getDynamicShowType() == 1 ? "2" : "1"});
                ((PraiseContainerLayout) praiseView).startAnim();
            } else {
                cancelPraiseDynamic(dynamic);
            }
            //全局点赞打点
            UpLoadLogManager.upload(statPrefix + "-3103");
        }
    }

    /**
     * 点赞
     */
    protected void praiseDynamic(Dynamic model) {
        // Hands the praise to PraiseManager, then updates the local flag and count at once and
        // re-feeds the adapter so the row redraws without a reload.
        PraiseManager.getInstance().praise(new PraiseManager.MyDynamic(
                model.getDynamicUserId(),
                model.getDynamicId(),
                model.getDynamicCreateOn()));
        model.setIsPraise(1);
        model.setTotalPraiseNum(model.getTotalPraiseNum() + 1);

        if (listMode == 1 || listMode == 0)   // 更新点赞状态
        {
            adapter.setData(dynamics, dynamicUser);
        } else if (listMode == 2) {
            adapter.setData(dynamics, null);
        }
    }

    /**
     * 取消点赞
     */
    protected void cancelPraiseDynamic(Dynamic model) {
        // Mirrors praiseDynamic: it cancels through PraiseManager, clears the flag, lowers the
        // count by one and re-feeds the adapter.
        PraiseManager.getInstance().cancelPraise(new PraiseManager.MyDynamic(
                model.getDynamicUserId(),
                model.getDynamicId(),
                model.getDynamicCreateOn()));
        model.setIsPraise(0);
        model.setTotalPraiseNum(model.getTotalPraiseNum() - 1);

        if (listMode == 1 || listMode == 0)   // 更新点赞状态
        {
            adapter.setData(dynamics, dynamicUser);
        } else if (listMode == 2) {
            adapter.setData(dynamics, null);
        }
    }

    /**
     * Public in-flight flag. getDataFromNet sets it to true, and the success and failure callbacks
     * clear it on the main thread. refreshData and load-more both check it.
     */
    public boolean requesting;

    /**
     * Ends both the refresh and the load-more indicators, whichever one started the request.
     */
    public void onLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Shows a toast in realtime mode only; the friends list relies on the adapter's empty view.
     */
    public void onNoDynamic() {
        if (isRealtimeDynamic) {
            ToastUtils.showToast("当前筛选条件下暂无动态");
        }
    }

    //未开启城市筛选或取不到城市时返回-1
    private int getCityCode() {
        // Returns -1 while the filter is off, even when the city is known. Otherwise it maps the
        // user's city string through CityUtil, and a null or empty city also gives -1.
        if (cityFilter == -1) {
            return -1;
        }

        String city = UserIdProvider.getMyCity();
        if (city != null && !city.equals("")) {
            int code = CityUtil.getLocationMsgForCity(city);
            return code;
        }

        return -1;
    }

    /**
     * Paging cursor. refreshData sends 0, and each response that carries lastTimestamp overwrites
     * it for the next load-more.
     */
    private long lastTimestamp = 0;

    /**
     * When the holder says it should update, only the timestamp and, in realtime mode, the filters
     * are refreshed before the held request runs again. That request keeps the callback built
     * below. Otherwise a new request is built with the cookie, the cursor and a callback that runs
     * off the UI thread.
     */
    private void loadDynamics(final boolean isWheel) {
        if (requestHolder != null && requestHolder.shouldUpdate()) {
            requestHolder.updateParam("timestamp", lastTimestamp);
            if (isRealtimeDynamic) {
                requestHolder.updateParam("dynamicGenderType", genderType).updateParam("dynamicUserCityId", getCityCode());
            }
            requestHolder.execute();
        } else {
            requestBuilder = new HttpRequestBuilder(requestUrl)
                    .withCookie(true)
                    .addParam("timestamp", lastTimestamp)
                    .runOnUiThread(false)
                    .setCallback(new StringCallback() {

                        @Override
                        protected boolean onSuccess(String response) {
                            // Delegates to handleResponse; both always return false to the
                            // callback.
                            return handleResponse(response);
                        }

                        protected boolean handleResponse(String response) {
                            // Scheduled first, 50 ms later on the main thread, so requesting and
                            // the indicators are reset even when parsing fails and returns early
                            // below.
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    requesting = false;
                                    onLoad();
                                }
                            }, 50);

                            JSONObject resultJson = null;
                            try {
                                resultJson = JSONObject.parseObject(response);
                            } catch (Exception e) {
                                LogUtils.i(TAG, "onSuccess, parse response exception");
                                return false;
                            }
                            if (resultJson == null) {
                                LogUtils.i(TAG, "onSuccess, parse response null");
                                return false;
                            }
                            // Only overwritten when the key is present, so a response without it
                            // keeps the old cursor.
                            if (resultJson.getLong("lastTimestamp") != null) {
                                lastTimestamp = resultJson.getLongValue("lastTimestamp");
                            }
                            if (isRealtimeDynamic) {
                                // Read only in realtime mode. showRealtimeHint is posted to the
                                // main thread because it touches views.
                                if (resultJson.getInteger("showEnterRealTimeHint") != null) {
                                    showEnterRealTimeHint = resultJson.getIntValue("showEnterRealTimeHint");
                                }
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRealtimeHint();
                                    }
                                });
                            }
                            // The pop sound plays only on a first page that did not come from a
                            // wheel load, and only while soundSuppressed is false.
                            if (!isWheel && isFirstPage && !soundSuppressed) {
                                AudioEffectManager.getInstance().playPopo();
                            }

                            JSONArray array = resultJson.getJSONArray("DynamicList");
                            final ArrayList<Dynamic> netDynamics = new ArrayList<>();
                            if (array != null && array.size() > 0) {
                                List<Dynamic> tmpDynamics = JSON.parseArray(array.toString(), Dynamic.class);
                                Iterator<Dynamic> iterator = tmpDynamics.iterator();
                                while (iterator.hasNext()) {
                                    Dynamic next = iterator.next();
                                    //1、过滤图片加载失败，受影响的动态;2、过滤动态内容null;
                                    if (!(next.getImgList().size() > 0 && !next.getImgList().get(0).getSmallUrl().startsWith("http")) && !next.getContent().contains("null")) {

                                    } else {
                                        iterator.remove();
                                    }
                                }
                                netDynamics.addAll(tmpDynamics);
                            }

                            LogUtils.i(TAG, "onSuccess, netDynamics.size() = " + netDynamics.size() + " AND isRealtimeDynamic= " + isRealtimeDynamic);

                            if (netDynamics.size() > 0) {
                                // A missing "exhausted" key counts as 0 here, so a non-empty page
                                // with no key keeps hasMoreData true. The empty branch below
                                // defaults it to 1 instead.
                                if ((resultJson.getInteger("exhausted") != null ? resultJson.getInteger("exhausted") : 0) == 0) {
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }
                                // A first page keeps unsent local items, puts the new ones after
                                // them, and replaces the cache on a worker thread. A later page is
                                // appended to the list and added to the cache.
                                if (isFirstPage) {
                                    dynamics = mergeDynamics(dynamics, netDynamics);
                                    TaskExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            DynamicManager.getInstance().setMyFriendDynamics(netDynamics, isRealtimeDynamic);
                                        }
                                    });

                                } else {
                                    dynamics.addAll(netDynamics);
                                    TaskExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            DynamicManager.getInstance().saveMoreMyFriendDynamic(netDynamics, isRealtimeDynamic);
                                        }
                                    });
                                }

                                // isFirstPage is cleared only here, on the main thread, together
                                // with the adapter update. A second response that arrives before
                                // this runs still sees a first page.
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstPage = false;
                                        adapter.setHasMoreData(hasMoreData);
                                        if (isRealtimeDynamic) {
                                            adapter.setRealtimeData(dynamics, null);
                                        } else {
                                            adapter.setData(dynamics, null);
                                        }

                                    }
                                });

                                LogUtils.i(TAG, "playAudio, {square-initDynamicData} dynamics's hashcode is "
                                        + dynamics.hashCode() + " AND isRealtimeDynamic= " + isRealtimeDynamic);
                                // The parent can be null once the fragment is detached, hence the
                                // guard before handing the list to the player.
                                DynamicFragment parentFragment = (DynamicFragment) getParentFragment();
                                if (parentFragment != null) {
                                    parentFragment.getDynamicTopPlayerModule().initDynamicData(
                                            dynamics, isRealtimeDynamic ? SOURCE_TYPE : 1);
                                }

                            } else {
                                if ((resultJson.getInteger("exhausted") != null ? resultJson.getInteger("exhausted") : 1) == 0) {
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }


                                // An empty first page overwrites the cache with the empty list and
                                // reduces the shown list to the unsent local items kept by
                                // mergeDynamics.
                                if (isFirstPage) {
                                    TaskExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            DynamicManager.getInstance().setMyFriendDynamics(netDynamics, isRealtimeDynamic);
                                        }
                                    });
                                    dynamics = mergeDynamics(dynamics, netDynamics);
                                }
                                // The footer is forced to no-more-data. The no-data toast fires
                                // only for a realtime first page, since isFirstPage is checked
                                // before it is cleared in this same runnable.
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setHasMoreData(false);
                                        if (isRealtimeDynamic) {
                                            adapter.setRealtimeData(dynamics, null);
                                            if (isFirstPage) {
                                                onNoDynamic();
                                            }
                                        } else {
                                            adapter.setData(dynamics, null);
                                        }
                                        isFirstPage = false;
                                    }
                                });
                            }
                            return false;
                        }

                        // The guide shows only when the server sent 1 and the per-user show flag
                        // is true; the flag defaults to false. It hides itself after 10000 ms
                        // through hideGuideRunnable, which also clears the flag.
                        private void showRealtimeHint() {
                            if (showEnterRealTimeHint == 1) {
                                // 需要显示引导时展示，10秒后自动隐藏
                                boolean shouldShow = ContextUtil.getBooleanConfig(SHOW_REALTIME_RULES_GUIDE + UserIdProvider.getMyUserId(), false);
                                if (shouldShow) {
                                    guideRulesView.setVisibility(View.VISIBLE);
                                    guideRulesView.startAnimation(showAnimation);
                                    guideRulesView.postDelayed(hideGuideRunnable, 10000);
                                }
                            }

                        }

                        @Override
                        protected boolean onFail(String response) {
                            LogUtils.i(TAG, "onFail:response=" + response);
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    requesting = false;
                                    adapter.resetFailFooter();
                                    onLoad();
                                }
                            });
                            if (!DisplayUtil.checkNet()) {
                                ToastUtils.showToast("当前网络不可用，请检查网络");
                            }
                            return false;
                        }
                    });
            // The gender and city filters apply only to the realtime feed.
            if (isRealtimeDynamic) {
                requestBuilder
                        .addParam("dynamicGenderType", genderType)
                        .addParam("dynamicUserCityId", getCityCode());
            }
            requestBuilder.build().execute();
            // Stores the builder so later loads can reuse it through the holder.
            if (requestHolder != null) {
                requestHolder.setHttpRequestBuilder(requestBuilder);
            }
        }
    }

    /**
     * Keeps old items whose status is image-upload failure, sending, server error or timeout, in
     * their old order, and puts every new item after them. For example, old [A sending, B sent, C
     * timeout] and new [X, Y] give [A, C, X, Y]. Null entries are removed from oldList in place,
     * and i-- keeps the next entry from being skipped.
     */
    private ArrayList<Dynamic> mergeDynamics(ArrayList<Dynamic> oldList, List<Dynamic> newList) {
        ArrayList<Dynamic> list = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            Dynamic dynamic = oldList.get(i);
            if (dynamic == null) {
                oldList.remove(i);
                i--;
            } else {
                boolean unsent = (dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_FAIL_UPLOAD_IMAGE
                        || dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_IS_SENDING
                        || dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SRV_ERR
                        || dynamic.getDynamicStatus() == Dynamic.DYNAMIC_STATUS_SEND_TIME_OUT);
                if (unsent) {
                    list.add(dynamic);
                }
            }
        }
        list.addAll(newList);
        return list;
    }

    /**
     * Relation 2 and relation 3 each show their own toast and return true; any other relation
     * returns false. Callers stop their action on true.
     */
    public static boolean checkInBlackListForHint(Activity activity, int userId) {
        int relation = FriendManager.getInstance().getRelation(userId);
        if (relation == 2) {
            //黑名单用户处理
            Toast.makeText(activity, "请先将TA移出黑名单", Toast.LENGTH_SHORT).show();
            return true;
        } else if (relation == 3) {
            //黑名单用户处理
            Toast.makeText(activity, "TA已把你拉入黑名单", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * The target comes from the adapter item at the position. The blacklist check runs first.
     * Success reports a stat event, and failure shows a toast.
     */
    public void clickMoreMenuFollow(int position) {
        final int targetUserId = ((Dynamic) adapter.getItem(position)).getDynamicUserId();
        if (checkInBlackListForHint(getActivity(), targetUserId)) return;

        RelationPoster.payAttentionTo(targetUserId, true, new Runnable() {
            @Override
            public void run() {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002
                        , new String[]{"7"});
            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String msg) {
                ToastUtils.showToast("关注失败！" + targetUserId);
            }
        });
    }

    public void clickMoreMenuDropBlack(final int position) {
        // Stops at once when there is no network, before any dialog opens.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        final Dynamic dynamic = (Dynamic) adapter.getItem(position);
        // On confirm, it posts the block, logs, and removes the row from the adapter at the same
        // position.
        DynamicDialogUtil.showDynamicBlockDialog(getActivity(), dynamic.getDynamicUserId(), new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                blockDynamicUser(dynamic);
                UpLoadLogManager.upload(statPrefix + "-1028");
                adapter.removeData(position);
            }
        }, statPrefix);
    }

    /**
     * Posts the block without waiting on or checking a result.
     */
    private void blockDynamicUser(Dynamic dynamic) {
        AddBlockerAccessor addBlockerAccessor = new AddBlockerAccessor();
        addBlockerAccessor.doPost(dynamic.getDynamicUserId());
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It only carries
     * timeTickRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Adds 1 to the adapter's current time every 1000 ms and re-posts itself, so it keeps going
     * until it is removed. After three ticks from 0 the time reads 3.
     */
    private Runnable timeTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != adapter) {
                adapter.setCurrentTime(adapter.getCurrentTime() + 1);
            }
            handler.postDelayed(this, 1000);
        }
    };


    public void clickMoreMenuReport(final int position) {
        // Report titles come from str_report and ids from report_id at the same index, so the two
        // arrays must stay aligned. The extra JSON carries the Dynamic's id and createOn. The
        // cancel listener only logs.
        new DynamicBigPictureMenuDialog(getActivity(), getResources().getStringArray(R.array.str_report), new DynamicBigPictureMenuDialog.MenuItemClickListener() {
            @Override
            public void clickMenuItem(int menuIndex) {
                if (!ContextUtil.checkNetworkConnection(true)) {
                    return;
                }
                int tag = getResources().getIntArray(R.array.report_id)[menuIndex];
                JSONObject json = new JSONObject();
                json.put("id", ((Dynamic) adapter.getItem(position)).getDynamicId());
                json.put("createOn", ((Dynamic) adapter.getItem(position)).getDynamicCreateOn());
                String extra = json.toString();

                new ReportAccessor().doPost(((Dynamic) adapter.getItem(position)).getDynamicUserId(), tag, ReportAccessor.sourceB, extra);
                UpLoadLogManager.upload(statPrefix + "-1025");

                int reason_text = StatisticsReporter.getReportIdByContent(getResources().getStringArray(R.array.str_report)[menuIndex]);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170019
                        , new String[]{((Dynamic) adapter.getItem(position)).getDynamicUserId() + "", "1", reason_text + ""});
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(statPrefix + "-1026");
            }
        });
    }

    public void clickDynamicDelete(final int position) {
        // Cancel only logs.
        new ToastDialog(getActivity()
                , "删除动态"
                , "确定要删除这条动态吗？"
                , "删除"
                , "取消"
                , null
                , new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                // The position is checked again when the user confirms, since the list may have
                // changed while the dialog was open. The delete goes through
                // DynamicPublishManager, and this method does not change dynamics itself.
                if (dynamics.size() > 0 && position >= 0 && position < dynamics.size()) {
                    DynamicPublishManager.getInstance().delDynamicAction(dynamics.get(position));
                    UpLoadLogManager.upload(statPrefix + "-1031");

                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogManager.upload(statPrefix + "-1032");
            }
        });

    }

    /**
     * Menu entry point; it shares the confirm flow with clickDynamicDelete.
     */
    public void clickMoreMenuDeleteDynamic(int position) {
        clickDynamicDelete(position);
    }

    public void clickDynamicComment(final int position) {
        // Remembers the position, then opens the detail page for it.
        clickedPosition = position;
        skipToDynamicDetailActivity(clickedPosition);
    }

    public void skipToDynamicDetailActivity(int position) {
        // Positions past the end are ignored.
        if (null != dynamics && position < dynamics.size()) {
            skipToDetail(dynamics.get(position));
        }
    }

    /**
     * Does nothing for null. Otherwise it logs, opens the detail page, reports the same isAudio
     * and show-type fields as a praise, and posts TabType(5).
     */
    private void skipToDetail(Dynamic dynamic) {
        if (null == dynamic) return;
        UpLoadLogManager.upload(statPrefix + "-3113");
        DynamicDetailActivity.skipWithDynamic(getActivity(), false, dynamic, dynamic.getDynamicUser());

        boolean isHasTopic = RecommendFragment.hasTopic(dynamic);
        int isAudio = 1;
        if (dynamic.getAudio() != null && !StringUtils.isEmpty(dynamic.getAudio().getFileName())) {
            isAudio = 2;
        }
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060011
                , new String[]{
                        String.valueOf(dynamic.getDynamicId())
                        , String.valueOf(isAudio)
                        , String.valueOf(isHasTopic)
                        , dynamic.getDynamicShowType() == 1 ? "2" : "1"});

        EventBusHelper.getInstance().post(new TabType(5));
    }

    public void skipToFavoriteItemActivity(int position, String userId) {
        // Only positions 1 to 3 are accepted, and they are passed on zero-based: position 2 opens
        // item index 1.
        if (position > 0 && position < 4) {
            UserInfoFavoriteItemActivity.skipTo(getActivity(), position - 1, userId);
            UpLoadLogManager.upload(statPrefix + "-3128");
        }
    }

    public void skipToTopicDynamicActivity(String topic) {
        // Opens the topic page with a fixed empty second argument and "2" as the third.
        TopicDynamicActivity.skipTo(getActivity(), topic, "", "2");
    }

    public void scrollToTop() {
        if (listView != null) {
            // Jumps straight to the first row without smooth scrolling.
            listView.setSelection(0);
        }
    }

    private void refreshAdapter() {
        // The no-arg setData redraws from the adapter's current data; OnPlayingStatusEvent uses
        // it.
        adapter.setData();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_dynamic_layout;
    }

    /**
     * An inner class, so it can reach this fragment's handler and adapter. Events are handled on
     * the main thread. Each handler acts only when the player's static sourceType matches this
     * mode, 3 for realtime or 1 for friends, so two list fragments do not both react.
     */
    public class PlayingStatusSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingStatusEvent(DynamicStatus statusEvent) {
            LogUtils.i(TAG, "OnPlayingStatusEvent: status = " + statusEvent.getStatus() + ", AND isRealtimeDynamic= " + isRealtimeDynamic);
            if ((isRealtimeDynamic && DynamicTopPlayerModule.sourceType == SOURCE_TYPE)
                    || (!isRealtimeDynamic && DynamicTopPlayerModule.sourceType == 1)) {
                // Status 0 stops the tick and resets the time to 0. Status 2 restarts the tick one
                // second later, removing any pending tick first so ticks never double up. Any
                // other status only redraws.
                if (statusEvent.getStatus() == 0) {
                    handler.removeCallbacks(timeTickRunnable);
                    adapter.setCurrentTime(0);
                } else if (statusEvent.getStatus() == 2) {
                    handler.removeCallbacks(timeTickRunnable);
                    handler.postDelayed(timeTickRunnable, 1000);
                }
                refreshAdapter();
            }
        }
    }

    /**
     * Scrolling up or stopping posts BackState(false); scrolling down posts BackState(true).
     */
    private com.zennorix.huijiao.dynamic.view.ScrollDirectionListener scrollListener = new com.zennorix.huijiao.dynamic.view.ScrollDirectionListener() {
        @Override
        protected void up() {
            EventBusHelper.getInstance().post(new BackState(false));
        }

        @Override
        protected void down() {
            EventBusHelper.getInstance().post(new BackState(true));
        }

        @Override
        protected void stop() {
            EventBusHelper.getInstance().post(new BackState(false));
        }
    };

    /**
     * Posted 10 seconds after the guide shows. It hides the guide and clears the per-user flag, so
     * the guide does not show again.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            hideGuide();
            // 动态列表用户引导记录
            ContextUtil.setBooleanConfig(SHOW_REALTIME_RULES_GUIDE + UserIdProvider.getMyUserId(), false);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows shift the list positions: with one header, row position 3 maps to
            // dynamics index 2.
            int realPosition = position - listView.getHeaderViewsCount();
            if (null != dynamics && realPosition < dynamics.size()) {
                skipToDynamicDetailActivity(realPosition);
            }
        }
    };
}
