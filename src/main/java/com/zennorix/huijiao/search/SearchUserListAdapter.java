/*
 * Shows user search results as rows with an avatar, a nickname, an age and gender badge or an
 * official mark, a city and an ID. Tapping a row opens the user's profile. The list is held by
 * reference: setData swaps it without a redraw, while addData appends to it and redraws.
 */
package com.zennorix.huijiao.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

public class SearchUserListAdapter extends RecyclerView.Adapter<SearchUserListAdapter.ViewHolder> {

    /**
     * Null until setData is called; getItemCount reports 0 in that case.
     */
    private List<UserSearchItem> users;

    /**
     * Does not call notifyDataSetChanged, so the new data only shows by itself when set before the
     * first layout; otherwise the caller must notify.
     */
    public void setData(@NonNull List<UserSearchItem> data) {
        this.users = data;
    }

    public void addData(List<UserSearchItem> newData) {
        // Appends into the list last passed to setData, so that list must accept additions; with
        // no users yet, the new list replaces it.
        if (CollectionUtil.empty(users)) {
            setData(newData);
        } else {
            users.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_more_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final UserSearchItem item = users.get(position);
        holder.nicknameView.setText(item.getName());
        String avatar = item.getAvatar();
        if (!CollectionUtil.empty(avatar)) {
            ImageLoader2.loadBitmapWithSubImageView(avatar, holder.avatarView, R.drawable.default_head);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_head);
        }
        // Rows are recycled, so the gender icon and badge background are cleared before one of the
        // two badge styles is applied.
        holder.genderIconView.setImageDrawable(null);
        holder.ageContainer.setBackgroundResource(0);
        // id and sex are parsed as ints. A non-numeric value throws, is logged, and leaves the
        // cleared badge, while the text fields below are still set.
        try {
            if (UserConfig2.isUserFromOffical(Integer.parseInt(item.getId()))) {
                HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIconView, holder.ageView);
            } else {
                HuijiaoUtils.setAgeTextViewBackgroundByAge(Integer.parseInt(item.getSex()), 18, holder.ageView, holder.ageContainer, holder.genderIconView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.ageView.setText(item.getAge());
        holder.cityView.setText(item.getLocation());
        // The signature slot shows the 比邻号 label followed by bilin_id.
        holder.signatureView.setText("比邻号: " + item.getBilin_id());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure, including a non-numeric id, is caught and logged, and the tap then
                // does nothing.
                try {
                    FriendUserInfoActivity.skipTo(holder.rootView.getContext(), Integer.parseInt(item.getId()), 0, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSearchBilinID.value());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return CollectionUtil.empty(users) ? 0 : users.size();
    }

    /**
     * Caches the child views of item_online_more_user once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView signatureView;
        private View ageContainer;
        private ImageView genderIconView;
        private TextView ageView;
        private TextView cityView;
        private ImageView soundWaveView;
        private TextView liveTimeView;
        private TextView viewerCountView;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            signatureView = (TextView) itemView.findViewById(R.id.tv_signature);
            ageContainer = itemView.findViewById(R.id.age_container);
            genderIconView = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            cityView = (TextView) itemView.findViewById(R.id.tv_city);
            soundWaveView = (ImageView) itemView.findViewById(R.id.iv_live_sound_wave);
            liveTimeView = (TextView) itemView.findViewById(R.id.tv_live_time);
            viewerCountView = (TextView) itemView.findViewById(R.id.tv_live_viewuser_count);
        }


    }
}
