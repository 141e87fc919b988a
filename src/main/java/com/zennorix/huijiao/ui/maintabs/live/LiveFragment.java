/*
 * Hosts the live tab: it finds the views, builds four content modules and forwards refresh,
 * resume, stop and release calls to each of them in list order. The pull-to-refresh view only
 * reloads the category list, and it closes either after two seconds or when a module reports a
 * finished load through onLoadFinish. Scrolling slides the top background image and fades in the
 * title bar. An inner EventBus subscriber, registered in initView and unregistered in unInitView,
 * keeps the no-network banner, the avatar, the room menu and the red dot current.
 */
package com.zennorix.huijiao.ui.maintabs.live;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.eventbus.CloseViewClickEvent;
import com.zennorix.huijiao.hotline.eventbus.EnterRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.NewFlagHolder;
import com.zennorix.huijiao.ui.UiPlaceholder;
import com.zennorix.huijiao.ui.UserWrapper;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.category.CategoryModule;
import com.zennorix.huijiao.ui.maintabs.live.notice.NoticeModule;
import com.zennorix.huijiao.ui.maintabs.live.pgc.PgcModule;
import com.zennorix.huijiao.ui.maintabs.live.rank.RankModule;
import com.zennorix.huijiao.ui.maintabs.live.showbtn.HorizontalExpandMenu;
import com.zennorix.huijiao.ui.maintabs.main.MainTabFragment;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.NetworkChangeEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Modules call back into onLoadFinish through the LoadFinishListener this fragment passes to each
 * constructor.
 */
public class LiveFragment extends MainTabFragment implements LoadFinishListener {
    private TwinklingRefreshLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private ImageView topBgImage;
    private View bgBar;
    private ImageView searchButton;
    private ImageView navToggleIcon;
    private View navToggleRedDot;

    private CategoryModule categoryModule;
    private HorizontalExpandMenu publishAudioMenu;
    private NoticeModule noticeController;

    private View netStatusView;
    private EventSubscriber eventSubscriber;
    private View publishLiveHint;
    private RelativeLayout titleLayout;

    //所有模块
    private List<BaseTabPage> modules = new ArrayList<>();

    /**
     * Mirrors the last onHiddenChanged value, so onResume and onPause can skip modules that were
     * already stopped while the tab was hidden.
     */
    private boolean hidden = false;

