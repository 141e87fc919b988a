/*
 * Fills the view with a rectangle missing a border-sized square at its top-left corner, the mirror
 * of TagBgAddView's outline.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zennorix.huijiao.activity.R;

public class TagBgDeleteView  extends PathView {
		
	

	public TagBgDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Path getPath() {
		int border = getResources().getDimensionPixelSize(R.dimen.item_edit_tag_layout_bg_cor_bt);
		Path p=new Path();
		//左上角留出边角按钮的缺口
		p.moveTo(border, 0);
		p.lineTo(getWidth(),0);
		p.lineTo(getWidth(), getHeight());
		p.lineTo(0, getHeight());
		// Closing from (0,border) through (border,border) back to (border,0) traces the notch's
		// two inner edges.
		p.lineTo(0, border);
		p.lineTo(border, border);
		p.close();
		return p;
	}

}
