/*
 * A RecyclerView adapter that shows official entries as buttons. Tapping one opens the official
 * audio live room for that entry's id and then finishes the hosting activity. Entries are only
 * ever appended through addData, which refreshes the whole list.
 */
package com.zennorix.huijiao.hotline.official.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.official.bean.OfficialBean;
import com.zennorix.huijiao.hotline.official.holder.OfficalItemViewHolder;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OfficialEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is never cleared here, so each addData call adds to what is already shown,
     * duplicates included.
     */
    private List<OfficialBean> officialList = new ArrayList<>();
    private Activity activity;

    public OfficialEntryAdapter(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one holder type is ever created, whatever viewType is, so the casts in
        // onBindViewHolder always hold.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_audio_live, parent, false);
        return new OfficalItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OfficialBean bean = officialList.get(position);
        // A null entry clears the text and click listener that a recycled holder may still
        // carry.
        if (bean == null) {
            OfficalItemViewHolder emptyHolder = (OfficalItemViewHolder) holder;
            emptyHolder.descView.setText("");
            emptyHolder.descView.setOnClickListener(null);
            return;
        }
        OfficalItemViewHolder officialHolder = (OfficalItemViewHolder) holder;
        officialHolder.descView.setText(StringUtils.isNotEmpty(bean.getName()) ? bean.getName() : "");
        // The listener captures this bound bean, and rebinding the holder replaces it, so a click
        // always opens the entry shown at that moment.
        officialHolder.descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.skip2AudioLiveRoomForOfficial(activity, bean.getId(), -1, "");
                // The activity is finished only after navigation has been started.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return officialList.size();
    }

    /**
     * A null or empty list is ignored, and no change is signalled.
     */
    public void addData(List<OfficialBean> list) {
        if (list != null && list.size() > 0) {
            officialList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
