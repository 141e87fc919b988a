/*
 * Hosts the greeting home tab: a pull-to-refresh scrollable page with a random-call header, index
 * and online child fragments in a ViewPager, an online filter popup, sign-in and avatar entries,
 * and a minimized in-call menu. onViewCreated restores or creates the children and the adapter,
 * then initView wires the view groups in an order where later steps read fields set by earlier
 * ones. Scroll offsets drive the bottom bar, the refresh gesture and the online page. The hidden
 * flag, onResume/onPause and onHiddenChanged decide when header and index page resume or pause.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.random.model.EnterCallEvent;
import com.zennorix.huijiao.call.random.model.RandomCallEvent;
import com.zennorix.huijiao.call.random.view.CallHorizontalExpandMenu;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.init.location.LocationManager;
import com.zennorix.huijiao.settings.UserConfig;
import com.zennorix.huijiao.settings.UserConfigRequests;
import com.zennorix.huijiao.signin.SignInApi;
import com.zennorix.huijiao.signin.model.SignInStatusRes;
import com.zennorix.huijiao.support.slidetab.CustomTabEntity;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.support.slidetab.TabEntity;
import com.zennorix.huijiao.ui.NewFlagHolder;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.UiPlaceholder;
import com.zennorix.huijiao.ui.UserWrapper;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineFilterWindow;
import com.zennorix.huijiao.ui.maintabs.bilin.randomcall.HomeRandomCallView;
import com.zennorix.huijiao.ui.maintabs.main.MainTabFragment;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DateUtils;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@description 搭讪框架代码
 */
public class BLFragment extends MainTabFragment implements LoadFinishListener {

    /**
     * Keys under which added child fragments go into the saved Bundle and are read back in
     * onViewCreated; both places must use the same strings.
     */
    private final String indexFragmentTag = "IndexFragment";
    private final String onlineFragmentTag = "OnlineFragment";

    private ImageView navToggleIcon; // 搭讪头部的头像
    private View randomBottomLayout; // 底部固定悬浮层
    private ImageView filterOnlineIcon; // 筛选图标
    private TwinklingRefreshLayout refreshLayout; //下拉刷新控件
    private ScrollableLayout scrollableLayout; // 搭讪页面容器
    /**
     * Lets handleScrollOffset animate only on the change between top and bottom, not on every
     * scroll event at those positions.
     */
    private boolean randomBottomShown = false; // 底部悬浮层是否展示
    private HomeRandomCallView headerPresenter; //头部信息管理类
    /**
     * Mirrors the last onHiddenChanged value; while true, onResume and onPause skip resumeViews
     * and pauseViews because the tab is not on screen.
     */
    private boolean hidden = false; // 分页是否隐藏

    private View filterOnlineLayout;
    private OnlineFilterWindow onlineFilterPopup; //在线好友筛选PopupWindow
    private View anchorView; //锚点 用于展示筛选弹窗

    private ViewPager viewPager;
    private BLPagerAdapter pagerAdapter;
    private View rightLayout;
    private View rightRedDot;
    private View navRedDot;
    private String city; //城市名称
    private LocationClient locationClient;
    private CityLocationListener locationListener;
    /**
     * Set by configureLocationOption; false when building the option threw, and then
     * requestLocation never starts the client.
     */
    private boolean locationReady;
    /**
     * Created and registered once in initView and unregistered only in onDestroy, so it outlives
     * view recreations without being registered twice.
     */
    private EventSubscriber eventSubscriber;

    private IndexFragment indexFragment;
    private OnlineFragment onlineFragment;
    private Fragment[] fragments;

    private CallHorizontalExpandMenu callMenu;
    private SlidingTabLayout slidingTabLayout;
    private String abTest = "A";
    /**
     * Index of the selected page, kept so resumeViews can reattach the matching page as the
     * scrollable container.
     */
    private int currentPage = 0;

