/*
 * RelativeLayout that, when built from XML, inflates the app_loading_join layout into itself so
 * those views become its children.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;

public class AppLoadingJoinLayout extends RelativeLayout {
	private Context context = null;

	public AppLoadingJoinLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this as the root attaches the inflated views at once, with no further addView.
		LayoutInflater.from(this.context).inflate(R.layout.app_loading_join, this);
	}
}
