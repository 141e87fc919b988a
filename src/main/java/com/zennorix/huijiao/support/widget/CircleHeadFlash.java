/*
 * Image view that, when created from XML, sets shape_multi_head_bg as its background drawable.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;

public class CircleHeadFlash extends ImageView {
	
	public CircleHeadFlash(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}
	
	private void initBackground(){
		setBackgroundResource(R.drawable.shape_multi_head_bg);
	}

}
