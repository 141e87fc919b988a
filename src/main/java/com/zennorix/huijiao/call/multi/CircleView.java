/*
 * Draws a single circle centred in the view: a ring when stroked is set, otherwise a filled disc.
 * Its colour, stroke width and style come from XML attributes and the two setters, which update
 * the shared paint or fields and then call invalidate so onDraw recomputes the radius from the
 * current size.
 */
package com.zennorix.huijiao.call.multi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;

/**
 * 绘制居中的圆：stroked 时为圆环，否则为实心圆
 */
public class CircleView extends ImageView {

	private boolean stroked;

	private int color;
	/**
	 * Stroke width in pixels. It is used only when stroked, both as the paint's stroke width and
	 * as the amount taken off the diameter.
	 */
	private float circleWidth;

	private RectF bounds;

	private Paint paint;

	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG);


	public CircleView(Context context) {
		super(context);

		this.stroked = true;

		this.paint = new Paint();
		paint.setAntiAlias(true);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(attrs);

		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);

	}

	private void readAttributes(AttributeSet attrs) {

		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MyCircleView);

		color = arr.getColor(R.styleable.MyCircleView_mcw_a_color, 0xFFFFFF);
		circleWidth = arr.getDimension(R.styleable.MyCircleView_mcw_b_circle_width, 0f);

		stroked = arr.getBoolean(R.styleable.MyCircleView_mcw_c_stroked, true);

		// Hands the TypedArray back to the framework; the values have already been copied into
		// fields.
		arr.recycle();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// The rect is allocated once, on the first draw, and its size is refreshed on every draw.
		if(bounds == null)
			bounds = new RectF();
		bounds.set(0, 0, getWidth(), getHeight());

		float radius;

		if (stroked) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(circleWidth);

			// A stroke is centred on the path, so half of it lies outside the radius; taking the
			// full width off before halving keeps the ring inside. Example: on a 100x80 view with
			// width 10 the radius is min(35, 45) = 35, so the outer edge reaches 35 + 5 = 40.
			radius = Math.min((bounds.height() - circleWidth) / 2f, (bounds.width() - circleWidth) / 2f);

		} else {
			// A filled circle fits the shorter side: a 100x80 view gives radius 40.
			radius = Math.min(bounds.height() / 2f, bounds.width() / 2f);
		}

		canvas.setDrawFilter(drawFilter);
		canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);
	}

	/**
	 * 设置颜色
	 * @param color
	 */
	public void setDrawColor(int color) {
		this.color = color;
		paint.setColor(this.color);
		invalidate();
	}

	/**
	 * 设置宽度
	 * @param pWidth
	 */
	public void setCircleWidth(int pWidth){
		// The new width is read on the next onDraw, and only in stroked mode.
		this.circleWidth = pWidth;
		invalidate();
	}


}
