/*
 * Shows two music tabs in a ViewPager tied to a SlidingTabLayout. The back button finishes the
 * screen, and the more button opens the add-local-music screen. A stored preference chooses the
 * tab shown first.
 */
package com.zennorix.huijiao.dynamic.music.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.lang.ref.WeakReference;

public class DynamicMusicActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private View moreButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == moreButton) {
            // Passes the context inside a WeakReference rather than as a direct reference.
            NavigationUtils.toAddLocalMusicActivity(new WeakReference<>(getContext()));
        }
    }

    private void initViews() {
        setNoTitleBar();
        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);
        viewPager = (ViewPager) findViewById(R.id.music_viewpager);
        //事件
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        //适配器
        PagerAdapter pagerAdapter = new DynamicMusicAdatper(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // A stored value picks the opening tab. Value 1 is reset to 0 after it is read, so later
        // visits open tab 0 unless something sets it to 1 again.
        final int type = UserConfig2.getFirstEnterMusicFragment();
        if (type == 1) {
            UserConfig2.setFirstEnterMusicFragment(0);
        }
        tabLayout.setCurrentTab(type);
    }
}
