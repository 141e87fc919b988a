/*
 * Lists countries with their dialing codes in a PinnedHeaderListView, grouped into sections by a
 * SectionIndexer. getView shows a group title only on the first row of each section. The list gets
 * scroll events through onScroll and asks getPinnedHeaderState how to draw the floating header,
 * then configurePinnedHeader to fill in its title. The country list and the indexer must describe
 * the same order, since both are read by position.
 */
package com.zennorix.huijiao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Country;
import com.zennorix.huijiao.support.widget.PinnedHeaderListView;
import com.zennorix.huijiao.support.widget.PinnedHeaderListView.PinnedHeaderAdapter;
import com.zennorix.huijiao.support.widget.SectionIndexer;

import java.util.List;

public class CountryAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

    private int lastPinnedPosition = -1;
    private List<Country> countries;
    private SectionIndexer sectionIndexer;
    private LayoutInflater inflater;

    public CountryAdapter(List<Country> countries, SectionIndexer sectionIndexer, Context context) {
        this.countries = countries;
        this.sectionIndexer = sectionIndexer;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_country_id, null);

            holder = new CountryViewHolder();
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            holder.countryName = (TextView) convertView.findViewById(R.id.country_name);
            holder.countryId = (TextView) convertView.findViewById(R.id.country_id);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        final Country country = countries.get(position);

        // A row starts its section when it is that section's first position: with sections
        // starting at 0 and 5, rows 0 and 5 show titles and all other rows hide them.
        int section = sectionIndexer.getSectionForPosition(position);
        if (sectionIndexer.getPositionForSection(section) == position) {
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText(country.getSortKey());
        } else {
            holder.groupTitle.setVisibility(View.GONE);
        }
        holder.countryName.setText(country.getName());
        // Shows the code as "+" followed by the id, e.g. +86 for an id of 86.
        holder.countryId.setText(new StringBuilder().append("+").append(country.getId()));
        return convertView;
    }

    // 0: 不显示, 1: 显示, 2: 被下一分组顶起
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return 0;
        }
        if (lastPinnedPosition != -1 && lastPinnedPosition == position) {
            return 0;
        }
        lastPinnedPosition = -1;
        // State 2 marks the last row of a section, where the next header pushes the pinned one up:
        // with the next section starting at 5, position 4 returns 2. A next start of -1 skips that
        // check, so rows of the last section get state 1.
        int section = sectionIndexer.getSectionForPosition(position);
        int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The title comes from the indexer's section array at the section holding this position,
        // so that entry must be a String.
        int section = sectionIndexer.getSectionForPosition(position);
        String title = (String) sectionIndexer.getSections()[section];
        ((TextView) header.findViewById(R.id.group_title)).setText(title);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll passes the first visible row to the list so it can redraw the pinned header;
        // other AbsListView types are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public static class CountryViewHolder {
        public TextView groupTitle;
        public TextView countryName;
        public TextView countryId;
    }
}