    public static BLFragment newInstance() {
        return new BLFragment();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outSatte) {
        super.onSaveInstanceState(outSatte);
        AppLogUtil.d("BLFragment", "onSaveInstanceState");
        // putFragment only accepts fragments currently in the child FragmentManager, hence the
        // isAdded checks; a fragment not attached yet is simply created again later.
        if (indexFragment != null && indexFragment.isAdded()) {
            getChildFragmentManager().putFragment(outSatte, indexFragmentTag, indexFragment);
        }
        if (onlineFragment != null && onlineFragment.isAdded()) {
            getChildFragmentManager().putFragment(outSatte, onlineFragmentTag, onlineFragment);
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            AppLogUtil.i("BLFragment", "onViewCreated:savedInstanceState is not null! ");
            // After recreation the child FragmentManager has already restored these fragments;
            // fetching them by key makes the fields point at the shown instances instead of new,
            // unattached ones.
            indexFragment = (IndexFragment) getChildFragmentManager().getFragment(savedInstanceState, indexFragmentTag);
            onlineFragment = (OnlineFragment) getChildFragmentManager().getFragment(savedInstanceState, onlineFragmentTag);
        }
        //每次都是重新构造
        fragments = new Fragment[]{ensureIndexFragment(), ensureOnlineFragment()};
        // The adapter keeps this array; FragmentPagerAdapter calls getItem only for a position
        // whose fragment is not already in the manager.
        pagerAdapter = new BLPagerAdapter(getChildFragmentManager(), fragments);
        initView(rootView);
    }


    /**
     * Returns the restored instance when there is one, otherwise creates a new one, so the field
     * and the adapter share the same object.
     */
    private IndexFragment ensureIndexFragment() {
        if (indexFragment == null) {
            AppLogUtil.i("BLFragment", "IndexFragment is null! ");
            indexFragment = IndexFragment.newInstance();
        }
        return this.indexFragment;
    }

    private OnlineFragment ensureOnlineFragment() {
        if (onlineFragment == null) {
            AppLogUtil.i("BLFragment", "OnlineFragment is null! ");
            onlineFragment = OnlineFragment.newInstance(false);
        }
        return this.onlineFragment;
    }

