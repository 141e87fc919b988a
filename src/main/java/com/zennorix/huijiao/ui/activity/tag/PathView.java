/*
 * Base view that fills the shape returned by getPath with one anti-aliased paint; subclasses
 * override getPath, and a null path, as in this base class, draws nothing.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 把一个path图形化
 * @ClassName: PathView
 */
public class PathView extends View {
	private Paint paint;
	private int color = Color.BLACK;
	
	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public void setColor(int color){
		this.color=color;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Path p = getPath();
		if(p!=null){
			canvas.save();
			// The paint color is reset from the color field on every draw, so setColor decides the
			// fill.
			paint.setColor(color);
			canvas.drawPath(p, paint);
			canvas.restore();
		}
	}
	
	public Path getPath(){
		
		return null;
	}

}
