/*
 * Hosts two sliding tabs over MusicAdatper's pages. It also shows a back button that closes the
 * screen and a more button that opens the add-local-music screen. On creation it opens the tab
 * index stored in UserConfig2.
 */
package com.zennorix.huijiao.music.server;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.lang.ref.WeakReference;

public class MusicActivity extends BaseActivity implements View.OnClickListener {

    private View backButton, moreButton;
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
            NavigationUtils.toAddLocalMusicActivity(new WeakReference<>(getContext()));
        }
    }

    private void initViews() {
        setNoTitleBar();
        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        tabLayout = findViewById(R.id.sliding_tablayout);
        viewPager = findViewById(R.id.music_viewpager);

        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        MusicAdatper adatper = new MusicAdatper(getSupportFragmentManager());
        viewPager.setAdapter(adatper);
        tabLayout.setViewPager(viewPager);

        // A stored value of 1 is reset to 0 before switching, so tab 1 opens this once and later
        // launches fall back to tab 0 unless the value is set again.
        int enterPosition = UserConfig2.getFirstEnterMusicFragment();
        if (enterPosition == 1) {
            UserConfig2.setFirstEnterMusicFragment(0);
        }
        tabLayout.setCurrentTab(enterPosition);
    }
}
