/*
 * Lists blocked users with avatar and nickname, and switches an empty-state view in the hosting
 * activity on or off. setData replaces the whole list, refreshes the rows, then shows the empty
 * view for an empty list and hides it otherwise. getView binds each row and gives only the last
 * row's divider a separate plain colour.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Filled in place by setData; getBlackLists hands out this same list, not a copy.
     */
    private List<Blacker> blackers= new ArrayList<>();
    private LinearLayout emptyView;

    public BlackListAdapter(Activity activity) {
        super();
        this.activity = activity;
        // Looked up in the activity's own layout, so it is null if that layout lacks the view;
        // each later use checks for null.
        emptyView = (LinearLayout) activity.findViewById(R.id.iv_no_blacklist);
    }

    public List<Blacker> getBlackLists() {
        return blackers;
    }

    /**
     * 刷新屏蔽列表的数据，调用notifyDataSetChanged刷新界面
     * @param blackers
     */
    public void setData(List<Blacker> blackers) {
        this.blackers.clear();
        this.blackers.addAll(blackers);
        notifyDataSetChanged();
        // The empty hint changes only here, so it follows data replaced through setData and not
        // edits made directly to the list from getBlackLists.
        if (blackers == null || blackers.size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        if (blackers == null || blackers.size() == 0) {
            return 0;
        } else {
            return blackers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return blackers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BlackerViewHolder {
        ImageView avatar;
        TextView nickname;
        View divider;
        /**
         * The divider's layout background, saved on first inflate so that a row which stops being
         * last can get it back.
         */
        Drawable dividerBackground;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BlackerViewHolder holder = null;

        if (convertView != null) {
            // Rows inflated below always carry a BlackerViewHolder tag, so a recycled view can be
            // cast straight back.
            holder = (BlackerViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_black_list_manager, null);
            holder = new BlackerViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(com.bili.baseall.R.id.image);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.divider = convertView.findViewById(R.id.vi_1);
            if (holder.divider != null) {
                holder.dividerBackground = holder.divider.getBackground();
            }
            convertView.setTag(holder);
        }

        Blacker  blacker= blackers.get(position);
        holder.nickname.setText(blacker.getNickname());
        // With 3 items only position 2 (2 + 1 == 3) takes the plain divider; every other position
        // restores the saved background, which undoes the special colour when a recycled last row
        // is reused higher up.
        if ((position + 1) == getCount()) {
            View v = convertView.findViewById(R.id.vi_1);
            if (v != null) {
                // A new drawable, so the row's own background stays intact for the restore below.
                v.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dddddd")));
            }
        } else if (holder.divider != null) {
            holder.divider.setBackgroundDrawable(holder.dividerBackground);
        }
        String loadUrl = ImageLoader2.getTrueLoadUrl(blacker.getSmallUrl(),55F,55F);
        ImageLoader2.loadBitmapWithSubImageView(loadUrl,holder.avatar, R.drawable.default_head);
        return convertView;
    }
}
