/*
 * Draws its children scaled about its centre by the factor given to setScale, default 1; layout
 * sizes and touch areas stay as they were.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout{
	
	private float scale = 1.0f;
	
	public ScaleLinearLayout(Context context) {
		super(context);
	}
	
	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置布局的缩放比例
	 */
	public void setScale(float scale){
		this.scale = scale; 
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the scale from carrying over into later drawing on the same
		// canvas.
		canvas.save();
		canvas.scale(scale, scale, getWidth()/2, getHeight()/2);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
