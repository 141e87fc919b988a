/*
 * Shows a feed of Look4FriendsInfo items in a RecyclerView inside a SmartRefreshLayout. A
 * LookForFriendsPresenter fetches the data and calls back through the LookForFriendsView methods:
 * requestLookForFriendsSuccess replaces the list, lookForFriendsAddData appends a page,
 * lookForFriendsNoMoreData closes paging, and insertAndRemoveItem pushes one item in at a time.
 * initView must run first, because it creates the presenter and views that the lifecycle methods
 * and callbacks use without null checks. Scrolling more than 192dp down stops the presenter's
 * update timers and sets scrolledPastThreshold, which doOnVisibleTask reads when it restarts the
 * insert timer. A click on an item reports statistics and enters an audio room through
 * AudioRoomEnterer.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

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
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.bilin.presenter.LookForFriendsPresenter;
import com.zennorix.huijiao.ui.maintabs.bilin.presenter.LookForFriendsView;
import com.zennorix.huijiao.ui.maintabs.bilin.look4friend.Look4FriendsAdapter;
import com.zennorix.huijiao.ui.maintabs.main.MainTabFragment;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.DisplayUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.support.CustomLinearLayoutManager;
import com.scrollablelayout.ScrollLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 首页Fragment
 */
public class IndexFragment extends MainTabFragment implements LoadFinishListener, LookForFriendsView, ScrollLayoutHelper.ScrollableContainer {

    /**
     * Created in initView; onResume, onPause, onDestroy, unInitView and doOnVisibleTask
     * dereference it directly, so they rely on initView having run.
     */
    private LookForFriendsPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Look4FriendsAdapter adapter;
    public volatile boolean loading = false;

    /**
     * Written by the scroll listener in initView and true while the vertical scroll offset exceeds
     * scrollThreshold; doOnVisibleTask passes its negation to startInsertTimerTask.
     */
    private boolean scrolledPastThreshold = false;
    /**
     * Pixel value of 192dp, set in initView; it is 0 until then.
     */
    private int scrollThreshold = 0;

