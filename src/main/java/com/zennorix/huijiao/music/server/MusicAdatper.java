/*
 * Supplies the two music pages and their tab titles: the user's library at position 0 and hot
 * music at position 1. getItem builds a new fragment on each call.
 */
package com.zennorix.huijiao.music.server;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennorix.huijiao.music.server.hotmusic.HotMusicFragment;
import com.zennorix.huijiao.music.server.mymusic.MyMusicFragment;

public class MusicAdatper extends FragmentStatePagerAdapter {

    public MusicAdatper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 yield null; getCount of 2 keeps the pager from asking for
        // them.
        Fragment fragment = null;
        if (position == 0) {
            fragment = MyMusicFragment.instance();
        } else if (position == 1) {
            fragment = HotMusicFragment.instance();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return "我的曲库";
        if (position == 1) return "热门音乐";
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
