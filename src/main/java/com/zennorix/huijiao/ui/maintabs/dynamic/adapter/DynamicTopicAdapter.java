/*
 * Shows a horizontal strip of topics, each with a background image and a short '#'-wrapped title,
 * and opens a topic screen when one is tapped. The host hands over a list once through
 * setTopicListBeans, which copies it and redraws the strip. onBindViewHolder then reads the copied
 * list by position. Each tap chooses its target by the topic id: id 0 opens the recommended-topics
 * screen, and any other id opens that topic's feed.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.bean.DynamicTopicListBean;
import com.zennorix.huijiao.ui.activity.RecommendTopicsActivity;
import com.zennorix.huijiao.ui.activity.TopicDynamicActivity;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopicAdapter extends RecyclerView.Adapter<DynamicTopicAdapter.TopicHolder> {

    private Context context;
    private Activity activity;
    /**
     * Owned by the adapter: filled only by copying in setTopicListBeans, so later changes to the
     * caller's list are not seen until the next call.
     */
    private List<DynamicTopicListBean> topicList = new ArrayList<>();

    public DynamicTopicAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Replaces the whole contents and redraws every row. Passing an empty list leaves an empty
     * strip.
     */
    public void setTopicListBeans(List<DynamicTopicListBean> topicListBeans) {
        topicList.clear();
        topicList.addAll(topicListBeans);
        notifyDataSetChanged();
    }

    class TopicHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        Space space;

        TopicHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.topic_image);
            title = (TextView) view.findViewById(R.id.topic_title);
            space = (Space) view.findViewById(R.id.space);
        }

    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_topic, parent, false);
        return new TopicHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        // Declared final so the click listener below can read the topic bound to this row.
        final DynamicTopicListBean topic = topicList.get(position);
        ImageLoader2.load(topic.getBackgroudUrl(), holder.image);
        String dynamicTopicContent = topic.getDynamicTopicContent();
        // All '#' marks are removed and the text is cut to five characters plus "...", then
        // wrapped in one pair of '#'. For example, "#summer holiday#" becomes "summer holiday",
        // then "summe...", then "#summe...#". "#abc#" stays "#abc#", and empty content gives "##".
        dynamicTopicContent = dynamicTopicContent.replace("#", "");
        if (dynamicTopicContent.length() > 5) {
            dynamicTopicContent = dynamicTopicContent.substring(0, 5) + "...";
        }
        dynamicTopicContent = "#" + dynamicTopicContent + "#";
        holder.title.setText(dynamicTopicContent);
        // Only the last row shows its Space view, which adds a gap after the end of the strip.
        // Rows are recycled, so the GONE branch is needed to hide the gap again.
        holder.space.setVisibility(position == topicList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topic id of 0 opens RecommendTopicsActivity through the stored Context. Any
                // other id is passed as a string to TopicDynamicActivity.skipTo through the stored
                // Activity.
                if (topic.getDynamicTopicId() == 0) {
                    context.startActivity(new Intent(context, RecommendTopicsActivity.class)
                            .putExtra("title", topic.getDynamicTopicContent()));
                } else {
                    TopicDynamicActivity.skipTo(activity, topic.getDynamicTopicContent(), String.valueOf(topic.getDynamicTopicId()), "1");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }
}
