/*
 * Fills a right triangle with corners at the view's top-right, bottom-right and bottom-left,
 * mirroring CorAddButton, in the color set through PathView.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 删除选中图标的背景
 * @ClassName: CorDeleteButton
 * 
 */
public class CorDeleteButton extends PathView {

	public CorDeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Path getPath() {
		Path p=new Path();
		//画一个三角形
		p.moveTo(getWidth(), 0);
		p.lineTo(getWidth(), getHeight());
		p.lineTo(0, getHeight());
		p.close();
		return p;
	}

}
