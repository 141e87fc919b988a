/*
 * Drives the category tab of the live page. initView creates a DirectTypeListPresenter, registers
 * the EventBus subscriber and requests the type list; setHotlineDirectTypeData then builds one
 * pager page per type through CategoryAdapter and binds the sliding tabs to it. Refreshes are
 * guarded by the inherited refreshing flag, which only onLoadFinish clears, either directly or
 * when a LiveStub event arrives. While the page is stopped a RefreshTimer can mark it stale, and
 * the next resume reloads it and scrolls back to the top.
 */
package com.zennorix.huijiao.ui.maintabs.live.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.hotline.creation.DirectTypeListPresenter;
import com.zennorix.huijiao.hotline.creation.DirectTypeListPresenterImpl;
import com.zennorix.huijiao.hotline.creation.DirectTypeListView;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.support.widget.CustomViewPager;
import com.zennorix.huijiao.ui.maintabs.RefreshTimer;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.event.LiveStub;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.scrollablelayout.ScrollableLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryModule extends BaseTabPage implements DirectTypeListView {
    /**
     * Type id whose page refreshData asks the adapter to reload; -1 means none and makes
     * refreshData finish at once. Being static, it is shared by every instance, and no method of
     * this class assigns it.
     */
    public static int selectedTypeId=-1;

    /**
     * Set only by the refresh timer callback, and consumed and cleared by refreshIfNeeded on
     * resume.
     */
    private boolean needsRefresh = false;
    private FragmentManager fragmentManager;
    @Nullable
    private List<HotlineDirectType> directTypes;
    private RefreshTimer refreshTimer;
    private RefreshSubscriber refreshSubscriber;
    private ScrollableLayout scrollableLayout;
    private CustomViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private CategoryAdapter adapter;
    @Nullable
    private DirectTypeListPresenter presenter;


    public CategoryModule(@NonNull FragmentManager fragmentManager, @NonNull View parentContainer,
                          @NonNull LoadFinishListener listener, ScrollableLayout scrollableLayout) {
        super(parentContainer, listener);
        this.fragmentManager = fragmentManager;
        this.scrollableLayout = scrollableLayout;
    }

    @Override
    public void initView(View parentView) {
        slidingTabLayout = (SlidingTabLayout) parentView.findViewById(R.id.sliding_tablayout);
        viewPager = (CustomViewPager) parentView.findViewById(R.id.category_viewpager);
        // Keeps three pages on each side of the current one alive, so switching between nearby
        // categories does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (scrollableLayout != null) {
                    // Points the outer scrollable layout at the newly shown page, so its scrolling
                    // follows the visible list rather than the previous one.
                    scrollableLayout.getHelper().setCurrentScrollableContainer((com.scrollablelayout.a.a_2) adapter.getItem(position));
                }
                if (!CollectionUtil.empty(directTypes)) {
                    int typeId = directTypes.get(position).getTypeId();
                    //取直播广场分类序列统计
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10070003, new String[]{String.valueOf(typeId)});
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The presenter is created before the load request, and the subscriber is registered here
        // so that a LiveStub event can end any refresh started later.
        initPresenter();
        refreshSubscriber = new RefreshSubscriber();
        EventBusHelper.getInstance().regist(refreshSubscriber);
        if (presenter != null) {
            presenter.loadDirectTypeListData(UserConfig2.getMyUserIdInt());
        }
    }

    @Override
    public void refreshData() {
        AppLogUtil.d("CategoryModule", "refreshData " + refreshing);
        // Re-entry guard: a second call while a refresh runs does nothing until onLoadFinish
        // clears the flag.
        if (refreshing) {
            return;
        }
        // With no cached type list the whole list is requested again instead of refreshing one
        // page; this branch leaves refreshing false.
        if (presenter != null && presenter.checkCacheHotlineDirectTypeListIsNull()) {
            presenter.loadDirectTypeListData(UserConfig2.getMyUserIdInt());
        } else {
            // Example: with an adapter and selectedTypeId 5 the flag stays true after
            // refreshFragmentByTypeId(5) until a LiveStub event reaches onLoadFinish; with
            // selectedTypeId -1 onLoadFinish runs at once and clears it again.
            refreshing = true;
            if(adapter!=null&&selectedTypeId!=-1) {
                adapter.refreshFragmentByTypeId(selectedTypeId);
            }else {
                onLoadFinish();
            }
        }
    }

    @Override
    public void release() {
        AppLogUtil.d("CategoryModule", "release");
        if(refreshSubscriber!=null){
            EventBusHelper.getInstance().unregist(refreshSubscriber);
            refreshSubscriber=null;
        }
        stopRefreshTimer();
        detachPresenter();
    }

    @Override
    public void onStopView() {
        AppLogUtil.d("CategoryModule", "onStopView");
        // The timer runs only while the page is stopped; onResumeView stops it again after
        // checking its result.
        startRefreshTimer();
    }

    @Override
    public void onResumeView() {
        AppLogUtil.d("CategoryModule", "onResumeView");
        refreshIfNeeded();
        stopRefreshTimer();
    }

    @Override
    public void onLoadFinish() {
        AppLogUtil.d("CategoryModule", "onLoadFinish");
        refreshing = false;
        listener.onLoadFinish();
    }

    private void refreshIfNeeded() {
        if (needsRefresh) {
            // Cleared before refreshData, so one timer tick causes only one reload.
            needsRefresh = false;
            refreshData();
            scrollableLayout.scrollTo(0, 0);
            Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
            // Only CategoryFragment pages expose a RecyclerView to rewind; other fragments are
            // left as they are.
            if(currentFragment instanceof CategoryFragment) {
                RecyclerView currentRecyclerView = ((CategoryFragment) currentFragment).getScrollableView();
                if(currentRecyclerView!=null) {
                    currentRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void setHotlineDirectTypeData(@Nullable List<HotlineDirectType> directTypes) {
        AppLogUtil.d("CategoryModule", "setHotlineDirectTypeData:" + (CollectionUtil.empty(directTypes) ? "null" : directTypes.size()));
        this.directTypes = directTypes;
        // A null or empty list is stored, but the current adapter, tabs and timer stay untouched.
        if (!CollectionUtil.empty(this.directTypes)) {
            adapter = new CategoryAdapter(fragmentManager, directTypes);
            viewPager.setAdapter(adapter);
            if (scrollableLayout != null) {
                // Page 0 is registered here directly, matching what onPageSelected does for later
                // pages.
                scrollableLayout.getHelper().setCurrentScrollableContainer((com.scrollablelayout.a.a_2) adapter.getItem(0));
            }
            slidingTabLayout.setViewPager(viewPager);
            refreshData();
            // The timer exists only after the first non-empty type list, so start and stop calls
            // before that do nothing.
            initRefreshTimer();
        }
    }

    /**
     * Receives the LiveStub event on the main thread and treats it as the end of a page refresh.
     */
    public class RefreshSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCategoryFragmentRefreshEvent(LiveStub event) {
            AppLogUtil.d("CategoryModule", "onCategoryFragmentRefreshEvent");
            onLoadFinish();
        }
    }

    private void initPresenter() {
        presenter = new DirectTypeListPresenterImpl();
        presenter.attachView(this);
    }

    private void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void initRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new RefreshTimer(new RefreshTimer.OnTimeListener() {
                @Override
                public void onTime() {
                    // The timer only marks the page stale; the reload itself waits for the next
                    // onResumeView.
                    needsRefresh = true;

                }
            });
        }
    }

    private void startRefreshTimer() {

        if (refreshTimer != null) {
            refreshTimer.startRefreshTimer();
        }
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stopRefreshTimer();
        }
    }

}
