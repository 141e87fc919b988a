/*
 * Overrides measurement so the height follows the width spec, keeping ImageView's own result when
 * that size is zero.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennorix.huijiao.utils.LogUtil;

/** 
 * 宽高比为2:1的ImageView。 
 */  
public class WidthTwoHeightOneImageView extends ImageView{  

	public WidthTwoHeightOneImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  
	{  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
		LogUtil.i("WidthTwoHeightOneImageView", "widthSize=" + widthSize + "/widthMode=" + widthMode);
		// The spec size is used in any mode. For example, 301 gives 301 by 150 through integer
		// division.
		if (widthSize > 0)
		{  
			setMeasuredDimension(widthSize, widthSize / 2);  
		}  
	}  
}
