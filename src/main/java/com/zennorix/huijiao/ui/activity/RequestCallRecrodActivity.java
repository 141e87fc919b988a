/*
 * Shows received and sent call requests as two swipeable tabs and lets the user clear the list on
 * the visible tab. initViews builds one fragment per direction and gives them to a
 * FragmentStatePagerAdapter. It then links the pager to the sliding tab strip, and a page listener
 * keeps currentPage in step with the selected tab. Clearing runs through a menu dialog, then a
 * confirm dialog, then clearAllMessage on whichever fragment currentPage selects.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.support.widget.DynamicBigPictureMenuDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RecordAgent;

public class RequestCallRecrodActivity extends BaseActivity {

    public static String TAG = "RequestCallRecrodActivity";

    //这里并不根据isSendRadio来区分是发出的还是收到的
    private boolean isSend = false;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private RequestCallRecrodFragment receiveFragment;
    private RequestCallRecrodFragment sendFragment;
    /**
     * Index of the selected page, written only by onPageSelected. It starts at 0, which is the
     * pager's first page, so before any swipe a clear targets the received list.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_recent_login);
        setNoTitleBar();

        initViews();
    }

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
                AppLogUtil.info(TAG, "清空"+isSend);
                clearMessage();
            }
        });
        tabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tablayout);
        viewPager = (ViewPager)findViewById(R.id.my_message_viewpager);

        // The adapter hands out these two instances, and instantiateItem points the fields at the
        // fragments actually shown, so page 0 is always receiveFragment and page 1 is always sendFragment.
        receiveFragment = RequestCallRecrodFragment.instance(false);
        sendFragment = RequestCallRecrodFragment.instance(true);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Opens a one-item menu where index 0 is the only handled case, so any other index does
     * nothing. Picking it records a click event whose id prefix follows isSend (false gives
     * "330-1105") and then asks for confirmation.
     */
    private void clearMessage() {
        String[] str = {"清空消息"};
        new DynamicBigPictureMenuDialog(RequestCallRecrodActivity.this, str, new DynamicBigPictureMenuDialog.MenuItemClickListener() {

            @Override
            public void clickMenuItem(int menuIndex) {
                switch (menuIndex) {
                    case 0:
                        RecordAgent.recordRealTime("CLICK",
                                (isSend?"331":"330")+"-1105", String.valueOf(System.currentTimeMillis()));
                        showClearConfirmDialog();
                        break;
                }
            }
        });
    }

    /**
     * On confirm, page 0 clears the received fragment and any other page clears the sent one. The
     * null checks skip the call if that field was never set. The chosen fragment's clearAllMessage
     * opens its own confirm dialog before deleting anything.
     */
    private void showClearConfirmDialog() {
        new ToastDialog(RequestCallRecrodActivity.this, "清空申请通话记录", "将删除所有的通话申请!", "确定", "取消", null,  new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {

                if(currentPage == 0){
                    if(receiveFragment != null){
                        receiveFragment.clearAllMessage();
                    }
                }else{
                    if(sendFragment != null){
                        sendFragment.clearAllMessage();
                    }
                }
            }
        });
    }

    /**
     * Serves exactly two pages: index 0 for received requests and every other index for sent ones,
     * in the same order as the page titles.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            if(i == 0){
                return receiveFragment;
            }else{
                return sendFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position, which after
            // state restore can be a different instance from the one getItem returned. The fields
            // are reassigned so that clears reach the fragment actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if(position == 0){
                receiveFragment = (RequestCallRecrodFragment) fragment;
            }else{
                sendFragment = (RequestCallRecrodFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            if(i == 0){
                return "收到的申请";
            }else{
                return "发出的申请";
            }
        }
    }
}
