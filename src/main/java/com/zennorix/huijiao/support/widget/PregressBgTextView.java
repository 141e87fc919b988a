/*
 * Draws a countdown strip along the bottom of a text view: a full-width green bar, with an orange
 * bar over it that shrinks linearly from full width to zero as time runs out. beginRun records the
 * start time and posts a runnable that re-posts itself without delay, invalidating each time. It
 * stops once onDraw sets the progress width to 0 at expiry, and stopRun cancels it early. The
 * superclass draws the text over both bars.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.random.RandomCallActivity;

public class PregressBgTextView extends TextView {

	private GradientDrawable progressDrawable;
	private GradientDrawable backgroundDrawable;

	public PregressBgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables();
	}

	public PregressBgTextView(Context context) {
		super(context);
		initDrawables();
	}

	private void initDrawables() {
		progressDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
				0xFFFF9A18, 0xFFFF9A18});
		progressDrawable.setShape(GradientDrawable.RECTANGLE);
		progressDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Radii come in x,y pairs clockwise from top-left, so the progress bar rounds only its
		// bottom-left corner, while the background rounds both bottom corners.
		progressDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 8, 8});

		backgroundDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF38CC6C,
				0xFF38CC6C});
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backgroundDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 8, 8, 8, 8});

	}

	Rect progressRect = new Rect();
	Rect boundsRect = new Rect();

	// 每毫秒对应的像素数
	private float scale = 0.0f;
	/**
	 * The scale is computed from the width at the first in-progress draw and then cached, so a
	 * later width change keeps the old pixels-per-millisecond rate.
	 */
	private boolean scaleReady = false;

	// 总共时长
	private int duration = (RandomCallActivity.s - 1) * 1000;
	// 开始时间
	private long startTime = 0;

	Runnable invalidateRunnable = new Runnable() {

		@Override
		public void run() {
			// beginRun sets right to 1 so this loop starts, and onDraw writes 0 at expiry, which
			// ends it.
			if (progressRect.right != 0) {
				postInvalidate();
				post(this);
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getContext().getResources().getDimensionPixelSize(
				R.dimen.call_pick_page_time_button_probar_height);

		int count = canvas.save();

		long currentTime = System.currentTimeMillis();
		// Past the duration the bar collapses to zero width, which also stops the invalidate loop.
		if (currentTime - startTime >= duration) {
			progressRect.set(0, getHeight() - height, 0, getHeight());
		} else {
			computeScale();
			// 剩余时长对应的宽度
			int rightPixel = (int) ((duration - (currentTime - startTime)) * scale);
			// With width 600 and a duration of 9000 ms, the scale is 600/9000, so 3000 ms in the
			// bar is (9000-3000)*600/9000 = 400 px wide.
			progressRect.set(0, getHeight() - height, rightPixel, getHeight());
		}

		boundsRect.set(0, getHeight() - height, getWidth(), getHeight());

		backgroundDrawable.setBounds(boundsRect);
		backgroundDrawable.draw(canvas);

		progressDrawable.setBounds(progressRect);
		progressDrawable.draw(canvas);

		// The text is drawn after both bars so it stays on top.
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}

	private void computeScale() {
		if (!scaleReady) {
			scale = ((float) getWidth()) / duration;
			scaleReady = true;
		}
	}

	public void beginRun() {
		// setEmpty followed by right = 1 gives the nonzero width the invalidate loop needs to keep
		// posting.
		progressRect.setEmpty();
		progressRect.right = 1;
		startTime = System.currentTimeMillis();
		post(invalidateRunnable);
	}

	public void stopRun() {
		removeCallbacks(invalidateRunnable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	int pressedState = android.R.attr.state_pressed;
	boolean pressed = false;

	public void resetPressedState() {
		pressed = false;
	}

}
