/*
 * Draws one five-pointed star scaled to the view's size. It fills the star with a background
 * colour, then overlays a foreground colour on only the leftmost fraction of its width, so a row
 * of these can show fractional ratings. Colours and the fraction are read from StarsLinearLayout
 * styleable attributes at construction and can be changed through the setters. The setters do not
 * redraw, so callers invalidate afterwards, as StarsLinearLayout does.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;

public class StarView extends View {
    
	/**
	 * The star's vertices are written in this design grid, and onDraw scales the grid to the
	 * actual view size on each axis separately.
	 */
	private int gridWidth = 52;
	private int gridHeight = 50;

	private int canvasBackground;// 画布的背景颜色
	private int starBackground;// 背景星星的颜色
	/**
	 * Expected to lie between 0 and 1: 0 shows only the background star and 1 the full foreground
	 * star.
	 */
	private float leftPercent;// 星星左边剩余部分所占星星整个大小的百分比
	private int leftColor;// 星星的左边颜色
	private int outLineColor;//五角星的边界颜色
	private Paint paint;// 画笔
	private Path path;// Path对象
	
	public int getCanvasBackgroud() {
		return canvasBackground;
	}
	public void setCanvasBackgroud(int canvasBackground) {
		this.canvasBackground = canvasBackground;
	}
	public int getStarBackgroud() {
		return starBackground;
	}
	public void setStarBackgroud(int starBackground) {
		this.starBackground = starBackground;
	}
	public int getLeftColor() {
		return leftColor;
	}
	public void setLeftColor(int leftColor) {
		this.leftColor = leftColor;
	}
	public int getOutLineColor() {
		return outLineColor;
	}
	public void setOutLineColor(int outLineColor) {
		this.outLineColor = outLineColor;
	}
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.StarsLinearLayout);
		canvasBackground = array.getColor(R.styleable.StarsLinearLayout_stars_a_canvas_background, Color.WHITE);
		starBackground = array.getColor(R.styleable.StarsLinearLayout_stars_b_star_background, Color.WHITE);
		leftPercent = array.getFloat(R.styleable.StarsLinearLayout_stars_c_left_percent, 0);
		leftColor = array.getColor(R.styleable.StarsLinearLayout_stars_d_left_color, Color.RED);
		outLineColor = array.getColor(R.styleable.StarsLinearLayout_stars_e_outline_color, Color.RED);
		//做完了一定要recycle
		array.recycle();
		paint = new Paint();
		path = new Path();
	}
	
    /**
     * 绘制五角星的边框、背景星星和按百分比裁剪的前景星星。
     */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取View的宽度和高度
		int width = getWidth();
		int height = getHeight();

		// Per-axis scale from grid units to pixels. For example, a 104x100 view gives 2.0 on both
		// axes, so the top point (26,0) lands at (52,0).
		float scaleX = (float) (width*1.0 / gridWidth);
		float scaleY = (float) (height*1.0 / gridHeight);
		
		// 因为接下来的操作，都有可能对canvas进行裁剪等操作，所以，我们在操作的一开始执行save，在结束时restore。
		// 这样才能保证我们一直操作的都是原始的canvas
		canvas.save();	
		//设置画布的背景颜色
		canvas.drawColor(canvasBackground);
		// Three passes share one paint and one path: an outline stroke, a background fill, then a
		// fill-and-stroke in the foreground colour after clipping to width*leftPercent. With width
		// 104 and leftPercent 0.4, the clip keeps x below 41.6.
		paint.setAntiAlias(true);
		//设置五角星的边界颜色
		paint.setColor(outLineColor);
		//把画笔的风格设置为空心。
		paint.setStyle(Paint.Style.STROKE);
		//设置画笔宽度
		paint.setStrokeWidth(1);
		//path设置成五角星
		path.reset();
		// Ten vertices alternate between outer points and inner corners, going clockwise from the
		// top point and ending back at it.
		path.moveTo(26f*scaleX, 0f*scaleY);
		path.lineTo(34f*scaleX, 15f*scaleY);
		path.lineTo(52f*scaleX, 19f*scaleY);
		path.lineTo(40f*scaleX, 32f*scaleY);
		path.lineTo(42f*scaleX, 50f*scaleY);
		path.lineTo(26f*scaleX, 42f*scaleY);
		path.lineTo(10f*scaleX, 50f*scaleY);
		path.lineTo(12f*scaleX, 32f*scaleY);
		path.lineTo(0f*scaleX, 19f*scaleY);
		path.lineTo(18f*scaleX, 15f*scaleY);
		path.lineTo(26f*scaleX, 0f*scaleY);
		path.close();
		//画上五角星
		canvas.drawPath(path, paint);
		//设置背景星星的颜色
		paint.setColor(starBackground);
		//画笔风格设置为实心。
		paint.setStyle(Paint.Style.FILL);
		//画上背景五角星。
		canvas.drawPath(path, paint);
		//裁剪图像，只保留左边的width*leftpercent
		canvas.clipRect(0, 0, width*leftPercent, height, Region.Op.INTERSECT); 
		//设置前景星星的颜色
		paint.setColor(leftColor);
		//设置画笔风格为：实心，边界。没有这一句话的话，五角星只有内容填充，没有边界
		paint.setStyle(Paint.Style.FILL_AND_STROKE);		
		//画上前景五角星。
		canvas.drawPath(path, paint);

		// Restoring removes the clip, so later drawing on this canvas is not limited to the left
		// fraction.
		canvas.restore();
	}
	public float getLeftPercent() {
		return leftPercent;
	}
	public void setLeftPercent(float leftPercent) {
		this.leftPercent = leftPercent;
	}
}
