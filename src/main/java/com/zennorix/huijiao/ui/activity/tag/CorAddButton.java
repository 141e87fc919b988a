/*
 * Fills a right triangle whose corners are the view's top-left, bottom-right and bottom-left, in
 * the color set through PathView.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 添加按钮的背景
 * @ClassName: CorAddButton
 */
public class CorAddButton extends PathView {
	
	

	public CorAddButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Path getPath() {
		Path p=new Path();
		//画一个直角三角形
		p.moveTo(0, 0);
		p.lineTo(getWidth(), getHeight());
		p.lineTo(0, getHeight());
		p.close();
		return p;
	}

}
