/*
 * Hosts the share-to screen for forwarding a message inside the app. It shows an action bar with a
 * search icon and a back button above two swipeable tabs, each a ShareMessageFragment built with
 * argument 1 or 2. Views are looked up first, then wired up, and only then is the activity
 * registered on the default EventBus. Any GenericEventH posted there closes the screen, and the
 * registration is dropped in onDestroy.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.chat.ShareMessageFragment;
import com.zennorix.huijiao.hotline.eventbus.GenericEventH;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.support.emojicon.EmojiconTextView;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 内部消息转发 入口
 */
public class BilinInternalShareActivity extends BaseActivity implements View.OnClickListener {
    private EmojiconTextView titleView;
    private ImageView functionIcon;
    private SlidingTabLayout tabLayout;
    private BannerViewPager viewPager;
    private FragmentSquareAdapter adapter;
    private View backView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilin_internal_share);
        bindViews();
        setupViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Any GenericEventH on the default bus finishes this screen, whatever the event carries; it
     * arrives here only between the register in onCreate and the unregister in onDestroy.
     */
    @Subscribe
    public void onEvent(GenericEventH eventH) {
        finish();
    }

    /**
     * Needs bindViews to have run first, since every view field used here is null until then.
     */
    private void setupViews() {
        titleView.setText(getString(R.string.str_share_to));
        functionIcon.setImageResource(R.drawable.ic_search);
        setIconWord(R.id.actionbar_function_word, R.drawable.ic_search);
        functionIcon.setVisibility(View.VISIBLE);
        functionIcon.setOnClickListener(this);
        backView.setOnClickListener(this);

        adapter = new FragmentSquareAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tab strip is bound only after the pager has its adapter, so it can read the page
        // count and the titles from it.
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    private void bindViews() {
        titleView = (EmojiconTextView) findViewById(R.id.actionbar_tv_title);
        functionIcon = (ImageView) findViewById(R.id.actionbar_function_iv);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);
        viewPager = (BannerViewPager) findViewById(R.id.view_pager);
        backView = findViewById(R.id.actionbar_ll_back);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_function_iv) {
            NavigationUtils.toFriendSearchActivity(this);
        } else if (v.getId() == R.id.actionbar_ll_back) {
            finish();
            ToastUtils.showToast(R.string.str_share_cancel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds a fixed pair of pages created once in the constructor, so getCount returns 2 for the
     * adapter's whole life.
     */
    static class FragmentSquareAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();
        private long creationTime;

        public FragmentSquareAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ShareMessageFragment.newInstance(1));
            fragments.add(ShareMessageFragment.newInstance(2));
            creationTime = System.currentTimeMillis();
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        /**
         * FragmentPagerAdapter tags each fragment it adds with this ID and later looks it up by
         * the same tag. Offsetting by the creation time keeps a new adapter from picking up
         * fragments left by an earlier one: a creationTime of 1000 gives IDs 1000 and 1001.
         */
        @Override
        public long getItemId(int position) {
            // give an ID different from position when position has been changed
            return creationTime + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * POSITION_NONE makes the pager treat every item as gone on notifyDataSetChanged, so pages
         * are rebuilt rather than kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the first title, and every other position gets the second.
            if (position == 0) {
                return "最近";
            } else {
                return "好友";
            }
        }
    }
}
