/*
 * Adds a blank spacer row at divPosition to TagListAdapter; every other row is built by the parent
 * adapter.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;

/**
 * 带有分隔线的Tag列表适配器
 * @ClassName: DividerTagAdapter
 */
public class DividerTagAdapter extends TagListAdapter {

	public DividerTagAdapter(Context context){
		super(context);
	}
	
	@Override
	public int getCount() {
		// A non-empty list gets one extra row for the spacer, so 4 tags give 5 rows; an empty list
		// stays at 0 rows.
		int count = super.getCount();
		if( count!=0 ){
			count++;
		}
		return count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if( type==0){
			if( convertView==null ){
				convertView=new View(context);				
				// The spacer is half this dimension tall and is built only when no recycled view
				// is passed in.
				int height=context.getResources().getDimensionPixelSize( R.dimen.welcome_bilin_bt_layout_height );
				convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2));
			}
			return convertView;
		}
			
		return super.getView(position, convertView, parent);
		
	}
	
	

}
