/*
 * Adapts SuperPowerTag items for a DragSortListView, keeping its own copy of the tags and a
 * divPosition equal to the count passed to setTags. Rows below divPosition are enabled tag rows,
 * divPosition itself is a separator type, and toDataPosition shifts later positions back by one
 * into the tag list. Each tag row shows its add or delete face from the hold flag, and its click
 * handlers change that flag and flip the row's TagLayout; drop reorders the list.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.support.dragsort.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表tag适配器
 * 1. 提供拖动时的移动切换效果
 * 2. 提供开关图标切换效果（通过监听器实现）
 * 3. 提供不同样式背景的设置
 * 4. 提供颜色的自定义
 * @ClassName: TagListAdapter
 */
public class TagListAdapter extends BaseAdapter implements DragSortListView.DropListener{

	private List<SuperPowerTag> tags;
	protected LayoutInflater inflater;
	protected Context context;
	protected int divPosition;
	
	public TagListAdapter(Context context){
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	/**
	 * 获取当前被选中的Tag列表
	 * @return
	 */
	public List<SuperPowerTag> getCheckedTags(){
		// Returns null before setTags is first called; otherwise a new list of the tags whose hold
		// flag is 1, in list order.
		if(tags==null)
			return null;
		List<SuperPowerTag> checkedTags=new ArrayList<SuperPowerTag>();
		for(SuperPowerTag tag:tags){
			if(tag.getIsHold()==1){
				checkedTags.add(tag);
			}
		}
		return checkedTags;
	}
	
	
	/**
	 * 设置tag列表
	 * @param tags
	 */
	public void setTags(List<SuperPowerTag> tags){
		// The elements are copied into the adapter's own list, so later adds or removals on the
		// caller's list do not reach it; a null argument leaves it empty with divPosition 0.
		if(this.tags==null)
			this.tags=new ArrayList<SuperPowerTag>();
		else
			this.tags.clear();
		if(tags!=null)
			this.tags.addAll(tags);
		divPosition=this.tags.size();
	}
	
	/**
	 * 实现拖拽移动和切换
	 */
	@Override
	public void drop(int from, int to) {
		if (from != to) {
			AppLogUtil.i("SectionAdapter", "swith " + from + "/" + to);
			if (tags != null) {
				// Both indexes pass through toDataPosition; e.g. tags A,B,C with drop(0,2) remove
				// A, leaving B,C, then insert it at 2, giving B,C,A.
				SuperPowerTag item = tags.remove(toDataPosition(from));
				tags.add(toDataPosition(to), item);
				notifyDataSetChanged();
			}
		}
		
	}
	
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows at or after the separator are reported as disabled.
		if( position<divPosition){
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		return tags==null?0:tags.size();
	}
	
	/**
	 * 返回分割符的位置
	 * @return
	 */
	public int getDivPosition(){
		return divPosition;
	}

	@Override
	public Object getItem(int position) {
		if(position == divPosition){
			return "Something";
		}
		return tags.get(toDataPosition(position));
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position==divPosition)
			return 0;
		else if(position<divPosition)
			return 1;
		
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private int toDataPosition(int position){
		// Example with divPosition 3: position 4 maps to tag index 3, while positions 0 to 3 map
		// to themselves.
		return position>divPosition?position-1:position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		if( convertView==null ){
			// A tag row inflates item_tag_new, whose root must be a TagLayout for the cast below.
			if(type!=0)
				convertView=inflater.inflate(R.layout.item_tag_new, parent,false);
			else {
				convertView=new TextView(context);
				((TextView)convertView).setText("--------------");
			}
		}
		
		if(type!=0){
			SuperPowerTag tag=(SuperPowerTag) getItem(position);
			final TagLayout tagLayout=(TagLayout) convertView;
			//还原为初始状态
			View vDelete=convertView.findViewById(R.id.view_delete);
			View vAdd=convertView.findViewById(R.id.view_add);
			// A recycled row may still show the face left by an earlier flip, so both faces are
			// set from the hold flag on every bind.
			if((tag).getIsHold()==1){
				vDelete.setVisibility(View.VISIBLE);
				vAdd.setVisibility(View.GONE);
			}else{
				vDelete.setVisibility(View.GONE);
				vAdd.setVisibility(View.VISIBLE);
			}
			
			
			//设置初始Color
			//背景
			((PathView)convertView.findViewById(R.id.tag_add_bg)).setColor(tag.getBgColor());
			((PathView)convertView.findViewById(R.id.tag_delete_bg)).setColor(tag.getBgColor());
			//边角
			PathView corAdd=(PathView) convertView.findViewById(R.id.tag_add_cor_bt);
			PathView corDelete=(PathView) convertView.findViewById(R.id.tag_delete_cor_bt);
			corAdd.setColor(tag.getCorColor());
			corDelete.setColor(tag.getCorColor());
			//文本信息
			((TextView)convertView.findViewById(R.id.tv_tag_name)).setText(tag.getTagName());
			
			//设置切换事件
			View addClickView = convertView.findViewById(R.id.add_click_view);
			// The position is stored on the view and read back in onClick, so a recycled row acts
			// on the tag it currently shows.
			addClickView.setTag(position);
			addClickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					SuperPowerTag senderTag = (SuperPowerTag) getItem(position);
					
					//判断数目
					int count=0;
					for (SuperPowerTag tag : tags) {
						if (tag.getIsHold()==1) {
							count++;
						}
					}
					// Held tags are counted over the whole list against the MAX_HOLD_TAG_NUM
					// config, default 3; with the default and 3 tags already held, the add is
					// refused with a toast.
					final int MaxCount=ContextUtil.getIntConfig("MAX_HOLD_TAG_NUM", 3);
					if(count>=MaxCount){
						Toast.makeText(context, "最多可添加"+MaxCount+"个超能力", Toast.LENGTH_LONG).show();
					}else{
						senderTag.setIsHold(1);
						tagLayout.rotate();
					}
				}
			});
			
			//信息提示
			((TextView)convertView.findViewById(R.id.tv_tag_info)).setText(tag.getTagName());
			//设置切换事件
			View deleteClickView = convertView.findViewById(R.id.delete_click_view);
			deleteClickView.setTag(position);
			deleteClickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					SuperPowerTag senderTag = (SuperPowerTag) getItem(position);
					// Releasing a tag has no limit check: the flag is cleared and the row flips.
					senderTag.setIsHold(0);
					tagLayout.rotate();
				}
			});
			
			//iv_tag_info_icon
			ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_tag_info_icon);
			// The adapter's context is cast to BaseActivity2 here, so it must be one.
			ImageLoader2.load_base((BaseActivity2)context, tag.getTagImgUrl(), 
					iconView, true, -1, -1,
					R.drawable.tag_icon_default_big, false, null);
			
			
			
		}
		
	
		return convertView;
	}

}
