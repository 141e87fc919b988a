/*
 * The adapter keeps its own list: setDataList replaces the contents and getList returns that same
 * list. getlongDisGrp is static and turns any list of groups into an id array in the same order.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DiscussionGroup;

import java.util.ArrayList;
import java.util.List;

/** Rows of the discussion groups: the group's name and its last message. */
public class DiscussionGroupAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * A private copy, so a caller's list can change without affecting the rows until the next
     * setDataList.
     */
    private final List<DiscussionGroup> list = new ArrayList<>();

    public DiscussionGroupAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The groups' ids, in list order, as the group-status query takes them. */
    public static long[] getlongDisGrp(List<DiscussionGroup> groups) {
        long[] ids = new long[groups.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = groups.get(i).getGroupId();
        }
        return ids;
    }

    /**
     * A null list clears the rows. This does not call notifyDataSetChanged, so the caller must
     * call it to redraw.
     */
    public void setDataList(List<DiscussionGroup> groups) {
        list.clear();
        if (groups != null) {
            list.addAll(groups);
        }
    }

    /**
     * The live list: edits to it change the adapter's data directly.
     */
    public List<DiscussionGroup> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_discussion_group, null);
        }
        DiscussionGroup group = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_discussion_group_name)).setText(group.getGroupName());
        ((TextView) convertView.findViewById(R.id.tv_discussion_group_msg)).setText(group.getMsg());
        return convertView;
    }
}
