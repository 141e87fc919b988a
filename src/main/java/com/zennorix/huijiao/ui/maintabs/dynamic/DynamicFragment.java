/*
 * Builds the feed tab of the main screen: a pager of two or three feed pages with sliding tab
 * titles, a header avatar with a red dot, a notice entry with a badge, and a publish button that
 * either opens the publish screen or scrolls the current page to the top. initView wires it all
 * up: it registers an event-bus handler once, reads the "recommendDynamicSwitch" config, creates
 * the three child fragments and builds the pager through setupPager. The event handler, the
 * page-change listener and the button click all read and reset the same fields: publishMode,
 * publishPending, recommendSwitch and currentTab. unInitView releases the top player; onDestroy
 * unregisters the event handler and the broadcast receiver.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.state.BackState;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.support.widget.SimpleTabSwitcher;
import com.zennorix.huijiao.ui.UiPlaceholder;
import com.zennorix.huijiao.ui.NewFlagHolder;
import com.zennorix.huijiao.ui.UserWrapper;
import com.zennorix.huijiao.ui.activity.MyMessageActivity;
import com.zennorix.huijiao.ui.maintabs.main.MainTabFragment;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being a main tab, it acts as a tab-switcher listener, and onTabChange only moves the
 * pager.
 */
public class DynamicFragment extends MainTabFragment implements SimpleTabSwitcher.OnTabChangedListener {
    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }
    private ImageView publishButton;
    private TextView publishWord;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Passed to FragmentDynamicSquareList.newInstance: true builds latestFragment and false builds
     * followFragment.
     */
    private boolean latestFragmentFlag = true;
    private boolean followFragmentFlag = false;
    private FragmentDynamicSquareList latestFragment;
    private FragmentDynamicSquareList followFragment;
    private RecommendFragment recommendFragment;
    private FragmentSquareAdapter pagerAdapter;

    private ImageView navAvatar;
    private View redDot;
    private TextView noticeCountView;

    private DynamicEventHandler eventHandler;
    private BroadcastReceiver noticeReceiver;

    private int pageIndex;
    private int selectedIndex;
    /**
     * Set to true when the user taps back-to-top. While it is true, a later back event only
     * restores the publish icon and leaves publishMode at 0. A non-back BackState event clears it.
     */
    private boolean publishPending;
    /**
     * Set in onPageSelected: "50" for index 0 and "49" for any other page.
     */
    private String pageCode = "50";
    private long startTime = 0;
    /**
     * Only a back BackState event with no pending publish sets this to 1. A button tap, any page
     * change or a non-back event sets it back to 0.
     */
    private int publishMode = 0;// 0 发布动态，1 返回首页

    private DynamicTopPlayerModule topPlayerModule;

    /**
     * "1" puts the recommend page in the middle, so follow moves from index 1 to index 2. Titles,
     * button targets and statistics all branch on this value.
     */
    private String recommendSwitch;

    @Override
    public void initView(View v) {
        // The null check stops a second initView from registering a second handler. The handler is
        // only unregistered in onDestroy.
        if (eventHandler == null){
            eventHandler = new DynamicEventHandler();
            EventBusHelper.getInstance().regist(eventHandler);
        }
        startTime = System.currentTimeMillis();
        // Must be read before setupPager, because the page list and the tab titles depend on it.
        recommendSwitch = ContextUtil.getStringConfig("recommendDynamicSwitch");
        publishButton = (ImageView) v.findViewById(R.id.publich_dynamic);
        publishWord = (TextView) v.findViewById(R.id.tv_publish_dynamic);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.sliding_tablayout);
        viewPager = (ViewPager) v.findViewById(R.id.dynamic_view_pager);
        navAvatar = (ImageView) v.findViewById(R.id.iv_nav_taggle);
        redDot = v.findViewById(R.id.iv_nav_taggle_red_dot);
        noticeCountView = (TextView) v.findViewById(R.id.tv_chat_notice_num);

        // All three fragments are created even when the switch is off, so a later config update
        // can insert recommendFragment by rebuilding the pager alone.
        recommendFragment = RecommendFragment.newInstance();
        latestFragment = FragmentDynamicSquareList.newInstance(latestFragmentFlag);
        followFragment = FragmentDynamicSquareList.newInstance(followFragmentFlag);
        // A limit of 2 keeps up to two pages on each side alive, so with three pages none of them
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        setupPager();
        initHeader(v);
        setupPublishButton(v);
        setupNoticeEntry(v);
        // This calls getActivity(), so it must run while the fragment is attached.
        registerNoticeReceiver();
        topPlayerModule = new DynamicTopPlayerModule(v,getActivity());
    }

    @Override
    public void unInitView() {
        topPlayerModule.release();
    }


    @Override
    public void onDestroy() {
        if(eventHandler!=null){
            EventBusHelper.getInstance().unregist(eventHandler);
            eventHandler = null;
        }
        unregisterNoticeReceiver();
        super.onDestroy();
    }

    public DynamicTopPlayerModule getDynamicTopPlayerModule() {
        return topPlayerModule;
    }

    /**
     * Rebuilds the pager from scratch in the order latest, optional recommend, follow. It runs at
     * setup and again whenever the switch value changes.
     */
    private void setupPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(latestFragment);
        if("1".equals(recommendSwitch)){
            fragments.add(recommendFragment);
        }
        fragments.add(followFragment);
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        pagerAdapter = new FragmentSquareAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Removing before adding keeps exactly one listener registration across repeated rebuilds.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setViewPager(viewPager);
        // Restores the last tab by index. If follow was at 2 and the switch turns off, ViewPager
        // clamps 2 to the last index, 1, which is follow again. If recommend was at 1, the pager
        // lands on follow.
        viewPager.setCurrentItem(currentTab);
    }


    private void initHeader(View v) {
        loadHeaderAvatar(UserConfig2.getMySmallUrl());
        // The config key is the fixed prefix with the current user id appended, so each user has
        // their own dot state.
        boolean isShowDot = ContextUtil.getBooleanConfig("TabMeIsFirstCheckRoomDot" + UserConfig2.getMyUserId(), false);
        redDot.setVisibility(isShowDot ? View.VISIBLE : View.GONE);
        navAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts a UiPlaceholder event; whatever reacts to it subscribes
                // elsewhere.
                EventBusHelper.getInstance().post(new UiPlaceholder());
            }
        });
    }

    private void loadHeaderAvatar(String smallUrl){
        // An empty URL skips loading, so the view keeps whatever image it already shows.
        if (!CollectionUtil.empty(smallUrl)) {
            ImageLoader2.loadCircle(smallUrl, navAvatar, R.drawable.default_head, R.drawable.default_head);
        }
    }

    private void setupPublishButton(View v) {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishMode == 0) {//发布动态
                    Intent intent = new Intent();
                    // Tags this publish entry point with code "1" for statistics.
                    intent.putExtra(StatisticsReporter.dynamicPostEntryCode,"1");
                    PublishActivity.skipTo((Activity)getContext(), PublishActivity.class, intent);
                } else {//回首页
                    // The button flips back to publish mode before scrolling, and publishPending
                    // keeps a following back event from switching it to back-to-top again.
                    publishPending = true;
                    publishMode = 0;
                    publishButton.setImageResource(R.drawable.home_icon_publish_dynamic_btn);
                    publishWord.setText(R.string.button_word_publish_dynamic);
                    // Maps currentTab to a fragment using the same order as setupPager: with the
                    // switch on, 0 is latest, 1 is recommend and anything else is follow; with it
                    // off, 0 is latest and anything else is follow.
                    if("1".equals(recommendSwitch)){
                        if(currentTab == 0){
                            latestFragment.scrollToTop();
                        }else if(currentTab == 1){
                            recommendFragment.scrollToTop();
                        }else{
                            followFragment.scrollToTop();
                        }
                    }else{
                        if(currentTab == 0){
                            latestFragment.scrollToTop();
                        }else{
                            followFragment.scrollToTop();
                        }
                    }
                }
            }
        });
    }


    private void setupNoticeEntry(View v) {
        v.findViewById(R.id.view_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060005,null);
                    // Picks the message page to open: -1 when there are both comments and praises,
                    // 0 for comments only, 1 for praises only. For example, 3 comments and 0
                    // praises give type 0 with isFromDynamic true. With no comments and no
                    // praises, the type stays 0 and isFromDynamic stays false.
                    int noticeType = 0;
                    int commentCount = DynamicManager.getInstance().getCommentCount();
                    int praiseCount = DynamicManager.getInstance().getPraiseCount();
                    boolean isFromDynamic = false;
                    if(commentCount > 0 && praiseCount > 0){
                        noticeType = -1;
                        isFromDynamic = true;
                    }else if(commentCount > 0){
                        noticeType = 0;
                        isFromDynamic = true;
                    }else if(praiseCount > 0){
                        noticeType = 1;
                        isFromDynamic = true;
                    }
                    MyMessageActivity.skipTo(getActivity(), MyMessageActivity.class, new Intent().putExtra("message_is_from_dynamic",isFromDynamic).putExtra("message_position",noticeType).putExtra("comment_count",commentCount).putExtra("praise_count",praiseCount));
                }
            }
        });
        // Shows the badge right away from the current counts, before any broadcast arrives.
        refreshNoticeBadge();
    }


    private void registerNoticeReceiver() {
        // Unregistering first means a repeated call never leaves an older receiver registered
        // alongside the new one.
        unregisterNoticeReceiver();
        noticeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both actions are in the filter, so in practice only ACTION_UPDATE_NOTICE_NUM
                // leads to a refresh.
                if (!"ACTION_UPDATE_CONTACTS_NUM".equals(action))//将消息列表数量过滤掉
                    refreshNoticeBadge();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_CONTACTS_NUM");
        filter.addAction("ACTION_UPDATE_NOTICE_NUM");
        getActivity().registerReceiver(noticeReceiver, filter);
    }

    private void unregisterNoticeReceiver() {
        if (noticeReceiver != null) {
            getActivity().unregisterReceiver(noticeReceiver);
            noticeReceiver = null;
        }
    }

    private void refreshNoticeBadge() {
        // Only visibility is toggled; the count text is never set here. For example, 2 comments
        // and 1 praise give 3, so the badge is shown. The null check covers calls made before the
        // view lookup.
        int count = DynamicManager.getInstance().getCommentCount() + DynamicManager.getInstance().getPraiseCount();
        if (noticeCountView != null) {
            if (count > 0) {
                noticeCountView.setVisibility(View.VISIBLE);
            } else {
                noticeCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.home_dynamic_tab_view;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            pageIndex = position;
            selectedIndex = position;
            // Keeps currentTab and the static DynamicTabState.currentTab in step, so the button
            // click and setupPager use the page that was just selected.
            currentTab = position;
            DynamicTabState.currentTab = position;
            pageCode = selectedIndex == 0 ? "50":"49";
            // The page names only tell index 0 from the rest, so a move between pages 1 and 2
            // pauses and resumes the same names.
            RecordAgent.onPagePause(selectedIndex == 0 ? "FriendsDynamicPage":"RealTimeDynamicPage");
            RecordAgent.onPageResume(selectedIndex == 0 ? "RealTimeDynamicPage":"FriendsDynamicPage");

            // Each statistics code is tied to a page, so the index is chosen by layout: follow
            // reports code10060001 at index 2 when the switch is on and at index 1 when it is off.
            if("1".equals(recommendSwitch)){
                if(position == 0){
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060004,null);
                }else if(position == 1){
                    if(recommendFragment != null
                        ){
                        // The recommend page reloads its data every time it is selected.
                        recommendFragment.refreshRecommendData();
                    }
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060008,null);
                }else if(position == 2){
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060001,null);
                }
            }else{
                if(position == 0){
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060004,null);
                }else if(position == 1){
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060001,null);
                }
            }
            //切换tab，重置发布按钮状态
            publishButton.setImageResource(R.drawable.home_icon_publish_dynamic_btn);
            // publishPending is left unchanged here; only publishMode and the button visuals are
            // reset.
            publishMode = 0;
            publishWord.setText(R.string.button_word_publish_dynamic);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onTabChange(int position) {
        // setCurrentItem triggers onPageSelected, which does all the bookkeeping for the new page.
        viewPager.setCurrentItem(position);
    }
    /**
     * Serves the fragment list passed in by setupPager; the titles follow the same
     * switch-dependent order.
     */
    class FragmentSquareAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        FragmentManager fragmentManager;

        public FragmentSquareAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentManager = fm;
            this.fragments = fragments;
        }

        public void setFragmentList(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page view matches an object only if it is that fragment's root view.
            return ((Fragment) arg1).getView() == arg0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Must stay in step with the list order in setupPager, or titles will label the wrong
            // pages.
            if("1".equals(recommendSwitch)){
                if (position == 0) {
                    return "最新";
                } else if(position == 1){
                    return "推荐";
                }else {
                    return "关注";
                }
            }else{
                if (position == 0) {
                    return "最新";
                } else {
                    return "关注";
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as changed whenever the
            // data set changes, so pages are rebuilt rather than reused by position.
            return POSITION_NONE;
        }

    }


    /**
     * The index of the selected page, shared by setupPager, the button click and the page
     * listener.
     */
    private int currentTab = 0;

    /**
     * Every subscriber runs on the main thread, so it can touch the views directly.
     */
    public class DynamicEventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUserInfoChangeEvent(UserWrapper user) {
            String smallUrl = user.getSmallUrl();
            // An event with an empty URL leaves the current avatar in place.
            if (!CollectionUtil.empty(smallUrl)) {
                loadHeaderAvatar(smallUrl);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUpdateTabMe(NewFlagHolder holder) {
            AppLogUtil.d("ivNavTaggleRedDot", "dynamic hasNew:" + holder.isHasNew());
            // The dot simply mirrors the event's flag, overriding the config value read in
            // initHeader.
            redDot.setVisibility(holder.isHasNew() ? View.VISIBLE : View.GONE);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPublishOrBackEvent(BackState backState) {
            AppLogUtil.d("DynamicFragment", "OnPublishOrBackEvent's isBack:" + backState.isBack());
            // For a back event with nothing pending, the button switches to back-to-top (mode 1,
            // back icon and text). If a back-to-top tap is pending, only the publish icon is
            // restored and the mode stays 0.
            if (backState.isBack()) {
                if (publishPending) {
                    publishButton.setImageResource(R.drawable.home_icon_publish_dynamic_btn);
                } else {
                    publishMode = 1;
                    publishButton.setImageResource(R.drawable.home_icon_back_dynamic_btn);
                    publishWord.setText(R.string.button_word_back_top);
                }
            } else {
                // A non-back event clears the pending tap and fully restores publish mode.
                publishPending = false;
                publishMode = 0;
                publishButton.setImageResource(R.drawable.home_icon_publish_dynamic_btn);
                publishWord.setText(R.string.button_word_publish_dynamic);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDynamicTabSwitchEvent(String eventKey) {
            // The pager is rebuilt only for the config-update key, and only when the stored switch
            // value differs from the one in use; other string events are ignored.
            if ("config_recommendDynamicSwitch_update_event".equals(eventKey) &&
                    !ContextUtil.getStringConfig("recommendDynamicSwitch").equals(recommendSwitch)
                    ) {
                recommendSwitch = ContextUtil.getStringConfig("recommendDynamicSwitch");
                setupPager();
            }
        }
    }

}
