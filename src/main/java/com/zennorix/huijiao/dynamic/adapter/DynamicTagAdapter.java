/*
 * Lists recommended topics, each with its text, a dynamic count and a selected or normal icon. The
 * selection is kept not in the adapter but in DefaultPrefs under DYNAMIC_TAG_ID. A tap saves the
 * tapped topic's id, redraws every row so the icon moves, and then calls the
 * OnTagItemClickListener. Only setData and addData notify the view of list changes.
 */
package com.zennorix.huijiao.dynamic.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;

import java.util.ArrayList;
import java.util.List;

public class DynamicTagAdapter extends BaseAdapter {
    private List<RecommendTopicList.RecommendTopic> topics = new ArrayList<>();
    private Activity activity;
    OnTagItemClickListener itemClickListener;

    public DynamicTagAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;

        // New rows are inflated once and their child views cached in a TagViewHolder kept as the
        // view's tag. Recycled rows reuse that holder without calling findViewById again.
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = View.inflate(activity, R.layout.item_dynamic_tag, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dynamic_tag_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_dynamic_tag_count);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_dynamic_tag_status);
            holder.container = convertView.findViewById(R.id.ll_dynamic_tag);
            convertView.setTag(holder);

        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        holder.nameView.setText(topics.get(position).getDynamicTopicContent());
        //更新选中状态
        if (topics.get(position).getDynamicTopicId().equals(DefaultPrefs.getInstance().getString("DYNAMIC_TAG_ID"))) {
            holder.statusView.setImageResource(R.drawable.icon_item_dynamic_tag_selected);
        } else {
            holder.statusView.setImageResource(R.drawable.icon_item_dynamic_tag_normal);
        }
        holder.countView.setText(topics.get(position).getDynamicCount() + "条动态");

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is saved and the rows refreshed before the listener runs, so the callback
                // already sees the new selection.
                updateSelect(position);
                itemClickListener.onItemClick(position);
            }
        });

        return convertView;
    }

    /**
     * 更新选中的状态
     *
     * @param position
     */
    public void updateSelect(int position) {
        DefaultPrefs.getInstance().putString("DYNAMIC_TAG_ID", topics.get(position).getDynamicTopicId());
        notifyDataSetChanged();
    }

    class TagViewHolder {
        TextView nameView;
        TextView countView;
        ImageView statusView;
        View container;
    }

    public void setData(List<RecommendTopicList.RecommendTopic> topics) {
        // Keeps the caller's list itself, not a copy, so later addData, clearData and resetData
        // calls modify that same list.
        this.topics = topics;
        notifyDataSetChanged();
    }

    public void addData(List<RecommendTopicList.RecommendTopic> topics) {
        // An empty current list is replaced by the new one via setData; otherwise the new items
        // are appended.
        if (CollectionUtil.empty(this.topics)) {
            setData(topics);
        } else {
            this.topics.addAll(topics);
            notifyDataSetChanged();
        }
    }

    /**
     * Neither clearData nor resetData calls notifyDataSetChanged, so the caller must refresh the
     * view afterwards.
     */
    public void clearData() {
        topics.clear();
    }

    public void resetData(List<RecommendTopicList.RecommendTopic> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
    }

    /**
     * 设置点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnTagItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 点击事件的回调
     */
    public interface OnTagItemClickListener {
        void onItemClick(int position);
    }
}
