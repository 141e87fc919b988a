/*
 * ListView that measures its height as if unbounded, so it grows to fit all its rows rather than
 * staying within its parent's height.
 */
package com.zennorix.huijiao.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VerticalListview extends ListView {
	public VerticalListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalListview(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fills the size bits of a MeasureSpec; with AT_MOST, ListView adds
		// up every row's height and the incoming height limit is ignored.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
