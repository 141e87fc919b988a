/*
 * Shows the broadcast cards in a RecyclerView, drives Look4FriendsPresenterImpl, and brings new
 * cards in at the top one at a time. refreshData loads 10 cards. The first result puts up to 5
 * into the adapter and queues the rest in pendingList, and later timer-driven results replace that
 * queue. insertTimer pops one queued card per tick and, while the list is scrolled to the top,
 * inserts it there and drops the last card. Load-more fetches older cards by the last card's
 * publish time. Both load paths pause the presenter's timer until onLoadFinish resumes it.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Look4FriendsInfo;
import com.zennorix.huijiao.bean.Look4FriendsUser;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.support.recyclerview.animators.FadeInAnimator;
import com.zennorix.huijiao.support.recyclerview.divider.RecyclerViewDivider;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.support.CustomLinearLayoutManager;
import com.scrollablelayout.ScrollLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Look4Friends 页面 View
 *
 */
public class Look4FriendsTabView extends BaseTabPage implements Look4FriendsView {
    private static final String TAG = "Look4FriendsModule";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built in initView with 2000L and -1; each tick moves one card from pendingList to the top of
     * the list.
     */
    private RepeatTimer insertTimer;
    /**
     * Guards pendingList and the first-load split between handleBroadcastList and the insert
     * ticks.
     */
    private final Object lock = new Object();
    private volatile List<Look4FriendsInfo> pendingList = new ArrayList<>();
    private View emptyView;
    private Look4FriendsAdapter adapter;
    private Look4FriendsPresenter presenter;
    /**
     * True until the first list after a refresh is handled; that list fills the adapter directly
     * instead of only the queue.
     */
    private boolean isFirstLoad = true;
    /**
     * Chooses how setBroadcastList treats a page. refreshData and reaching the top set it, and
     * refreshLoadMoreData clears it.
     */
    private boolean isRefresh = true;

