/*
 * Binds a list of OnlineUser rows to RecyclerView item views and reports row taps back through
 * OnItemClickListener. setData replaces the list and redraws everything. addData appends a later
 * page and notifies only the inserted range. getLastIndexData exposes the last row so a caller can
 * use it as a paging cursor. Each bind sets every view it touches in both branches, because
 * holders are recycled and would otherwise keep another user's state, and a tap hands the listener
 * either the live id or the user id, chosen by whether the row is live.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.OnlineUserViewHolder>{
    /**
     * Holds the list reference it was given, not a copy. addData appends into that same list, so a
     * list passed to setData is changed by later pages. It is null before the first setData.
     */
    private List<OnlineUser> users;
    private OnItemClickListener listener;

    public OnlineAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<OnlineUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * With an empty or null current list the page becomes the whole data set; otherwise it is
     * appended and only the new positions are announced. Example: 20 rows plus a page of 20 gives
     * notifyItemRangeInserted(20, 20), covering positions 20 to 39.
     */
    public void addData(List<OnlineUser> data) {
        if(CollectionUtil.empty(users)) {
            setData(data);
        } else {
            int preSize = users.size();
            this.users.addAll(data);
            notifyItemRangeInserted(preSize, data.size());
        }
    }

    /**
     * Returns null when the list is empty or null, or when reading the last element throws, so
     * callers must check it before reading the timestamp cursor.
     */
    @Nullable
    public OnlineUser getLastIndexData(){
        OnlineUser lastIndexData = null;
        try {
            if (!CollectionUtil.empty(users)) {
                lastIndexData = users.get(users.size() - 1);
            }
        } catch (Exception e) {
        }

        return lastIndexData;
    }

    @Override
    public OnlineUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_more_user, parent, false);
        return new OnlineUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineUserViewHolder holder, int position) {
        final OnlineUser user = users.get(position);
        holder.nickname.setText(user.getNickname());
        holder.cityText.setText(user.getCity());

        String smallProfileImgUrl = user.getSmallProfileImgUrl();
        // Without a picture URL the avatar falls back to the default head image.
        if(!CollectionUtil.empty(smallProfileImgUrl)) {
            ImageLoader2.loadBitmapWithSubImageView(smallProfileImgUrl, holder.avatar, R.drawable.default_head);
        } else {
            // Clearing the tag keeps a pending load of the previous user's picture from landing here.
            holder.avatar.setTag(R.id.view_checker_tag, null);
            holder.avatar.setImageResource(R.drawable.default_head);
        }

        // Official accounts get the official badge in place of the age and gender badge.
        if(UserConfig2.isUserFromOffical(user.getUserId())) {
            HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIcon, holder.ageText);
        } else {
            HuijiaoUtils.setAgeTextViewBackgroundByAge(user.getSex(), user.getAge(),
                    holder.ageText, holder.ageContainer, holder.genderIcon);
        }

        // An empty or null signature shows a fixed placeholder line.
        if (!CollectionUtil.empty(user.getSign())) {
            holder.signature.setText(user.getSign());
        } else {
            holder.signature.setText("总有一天你会遇见一个阳光灿烂的人!");
        }

        // A positive live id marks the row as live. Live rows show the sound-wave icon and the
        // viewer count, and other rows show a time text instead.
        final boolean isLive = user.getLiveId() > 0;
        if (isLive) {
            holder.liveTimeText.setVisibility(View.GONE);
            holder.soundWaveIcon.setVisibility(View.VISIBLE);

            int viewUserCount = user.getViewUserCount();
            // A count of zero or less hides the viewer count.
            if (viewUserCount > 0) {
                holder.viewUserCountText.setText(String.valueOf(viewUserCount));
                holder.viewUserCountText.setVisibility(View.VISIBLE);
            } else {
                holder.viewUserCountText.setVisibility(View.GONE);
            }

        } else {
            holder.soundWaveIcon.setVisibility(View.GONE);
            holder.viewUserCountText.setVisibility(View.GONE);

            String timestamp = user.getTimestamp();
            // A non-empty timestamp is parsed as a decimal long, and zero or negative values hide
            // the time text.
            if (CollectionUtil.empty(timestamp)) {
                holder.liveTimeText.setVisibility(View.GONE);
            } else {
                long time = Long.parseLong(timestamp);
                if (time > 0) {
                    // For the signed-in user's own row the current time is shown instead of the
                    // stored timestamp.
                    if (user.getUserId() == UserConfig2.getMyUserIdInt()) {
                        holder.liveTimeText.setText(HuijiaoUtils.dealTimerhome(System.currentTimeMillis()));
                    } else {
                        holder.liveTimeText.setText(HuijiaoUtils.dealTimerhome(time));
                    }
                    holder.liveTimeText.setVisibility(View.VISIBLE);
                } else {
                    holder.liveTimeText.setVisibility(View.GONE);
                }
            }
        }

        // A new listener is set on every bind so the click captures this position's user, not the
        // user a recycled holder showed earlier.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextUtil.checkNetworkConnection(true) && listener != null) {
                    // showType 2 sets the isHotDynamic flag passed to the listener.
                    boolean isHotDynamic = user.getShowType() == 2;
                    listener.onItemClick(isLive, isLive ? user.getLiveId() : user.getUserId(), isHotDynamic);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null or empty.
        return CollectionUtil.empty(users) ? 0 : users.size();
    }

    /**
     * Looks up every row view once at creation so binding does not search the view tree again.
     */
    public class OnlineUserViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatar; // 头像
        private TextView nickname; // 昵称
        private TextView signature; // 签名
        private View ageContainer; // 年龄背景
        private ImageView genderIcon; // 性别图标
        private TextView ageText;// 年龄
        private TextView cityText; // 城市
        private ImageView soundWaveIcon; // 直播状态下的音波图标
        private TextView viewUserCountText; // 直播状态下的参观用户数
        private TextView liveTimeText; // 非直播状态下显示的时间

        public OnlineUserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            signature = (TextView) itemView.findViewById(R.id.tv_signature);
            ageContainer = itemView.findViewById(R.id.age_container);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            cityText = (TextView) itemView.findViewById(R.id.tv_city);
            soundWaveIcon = (ImageView) itemView.findViewById(R.id.iv_live_sound_wave);
            liveTimeText = (TextView) itemView.findViewById(R.id.tv_live_time);
            viewUserCountText = (TextView) itemView.findViewById(R.id.tv_live_viewuser_count);
        }
    }

    public interface OnItemClickListener {
        /**
         * id is the live id when isLive is true and the user id otherwise.
         */
        void onItemClick(boolean isLive, int id, boolean isHotDynamic);
    }
}
