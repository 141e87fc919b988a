/*
 * Fragment that hosts a two-page feed: a tab switcher above a ViewPager of two DynamicListFragment
 * pages, plus a button that opens PublishActivity. initView sets up the bound views and builds the
 * page list and its adapter. Tab clicks move the pager through onTabChange, and the pager's
 * onPageSelected moves the switcher back, so the two stay in step whichever one the user touches.
 * lazyLoad starts data loading only in the first page, and startTime, set in initView, also seeds
 * the adapter's item ids.
 */
package com.zennorix.huijiao.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.manager.DataManager;
import com.zennorix.huijiao.support.widget.SimpleTabSwitcher;
import com.zennorix.huijiao.ui.activity.DynamicListFragment;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;

import java.util.ArrayList;

public class DynamicTabView extends BaseFragment implements SimpleTabSwitcher.OnTabChangedListener {


    @Bind(R.id.simple_tab_switcher)
    SimpleTabSwitcher simpleTabSwitcher;

    @Bind(R.id.publich_dynamic)
    View publish;

    @Bind(R.id.dynamic_view_pager)
    ViewPager mViewPager;

    private String tag = "DynamicSquareFragmentActivity";
    private DynamicListFragment squareFragment;
    private DynamicListFragment followFragment;
    private DataManager dataManager;

    /**
     * Shared by reference with the adapter, so the adapter's count and items follow this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private DynamicFragmentAdapter pagerAdapter;
    /**
     * Passed to the page constructors: the first page gets true and the second gets false.
     */
    private boolean isAllTab = true;
    private boolean isFollowTab = false;

    private int currentPage;
    private int previousPage; // 记录滑动的视图
    /**
     * "50" matches page 0, which is shown first; onPageSelected switches it to "49" for page 1.
     */
    private String pageCode = "50";
    private boolean needRefresh = true;
    private DynamicListFragment firstFragment;
    private long startTime = 0;


    public static DynamicTabView newInstance() {

        return new DynamicTabView();
    }

    @Override
    public int getResourceId() {
        return R.layout.home_dynamic_tab_view;
    }

    @Override
    public void initView(View view) {
        startTime = System.currentTimeMillis();
        dataManager = DataManager.getInstance();
        simpleTabSwitcher.setTabText("全部", "关注");
        simpleTabSwitcher.setOnTabChangedListener(this);

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.skipTo((Activity) getContext(), PublishActivity.class, new Intent());
            }
        });

        // With only two pages, a limit of 1 keeps both pages alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(1);
        squareFragment = new DynamicListFragment(isAllTab);
        followFragment = new DynamicListFragment(isFollowTab);
        // Clearing first keeps the list at exactly two pages if initView runs again on this
        // instance.
        fragments.clear();
        fragments.add(squareFragment);
        fragments.add(followFragment);

        pagerAdapter = new DynamicFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the first page is told to load here; the second page gets no initData call from
        // this class.
        firstFragment = (DynamicListFragment) fragments.get(0);
        firstFragment.initData();
    }

    @Override
    public void unInitView() {

    }

    @Override
    public void onTabChange(int position) {
        // Moving the pager fires onPageSelected, which sets the switcher's position again.
        mViewPager.setCurrentItem(position);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtil.i(tag, "onpageChanged  fromPage=" + previousPage + "  toPage=" + position);
            // The log runs before this update so it shows the old and new page; afterwards
            // previousPage and currentPage are equal.
            previousPage = position;
            currentPage = position;
            pageCode = currentPage == 0 ? "50" : "49";
            // Page 0 pauses "FriendsDynamicPage" and resumes "RealTimeDynamicPage", and page 1
            // does the reverse, so one tracked page is paused as the other resumes.
            PageTracker.onPagePause(currentPage == 0 ? "FriendsDynamicPage" : "RealTimeDynamicPage");
            PageTracker.onPageResume(currentPage == 0 ? "RealTimeDynamicPage" : "FriendsDynamicPage");
            simpleTabSwitcher.setSelectPosition(position);
            // Landing on page 1 clears the switcher's dot, but only if the dot is showing.
            if (position == 1 && simpleTabSwitcher.getDotVisibility() == View.VISIBLE) {
                simpleTabSwitcher.showDotView(false);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    class DynamicFragmentAdapter extends FragmentPagerAdapter {
        String tag = "FragmentSquareAdapter";
        FragmentManager fragmentManager;
        ArrayList<Fragment> fragments;

        public DynamicFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page matches a view when the fragment's own root view is that view.
            return ((Fragment) o).getView() == view;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.i(tag, "fragment_getItem: position=" + position);
            Fragment fragment = null;
            if (position < fragments.size()) {
                fragment = fragments.get(position);
            } else {
                // Positions past the list fall back to the first page; because getCount equals the
                // list size, the pager does not normally ask for them.
                fragment = fragments.get(0);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {

            // FragmentPagerAdapter tags each fragment with its item id, so offsetting by startTime
            // gives new tags each time initView runs: with startTime 1000 the ids are 1000 and
            // 1001. Fragments stored under earlier tags are not found, and getItem supplies the
            // current instances.
            return startTime + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every item count as changed on notifyDataSetChanged, so the
            // pager rebuilds all of its pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.i(tag, "fragment_instantiateItem: position=" + position);
            return super.instantiateItem(container, position);
        }


    }


}