    public Look4FriendsTabView(@NonNull View view, @NonNull LoadFinishListener listener) {
        super(view, listener);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Pull-to-refresh is off; new cards come from the presenter's timer, and only load-more is
        // driven by the user.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(view.getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLoadMoreData();
            }
        });
        emptyView = view.findViewById(R.id.ll_failed);
        setupRecyclerView(view);
        // The presenter must exist before refreshData, which calls into it.
        initPresenter();

        refreshData();
        insertTimer = new RepeatTimer(2000L, -1, new RepeatTimer.TimerCallback() {
            @Override
            public boolean run() {
                popAndInsertNext();
                // Returns true on every tick; when pendingList is empty, popAndInsertNext stops
                // the timer, and handleBroadcastList or onResumeView starts it again.
                return true;
            }
        });
        insertTimer.runInUIThread(true);
    }

    private void setupRecyclerView(View view) {
        // 初始化 RecyclerView
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        FadeInAnimator animator = new FadeInAnimator(new LinearInterpolator());
        animator.setAddDuration(200);
        recyclerView.setItemAnimator(animator);

        // 配置分隔线
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(
                view.getContext(),
                0,
                DensityUtil.dip2px(view.getContext(), 12.0F),
                Color.WHITE
        );
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the top marks the list as refreshable again, so a page that lands after
                // the user scrolled back up is queued instead of appended.
                if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {
                    // 触顶了
                    isRefresh = true;
                }
            }
        });
        // 设置点击事件
        Look4FriendsAdapter.OnItemClickListener itemClickListener = new Look4FriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Look4FriendsInfo info) {
                Look4FriendsUser user = info.getUser();
                // The click is reported only for a positive own user id and a card with a user.
                // The room is entered and the statistic is sent in every case, with an empty uid
                // when the card has no user.
                if (UserConfig2.getMyUserIdInt() > 0 && user != null) {
                    presenter.reportItemClick(UserConfig2.getMyUserIdInt(), info.getId(), user.getUserId());
                }
                enterRoom(info);
                String uid = user != null ? String.valueOf(user.getUserId()) : "";
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10220002, new String[]{"1", info.getContent(), String.valueOf(info.getHotlineId()), uid});
            }
        };
        // 设置适配器
        adapter = new Look4FriendsAdapter(BLHJApplication.getContextObject());
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        AppLogUtil.d(TAG, "refreshData");
        // The inherited refreshing flag is shared with refreshLoadMoreData, so only one load runs
        // at a time; onLoadFinish clears it.
        if (refreshing) {
            return;
        }
        refreshing = true;
        isRefresh = true;
        isFirstLoad = true;
        // Stops the presenter's polling timer so a timed reload cannot land during this load;
        // onLoadFinish restarts it.
        presenter.onStopView();
        presenter.loadLook4FriendsBroadcastData(UserConfig2.getMyUserIdInt(), 10, false);
    }

    public void refreshLoadMoreData() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        isRefresh = false;
        presenter.onStopView();
        AppLogUtil.d(TAG, "refreshLoadMoreData");
        // The cursor is the last card's publish time, falling back to the current time when the
        // adapter has no last item.
        long time = System.currentTimeMillis();
        if (adapter != null) {
            Look4FriendsInfo lastData = adapter.getLastIndexData();
            if (lastData != null) {
                time = lastData.getPublishTime();
            }
        }
        presenter.loadLook4FriendsBroadcastPage(UserConfig2.getMyUserIdInt(), time, 10);
    }

    @Override
    public void release() {
        AppLogUtil.d(TAG, "release");
        // Detaching first clears the presenter's view, so late replies are ignored, before the
        // insert timer stops.
        presenter.detachView();
        stopInsertTimer();
    }

    @Override
    public void onStopView() {
        AppLogUtil.d(TAG, "onStopView");
        presenter.onStopView();
        stopInsertTimer();
    }

    @Override
    public void onResumeView() {
        AppLogUtil.d(TAG, "onResumeView");
        presenter.onResumeView();
        startInsertTimer();
    }

    @Override
    public void setBroadcastList(@Nullable List<Look4FriendsInfo> list, boolean isPage) {
        AppLogUtil.d(TAG, "setBroadcastList " + isRefresh);
        // A list that is not a page always goes to the insert queue. A page is appended unless
        // isRefresh is set.
        if (isRefresh || !isPage) {
            handleBroadcastList(list);
        } else {
            if (!CollectionUtil.empty(list)) {
                adapter.addData(list);
            } else {
                AppLogUtil.e(TAG, "load more data empty!");
            }
        }
    }

    @Override
    public void onLoadFinish() {
        AppLogUtil.d(TAG, "onLoadFinish");
        // Clears the guard set by refreshData and refreshLoadMoreData, closes the footer's loading
        // state, restarts the presenter's timer and notifies the tab's listener; the presenter
        // calls it after both successes and failures.
        refreshing = false;
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }
        presenter.onResumeView();
        listener.onLoadFinish();
    }

    @Override
    public void onLoadFinishWithNoMore() {
        // The footer stays in the no-more state until a later first load calls resetNoMoreData.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    public void stopInsertTimer() {
        // The running checks keep repeated stop and start calls from lifecycle events and the
        // empty-queue stop from acting twice.
        if (insertTimer != null && insertTimer.running()) {
            insertTimer.stop();
        }
    }

    public void startInsertTimer() {
        if (insertTimer != null && !insertTimer.running()) {
            insertTimer.start();
        }
    }

    private void initPresenter() {
        presenter = new Look4FriendsPresenterImpl();
        presenter.attachView(this);
    }

    private void handleBroadcastList(List<Look4FriendsInfo> list) {
        if (CollectionUtil.empty(list)) {
            AppLogUtil.e(TAG, "look4Friends data empty! isFirstLoad: " + isFirstLoad);
        }
        // A null list becomes empty so the queue can still be cleared and refilled below.
        if (list == null) {
            list = new ArrayList<>();
        }
        synchronized (lock) {
            // Only the first list after a refresh fills the adapter. With 12 cards, cards 0 to 4
            // are set as the visible data and the other 7 stay in list for the queue. With 3
            // cards, all are shown and the queue gets none.
            if (isFirstLoad) {
                AppLogUtil.d(TAG, "setCacheData isFirstLoad");
                isFirstLoad = false;
                if (CollectionUtil.empty(list)) {
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (DebugConfig.uriSwitchEnabled) {
                        ToastUtils.showToast("look4Friends data empty!", 1);
                    }
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // 拆分前5条数据
                List<Look4FriendsInfo> topList = new ArrayList<>();
                topList.addAll(list);
                if (topList.size() > 5) {
                    topList = topList.subList(0, 5);
                }
                // removeAll edits the caller's list, leaving only the cards not shown; it matches
                // by equals, so any card equal to a shown one is removed as well.
                list.removeAll(topList);
                adapter.setData(topList);
                if (refreshLayout != null) {
                    refreshLayout.resetNoMoreData();
                }
            }
            // Each call replaces the queue, so cards not yet inserted from the previous result are
            // discarded.
            pendingList.clear();
            pendingList.addAll(list);
            startInsertTimer();
        }
    }

    private void popAndInsertNext() {
        synchronized (lock) {
            if (CollectionUtil.empty(pendingList)) {
                stopInsertTimer();
                return;
            }
            // The card leaves the queue before insertTopItem checks the scroll position, so a card
            // popped while the user is scrolled down is not shown.
            Look4FriendsInfo info = pendingList.remove(0);
            if (info != null) {
                insertTopItem(info);
            }
        }
    }

    private void insertTopItem(Look4FriendsInfo info) {
        // Inserts only while the list sits at its top, so the visible content does not shift under
        // the user.
        if (ScrollLayoutHelper.isRecyclerViewTop(recyclerView)) {
            if (adapter != null && recyclerView != null) {
                if (isNewItem(info)) {
                    // Adding at the top and removing the last item keeps the item count constant.
                    // An empty list keeps the item and is shown again.
                    boolean wasEmpty = CollectionUtil.empty(adapter.getData());
                    adapter.insertData(info, 0);
                    if (wasEmpty) {
                        recyclerView.setVisibility(View.VISIBLE);
                        if (refreshLayout != null) {
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                        emptyView.setVisibility(View.GONE);
                    } else {
                        adapter.removeLastData();
                    }
                }
            }
            // Runs whenever the list is at the top, even when no card was inserted, and re-enables
            // load-more after an earlier finished state.
            if (refreshLayout != null && refreshLayout.isLoadmoreFinished()) {
                refreshLayout.setLoadmoreFinished(false);
            }
        }
    }

    /**
     * Compares getId against every card in the adapter. A null card or a missing adapter counts as
     * new, and an empty adapter makes every card new.
     */
    private boolean isNewItem(Look4FriendsInfo info) {
        if (adapter != null && info != null) {
            final List<Look4FriendsInfo> oldData = adapter.getData();
            if (!CollectionUtil.empty(oldData)) {
                for (Look4FriendsInfo oldInfo : oldData) {
                    if (oldInfo != null && oldInfo.getId() == info.getId()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void enterRoom(Look4FriendsInfo info) {
        User user = UserManager.getInstance().getCurrentLoginUser();
        // True only when the card's user id equals the logged-in user's id; false when either user
        // is missing.
        boolean isFriend = (user != null && info.getUser() != null && info.getUser().getUserId() == user.getUserId());
        RoomIds roomIds = new RoomIds.Builder()
                .setSid(info.getHotlineId())
                .setEntId(1)
                .build();

        // Sets the entry source on the shared RoomData before the room is entered.
        RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.LOOK4FRIENDS.toString());
        AudioRoomEnterer enterer = new AudioRoomEnterer(false);
        enterer.enterAudioRoomWithEntranceType(rootView.getContext(), roomIds, isFriend, 1);
    }
}
