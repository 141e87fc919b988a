/*
 * Caches the tv_rule TextView of a row, so that RulesAdapter can set each rule's text directly.
 */
package com.zennorix.huijiao.hotline.official.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class RuleViewHolder extends RecyclerView.ViewHolder {

    public TextView ruleText;
    public RuleViewHolder(View itemView) {
        super(itemView);
        // The cast requires the row layout to declare tv_rule as a TextView.
        ruleText = (TextView) itemView.findViewById(R.id.tv_rule);
    }
}
