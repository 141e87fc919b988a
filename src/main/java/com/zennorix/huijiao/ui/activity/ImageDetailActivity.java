/*
 * Shows images passed in the launching Intent as a swipeable pager, with a "current / total"
 * indicator that is hidden when there is only one page or none. onCreate reads the start index,
 * the image list and an optional Dynamic from the extras, works out a page id, then initPager
 * builds the adapter and keeps the indicator in step with page changes. A page id set through
 * setPageId before onCreate survives only when no Dynamic extra is present, because onCreate
 * overwrites it otherwise.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.ImageDetailPagerAdapter;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 普通大图查看页面
 */

public class ImageDetailActivity extends Activity{
    private BannerViewPager viewPager;
    PagerAdapter pagerAdapter;
    private TextView indicatorView;
    private String pageId;
    private ArrayList<HashMap<String, Object>> urls = new ArrayList<>();
    private int startIndex = 0;
    private Dynamic dynamic;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        viewPager = findViewById(R.id.view_pager);
        indicatorView = findViewById(R.id.indicator);
        startIndex = getIntent().getIntExtra("index", 0);
        // The unchecked cast replaces the empty list the field started with by whatever list the
        // launcher serialized.
        urls = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("urls");
        dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        if (dynamic != null) {
            // The string is "96" when the Dynamic's user id equals the current user's id and "95"
            // otherwise; it only reaches the adapter.
            pageId = dynamic.getDynamicUserId() == UserIdProvider.getMyUserIdInt() ? "96" : "95";
        }
        initPager();
    }

    private void initPager() {
        pagerAdapter = new ImageDetailPagerAdapter(urls, this, pageId, dynamic);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Adding 1 makes the indicator 1-based, so the third page of five is formatted
                // with 3 and 5.
                final String indicatorText = getString(R.string.viewpager_indicator,
                        viewPager.getCurrentItem() + 1,
                        viewPager.getAdapter().getCount());
                indicatorView.setText(indicatorText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOffscreenPageLimit(1);
        // The listener is registered first, so moving to a nonzero start index fires
        // onPageSelected and fills the indicator; index 0 is already current and fires nothing,
        // which is why the branch below sets the text by hand.
        viewPager.setCurrentItem(startIndex);
        if (pagerAdapter.getCount() > 1) {
            if (startIndex == 0) {
                final String indicatorText = getString(R.string.viewpager_indicator,
                        1,
                        pagerAdapter.getCount());
                indicatorView.setText(indicatorText);
            }
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }
}
