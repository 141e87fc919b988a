/*
 * RecyclerView adapter that keeps its own copy of the lives, so later edits to the caller's list
 * do not show until setList runs again. Each row binds the title, the count and a cover loaded
 * from the network. Its click listener captures that row's live. The layout and click event are
 * fixed per instance; the no-argument form uses the reclist layout with a default event.
 */
package com.zennorix.huijiao.hotline.live.adapter.audio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of lives: cover, title and listener count each; a tap enters the live's room, recording
 * the given click event.
 */
public class AudioLiveListAdapter extends RecyclerView.Adapter<AudioLiveListAdapter.ViewHolder> {

    private final int layoutRes;
    private final String clickEvent;
    /**
     * Owned copy that only setList fills.
     */
    private final List<HotLineList.HotLine> list = new ArrayList<>();

    public AudioLiveListAdapter() {
        this(R.layout.item_livelist_audio_reclist, "14-1224");
    }

    public AudioLiveListAdapter(int layoutRes, String clickEvent) {
        this.layoutRes = layoutRes;
        this.clickEvent = clickEvent;
    }

    /** Replaces the shown lives; null shows none. */
    public void setList(List<? extends HotLineList.HotLine> lives) {
        list.clear();
        if (lives != null) {
            list.addAll(lives);
        }
        // Full refresh: every row rebinds, since no diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotLineList.HotLine live = list.get(position);
        holder.title.setText(live.getTitle());
        // String.valueOf avoids setText(int), which would treat the number as a resource id.
        holder.count.setText(String.valueOf(live.getCount()));
        // The size argument is 120dp converted to pixels for the current device.
        com.zennorix.network.volley.http.HttpPoster.getImageFromNet(live.getBackgroudUrl(), holder.cover,
                R.color.orange_normal_light, R.color.orange_normal_light, 0,
                DisplayUtil.dip2px(holder.itemView.getContext(), 120.0F));
        // A new listener is set on every bind, so a recycled row enters the room of the live it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null host user gives host id 0.
                int hostId = live.getShowHostUser() == null ? 0 : live.getShowHostUser().getUserId();
                NavigationUtils.enterRoom(v.getContext(), hostId, live.getLiveId(), clickEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.livelist_item_cover);
            title = (TextView) itemView.findViewById(R.id.livelist_item_title);
            count = (TextView) itemView.findViewById(R.id.livelist_item_count);
        }
    }
}
