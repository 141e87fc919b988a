/*
 * An adapter that shows a list of rule strings, one per row, in a TextView. Rules are only
 * appended through addData.
 */
package com.zennorix.huijiao.hotline.official.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.official.holder.RuleViewHolder;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RulesAdapter extends RecyclerView.Adapter {

    private List<String> ruleList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_rule, parent, false);
        return new RuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String rule = ruleList.get(position);
        RuleViewHolder ruleViewHolder = (RuleViewHolder) holder;
        // A null or empty rule sets empty text, so a recycled row never keeps the text of an
        // earlier rule.
        if (StringUtils.isNotEmpty(rule)) {
            ruleViewHolder.ruleText.setText(rule);
        } else {
            ruleViewHolder.ruleText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return ruleList.size();
    }

    /**
     * Null or empty input is ignored; any other input is appended and the whole list is refreshed.
     */
    public void addData(List<String> data) {
        if (data != null && data.size() > 0) {
            ruleList.addAll(data);
            notifyDataSetChanged();
        }
    }
}
