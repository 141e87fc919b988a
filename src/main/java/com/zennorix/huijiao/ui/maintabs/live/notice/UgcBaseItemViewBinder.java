/*
 * Binds an AudioLiveItem from the attention list to the item_live_ugc_com row, with the city
 * shown. bindItem fills the title, formatted audience count, host nickname and a 64 by 64 avatar
 * URL, the festival stripe, a tap handler and at most one medal from the first label. Unlike the
 * recent-watch binder it has no path for a missing item, and a tap picks its enter source from the
 * item and opens the room by getHotlineLiveId.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 我的关注Item
 */
public class UgcBaseItemViewBinder extends ItemViewBinder<AudioLiveItem, UgcBaseItemViewBinder.ViewHolder> {
    @Override
    @NonNull
    protected UgcBaseItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                  @NonNull ViewGroup parent) {
        // Delegates to the protected factory so a subclass can change the inflated layout.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull UgcBaseItemViewBinder.ViewHolder holder, @NonNull AudioLiveItem item) {
        bindItem(holder, item);
    }

    @NonNull
    protected UgcBaseItemViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                                @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new UgcBaseItemViewBinder.ViewHolder(inflater.inflate(R.layout.item_live_ugc_com, parent, false));
    }


    /**
     * Needs a non-null item and host; every text, the click listener and the medal visibility are
     * set on each bind because holders are reused.
     */
    protected void bindItem(@NonNull UgcBaseItemViewBinder.ViewHolder holder,
                            @NonNull final AudioLiveItem audioLiveItem) {
        holder.titleView.setText(audioLiveItem.getTitle());
        holder.titleView.requestLayout();
        String audienceCount = HotlineFormatter.getHotlineBigCount(audioLiveItem.getCount());
        holder.audienceView.setText(audienceCount);
        holder.cityView.setText(audioLiveItem.getCity());
        HostUser host = audioLiveItem.getShowHostUser();
        holder.nickView.setText(host.getNickName());
        // Requests the 64 by 64 variant of the host's small avatar URL.
        String headBorderUrl = ImageLoader2.getTrueLoadUrl(host.getSmallUrl(), 64.0F, 64.0F);
        holder.headerView.setHeaderUrl(headBorderUrl, null);

        //新春活动用
        bindFestivalSign(holder.festivalSignView, audioLiveItem.getStripeUrl());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 0 records AUDIO_LIST and 1 records ATTENTION_LIST; any other value writes
                // nothing, so RoomData keeps whatever source was set before.
                if(audioLiveItem.getLiveEnterSrc() == 0){
                    RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.AUDIO_LIST.toString());
                }else if(audioLiveItem.getLiveEnterSrc() == 1){
                    RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.ATTENTION_LIST.toString());
                }
                // The room is opened by the host's user id and getHotlineLiveId, both read at tap
                // time.
                NavigationUtils.enterRoom(
                        v.getContext(),
                        audioLiveItem.getShowHostUser().getUserId(),
                        audioLiveItem.getHotlineLiveId(), "335-3301");
            }
        });
        List<AudioLiveLabel> labels = audioLiveItem.getLabelList();
        // Only the first label's icon is used; no labels or an empty icon hides the medal row.
        // Example: two labels with icons show just the first.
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
     * Skipped when the layout lacks the view; the stripe shows only for a non-empty URL while the
     * festival is active, and is hidden otherwise.
     */
    private void bindFestivalSign(View festivalSignView, String stripeUrl) {
        if (festivalSignView == null) {
            return;
        }
        if (!StringUtils.isEmpty(stripeUrl) && SpringFestivalConfigProvider.getInstance().isInFestival()) {
            festivalSignView.setVisibility(View.VISIBLE);
            ImageLoader3.loadXxhdpiImage(stripeUrl, R.drawable.alpha,
                    festivalSignView);
        } else {
            festivalSignView.setVisibility(View.GONE);
        }
    }

    /**
     * Views are looked up once per inflated row; unlike the recent-watch holder, the city view
     * stays visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private AdornHeaderView headerView;
        private TextView nickView;
        private TextView audienceView;
        private TextView titleView;
        private TextView cityView;
        private LinearLayout titleLayout;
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
            titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            festivalSignView = (ImageView) itemView.findViewById(R.id.livelist_festival_sign);
            medalLayout = (MedalLayout) itemView.findViewById(R.id.livelist_ugccom_label);
        }
    }
}