    //空白视图
    private RelativeLayout failLayout;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View rootView) {
        presenter = new LookForFriendsPresenter(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        failLayout = (RelativeLayout) rootView.findViewById(R.id.fail_layout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(appContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(appContext));
        initRecyclerView();

        // The first fetch starts before the load-more listener is attached. Pull-to-refresh is
        // disabled right after, so later full reloads come only from refreshData and
        // doOnVisibleTask.
        presenter.refreshLookForFriends(UserConfig2.getMyUserIdInt(), 10);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreLookForFriends();
            }
        });

        // Converts 192dp to pixels for the screen density, e.g. 576px at density 3.
        scrollThreshold = DisplayUtil.dp2px(appContext, 192.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // computeVerticalScrollOffset is the distance scrolled from the top. Every scroll
                // event calls either stopUpdateTimerTasks or startUpdateTimerTasks, so
                // startUpdateTimerTasks runs again on each small scroll near the top.
                if ((float) recyclerView.computeVerticalScrollOffset() > scrollThreshold) {
                    presenter.stopUpdateTimerTasks();
                    scrolledPastThreshold = true;
                } else {
                    scrolledPastThreshold = false;
                    presenter.startUpdateTimerTasks();
                }
            }
        });
    }

    /**
     * Lets a parent force a reload. The presenter's first-load flag is set before the request.
     * Does nothing before initView, while presenter is still null.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.setFirstLoad(true);
            presenter.refreshLookForFriends(UserConfig2.getMyUserIdInt(), 10);
        }
    }

    private void initRecyclerView() {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        //是否开启item出现消失删除的动画
        FadeInAnimator itemAnimator = new FadeInAnimator(new LinearInterpolator());
        // The fade-in for added items lasts 200 ms with linear timing; it plays for each item that
        // insertAndRemoveItem adds.
        itemAnimator.setAddDuration(200L);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only when the list is at its top; each scroll
                // event that ends there tells the presenter that following data counts as coming
                // from a refresh.
                if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {
                    presenter.setDataFromRefresh(true);
                }
            }
        });
        Look4FriendsAdapter.OnItemClickListener listener = new Look4FriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Look4FriendsInfo info) {
                // user can be null; the click report below is then skipped and toUserId becomes an
                // empty string.
                Look4FriendsUser user = info.getUser();
                //上报点击
                if (UserConfig2.getMyUserIdInt() > 0 && user != null) {
                    presenter.reportItemClick(UserConfig2.getMyUserIdInt(), info.getId(), user.getUserId());
                }
                // The room is entered before the statistics event is built.
                skipToRoom(info);

                // Report values: broadcast types 1 and 3 give clickType 2, types 2 and 4 give 3,
                // and any other type, e.g. 0, keeps 1. The publish time is divided by 1000 with
                // integer division, so 12345 is sent as 12.
                String toUserId = user != null ? "" + user.getUserId() : "";
                int broadcastType = info.getBroadcastType();
                int clickType = 1;
                switch (broadcastType) {
                    case 1:
                    case 3:
                        clickType = 2;
                        break;
                    case 2:
                    case 4:
                        clickType = 3;
                        break;
                }
                //推荐位点击数据上报
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10220002,
                        new String[]{"1", info.getContent(),
                                String.valueOf(info.getHotlineId()),
                                toUserId,
                                "" + clickType,
                                "" + (info.getPublishTime() / 1000L)});
            }
        };
        // The adapter is built with the hosting activity, while the layout manager and refresh
        // header and footer use appContext.
        adapter = new Look4FriendsAdapter(getActivity());
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    //跳转到房间
    private void skipToRoom(final Look4FriendsInfo info) {
        User user = UserManager.getInstance().getCurrentLoginUser();
        // True only when a user is logged in, the item has a user and both ids match.
        boolean isSelfFirst = (user != null && info.getUser() != null && info.getUser().getUserId() == user.getUserId());

        // The item's hotline id becomes the room sid, always with entId 1.
        RoomIds roomIds = new RoomIds.Builder().setSid(info.getHotlineId()).setEntId(1).build();
        int broadcastType = info.getBroadcastType();
        // Writes the entry source into the shared RoomData singleton before the room is entered. A
        // broadcast type outside 0–4 leaves whatever source was stored before.
        switch (broadcastType) {
            case 2:
            case 4:
                RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.TOP_REDPACKAGE.toString());
                break;
            case 1:
            case 3:
                RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.NORMAL_REDPACKAGE.toString());
                break;
            case 0:
                RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.LOOK4FRIENDS.toString());
                break;
        }


        // Stores "hotlineId,hongbaoId" in a static field of the application class, e.g. ids 123
        // and 45 give "123,45".
        BLHJApplication.channelName = info.getHotlineId() + "," + info.getHongbaoId();
        AudioRoomEnterer enterer = new AudioRoomEnterer(false);
        enterer.enterAudioRoomWithEntranceType(appContext, roomIds, isSelfFirst, 1);
    }

    /**
     * Paging cursor: the publish time of the adapter's last item. With no adapter or no last item,
     * the current time is used instead.
     */
    public void loadMoreLookForFriends() {
        long timestamp = System.currentTimeMillis();
        if (adapter != null) {
            Look4FriendsInfo info = adapter.getLastIndexData();
            if (info != null) {
                timestamp = info.getPublishTime();
            }
        }
        presenter.loadMoreLookForFriends(UserConfig2.getMyUserIdInt(), timestamp, 10);
    }

    @Override
    public void unInitView() {
        presenter.onDestroy();
    }

    @Override
    public void insertAndRemoveItem(Look4FriendsInfo lookForFriendsInfo, boolean isSelf, boolean isManualRefresh) {
        // Items are inserted only while the list sits at its top, so the rows a scrolled-down user
        // is reading never shift. Otherwise the call does nothing.
        if (ScrollLayoutHelper.isRecyclerViewTop(recyclerView)) {
            synchronized (adapter) {
                // isNewItem rejects an item whose id is already shown, so the same item pushed
                // twice appears once.
                if (adapter != null && recyclerView != null && isNewItem(lookForFriendsInfo)) {
                    // Position choice: a manual refresh or the user's own item goes to index 1.
                    // Any other item goes to index 2 when the list holds more than one item, else
                    // to index 1. Example: with three items and a non-own item, it lands at index
                    // 2.
                    if (isManualRefresh) {
                        //手动下拉刷新，不用判断是否是 “自家房间”，必须把消息插入到第一个
                        adapter.insertData(lookForFriendsInfo, 1);
                    } else if (isSelf) {
                        adapter.insertData(lookForFriendsInfo, 1);
                    } else if (adapter.getData().size() > 1) {
                        adapter.insertData(lookForFriendsInfo, 2);
                    } else {
                        adapter.insertData(lookForFriendsInfo, 1);
                    }
                    // Dropping the last row after each insert keeps the list length unchanged.
                    adapter.removeLastData();
                }
            }
            // Reopens load-more after an insert in case an earlier no-more-data state had closed
            // it.
            if (refreshLayout.isLoadmoreFinished()) {
                refreshLayout.setLoadmoreFinished(false);
            }
        }
    }

    //是否是新的item
    private boolean isNewItem(Look4FriendsInfo info) {
        // Linear scan by id. A null adapter, a null info or an empty list all count as new.
        if (adapter != null && info != null) {
            List<Look4FriendsInfo> dataList = adapter.getData();
            if (!CollectionUtil.empty(dataList)) {
                for (Look4FriendsInfo dataInfo : dataList) {
                    if (dataInfo != null && dataInfo.getId() == info.getId()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onLoadFinish() {
        // Forwards load completion only when the parent fragment is itself a LoadFinishListener.
        if (getParentFragment() instanceof LoadFinishListener) {
            ((LoadFinishListener) getParentFragment()).onLoadFinish();
        }
    }

    @Override
    public void requestLookForFriendsSuccess(List<Look4FriendsInfo> list) {
        //更新数据源
        adapter.setData(list);
        // Replaces the whole list, then ends the refresh animation.
        refreshLayout.finishRefresh();
    }

    @Override
    public void lookForFriendsAddData(List<Look4FriendsInfo> list) {
        //添加数据
        adapter.addData(list);
        // Appends a page after the current items and ends the load-more spinner.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void lookForFriendsNoMoreData() {
        // Marks paging finished, so the footer stops triggering loadMoreLookForFriends until
        // insertAndRemoveItem reopens it.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Null-safe pass-through, so a parent may call it before initView.
     */
    public void updateOnInvisibleTime() {
        if (presenter != null) {
            presenter.updateOnInvisibleTime();
        }
    }

    public void onVisibleTask() {
        if (presenter != null) {
            presenter.onVisibleTask();
        }
    }

    @Override
    public void showLookForFriendsEmptyOrNot(boolean flag) {
        if (flag) {
            //显示空白提示
            failLayout.setVisibility(View.VISIBLE);
            // Clears the adapter while the empty view is shown, so stale rows never appear behind
            // it.
            adapter.clear();
        } else {
            failLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs the presenter's visible task; onPause records the invisible time.
        presenter.onVisibleTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.updateOnInvisibleTime();
    }

    @Override
    public void doOnVisibleTask() {
        // Refetches, jumps to the first item, then restarts the insert timer with true only if the
        // user had not scrolled past the threshold, and reports the visit event.
        presenter.refreshLookForFriends(UserConfig2.getMyUserIdInt(), 10);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        presenter.startInsertTimerTask(!scrolledPastThreshold);
        StatisticsReporter.reportTimesEvent("1015-0011", null);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_index;
    }

    @Override
    public void onDestroy() {
        // presenter.onDestroy is also called from unInitView, so it can run twice for one
        // fragment.
        presenter.onDestroy();
        super.onDestroy();
    }
}
