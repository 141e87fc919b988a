package com.zennorix.huijiao.call.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ImageLoader2;

/**
 * One member's cell on the group settings page: avatar, name and, for the holder (role 1), a
 * mark. A long press asks the page to remove the member.
 */
public class GroupMemberView {
    private final View view;

    public GroupMemberView(final GroupSettingActivity activity, int role, final int userId, final String nickName,
                           String headUrl) {
        view = LayoutInflater.from(activity).inflate(R.layout.item_group_setting_member, null);
        ((TextView) view.findViewById(R.id.group_member_tv_name)).setText(nickName);
        view.findViewById(R.id.group_member_iv_holder).setVisibility(role == 1 ? View.VISIBLE : View.GONE);
        ImageLoader2.loadBitmapWithSubImageView(headUrl, (ImageView) view.findViewById(R.id.group_member_iv_head));
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return activity.onItemLongClick(userId, nickName);
            }
        });
    }

    public View getView() {
        return view;
    }
}