    /**
     * Fixed adapter over the given array; a position outside 0..length-1 (0 and 1 here) makes
     * getItem throw ArrayIndexOutOfBoundsException.
     */
    public static class BLPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public BLPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }


    @Override
    public void initView(View rootView) {
        // Read before initTabs, which reads this value when it labels the tabs. A missing key
        // falls back to "A".
        abTest = ContextUtil.getStringConfig("key_abtest", "A");
        // Runs first because initTabs, handleScrollOffset and onLoadFinish use scrollableLayout
        // and refreshLayout assigned here.
        initRefreshAndScroll(rootView);
        // Must precede initTabs: its page-change listener toggles filterOnlineIcon and
        // filterOnlineLayout assigned here.
        initOnlineFilter(rootView);
        initTabs(rootView);

        initNavToggle(rootView);

        initRightEntry(rootView);
        initCallMenu(rootView);

        // Receives this fragment as its listener, whose onLoadFinish ends the pull-to-refresh
        // animation.
        headerPresenter = new HomeRandomCallView(rootView, this);

        //签到状态查询
        checkSignIn();

        //订阅数据刷新事件
        if (eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }

        //获取所在城市
        startLocation();
    }

    @Override
    public void onLoadFinish() {
        // Ends the refresh as soon as a loader reports completion, which can be earlier than the
        // two-second fallback in the refresh listener.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void unInitView() {
        // Releases the header and detaches the location listener; the event subscriber stays
        // registered until onDestroy. Clearing locationListener makes CityLocationListener skip
        // its own unregister if a fix still arrives.
        if (headerPresenter != null) {
            headerPresenter.release();
            headerPresenter = null;
        }
        if (locationClient != null && locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationListener = null;
        }
    }

    /**
     * 初始化下拉刷新和可滚动控件
     *
     * @param rootView 根View
     */
    private void initRefreshAndScroll(View rootView) {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.sl_root);
        randomBottomLayout = rootView.findViewById(R.id.rl_random_bottom_layout);
        randomBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.skip2RandomCall(getContext(), "3");
            }
        });

        // Only pull-down refresh is used; load-more at the bottom is switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // Refreshes header and both child pages together; the delayed post below closes
                // the spinner after 2000 ms even if no onLoadFinish arrives.
                refreshAllData();
                //2秒后隐藏刷新控件
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.a() {
            @Override
            public void onScroll(int currentY, int maxY) {
                handleScrollOffset(currentY, maxY);
            }
        });
    }

    private void refreshAllData() {
        if (headerPresenter != null) {
            headerPresenter.refreshData();
        }
        if (indexFragment != null) {
            indexFragment.refreshData();
        }
        if (onlineFragment != null) {
            onlineFragment.refreshData();
        }
    }

    /**
     * At the bottom (currentY equal to maxY) the bar is made visible and slid up by 84 dp,
     * converted to pixels, over 600 ms; back at the top (currentY 0) it slides down again but
     * stays VISIBLE. With maxY 500, scrolling 0 to 500 slides it up once and 500 to 0 slides it
     * back once; offsets in between change nothing.
     */
    private void handleScrollOffset(int currentY, int maxY) {
        if (randomBottomLayout != null) {
            if (currentY == maxY && !randomBottomShown) {
                randomBottomShown = true;
                randomBottomLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(randomBottomLayout, "translationY", 0, -DensityUtil.dip2px(BLHJApplication.instance, 84));
                animator.setDuration(600);
                animator.start();
            } else if (currentY == 0 && randomBottomShown) {
                randomBottomShown = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(randomBottomLayout, "translationY", -DensityUtil.dip2px(BLHJApplication.instance, 84), 0);
                animator.setDuration(600);
                animator.start();
            }
        }

        // The online page receives every offset, not only the edge positions.
        if (onlineFragment != null) {
            onlineFragment.processOnScroll(currentY, maxY);
        }
        // Pull-to-refresh is allowed only at offset 0; any other offset disables it and cancels a
        // running refresh so the gesture cannot compete with the scroll.
        if (currentY == 0) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.finishRefreshing();
        }

    }

    private void initNavToggle(View rootView) {
        navToggleIcon = (ImageView) rootView.findViewById(R.id.iv_nav_taggle);
        navRedDot = rootView.findViewById(R.id.iv_nav_taggle_red_dot);

        String mySmallUrl = UserConfig2.getMySmallUrl();
        loadNavAvatar(mySmallUrl);

        // The stored flag is kept per user id; when true the avatar's red dot shows, until a
        // NewFlagHolder event sets it again.
        boolean isAlready = ContextUtil.getBooleanConfig("TabMeIsFirstCheckRoomDot" + UserConfig2.getMyUserId(), false);
        navRedDot.setVisibility(isAlready ? View.VISIBLE : View.GONE);
        //绑定事件
        navToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts an event; this fragment's own subscriber has no handler for
                // UiPlaceholder.
                EventBusHelper.getInstance().post(new UiPlaceholder());
            }
        });
    }


    /**
     * 签到入口和点击事件
     *
     * @param rootView 根View
     */
    private void initRightEntry(View rootView) {
        rightLayout = rootView.findViewById(R.id.right_rl);
        rightRedDot = rootView.findViewById(R.id.right_red_dot);
        // The dot is hidden locally before opening sign-in; it becomes visible again only through
        // querySignInStatus, which is reached from initView.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏红点
                rightRedDot.setVisibility(View.GONE);
                NavigationUtils.toSignIn(getContext());
                StatisticsReporter.reportTimesEvent("1016-0003", new String[]{"1"});
            }
        });
    }

    /**
     * 加载Tab页
     *
     * @param rootView 根View
     */
    private void initTabs(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tablayout);
        //在线筛选的锚点
        anchorView = rootView.findViewById(R.id.view_anchor);
        ArrayList<TabEntity> list = new ArrayList<>();
        // The labels follow the fragment order in the adapter, which stays index-first in both
        // cases.
        if (abTest != null && "A".equals(abTest)) {
            list.add(new CustomTabEntity("寻友广场", R.drawable.ic_look4friends_sel, R.drawable.ic_look4friends_nor));
            list.add(new CustomTabEntity("在线的人", R.drawable.ic_online_user_sel, R.drawable.ic_online_user_nor));
        } else {
            list.add(new CustomTabEntity("寻友广场", R.drawable.ic_look4friends_sel, R.drawable.ic_look4friends_nor));
            list.add(new CustomTabEntity("在线的人", R.drawable.ic_online_user_sel, R.drawable.ic_online_user_nor));
        }


        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, list);
        // Page 1 is the online list: the filter entry shows only there and the index page is told
        // it went out of view; any other page hides the filter and resumes the index page. The
        // selected page also becomes the container the outer layout scrolls with.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (scrollableLayout != null && scrollableLayout.getHelper() != null && pagerAdapter != null) {
                    // Every page in the adapter must be castable to this type, or selecting it
                    // throws ClassCastException.
                    scrollableLayout.getHelper().setCurrentScrollableContainer((com.scrollablelayout.a.a_2) pagerAdapter.getItem(position));
                }
                if (position == 1) {
                    filterOnlineIcon.setVisibility(View.VISIBLE);
                    filterOnlineLayout.setVisibility(View.VISIBLE);
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.onlineTabSelected, null);
                    indexFragment.updateOnInvisibleTime();
                } else {
                    filterOnlineIcon.setVisibility(View.GONE);
                    filterOnlineLayout.setVisibility(View.GONE);
                    StatisticsReporter.reportTimesEvent("1022-0003", null);
                    indexFragment.onVisibleTask();
                }
            }
        });
        // Page 0 is attached as scroll container explicitly so the outer layout has one even when
        // no page-change callback fires for the initial item.
        viewPager.setCurrentItem(0);
        if (scrollableLayout != null && scrollableLayout.getHelper() != null && pagerAdapter != null) {
            scrollableLayout.getHelper().setCurrentScrollableContainer((com.scrollablelayout.a.a_2) pagerAdapter.getItem(0));
        }
    }

    private void initOnlineFilter(View rootView) {
        filterOnlineIcon = (ImageView) rootView.findViewById(R.id.iv_filter_online_user);
        filterOnlineLayout = rootView.findViewById(R.id.rl_filter_online_user);
        filterOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's rotation doubles as the popup state: below zero means closed, so a
                // click opens the popup and turns the icon to 90; otherwise it dismisses, and the
                // dimiss callback turns it back to -90.
                if (filterOnlineIcon.getRotation() < 0) {
                    onlineFilterPopup.showAsDropDown(anchorView, 0);
                    rotateFilterIcon();
                } else {
                    onlineFilterPopup.dismiss();
                }
            }
        });
        // Built once per fragment instance and reused across view recreations, so the filter
        // listener is set only once.
        if (onlineFilterPopup == null) {
            onlineFilterPopup = new OnlineFilterWindow(rootView.getContext());
            onlineFilterPopup.setFilterListener(new OnlineFilterWindow.FilterListener() {
                @Override
                public void onFilter(int sex, int area) {
                    if (onlineFragment != null) {
                        // Filter values go straight to the online page, then to statistics.
                        onlineFragment.refreshDataByFilterAction(sex, area);
                    }
                    reportFilterEvent(sex, area);
                }

                @Override
                public void dimiss() {
                    rotateFilterIcon();
                }
            });
        }
    }

    /**
     * Maps filter values to report codes: sex 0 gives 2, 1 gives 1, anything else 3; area -1 gives
     * 1, any other area 2. For example sex 0 with area -1 reports {"2", "1"}.
     */
    private void reportFilterEvent(int sex, int area) {
        int sexCode;
        if (sex == 0) {
            sexCode = 2;
        } else if (sex == 1) {
            sexCode = 1;
        } else {
            sexCode = 3;
        }

        int areaCode;
        if (area == -1) {
            areaCode = 1;
        } else {
            areaCode = 2;
        }
        StatisticsReporter.reportTimesEvent(StatisticsReporter.onlineFilterApplied, new String[]{"" + sexCode, "" + areaCode});
    }

    /**
     * Flips between -90 and 90; a rotation of zero or more, including 0, goes to -90.
     */
    private void rotateFilterIcon() {
        if (filterOnlineIcon.getRotation() < 0) {
            filterOnlineIcon.setRotation(90);
        } else {
            filterOnlineIcon.setRotation(-90);
        }
    }


    /**
     * 加载头像封面
     *
     * @param smallUrl 头像地址
     */
    private void loadNavAvatar(String smallUrl) {
        // When CollectionUtil reports the url empty nothing is loaded and the view keeps its
        // current image.
        if (!CollectionUtil.empty(smallUrl)) {
            ImageLoader2.loadCircle(smallUrl, navToggleIcon, R.drawable.default_head, R.drawable.default_head);
        }
    }

    /**
     * Called when the tab becomes visible, from onResume or onHiddenChanged. If the header needs a
     * refresh the page returns to the top with the bottom bar hidden before the header resumes;
     * the index page gets onVisibleTask only when it is the current page, as in the page-change
     * listener.
     */
    private void resumeViews() {
        if (headerPresenter != null) {
            //需要刷新时回到顶部
            if (headerPresenter.isNeedRefresh()) {
                randomBottomLayout.setVisibility(View.GONE);
                scrollableLayout.scrollTo(0, 0);
            }
            headerPresenter.onResumeView();
        }


        if (viewPager.getCurrentItem() == 0) {
            indexFragment.onVisibleTask();
        }

        // 设置参与滑动的容器为当前分页
        if (scrollableLayout != null && scrollableLayout.getHelper() != null && pagerAdapter != null) {
            // Uses currentPage saved by the page-change listener to reattach the shown page.
            scrollableLayout.getHelper().setCurrentScrollableContainer((com.scrollablelayout.a.a_2) pagerAdapter.getItem(currentPage));
        }
    }

    /**
     * Counterpart of resumeViews: stops the header, and tells the index page it went out of view
     * only when it was the current page.
     */
    private void pauseViews() {
        if (headerPresenter != null) {
            headerPresenter.onStopView();
        }

        if (viewPager.getCurrentItem() == 0) {
            indexFragment.updateOnInvisibleTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogUtil.d("BLFragment", "onResume:" + hidden);
        // While another tab covers this one, activity resume and pause are ignored;
        // onHiddenChanged does that work when the tab is shown or hidden.
        if (!hidden) {
            resumeViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogUtil.d("BLFragment", "onPause:" + hidden);
        if (!hidden) {
            pauseViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogUtil.d("BLFragment", "hidden:" + hidden);
        // Stored before resuming or pausing so later onResume and onPause calls see the new state.
        this.hidden = hidden;
        if (!hidden) {
            resumeViews();
        } else {
            pauseViews();
        }
    }

    /**
     * Each handler runs on the main thread, so it may touch views directly.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUserInfoChangeEvent(UserWrapper userWrapper) {
            String smallUrl = userWrapper.getSmallUrl();
            // An empty url in the event keeps the current avatar.
            if (!CollectionUtil.empty(smallUrl)) {
                loadNavAvatar(smallUrl);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUpdateTabMe(NewFlagHolder newFlagHolder) {
            AppLogUtil.d("ivNavTaggleRedDot", "BLFragment hasNew:" + newFlagHolder.isHasNew());
            navRedDot.setVisibility(newFlagHolder.isHasNew() ? View.VISIBLE : View.GONE);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevEnterOrExitCallEvent(EnterCallEvent event) {
            // Also receives the EnterCallEvent(false) posted by the call menu's own buttons, which
            // collapses the menu.
            updateCallMenu(event.isEnterCall());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered here rather than in unInitView because the subscriber is registered once
        // for the whole fragment lifetime.
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
            eventSubscriber = null;
        }
        super.onDestroy();
    }

    /**
     * 请求签到配置
     * 如果开关开启则请求签到信息
     */
    private void checkSignIn() {
        // The config request starts from a background task; its success callback chains into
        // querySignInStatus.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchSignInConfig();
            }
        });
    }

    /**
     * 获取签到配置信息
     */
    private void fetchSignInConfig() {
        UserConfigRequests.getUserConfigByKeys(new String[]{"SignIn"}, new ResultCallback(UserConfig.class) {
            @Override
            protected boolean onSuccess(Object o) {
                UserConfig userConfig = (UserConfig) o;
                // Status is queried only when the returned SignIn config is on; a failure does
                // nothing.
                if (userConfig.isSignIn()) {
                    //开关已开
                    querySignInStatus();
                }
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                return false;
            }
        });
    }

    /**
     * 获取签到状态
     */
    private void querySignInStatus() {
        // Skips the status request on a day the sign-in tip was already clicked.
        if (!needSignInRequest()) {
            return;
        }

        SignInApi.getSignInStatus(new ResultCallback(SignInStatusRes.class) {
            @Override
            protected boolean onSuccess(Object obj) {
                final SignInStatusRes signInStatusRes = (SignInStatusRes) obj;
                // Applied on the main thread because it changes view visibility; a null response
                // or any status other than 1 hides the dot.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (signInStatusRes != null && signInStatusRes.getSignInStatus() == 1) {
                            if (rightRedDot != null) {
                                rightRedDot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (rightRedDot != null) {
                                rightRedDot.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                return false;
            }
        });
    }

    /**
     * True unless the stored click time falls on today; a click time from yesterday therefore
     * gives true and triggers a request.
     */
    private static boolean needSignInRequest() {
        long timestamp = UserConfig2.getSignTipsClickTime();
        boolean isToday = DateUtils.isToday(timestamp);
        AppLogUtil.d("BLFragment", "checkNeed2ReqSign: " + timestamp + ";isToday:" + isToday);
        return !isToday;
    }

    private void startLocation() {
        // The client comes from the shared LocationManager; this fragment adds its own listener
        // and removes it after the first city or in unInitView.
        locationClient = LocationManager.getInstance().getLocationClient();
        locationListener = new CityLocationListener();
        locationClient.registerLocationListener(locationListener);
        requestLocation();
    }

    private void requestLocation() {
        configureLocationOption();
        // If configuring the option threw, the client is never started and the city stays unset.
        if (locationReady) {
            locationClient.start();
        }
    }

    private void configureLocationOption() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位模式：高精度
            option.setCoorType("bd09ll");//返回的定位结果坐标系
            // The listener stops the client after its first result, so repeated scans end there.
            int span = 100;
            option.setScanSpan(span);//定位请求的间隔
            option.setNeedDeviceDirect(false);//不需要设备方向结果
            option.setIsNeedAddress(true);//需要地址信息
            locationClient.setLocOption(option);
            locationReady = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            locationReady = false;
        }
    }

    private class CityLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLogUtil.d("BLFragment", "onReceiveLocation");
            // The city goes to CityUtil and to the filter popup, then the listener unregisters
            // itself and stops the client so only the first fix is handled.
            city = location.getCity();
            CityUtil.setLocationMsgForCity(city); //当前城市
            if (onlineFilterPopup != null) {
                onlineFilterPopup.setCityNameByBaiduLocation(city);
            }
            // unInitView may already have stopped the client and cleared the listener, hence both
            // checks.
            if (locationClient != null && locationListener != null) {
                //拿到城市后停止定位
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
            }
        }
    }

    private void updateCallMenu(boolean isStart) {
        if (isStart) {
            // The shared CallState speaker flag follows the menu: true while it shows an ongoing
            // call, false after exit.
            CallState.speakerphoneEnabled = true;
            callMenu.enterCall(CallState.getTargetName(), "通话中", CallState.getTargetAvatar());
        } else {
            CallState.speakerphoneEnabled = false;
            callMenu.exitCall();
        }
    }

    private void initCallMenu(View rootView) {
        callMenu = (CallHorizontalExpandMenu) rootView.findViewById(R.id.call_talk_min);
        callMenu.setListener(new CallHorizontalExpandMenu.ExpandMenuListener() {
            @Override
            public void onExpandCallback(boolean isExpand) {
            }

            @Override
            public void onControlViewClick(boolean isMute) {
                // 回到通话中页面
                final Activity bltopActivity = BLHJApplication.instance.getForegroundActivity();
                // A foreground activity is needed to launch the call screen; without one the click
                // does nothing. After launching, the menu collapses through the
                // EnterCallEvent(false) this fragment also receives.
                if (bltopActivity == null) {
                    return;
                }
                CallActivity.skipRancomCall(bltopActivity);
                EventBusHelper.getInstance().post(new EnterCallEvent(false));
            }

            @Override
            public void onCloseViewClick() {
                // Closing posts a RandomCallEvent and then the exit event that collapses the menu
                // via onRevEnterOrExitCallEvent.
                EventBusHelper.getInstance().post(new RandomCallEvent());
                EventBusHelper.getInstance().post(new EnterCallEvent(false));
            }

            @Override
            public void onCenterViewClick() {
                // 回到通话中页面
                final Activity bltopActivity = BLHJApplication.instance.getForegroundActivity();
                if (bltopActivity == null) {
                    return;
                }
                CallActivity.skipRancomCall(bltopActivity);
                EventBusHelper.getInstance().post(new EnterCallEvent(false));

            }
        });
    }


    @Override
    public int getResourceId() {
        // Layout resource for this tab; every view id looked up in initView comes from it.
        return R.layout.fragment_bilin;
    }


}
