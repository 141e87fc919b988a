package com.zennorix.huijiao.ui.maintabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a SimpleListActivity list.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