    /**
     * Current scroll past the fade threshold, kept in the range 0 to maxScrollOffset; dividing one
     * by the other gives the title bar alpha.
     */
    private float scrollOffset = 0;
    private int maxScrollOffset = 0;


    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initView(View view) {
        topBgImage = (ImageView) view.findViewById(R.id.top_bg_image);
        netStatusView = view.findViewById(R.id.tv_net_status);
        searchButton = (ImageView) view.findViewById(R.id.btn_search);
        bgBar = view.findViewById(R.id.bg_bar);
        titleLayout = (RelativeLayout) view.findViewById(R.id.livelist_title);
        // The title bar background starts fully transparent and only becomes visible through the
        // scroll listener.
        bgBar.setAlpha(0);


        // This must run before initModules, because CategoryModule receives scrollableLayout,
        // which is assigned here; in the other order it would get null.
        initRefreshAndScroll(view);
        initNavButton(view);
        initPublishEntry(view);
        initModules(view);

        // The subscriber is registered once the modules exist, because room events reach
        // updateRoomState, which uses publishAudioMenu.
        eventSubscriber = new EventSubscriber();
        EventBusHelper.getInstance().regist(eventSubscriber);

        ContextUtil.checkNetworkConnection(false);

        // Initial load: every module fetches its own data in list order.
        refreshModules();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toSearchActivity(v.getContext());
                // Counts the search click as a statistics event.
                StatisticsReporter.reportTimesEvent("1017-0017", null);
            }
        });
    }


    @Override
    public void unInitView() {
        // Modules are released before the subscriber is unregistered; events that arrive in
        // between can still update views.
        releaseModules();

        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
        }
    }

    /**
     * Called by the modules once their data has loaded.
     */
    @Override
    public void onLoadFinish() {
        AppLogUtil.d("LiveFragment", "onLoadFinish");
        // Posted to the main thread so the refresh view is only touched there, whichever thread
        // the module calls from.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    //数据刷新完了，让刷新框隐藏
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogUtil.d("LiveFragment", "onResume " + hidden);
        // If the tab is hidden, onHiddenChanged(true) has already stopped the modules, and it
        // resumes them when the tab is shown again, so they are not resumed here.
        if (!hidden) {
            resumeModules();
        }

        queryNetworkState();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogUtil.d("LiveFragment", "onPause " + hidden);
        // Stops only visible modules; a hidden tab has already stopped them in onHiddenChanged, so
        // they are not stopped twice.
        if (!hidden) {
            stopModules();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        AppLogUtil.d("LiveFragment", "hidden:" + hidden);
        if (!hidden) {
            resumeModules();

            queryNetworkState();
        } else {
            stopModules();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogUtil.d("LiveFragment", "onDestroy");
        // Once the list is empty, the module loops return early and call no module again.
        modules.clear();
    }


    private void initRefreshAndScroll(View view) {
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh_layout);
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.sl_root);

        // Only pull-down refresh is used; load-more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false);
        // A pull refreshes only the category list, not the other three modules.
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                //刷新房间列表
                refreshRoomList();
                //2s后自动关闭刷新
                TaskExecutor.postToMainThread(new Runnable() {
                    // Closes the refresh view after 2000 ms even when no module calls
                    // onLoadFinish.
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                queryNetworkState();
            }

        });

        // Allows pull-to-refresh only when the content is scrolled to the very top; on any other
        // offset it disables refresh and closes an open refresh, so a pull gesture cannot start
        // partway down the list.
        final ScrollableLayout.ScrollListener refreshScrollListener = new ScrollableLayout.ScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY == 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.finishRefreshing();
                }
            }
        };

        // The fade threshold is 88 dp converted to pixels for this screen.
        maxScrollOffset = DisplayUtil.dp2px(getActivity(), 88);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.ScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                refreshScrollListener.onScroll(currentY, maxY);
                // The background image moves up by exactly the scrolled distance, so it scrolls
                // with the content.
                topBgImage.setTranslationY(-currentY);
                // The title bar starts to fade in only after one threshold of scrolling and is
                // opaque after two. With a threshold of 264 px, scrolling to 400 gives 400 - 264 =
                // 136 and alpha 136 / 264 ≈ 0.52. Any scroll of 264 or less gives alpha 0, and any
                // scroll of 528 or more is clamped to 264, giving alpha 1.
                scrollOffset = currentY - maxScrollOffset;
                if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
                if (scrollOffset < 0) scrollOffset = 0;

                float a = scrollOffset / maxScrollOffset;
                bgBar.setAlpha(a);
            }
        });

    }

    private void initNavButton(View view) {
        navToggleIcon = (ImageView) view.findViewById(R.id.iv_nav_taggle);
        navToggleRedDot = view.findViewById(R.id.iv_nav_taggle_red_dot);

        String url = UserConfig2.getMySmallUrl();
        loadHeadImage(url);//头像加载

        // The key is per user, so each account has its own stored flag, and the dot is shown only
        // when the stored value is true (the default is false).
        final String HAS_CLICK_LIVE_LIST_NAV = "TabMeIsFirstCheckRoomDot" + UserConfig2.getMyUserId();
        boolean isFirstClickLiveNav = ContextUtil.getBooleanConfig(HAS_CLICK_LIVE_LIST_NAV, false);
        navToggleRedDot.setVisibility(isFirstClickLiveNav ? View.VISIBLE : View.GONE);

        navToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open notice window before posting the navigation event, so it does not
                // stay on top of what the event opens.
                if (noticeController != null) {
                    noticeController.dismissNoticeWindow();//关闭公告窗口
                }
                EventBusHelper.getInstance().post(new UiPlaceholder());
            }
        });
    }

    private void loadHeadImage(String headUrl) {
        if (!CollectionUtil.empty(headUrl)) {
            ImageLoader2.loadCircle(headUrl, navToggleIcon, R.drawable.default_head, R.drawable.default_head);
        }
    }

    private void initPublishEntry(View view) {
        publishLiveHint = view.findViewById(R.id.publish_live_hint);
        // Per-user flag: the hint shows by default until hidePublishHint stores false, and then it
        // stays hidden on later launches.
        publishLiveHint.setVisibility(ContextUtil.getBooleanConfig("if_hotline_hint_guide" + UserConfig2.getMyUserId(), true) ? View.VISIBLE : View.GONE);

        publishAudioMenu = (HorizontalExpandMenu) view.findViewById(R.id.livelist_publishaudio);
        publishAudioMenu.setListener(new HorizontalExpandMenu.MenuListener() {
            @Override
            public void onControlViewClick(final boolean isExpand) {
                // When expanded, the control view starts creating a new hotline; otherwise it
                // returns to the current audio room. The room is opened from the foreground
                // activity and nothing happens if there is none.
                if (isExpand) {
                    startHotLineCreation();
                } else {
                    Activity topActivity = BLHJApplication.instance.getForegroundActivity();
                    if (topActivity == null) return;
                    AudioRoomActivity.skipAudioRoom(topActivity, null, false);
                }
            }

            @Override
            public void onCloseViewClick() {
                // The EnterRoomEvent(false) posted next also reaches this fragment's subscriber,
                // which calls updateRoomState(false) and collapses the menu through exitRoom.
                EventBusHelper.getInstance().post(new CloseViewClickEvent());
                //更新状态
                EnterRoomEvent enterRoomEvent = new EnterRoomEvent(false);
                EventBusHelper.getInstance().post(enterRoomEvent);
            }

            @Override
            public void onCenterViewClick() {
                //返回房间
                Activity topActivity = BLHJApplication.instance.getForegroundActivity();
                if (topActivity == null) return;
                AudioRoomActivity.skipAudioRoom(topActivity, null, false);
            }

            @Override
            public void onExpandCallback(boolean isExpanded) {
                // Any expand or collapse of the menu hides the hint for good.
                hidePublishHint();
            }
        });
        // If a room is already live when the view is built, the menu shows it straight away
        // instead of waiting for an EnterRoomEvent.
        if (RoomData.getInstance().getRoomState() == RoomData.ROOM_STATE.LIVING) {
            updateRoomState(true);
        }
    }

    private void enterRoom(@NonNull String roomName, @NonNull String hostName, @NonNull String headUrl) {
        publishAudioMenu.enterRoom(roomName, hostName, headUrl);
    }

    private void exitRoom() {
        publishAudioMenu.exitRoom();
    }

    private void startHotLineCreation() {
        // Stops here if checkNetworkConnection returns false, so without a connection the hint
        // stays visible and the creation screen does not open.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }

        hidePublishHint();
        HotLineCreationActivity.skipTo(getActivity(), true, null);
    }

    private void hidePublishHint() {
        ContextUtil.setBooleanConfig("if_hotline_hint_guide" + UserConfig2.getMyUserId(), false);
        publishLiveHint.setVisibility(View.GONE);
    }

    private void initModules(View view) {
        PgcModule pgcModule = new PgcModule(getActivity(), view, this);
        RankModule rankModule = new RankModule(view, this);


        categoryModule = new CategoryModule(getChildFragmentManager(), view, this, scrollableLayout);

        noticeController = new NoticeModule(view, this);

        //注意顺序：
        modules.add(categoryModule);
        modules.add(noticeController);
        modules.add(pgcModule);
        modules.add(rankModule);
    }

    /**
     * 刷新列表
     */
    private void refreshRoomList() {
        AppLogUtil.d("LiveFragment", "LiveFragment refreshModulesByRefreshList");
        // Guards against a pull arriving before initModules has created the module.
        if (categoryModule != null) categoryModule.refreshData();
    }

    private void refreshModules() {
        AppLogUtil.d("LiveFragment", "LiveFragment refreshModules");
        // Returns early on an empty list, which is the case after onDestroy has cleared it.
        if (CollectionUtil.empty(modules)) return;
        for (BaseTabPage module : modules) {
            module.refreshData();
        }
    }

    private void releaseModules() {
        AppLogUtil.d("LiveFragment", "LiveFragment unInitModules");
        if (CollectionUtil.empty(modules)) return;
        for (BaseTabPage module : modules) {
            module.release();
        }
    }

    private void resumeModules() {
        AppLogUtil.d("LiveFragment", "LiveFragment onResumeModules");
        if (CollectionUtil.empty(modules)) return;
        for (BaseTabPage module : modules) {
            module.onResumeView();
        }
    }

    private void stopModules() {
        AppLogUtil.d("LiveFragment", "LiveFragment onStopModules:");
        if (CollectionUtil.empty(modules)) return;
        for (BaseTabPage module : modules) {
            module.onStopView();
        }
    }

    private void updateRoomState(boolean enterRoom) {
        if (enterRoom) {
            //进入房间
            RoomUser host = RoomData.getInstance().getHost();
            // Without a host nothing is passed to the menu, so it keeps its current state.
            if (host == null) return;
            enterRoom(RoomData.getInstance().getRoomName(), host.getNickname(), host.getSmallHeadUrl());
        } else {
            //退出房间
            exitRoom();
        }
    }

    /**
     * 查询网络状态
     */
    private void queryNetworkState() {
        // Can only hide the no-network banner, and only when it is showing; showing the banner
        // happens only on a disconnect event. If an active network reports available, the hide is
        // posted to the main thread.
        if (netStatusView != null && netStatusView.getVisibility() == View.VISIBLE) {
            AppLogUtil.d("LiveFragment", "queryNetworkState");
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    AppLogUtil.d("LiveFragment", "queryNetworkState set tvNetState gone");
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            netStatusView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Every handler runs on the main thread (ThreadMode.MAIN), so it can change views directly.
     */
    public class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetworkChangeEvent(NetworkChangeEvent event) {
            // Any state other than disconnected hides the banner.
            if (event.getNetState() == NetworkChangeEvent.STATE_DISCONNECTED) {
                AppLogUtil.d("LiveFragment", "OnNetworkChangeEvent DISCONNECTED");
                if (netStatusView != null) {
                    netStatusView.setVisibility(View.VISIBLE);//显示没网
                }
            } else {
                if (netStatusView != null) {
                    netStatusView.setVisibility(View.GONE);//隐藏没网
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUserInfoChangeEvent(UserWrapper userWrapper) {
            String headUrl = userWrapper.getSmallUrl();
            // An empty URL leaves the current avatar in place.
            if (!CollectionUtil.empty(headUrl)) {
                loadHeadImage(headUrl);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevEnterOrExitRoomEvent(EnterRoomEvent event) {
            // Keeps the publish menu in step with entering or leaving a room, including the exit
            // posted by onCloseViewClick.
            updateRoomState(event.isEnterRoom());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUpdateTabMe(NewFlagHolder flag) {
            AppLogUtil.d("ivNavTaggleRedDot", "LiveFragment hasNew:" + flag.isHasNew());
            // The dot follows the event's flag and overrides the value read from config in
            // initNavButton.
            navToggleRedDot.setVisibility(flag.isHasNew() ? View.VISIBLE : View.GONE);
        }
    }

}
