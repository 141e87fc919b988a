/*
 * Fills the view with a rectangle that has a square notch cut from its top-right corner, the notch
 * side being the item_edit_tag_layout_bg_cor_bt dimension.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zennorix.huijiao.activity.R;

/**
 * 添加tag时，tag标签的背景图形
 * @ClassName: TagBgAddView
 */
public class TagBgAddView extends PathView {
		
	

	public TagBgAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Path getPath() {
		int border = getResources().getDimensionPixelSize(R.dimen.item_edit_tag_layout_bg_cor_bt);
		Path p=new Path();
		//右上角留出边角按钮的缺口
		p.moveTo(0, 0);
		p.lineTo(getWidth()-border, 0);
		// Example with width 200 and border 30: the outline runs (0,0), (170,0), (170,30),
		// (200,30), (200,h), (0,h).
		p.lineTo(getWidth()-border,border);
		
		p.lineTo(getWidth(), border);
		p.lineTo(getWidth(), getHeight());
		
		p.lineTo(0, getHeight());
		p.close();
		return p;
	}

}
