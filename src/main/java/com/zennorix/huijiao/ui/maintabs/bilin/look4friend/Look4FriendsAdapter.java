/*
 * Adapter for a RecyclerView list of Look4FriendsInfo posts whose index 0 holds a header row. The
 * constructor and clear() put a blank placeholder entry there, and getItemViewType maps position 0
 * to type 1 so onCreateViewHolder inflates the header layout. onBindViewHolder binds nothing for
 * the header. Every other position binds a post's avatar, nickname, text, age and sex styling,
 * time and red-packet icon, and forwards clicks to the registered OnItemClickListener. Callers
 * load data through setData, addData and insertData, and trim it with removeLastData.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Look4FriendsInfo;
import com.zennorix.huijiao.bean.Look4FriendsUser;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.support.AdornHeaderView;

import java.util.ArrayList;
import java.util.List;

public class Look4FriendsAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every method. setData and removeLastData replace the list object, while clear,
     * insertData, addData and clearData change it in place.
     */
    private List<Look4FriendsInfo> data = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public Look4FriendsAdapter(Context context) {
        this.context = context;
        //添加头视图
        data.add(new Look4FriendsInfo());
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter keeps the given list object itself, so later insertions and clears act on the
     * caller's list. The list needs its own header placeholder at index 0, because binding skips
     * position 0.
     */
    public void setData(List<Look4FriendsInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Unlike clearData, this leaves a single blank entry at index 0 so the header row is still
     * shown.
     */
    public void clear() {
        this.data.clear();
        this.data.add(0, new Look4FriendsInfo());
        notifyDataSetChanged();
    }

    public List<Look4FriendsInfo> getData() {
        return data;
    }

    /**
     * position counts the header slot, so inserting before the first post uses 1. Notifying a
     * single insertion lets an item animator animate just that row.
     */
    public void insertData(@NonNull Look4FriendsInfo look4FriendsInfo, @NonNull int position) {
        data.add(position, look4FriendsInfo);
        notifyItemInserted(position);
    }

    /**
     * Keeps the header plus the first ten posts. Example: with 15 entries, changedSize is 4, the
     * list becomes a copy of entries 0 to 10, and positions 11 to 14 are reported removed. With 11
     * or fewer entries nothing changes.
     */
    public void removeLastData() {
        if (data != null && data.size() > 11) {
            int changedSize = data.size() - 11;
            data = new ArrayList<>(data.subList(0, 11));
            notifyItemRangeRemoved(11, changedSize);
        }
    }

    /**
     * When the current list is empty, the incoming list is adopted as-is through setData, so no
     * header placeholder is added. Otherwise the posts are appended after the existing ones and
     * the whole list is redrawn.
     */
    public void addData(List<Look4FriendsInfo> look4FriendsInfos) {
        if (CollectionUtil.empty(data)) {
            setData(look4FriendsInfos);
        } else {
            data.addAll(look4FriendsInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Also removes the header placeholder, leaving the adapter with zero items.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the final entry, which is the header placeholder when no posts are loaded. Returns
     * null when the list is empty, and any exception while reading is swallowed and also yields
     * null.
     */
    public Look4FriendsInfo getLastIndexData() {
        Look4FriendsInfo info = null;
        try {
            if (!CollectionUtil.empty(data)) {
                int index = data.size() - 1;
                info = data.get(index);
            }
        } catch (Exception e) {

        }
        return info;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0 in getItemViewType; any other type gets a post row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .header_index_layout, parent, false);
            return new TopRecommendHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_look4friends, parent, false);
            return new Look4FriendsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemPos = position;
        // Position 0 is the header row and needs no binding.
        if (position != 0 && holder instanceof Look4FriendsViewHolder) {
            final Look4FriendsViewHolder viewHolder = (Look4FriendsViewHolder) holder;
            final Look4FriendsInfo look4FriendsInfo = data.get(itemPos);
            // A post without a user is shown with empty user fields.
            final Look4FriendsUser user = look4FriendsInfo.getUser() != null ? look4FriendsInfo.getUser() : new Look4FriendsUser();
            String imgUrl = user.getSmallHeadUrl();
            viewHolder.headerView.setHeaderUrl(imgUrl, user.getHeadgearUrl());
            viewHolder.nicknameText.setText(user.getNickname());
            viewHolder.descText.setText(look4FriendsInfo.getContent());
            viewHolder.ageText.setText("" + user.getAge());
            // Sex 0 gets the girl background and icon; every other value gets the boy ones. Both
            // branches set the resources, so a recycled row never keeps the previous post's
            // styling.
            if (user.getSex() == 0) {
                viewHolder.ageContainer.setBackgroundResource(R.drawable.shape_bg_sex_girl);
                viewHolder.genderIcon.setImageResource(R.drawable.icon_gender_girl);
            } else {
                viewHolder.ageContainer.setBackgroundResource(R.drawable.shape_bg_sex_boy);
                viewHolder.genderIcon.setImageResource(R.drawable.icon_gender_boy);
            }
            //设置时间
            long publishTime = look4FriendsInfo.getPublishTime();
            // A zero or negative publish time hides the time label.
            if (publishTime > 0) {
                //如果是自己，按当前时间显示
                if (user.getUserId() == UserConfig2.getMyUserIdInt()) {
                    viewHolder.liveTimeText.setText(HuijiaoUtils.dealTimerhome(System
                            .currentTimeMillis()));
                } else {
                    viewHolder.liveTimeText.setText(HuijiaoUtils.dealTimerhome(publishTime));
                }
                viewHolder.liveTimeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.liveTimeText.setVisibility(View.GONE);
            }
            //红包类型
            int broadcastType = look4FriendsInfo.getBroadcastType();
            // Types 1 to 4 show the red-packet icon. Any other type hides it, which also resets
            // visibility on recycled rows.
            if (broadcastType == 1 || broadcastType == 2 || broadcastType == 3 || broadcastType == 4) {
                viewHolder.redPackageIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redPackageIcon.setVisibility(View.GONE);
            }
            // The listener field is read at click time, so setListener may be called after rows
            // are bound. The click passes the post captured when the row was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(look4FriendsInfo);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The header placeholder counts as an item.
        return CollectionUtil.empty(data) ? 0 : data.size();
    }


    class Look4FriendsViewHolder extends RecyclerView.ViewHolder {
        private AdornHeaderView headerView;
        private TextView nicknameText;
        private ImageView genderIcon;
        private View ageContainer;
        private TextView ageText;
        private TextView descText;
        private TextView liveTimeText;
        private ImageView redPackageIcon;


        Look4FriendsViewHolder(View itemView) {
            super(itemView);
            headerView = (AdornHeaderView) itemView.findViewById(R.id.look4friends_iv);
            nicknameText = (TextView) itemView.findViewById(R.id.look4friends_name_tv);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageContainer = itemView.findViewById(R.id.age_container);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            descText = (TextView) itemView.findViewById(R.id.look4friends_desc);
            liveTimeText = (TextView) itemView.findViewById(R.id.tv_live_time);
            redPackageIcon = (ImageView) itemView.findViewById(R.id.img_redpackage);
        }

    }

    class TopRecommendHolder extends RecyclerView.ViewHolder {

        TopRecommendHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }


    public interface OnItemClickListener {
        void onItemClick(Look4FriendsInfo look4FriendsInfo);
    }
}
