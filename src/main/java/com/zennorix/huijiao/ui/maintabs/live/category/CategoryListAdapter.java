/*
 * Renders live-room items in three row kinds chosen from each item's type id: 2 is a banner, -1 is
 * the first-nav tip, and anything else is an ordinary room. getItemViewType maps the type id to
 * view type 1, -1 or 0; onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches to the matching bind method. The list is held by reference from setData, extended by
 * addData and read back through getData by CategoryFragment to filter duplicates. The tip's close
 * button removes its row from that same list.
 */
package com.zennorix.huijiao.ui.maintabs.live.category;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.live.category.model.CategoryData;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HotlineFormatter;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.support.AdornHeaderView;
import com.zennorix.support.MedalLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CategoryData.LivingRoomItem> data;


    /**
     * Keeps the caller's list object itself, so later addData calls and tip removal change that
     * list in place.
     */
    public void setData(List<CategoryData.LivingRoomItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * When nothing is held yet, adopts the given list as its own; otherwise appends into the
     * current list and redraws everything.
     */
    public void addData(List<CategoryData.LivingRoomItem> data) {
        if (CollectionUtil.empty(this.data)) {
            setData(data);
        } else {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<CategoryData.LivingRoomItem> getData() {
        return this.data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These are view types from getItemViewType, not item type ids: view type 1 is the banner
        // made for type id 2.
        if (viewType == 1) {
            // banner
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_banner, parent, false);
            RecyclerView.ViewHolder viewHolder = new BannerViewHolder(view);
            return viewHolder;
        }
        else if(viewType == -1){
            //first nav
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_first_nav, parent, false);
            RecyclerView.ViewHolder viewHolder = new FirstNavViewHolder(view);
            return viewHolder;
        }
        else {
            // live room list
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_ugc_com, parent, false);
            RecyclerView.ViewHolder viewHolder = new CategoryViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each getItemViewType call reads data.get(position) again; it is only reached for
        // positions below getItemCount, so data is non-null here.
        if (getItemViewType(position) == 1) {
            bindBannerViewHolder(holder, data.get(position),position);
        }
        else if(getItemViewType(position) == -1){
            bindFirstNavViewHolder(holder, data.get(position),position);
        }
        else {
            bindCategoryViewHolder(holder, data.get(position), position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: type id 2 gives view type 1 (banner), -1 gives -1 (first nav), and 0, 1 or 3
        // give 0 (room row).
        if (data.get(position).getType_id() == 2) {
            return 1;
        }
        else if(data.get(position).getType_id() == -1){
            return -1;
        }
        else {
            return 0;
        }
    }

    private void bindCategoryViewHolder(final RecyclerView.ViewHolder holder, final CategoryData.LivingRoomItem itemInfo, final int pos) {
        if (itemInfo == null) return;
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        String count = HotlineFormatter.getHotlineBigCount(itemInfo.getUser_count());
        viewHolder.audienceCount.setText(count);
        viewHolder.city.setText(itemInfo.getLiving_host_info().getCity());
        viewHolder.hostNick.setText(itemInfo.getLiving_host_info().getNick_name());
        // Example: a room at position 4 followed by a banner at position 5 hides its divider; the
        // last row always shows it.
        if (pos < (getItemCount() - 1) && getItemViewType(pos + 1) == 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }
        else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.hostHead.setHeaderUrl(itemInfo.getLiving_host_info().getSmall_url(), itemInfo.getLiving_host_info().getHeadgearUrl());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the entry source in RoomData before navigating into the room with the
                // host's user id and the live id.
                RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.AUDIO_LIST.toString());
                NavigationUtils.enterRoom(v.getContext(),
                        itemInfo.getLiving_host_info().getUser_id(), itemInfo.getLive_id(), "335-3301");
            }
        });
        // Each tag URL becomes a UserMedalInfo. A null or empty tag list hides the medal row, and
        // both branches set visibility because recycled holders may still show the previous item's
        // state.
        List<String> tagUrl = itemInfo.getLiving_host_info().getTag_url();
        if (tagUrl != null) {
            List<UserMedalInfo> list = new ArrayList<>();
            for(String url : tagUrl){
                UserMedalInfo userMedalInfo = new UserMedalInfo();
                userMedalInfo.setImageUrl(url);
                list.add(userMedalInfo);
            }
            if (list.size() > 0) {
                viewHolder.medalLayout.setVisibility(View.VISIBLE);
                viewHolder.medalLayout.setMedals(list, 3, "");
            }
            else {
                viewHolder.medalLayout.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.medalLayout.setVisibility(View.GONE);
        }
        viewHolder.title.setText(itemInfo.getTitle());
    }

    private void bindFirstNavViewHolder(final RecyclerView.ViewHolder holder, final CategoryData.LivingRoomItem itemInfo, final int pos) {
        if (itemInfo == null) return;
        FirstNavViewHolder viewHolder = (FirstNavViewHolder) holder;
        viewHolder.navTips.setText(itemInfo.getTitle());
        // Closing stores the flag that stops appendRoomList from adding the tip again, then
        // removes the row at its bind-time position; the size check only keeps that index in
        // range.
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtil.setBooleanConfig("HAS_SHOWN_FIRST_NAV", true);
                if(data != null && data.size() > pos) {
                    data.remove(pos);
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.AUDIO_LIST.toString());
                NavigationUtils.enterRoom(v.getContext(),
                        itemInfo.getLiving_host_info().getUser_id(), itemInfo.getLive_id(), "335-3301");
            }
        });

    }


    private void bindBannerViewHolder(final RecyclerView.ViewHolder holder, final CategoryData.LivingRoomItem itemInfo, final int pos) {
        if (itemInfo == null) return;
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        ImageLoader2.loadRound(itemInfo.getBgurl(), viewHolder.bannerImage, 10);
        // Example: in the order room, banner, the banner hides its divider; in banner, banner, the
        // second banner shows it, as does a banner in the first row.
        if (pos > 0 && getItemViewType(pos - 1) != 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }
        else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target type and URL are passed to DispatchPageHelper; the cast requires the
                // row's view context to be an Activity.
                DispatchPageHelper.turnPage((Activity)v.getContext(),itemInfo.getTarget_type(),itemInfo.getTarget_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 0, so RecyclerView never asks the other methods to index
        // a null list.
        return CollectionUtil.empty(data) ? 0 : data.size();
    }

    /**
     * Caches the banner row's root, image and divider so binding avoids repeated view lookups.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView bannerImage;
        private View divider;

        public BannerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bannerImage = itemView.findViewById(R.id.iv_banner);
            divider = itemView.findViewById(R.id.divider_banner);
        }


    }

    /**
     * Caches the room row's subviews, found by id once per inflated row.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView audienceCount;
        private AdornHeaderView hostHead;
        private TextView hostNick;
        private TextView city;
        private TextView title;
        private LinearLayout titleLayout;
        private View divider;
        private ImageView festivalSign;
        private MedalLayout medalLayout;// 标签


        public CategoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            hostHead = itemView.findViewById(R.id.livelist_ugccom_hosthead);
            hostNick = itemView.findViewById(R.id.livelist_ugccom_hostnick);
            audienceCount = itemView.findViewById(R.id.livelist_ugccom_audiencecouont);
            title = itemView.findViewById(R.id.livelist_ugccom_title);
            city = itemView.findViewById(R.id.tv_city);
            titleLayout = itemView.findViewById(R.id.title_layout);
            divider = itemView.findViewById(R.id.divider_normal);
            festivalSign = itemView.findViewById(R.id.livelist_festival_sign);
            medalLayout = itemView.findViewById(R.id.livelist_ugccom_label);
        }

    }

    /**
     * Caches the tip text, close button and root of the first-nav row.
     */
    private static class FirstNavViewHolder extends RecyclerView.ViewHolder {
        private TextView navTips;
        private ImageView closeView;
        private View rootView;

        public FirstNavViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            navTips = itemView.findViewById(R.id.tv_nav_tips);
            closeView = itemView.findViewById(R.id.iv_first_nav_close);
        }
    }

}
