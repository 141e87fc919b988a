/*
 * Binds online audience entries to rows of the RecyclerView in AudienceOnlineActivity. The
 * activity replaces the backing list with setData for the first page and appends later pages with
 * addData. Each bind fills in the avatar, nickname, city, an age or official badge, and the
 * signature. A row tap forwards the user id to the ItemClickListener that the activity supplies.
 */
package com.zennorix.huijiao.hotline.room.audienceonline;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bilin.Push.UserInfo2;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.List;

public class AudienceOnlineAdapter extends RecyclerView.Adapter<AudienceOnlineAdapter.OnlineUserViewHolder>{

    /**
     * Callback for row taps; this adapter always passes false for isFromFeeds.
     */
    public interface ItemClickListener {
        void onItemClick(long userId, boolean isFromFeeds);
    }

    private ItemClickListener itemClickListener;

    /**
     * Backing list owned by the adapter; every count and bind reads from it.
     */
    private ArrayList<UserInfo2> items = new ArrayList<>();

    public AudienceOnlineAdapter(AudienceOnlineAdapter.ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the contents, and a null argument empties the list. Entries are added to the
     * adapter's own list, so later structural changes to the caller's list do not show here.
     */
    public void setData(List<UserInfo2> datas) {
        List<UserInfo2> userInfo2s = datas;
        if (datas == null)
            userInfo2s = new ArrayList<>();
        items.clear();
        items.addAll(userInfo2s);
        notifyDataSetChanged();
    }

    /**
     * Appends only when the list already holds items; if it is empty the batch is dropped. The
     * first page must therefore arrive through setData.
     */
    public void addData(List<UserInfo2> datas) {
        if (!CollectionUtil.empty(items)) {
            items.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the last entry, or null when the list is empty.
     */
    @Nullable
    public UserInfo2 getLastIndexData() {
        UserInfo2 userInfo2 = null;
        try {
            if (!CollectionUtil.empty(items)) {
                int size = items.size();
                userInfo2 = items.get(size - 1);
            }
        } catch (Exception e) { }
        return userInfo2;
    }

    @Override
    public AudienceOnlineAdapter.OnlineUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_online_more_user, parent, false);
        OnlineUserViewHolder viewHolder = new OnlineUserViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OnlineUserViewHolder holder, int position) {
        int size = this.items.size();
        final UserInfo2 userInfo2 = this.items.get(position);

        holder.nicknameView.setText(userInfo2.getNick());
        holder.cityView.setText(userInfo2.getCityName());

        String avatarUrl = userInfo2.getAvatarurl();
        // Without an avatar URL the default head image is shown; that same image is also passed to
        // the loader.
        if (!CollectionUtil.empty(avatarUrl)) {
            ImageLoader2.loadBitmapWithSubImageView(avatarUrl, holder.avatarView, R.drawable.default_head);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_head);
        }

        // Official accounts get the official mark in place of the age and gender badge.
        if (UserConfig2.isUserFromOffical((int) userInfo2.getUserid())) {
            HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIcon, holder.ageView);
        } else {
            HuijiaoUtils.setAgeTextViewBackgroundByAge(
                    userInfo2.getSex(), userInfo2.getAge(), holder.ageView, holder.ageContainer, holder.genderIcon);
        }

        // An empty signature is replaced by a fixed default line.
        if (!CollectionUtil.empty(userInfo2.getSignature())) {
            holder.signatureView.setText(userInfo2.getSignature());
        } else {
            holder.signatureView.setText("总有一天你会遇见一个阳光灿烂的人！");
        }

        // INVISIBLE keeps the sound-wave icon's layout space, so row alignment does not change.
        holder.liveSoundWaveView.setVisibility(View.INVISIBLE);

        // A new listener is set on every bind, so a recycled row reports the user now bound to it.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(userInfo2.getUserid(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is empty.
        return CollectionUtil.empty(items) ? 0 : items.size();
    }

    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    public class OnlineUserViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView signatureView;

        private View ageContainer;
        private ImageView genderIcon;
        private TextView ageView;

        private TextView cityView;

        private ImageView liveSoundWaveView;
        private TextView liveTimeView;

        public OnlineUserViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            signatureView = (TextView) itemView.findViewById(R.id.tv_signature);

            ageContainer = itemView.findViewById(R.id.age_container);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);

            cityView = (TextView) itemView.findViewById(R.id.tv_city);

            liveSoundWaveView = (ImageView) itemView.findViewById(R.id.iv_live_sound_wave);

            liveTimeView = (TextView) itemView.findViewById(R.id.tv_live_time);;
        }
    }
}
