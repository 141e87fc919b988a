/*
 * Rows show the request's nickname and small avatar. The adapter keeps its own copy of the
 * requests: setDataList replaces it, getList exposes it live, and removeItem drops one row and
 * redraws.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/** Rows of the friend requests on NewFriendActivity: avatar and nickname. */
public class NewFriendAdapter extends BaseAdapter {

    private Activity activity;
    private List<FriendRequestNew> list = new ArrayList<>();

    public NewFriendAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list clears the rows. No redraw happens here, so the caller must call
     * notifyDataSetChanged, unlike with removeItem.
     */
    public void setDataList(List<FriendRequestNew> requests) {
        list.clear();
        if (requests != null) {
            list.addAll(requests);
        }
    }

    public List<FriendRequestNew> getList() {
        return list;
    }

    /**
     * An out-of-range position is ignored and does not redraw, e.g. removeItem(3) with three rows.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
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
            convertView = View.inflate(activity, R.layout.item_new_friend, null);
        }
        FriendRequestNew request = list.get(position);
        ((TextView) convertView.findViewById(R.id.nickname)).setText(request.getNickName());
        // The avatar address is passed through getTrueLoadUrl with 55 by 55 before loading.
        ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(request.getSmallUrl(), 55F, 55F),
                (ImageView) convertView.findViewById(R.id.iv_new_friend_avatar), R.drawable.default_head);
        return convertView;
    }
}
