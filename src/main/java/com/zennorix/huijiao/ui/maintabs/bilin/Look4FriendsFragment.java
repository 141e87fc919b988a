/*
 * Hosts a Look4FriendsTabView controller that owns the list's data and works its timers by
 * visibility and scroll position. When the fragment becomes invisible, a RefreshTimer starts. If
 * it fires before the fragment is visible again, needsRefresh is set, and the next onVisible
 * reloads the data and scrolls to the top through lazyLoad. A parent passes its scroll offset to
 * processOnScroll: offset 0 resumes the controller's insert timer and any other offset stops it.
 * insertTimerStopped keeps onResumeModules from resuming a timer that scrolling had stopped.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.ui.maintabs.RefreshTimer;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.bilin.look4friend.Look4FriendsTabView;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.scrollablelayout.ScrollLayoutHelper;

public class Look4FriendsFragment extends BaseFragment implements LoadFinishListener, ScrollLayoutHelper.ScrollableContainer {

    private RecyclerView recyclerView;
    private Look4FriendsTabView controller;
    private RefreshTimer refreshTimer;
    /**
     * Holds the last start or stop made by startInsertTimer or stopInsertTimer; onResumeModules
     * resumes the controller only while it is false.
     */
    private boolean insertTimerStopped = false;
    /**
     * Set to true only by the refresh timer's callback; startRefreshTimer, stopRefreshTimer and
     * lazyLoad clear it.
     */
    private boolean needsRefresh = false;

    @Override
    public void initView(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);
        controller = new Look4FriendsTabView(parentView, this);
    }

    @Override
    public RecyclerView getScrollableView() {
        return recyclerView;
    }

    @Override
    public void unInitView() {
        // Released and nulled, so every later controller call in this class is skipped by its null
        // check.
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    @Override
    public void onLoadFinish() {
        if (getParentFragment() instanceof LoadFinishListener) {
            ((LoadFinishListener) getParentFragment()).onLoadFinish();
        }
    }

    /**
     * 处理recyclerView的滚动
     *
     * @param currentScroll offset
     */
    public void processOnScroll(int currentScroll, int loadMoreScroll) {
        // Only an offset of exactly 0 restarts the insert timer; any other value, including 1,
        // stops it.
        if (currentScroll == 0) {
            startInsertTimer();
        } else {
            stopInsertTimer();
        }
        // While the parent's offset is below loadMoreScroll and the inner list is not at its top,
        // the inner list jumps back to its first item.
        if (currentScroll < loadMoreScroll && recyclerView != null && !ScrollLayoutHelper.isRecyclerViewTop(recyclerView)) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 开启item消失和添加的timer
     */
    public void startInsertTimer() {
        insertTimerStopped = false;
        if (controller != null) {
            controller.onResumeView();
        }
    }

    public void stopInsertTimer() {
        insertTimerStopped = true;
        if (controller != null) {
            controller.onStopView();
        }
    }

    public void onRefreshModules() {
        if (controller != null) {
            controller.refreshData();
        }
    }

    public void onResumeModules() {
        // lazyLoad runs first, so any pending reload happens and the refresh timer is stopped
        // before the view resumes.
        lazyLoad();
        if (!insertTimerStopped && controller != null) {
            controller.onResumeView();
        }
        StatisticsReporter.reportTimesEvent("1015-0011", null);
    }

    public void onStopModules() {
        // The refresh timer starts before the controller stops, and starting it clears any earlier
        // needsRefresh.
        startRefreshTimer();
        if (controller != null) {
            controller.onStopView();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AppLogUtil.d("Look4FriendsFragment", "onVisible");
        onResumeModules();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        AppLogUtil.d("Look4FriendsFragment", "onInvisible");
        onStopModules();
    }

    /**
     * 由 needsRefresh 决定是否需要重新加载
     */
    private void lazyLoad() {
        if(needsRefresh) {
            needsRefresh = false;
            if (controller != null) {
                controller.refreshData();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
        stopRefreshTimer();
    }

    private void startRefreshTimer() {
        if (refreshTimer == null) {
            // Built once on first use and reused afterwards; the timer is given 60000 as its
            // timeout.
            refreshTimer = new RefreshTimer(new RefreshTimer.OnTimeListener() {
                @Override
                public void onTime() {
                    needsRefresh = true;
                }
            }, 60 * 1000);// 默认超时一分钟
        }
        // Cleared before each start, so only an expiry after this start causes a reload.
        needsRefresh = false;
        refreshTimer.startRefreshTimer();
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null)
            refreshTimer.stopRefreshTimer();
        // Stopping also clears the flag, so lazyLoad reads needsRefresh before calling this.
        needsRefresh = false;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_look4friends;
    }
}
