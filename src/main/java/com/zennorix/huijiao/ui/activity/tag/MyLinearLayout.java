/*
 * A LinearLayout that builds all of its children from a BaseAdapter in one pass, without recycling
 * views. It forwards child clicks to an AdapterView.OnItemClickListener and can fade its visible
 * children in one after another.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

public class MyLinearLayout extends LinearLayout{
	private AdapterView.OnItemClickListener itemClickListener;
	private BaseAdapter adapter;
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener ){
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * Every child is rebuilt from scratch and tagged with its index, so the shared click listener
	 * can report a position. The adapter is not observed, so data changes show up only when
	 * setAdapter is called again.
	 */
	public void setAdapter(BaseAdapter adapter){
		removeAllViews();
		int count = adapter.getCount();
		for(int i=0;i<count;i++){
			View view = adapter.getView(i, null, this);
			addView(view);
			view.setTag(R.string.view_key_tag_position, i);
			view.setOnClickListener(childClickListener);
		}
		this.adapter = adapter;
	}
	OnClickListener childClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int tag = (Integer) view.getTag(R.string.view_key_tag_position);
			if (itemClickListener != null)
			{
				// There is no AdapterView here, so the parent passed on is null and the id is
				// always 0. Receivers can rely only on the position.
				itemClickListener.onItemClick(null, view, tag, 0);
			}
		}
	};
	public void startAnim(){
		clearAnimation();
		// Posting the work waits for layout, so getTop and getHeight return real values.
		post(new Runnable() {
			@Override
			public void run() {
				long startTime = 0;
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					// Each visible child starts 500 ms after the previous one and fades over 1000
					// ms. For example, the third visible child starts at 1000 ms and is fully
					// shown at 2000 ms.
					if(child.getTop()<getHeight()){//只对显示在屏幕范围类的进行动画动画
						AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
						alpha.setDuration(1000);
						alpha.setStartOffset(startTime);
						startTime += 500;
						child.startAnimation(alpha);
					}
				}
			}
		});
	}
	
}
