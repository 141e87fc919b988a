/*
 * Binds a RecentWatchInfo to the shared item_live_ugc_com row in a compact form with the city
 * hidden. bindItem fills the title, formatted audience count, host nickname and a 64 by 64 avatar
 * URL, then the festival stripe, a tap handler and at most one medal taken from the first label. A
 * tap records RECENT_VISIT_LIST as the enter source on RoomData and opens the room by host user id
 * and getLiveId. Visibility and click listeners are reset on each bind because holders are reused
 * between rows.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.bean.HostUser;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigProvider;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveLabel;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.HotlineFormatter;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.ImageLoader3;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.support.AdornHeaderView;
import com.zennorix.support.MedalLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 最近看过的Item
 */
public class RecentWatchItemViewBinder extends ItemViewBinder<RecentWatchInfo, RecentWatchItemViewBinder.ViewHolder> {

    @Override
    @NonNull
    protected RecentWatchItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                      @NonNull ViewGroup parent) {
        // Delegates to the protected factory so a subclass can change the holder's layout.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecentWatchItemViewBinder.ViewHolder holder, @NonNull RecentWatchInfo item) {
        bindItem(holder,item);
    }

    @NonNull
    protected RecentWatchItemViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                                    @NonNull ViewGroup parent) {
        // Same layout as UgcBaseItemViewBinder; the holder constructor hides its city views.
        return new RecentWatchItemViewBinder.ViewHolder(inflater.inflate(R.layout.item_live_ugc_com, parent, false));
    }


    protected void bindItem(@NonNull RecentWatchItemViewBinder.ViewHolder holder,
                          @NonNull final RecentWatchInfo recentWatchInfo) {
        final AudioLiveItem audioLiveItem=recentWatchInfo.getAudioLiveItem();
        // A wrapper without an item shows a blank row that does not react to taps.
        if(audioLiveItem==null){
            // Clearing the listener matters because a reused holder would otherwise keep the tap
            // handler of the item it showed before.
            holder.root.setOnClickListener(null);
            holder.root.setVisibility(View.INVISIBLE);
            return;
        }
        // Restores a row that an earlier null item left invisible.
        holder.root.setVisibility(View.VISIBLE);
        holder.titleView.setText(audioLiveItem.getTitle());
        holder.titleView.requestLayout();
        String audienceCount = HotlineFormatter.getHotlineBigCount(audioLiveItem.getCount());
        holder.audienceView.setText(audienceCount);
        holder.cityView.setText(audioLiveItem.getCity());
        HostUser host = audioLiveItem.getShowHostUser();
        holder.nickView.setText(host.getNickName());
        // Asks for the 64 by 64 variant of the host's small avatar URL before handing it to the
        // header view.
        String headBorderUrl = ImageLoader2.getTrueLoadUrl(host.getSmallUrl(), 64.0F, 64.0F);

        holder.headerView.setHeaderUrl(headBorderUrl, null);
        List<AudioLiveLabel> labels = audioLiveItem.getLabelList();

        //新春活动用
        bindFestivalSign(holder.festivalSignView,audioLiveItem.getStripeUrl());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is written to the RoomData singleton before navigating and is always
                // RECENT_VISIT_LIST here, unlike the per-item choice in UgcBaseItemViewBinder; the
                // host is read again from the item at tap time.
                RoomData.getInstance().setLiveEnterSrc(String.valueOf(LiveSrcStat.RECENT_VISIT_LIST));
                NavigationUtils.enterRoom(
                        v.getContext(),
                        audioLiveItem.getShowHostUser().getUserId(),
                        audioLiveItem.getLiveId(), "335-3301");
            }
        });

        // Only the first label matters: with no labels or an empty icon URL the medal row is
        // hidden, otherwise it gets a one-element list built from that icon. Example: labels A and
        // B, both with icons, show only A's icon.
        if (labels != null && labels.size() > 0) {
            String labelHead = labels.get(0).getIconUrl();
            if (TextUtils.isEmpty(labelHead)) {
                holder.medalLayout.setVisibility(View.GONE);
            } else {
                holder.medalLayout.setVisibility(View.VISIBLE);
                List<UserMedalInfo> medalList = new ArrayList<>();
                UserMedalInfo medal = new UserMedalInfo();
                medal.setImageUrl(labelHead);
                medalList.add(medal);
                holder.medalLayout.setMedals(medalList, 3, "");
            }
        } else {
            holder.medalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The view is skipped if the layout lacks it, shown with the stripe image only when the URL is
     * non-empty and the festival provider reports the festival as active, and hidden otherwise.
     */
    private void bindFestivalSign(View festivalSignView,String stripeUrl) {
        if(festivalSignView == null) {
            return ;
        }


        if(!StringUtils.isEmpty(stripeUrl) && SpringFestivalConfigProvider.getInstance().isInFestival()){

            festivalSignView.setVisibility(View.VISIBLE);
            ImageLoader3.loadXxhdpiImage(stripeUrl, R.drawable.alpha,
                    festivalSignView);
        }else{
            festivalSignView.setVisibility(View.GONE);
        }
    }

    /**
     * Views are looked up once per inflated row and reused across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private AdornHeaderView headerView;
        private TextView nickView;
        private TextView audienceView;
        private TextView titleView;
        private TextView cityView;
        private TextView cityIconView;
        private MedalLayout medalLayout;
        private ImageView festivalSignView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            headerView = (AdornHeaderView) itemView.findViewById(R.id.livelist_ugccom_hosthead);
            nickView = (TextView) itemView.findViewById(R.id.livelist_ugccom_hostnick);
            audienceView = (TextView) itemView.findViewById(R.id.livelist_ugccom_audiencecouont);
            titleView = (TextView) itemView.findViewById(R.id.livelist_ugccom_title);
            cityView = (TextView) itemView.findViewById(R.id.tv_city);
            cityIconView = (TextView) itemView.findViewById(R.id.tv_city_icon);

            //最近看过的组件出现的紧凑型样式
            cityView.setVisibility(View.INVISIBLE);
            // Like cityView just above, INVISIBLE rather than GONE, so both keep their space;
            // bindItem still sets the city text, which stays hidden.
            cityIconView.setVisibility(View.INVISIBLE);
            festivalSignView = (ImageView) itemView.findViewById(R.id.livelist_festival_sign);
            medalLayout = (MedalLayout) itemView.findViewById(R.id.livelist_ugccom_label);
        }
    }
}
