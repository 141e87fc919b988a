package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.activity.TagEvaluationFragment;

/**
 * The four pages of a tag's evaluations: all, great, normal, low, in the order of tagCount. Each
 * page is made once, so getItem hands back the same fragment the pager shows. The holder's and
 * the tag's ids are taken for the evaluations' own query, which the app has none of.
 */
public class TagPagerAdapter extends FragmentPagerAdapter {

    private final String[] tagCount;
    private final String[] titles;
    private final Fragment[] pages;

    public TagPagerAdapter(FragmentManager fm, String[] tagCount, int tagHolderUserId, int tagId, Context context) {
        super(fm);
        this.tagCount = tagCount;
        this.titles = context.getResources().getStringArray(R.array.tag_evaluation_levels);
        this.pages = new Fragment[tagCount.length];
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            pages[position] = TagEvaluationFragment.newInstance(position, tagCount[position]);
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return tagCount.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position] + "(" + tagCount[position] + ")";
    }
}
