/*
 * Supplies the two pages of the music screen: index 0 is the user's own music fragment and index 1
 * the hot-music fragment, each with a fixed title. Because getCount always returns 2, the null
 * fragment and the default title are only reached for indexes outside 0..1.
 */
package com.zennorix.huijiao.dynamic.music.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennorix.huijiao.dynamic.music.ui.hotmusic.HotMusicFragment;
import com.zennorix.huijiao.dynamic.music.ui.mymusic.MyMusicFragment;

public class DynamicMusicAdatper extends FragmentStatePagerAdapter {

    public DynamicMusicAdatper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return MyMusicFragment.instance();
        } else if (i == 1) {
            return HotMusicFragment.instance();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "我的曲库";
        } else if (position == 1) {
            return "热门音乐";
        }
        return super.getPageTitle(position);
    }
}
