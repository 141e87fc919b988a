/*
 * Shows a two-page pager of a user's comment and praise messages, with a clear button that empties
 * the visible page after the user confirms. onCreate reads the starting page, the entry source and
 * the counts from the launching Intent, builds both fragments and the adapter, and then registers
 * two broadcast receivers that onDestroy unregisters. One receiver compares stored notice counts
 * against baselines held here and shows a dot on a tab when a stored count grows; selecting a page
 * that has a dot makes that fragment pull-refresh and hides the dot. The other receiver enables or
 * disables the clear button, but only for the page held in currentPage.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.RecordAgent;

import java.util.ArrayList;

/**
 * 个人中心 评论和点赞页面
 */
public class MyMessageActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPagerAdapter pagerAdapter;

    private NotificationReceiver2 notificationReceiver;
    private ClearEnableReceiver clearEnableReceiver;
	/**
	 * Joined with a dash and a suffix to form the event names passed to RecordAgent, for example
	 * "99-1105" for the clear button and "99-3112" on finish.
	 */
	public static String eventPrefix="99";
	
    /**
     * Starting page from the Intent: -1 opens comments and puts a dot on the praise tab, 0 opens
     * comments, and any other value opens praises.
     */
    private int messagePosition;

    private FragmentComments commentsFragment;
    private FragmentPraises praisesFragment;
    /**
     * 0 for comments and 1 for praises; it is set only in onPageSelected and is read by the clear
     * dialog and by ClearEnableReceiver.
     */
    private int currentPage;
    /**
     * These counts go to the fragments and, when the page is entered from dynamics, serve as the
     * baselines that NotificationReceiver2 compares stored counts against.
     */
    private int commentCount = 0;
    private int praiseCount = 0;

    /**
     * 是否从个人动态进入的个人消息本页
     */
    public boolean isFromDynamic;

    /**
     * Baselines the notice receiver uses when the page is not entered from dynamics; they start at
     * 0, so the first broadcast with any positive stored count shows the dot.
     */
    private int fallbackCommentCount;
    private int fallbackPraiseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setNoTitleBar();
        // Missing extras default to page 0, false and zero counts.
        messagePosition = getIntent().getIntExtra("message_position", 0);
        isFromDynamic = getIntent().getBooleanExtra("message_is_from_dynamic", false);
        commentCount = getIntent().getIntExtra("comment_count", 0);
        praiseCount = getIntent().getIntExtra("praise_count", 0);
        // Runs before the receivers are registered, because NotificationReceiver2 calls tabLayout,
        // which initViews assigns.
        initViews();
        registerNotificationReceiver();
        registerClearEnableReceiver();
    }

    /**
     * Keeps currentPage in step with the pager and, on each selection, sets the clear button from
     * that fragment's own state, so the other page's state is not carried over.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            AppLogUtil.info("MyMessageActivity", "on page selected and position=" + position);
            currentPage = position;
            if (position == 0) {
                setClearEnable(commentsFragment.isClearEnable());
                AppLogUtil.info("MyMessageActivity",
                            "setClearEnable comments: " + commentsFragment.isClearEnable());

                // A dot means a newer notice arrived, so the page is refreshed and the dot hidden;
                // the fragment's refresh observer also hides it when the refresh completes.
                if (tabLayout.isShowDot(0)) {
                    commentsFragment.doPullReferesh();
				tabLayout.hideDot(0);
                }

            } else {
                setClearEnable(praisesFragment.isClearEnable());
                AppLogUtil.info("MyMessageActivity",
                            "setClearEnable praises: " + praisesFragment.isClearEnable());

                if (tabLayout.isShowDot(1)) {
                    praisesFragment.doPullReferesh();
                    tabLayout.hideDot(1);
                }
            // On the first visit to the praise page the dot is hidden whatever the check above
            // found; later visits leave it to that check.
            if (isFirstPraiseVisit) {
                tabLayout.hideDot(1);
            }
            isFirstPraiseVisit = false;
            }
        }
    };

    /**
     * Starts true and is cleared after the first selection of the praise page.
     */
    private boolean isFirstPraiseVisit = true;

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.view_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showClearConfirm();
				RecordAgent.onRecordEvent(eventPrefix+"-1105");
			
            }
        });
        tabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tablayout);
        viewPager = (ViewPager)findViewById(R.id.my_message_viewpager);
        // Outside dynamics the counts from the Intent are replaced by 20 each before they are
        // handed to the fragments.
        if (!isFromDynamic) {
            commentCount = 20;
            praiseCount = 20;
        }
        commentsFragment = (FragmentComments)FragmentComments.newInstance(commentCount);
        praisesFragment = (FragmentPraises)FragmentPraises.newInstance(praiseCount);
        // List order fixes the page order, index 0 comments and index 1 praises, which
        // getPageTitle and every position check in this class rely on.
        fragments.add(commentsFragment);
        fragments.add(praisesFragment);
        // Each observer hides its tab's dot once its fragment finishes refreshing, so a refresh
        // the user starts inside the fragment also clears the dot.
        commentsFragment.setCommentRefereshObserver(new FragmentComments.CommentRefreshObserver() {

            @Override
            public void onRefereshComplete() {
                tabLayout.hideDot(0);
            }
        });
        praisesFragment.setPraiseRefereshObserver(new FragmentPraises.PraiseRefreshListener() {

            @Override
            public void onRefereshComplete() {
                tabLayout.hideDot(1);
            }
        });
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // The listener is attached before setCurrentItem, so moving to page 1 below reaches
        // onPageSelected and updates currentPage.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Example: messagePosition -1 selects page 0 and dots the praise tab, 0 selects page 0,
        // and 1 or 5 selects page 1.
        if (messagePosition == -1) {
            viewPager.setCurrentItem(0);
            tabLayout.showDot(1);
        } else if (messagePosition == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

    }

    private void showClearConfirm() {

        // Confirming clears only the page in currentPage; no cancel listener is given, so cancel
        // does nothing here.
        new ToastDialog(this, "清空", "是否清空现有页面全部内容？将不可恢复。", "清空", "取消", null, new ToastDialog.ConfirmListener() {

            @Override
            public void onPositiveClick() {
                if (currentPage == 0) {
                    commentsFragment.clearAllComments();
                } else {
                    praisesFragment.clearAllPraises();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks guard against onDestroy running when the registration calls in onCreate did
        // not complete.
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
		if (clearEnableReceiver!= null) {
            unregisterReceiver(clearEnableReceiver);
		}

    }

    /**
     * 注册Notification广播。主要是为了更新动态消息数字
     */
    private void registerNotificationReceiver() {
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction("com.zennorix.action.DYNAMIC_NOTICE");
        notificationReceiver = new NotificationReceiver2();
        registerReceiver(notificationReceiver, notificationFilter);
    }

    /**
     * Reads per-user stored counts under "notice_comment_count" or "notice_praise_count" followed
     * by the user id, defaulting to 0. Example from dynamics: with commentCount 3 and a stored 5,
     * the comment tab gets a dot and the baseline becomes 5, so a later broadcast that still reads
     * 5 does nothing.
     */
    class NotificationReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogUtil.info("MyMessageActivity", "RelationMeNotificationReceiver");
            if (isFromDynamic) {
                if (ContextUtil.getIntConfig("notice_comment_count" + UserConfig2.getMyUserId(), 0) > commentCount) {
                    AppLogUtil.info(
                                "MyMessageActivity",
                                "RelationMeNotificationReceiver  local comment count = "
                                        + commentCount
                                        + "   receive comment count="
                                        + ContextUtil.getIntConfig("notice_comment_count"
                                                + UserConfig2.getMyUserId(), 0));
                    tabLayout.showDot(0);
                    commentCount = ContextUtil.getIntConfig("notice_comment_count"
                            + UserConfig2.getMyUserId(), 0);
                }

                if (ContextUtil.getIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0) > praiseCount) {
                    AppLogUtil.info(
                                "MyMessageActivity",
                                "RelationMeNotificationReceiver  local praise count = "
                                        + praiseCount
                                        + "   receive praise count="
                                        + ContextUtil.getIntConfig("notice_praise_count"
                                                + UserConfig2.getMyUserId(), 0));
                   tabLayout.showDot(1);
                    praiseCount = ContextUtil.getIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0);
                }
            } else {

                if (ContextUtil.getIntConfig("notice_comment_count" + UserConfig2.getMyUserId(), 0) > fallbackCommentCount) {
                    tabLayout.showDot(0);
                    fallbackCommentCount = ContextUtil.getIntConfig("notice_comment_count"
                            + UserConfig2.getMyUserId(), 0);
                }

                if (ContextUtil.getIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0) > fallbackPraiseCount) {
                   tabLayout.showDot(1);
                    fallbackPraiseCount = ContextUtil.getIntConfig("notice_praise_count"
                            + UserConfig2.getMyUserId(), 0);
                }
            }

        }
    }

    private void registerClearEnableReceiver() {
        // Registered for the activity's lifetime and unregistered in onDestroy.
        clearEnableReceiver = new ClearEnableReceiver();
        IntentFilter intentFilter = new IntentFilter("com.zennorix.ation.ACTION_MY_MESSAGE_CLEAR_ENABLE_CHANGED");
        registerReceiver(clearEnableReceiver, intentFilter);
    }

    /**
     * 更新清空按钮是否可点击
     */
    class ClearEnableReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogUtil.info("MyMessageActivity", "ClearEnableBroadcastReceiver ");
            // A missing extra means enabled and position 0; a broadcast for the hidden page is
            // ignored, because onPageSelected reads the fragment's state directly when the user
            // switches pages.
            boolean enable = intent.getBooleanExtra("enable", true);
            int position = intent.getIntExtra("position", 0);
            if (position == currentPage) {
                AppLogUtil.info("MyMessageActivity", "ClearEnableBroadcastReceiver enable=" + enable);
                setClearEnable(enable);
            }
        }
    }

    /**
     * Keeps the activity's own list reference rather than a copy, so getCount and getItem follow
     * that list.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /*
         * 用来存放fragment的容器
         */
        private ArrayList<Fragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /*
         * 得到每个页面
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /*
         * 每个页面的title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the praise title.
            if (position == 0) {
                return "评论";
            }
            return "点赞";
        }

        /*
         * 页面的总个数
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

    }

	/**
	 * Logs and records the exit event after super.finish, both for the back arrow and for any
	 * other call to finish.
	 */
	@Override
	public void finish() {
		super.finish();
        AppLogUtil.info("MyMessageActivity", "finish");
        RecordAgent.onRecordEvent(eventPrefix+"-3112");
	}

}
