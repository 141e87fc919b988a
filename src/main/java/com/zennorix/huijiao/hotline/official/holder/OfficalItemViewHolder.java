/*
 * Looks up the official_channel_desc button once per row, so that OfficialEntryAdapter can set its
 * text and click listener without searching again.
 */
package com.zennorix.huijiao.hotline.official.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.button.TintButton;

public class OfficalItemViewHolder extends RecyclerView.ViewHolder {
    public TintButton descView;

    public OfficalItemViewHolder(View itemView) {
        super(itemView);
        // The cast throws if the inflated row layout does not declare this id as a TintButton.
        descView = ((TintButton) itemView.findViewById(R.id.official_channel_desc));
    }
}
