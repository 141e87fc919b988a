/*
 * Lists super-power tags with an image, name, user count and explanation, and lets the user tick
 * up to a configured maximum of them. The tick state lives in each tag's isHold field (1 means
 * held), which the click handler flips and getView reads back. getCheckedTags collects the held
 * tags afterwards.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.BaseImageLoader;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class SuperPowerTagChooseAdapter extends BaseAdapter{
	private List<SuperPowerTag> tags;
	private Activity activity;
	
	public SuperPowerTagChooseAdapter(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Creates the list on first use, then replaces its contents with the given tags. The list view
	 * is not refreshed until notifyDataSetChanged is called.
	 */
	public void setTags(List<SuperPowerTag> tags){
		if(this.tags == null){
			this.tags = new ArrayList<SuperPowerTag>();
		} else {
			this.tags.clear();
		}
		this.tags.addAll(tags);
	}
	
	/**
	 * Returns null before setTags has been called; otherwise returns the tags whose isHold equals
	 * 1, which may be an empty list.
	 */
	public List<SuperPowerTag> getCheckedTags(){
		if(tags == null){
			return null;
		}
		List<SuperPowerTag> result = new ArrayList<SuperPowerTag>();
		for(SuperPowerTag tag : tags){
			if(tag.getIsHold() == 1){
				result.add(tag);
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		return tags != null ? tags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
        return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.item_super_power_1, null);
			holder = new TagViewHolder();
			holder.tagImageView = (ImageView) convertView.findViewById(R.id.iv_tag_image);
			holder.tagNameView = (TextView) convertView.findViewById(R.id.tv_tag_name);
			holder.userCountView = (TextView) convertView.findViewById(R.id.tv_tag_user_num);
			holder.explainView = (TextView) convertView.findViewById(R.id.tv_tag_explain);
			holder.chooseView = (ImageView) convertView.findViewById(R.id.iv_choose_tag);
			// The listener is attached once per inflated view, so it reads the row's position from
			// the view tag, which getView refreshes on every bind.
			holder.chooseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();
					SuperPowerTag tag = tags.get(position);
					if(v.isSelected()){// 取消选中
						v.setSelected(false);
						tag.setIsHold(0);
					} else { // 设置选中
						// 当前已选中tag数量
						int selectCount = 0;
						for(SuperPowerTag temp : tags){
							if(temp.getIsHold() == 1){
								selectCount ++;
							} 
						}
						// 如果当前已选中tag数量已达最大值
						int maxCount = ContextUtil.getIntConfig("MAX_HOLD_TAG_NUM", 3);
						if(selectCount >= maxCount){
							Toast.makeText(activity, "最多可添加"+maxCount+"个超能力", Toast.LENGTH_LONG).show();
						} else { // 还有选择余地
							v.setSelected(true);
							tag.setIsHold(1);
						}
					}
				}
			});
			
			// Visibility is set only once, at inflation; the binding below skips the count and
			// explanation text under the same style check.
			if(isSimpleStyle()){
				holder.userCountView.setVisibility(View.GONE);
				holder.explainView.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}
		
		holder.chooseView.setTag(position);
		SuperPowerTag superTag = tags.get(position);
		holder.tagNameView.setText(superTag.getTagName());
		holder.chooseView.setSelected(superTag.getIsHold()==1);
		
		if(!isSimpleStyle()){
			holder.userCountView.setText(superTag.getHoldUserNO() + "人添加");
			holder.explainView.setText(superTag.getExplain());
		}
		
		// The cast requires the activity to be a BaseActivity2.
		BaseImageLoader.load_base((BaseActivity2) activity, superTag.getTagImgUrl(), holder.tagImageView, true, -1, -1,
                R.drawable.dynamic_hasprasied, true,
                null);
		
		return convertView;
	}
	
	/**
	 * 是否简洁样式
	 * true 只显示超能力名称和标签图片
	 * false 显示超能力名称、标签图片、说明文字、添加用户数量 
	 */
	public boolean isSimpleStyle(){
		// Returns false, so every row shows the user count and explanation.
		return false;
	}

	class TagViewHolder{
		ImageView tagImageView;
		TextView tagNameView;
		TextView userCountView;
		TextView explainView;
		ImageView chooseView;
	}
}
