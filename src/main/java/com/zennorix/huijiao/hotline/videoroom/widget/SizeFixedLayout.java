/*
 * A FrameLayout that can freeze its size: while setFixed(true) is in force, it reports the size
 * recorded at the last normal measure instead of measuring again.
 */
package com.zennorix.huijiao.hotline.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SizeFixedLayout extends FrameLayout{
	private int measuredWidth;
	private int measuredHeight;
	private boolean fixed = false;
	public SizeFixedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setFixed(boolean fixed){
		this.fixed= fixed;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		if (!fixed){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// These are the spec sizes, not the measured result; if the layout is fixed before any
			// unfixed pass, both stay 0.
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}else {
			// Keep the size recorded from the last unfixed measure
			setMeasuredDimension(measuredWidth,measuredHeight);
		}
	}
}
