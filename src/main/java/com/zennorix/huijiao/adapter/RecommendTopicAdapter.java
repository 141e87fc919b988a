/*
 * Shows recommended topics, each with a background image, a title and a post count. resetData and
 * addData change the list without notifying, so the caller must call notifyDataSetChanged
 * afterward for the list to redraw.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RecommendTopicList.RecommendTopic;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.support.delayloaderview.DelayLoaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendTopicAdapter extends DelayLoaderAdapter {
	private Context context;
	private ArrayList<RecommendTopic> topics = new ArrayList<>();

	public RecommendTopicAdapter(Context context) {
		super(context,new ImageDelayLoader());
		this.context = context;
	}
	/**
	 * Replaces the contents; data must be non-null, since addAll would throw on null.
	 */
	public void resetData(List<RecommendTopic> data){
		topics.clear();
		topics.addAll(data);
	}

	/**
	 * Appends to the current list, for example a later page; data must be non-null as well.
	 */
	public void addData(List<RecommendTopic> data){
		topics.addAll(data);
	}



	@Override
	public int getCount() {
		return  topics!=null?topics.size():0;
	}

	/**
	 * Returns null past the end; getView relies on positions from getCount staying in range.
	 */
	@Override
	public RecommendTopic getItem(int position) {
		if(position<topics.size()){
			return topics.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecommendTopicViewHolder holder;
		if (convertView == null) {
			holder = new RecommendTopicViewHolder();
			convertView = View.inflate(context, R.layout.item_recommend_topic, null);
			holder.backgroundImage = (ImageView) convertView.findViewById(R.id.item_recommend_topic_bg);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_recommend_topic_title);
			holder.dynamicCountText = (TextView) convertView.findViewById(R.id.item_recommend_topic_dynamic_number);
			convertView.setTag(holder);
		} else {
			holder = (RecommendTopicViewHolder) convertView.getTag();
		}
		RecommendTopic re = getItem(position);
		holder.titleText.setText(re.getDynamicTopicContent());
		// The count is followed by a fixed suffix, so a count of 12 shows as "12 条动态".
		holder.dynamicCountText.setText(re.getDynamicCount()+" 条动态");
		// The background loads through ImageLoader2 directly, while getItemImageUrl returns null
		// for every position.
		ImageLoader2.load(re.getBackgroudUrl(),holder.backgroundImage);
		return convertView;
	}
	@Override
	public void updataIndex(View itemView, int position) {

	}

	class RecommendTopicViewHolder{
		ImageView backgroundImage;
		TextView titleText ;
		TextView dynamicCountText ;
	}

	@Override
	public String getItemImageUrl(int position) {
		return null;
	}
}
