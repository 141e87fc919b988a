/*
 * Shows a LabelItem as one row of a multitype RecyclerView list, inflated from item_notice_label,
 * with the item's label string as its only content. The framework callbacks delegate to protected
 * createViewHolder and bindLabel, so a subclass can swap the layout or the binding without
 * touching the overrides.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的关注标签ViewBinder
 */
public class NoticeLabelItemViewBinder extends ItemViewBinder<LabelItem, NoticeLabelItemViewBinder.ViewHolder> {
    @Override
    @NonNull
    protected NoticeLabelItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                      @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull NoticeLabelItemViewBinder.ViewHolder holder, @NonNull LabelItem item) {
        bindLabel(holder,item);
    }

    @NonNull
    protected NoticeLabelItemViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                                    @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new NoticeLabelItemViewBinder.ViewHolder(inflater.inflate(R.layout.item_notice_label, parent, false));
    }


    protected void bindLabel(@NonNull NoticeLabelItemViewBinder.ViewHolder holder,
                          @NonNull LabelItem labelItem) {
        holder.labelView.setText(labelItem.getLabelStr());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView labelView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is looked up once per holder and reused for every label bound to it.
            labelView=(TextView) itemView.findViewById(R.id.label);
        }
    }
}
