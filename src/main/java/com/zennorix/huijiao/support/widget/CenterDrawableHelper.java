/*
 * Centers a TextView's compound drawable, its drawable padding and its text as one block. It first
 * pins the content to the drawable's side, then shifts the canvas by half of the spare space.
 * preDraw picks the drawable and the gravity and calls translateCanvasForDrawable, so it must run
 * on the canvas before the TextView draws itself.
 */
package com.zennorix.huijiao.support.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.yy.log.Logger2;

/**
 * 使{@link TextView}的Drawable与文字整体居中, 通过canvas.translate实现
 */
public final class CenterDrawableHelper {

	/**
	 * 平移画布, 使Drawable、间距和文字作为整体居中
	 */
	private static void translateCanvasForDrawable(TextView tv, Canvas canvas, Drawable d, int gravity) {
		int spare = tv.getCompoundDrawablePadding();

		switch (gravity) {
		case Gravity.LEFT:
		case Gravity.RIGHT: {
			int dir = 1;
			switch (gravity) {
			case Gravity.RIGHT:
				dir = -1;
			}

			// Measures the whole text as a single line. For example, width 200, drawable 20,
			// drawable padding 5, text 75 and no view padding leave 100 spare, so the canvas
			// shifts 50 to the right, or 50 to the left for RIGHT.
			float textWidth = tv.getPaint().measureText(tv.getText().toString());
			float translateX = d.getIntrinsicWidth() + spare + textWidth + tv.getPaddingLeft()
					+ tv.getPaddingRight();
			translateX = (tv.getWidth() - translateX) / 2f;
			translateX *= dir;
			canvas.translate(translateX, 0);

			break;
		}
		case Gravity.TOP:
		case Gravity.BOTTOM: {
			int dir = 1;
			switch (gravity) {
			case Gravity.BOTTOM:
				dir = -1;
			}

			// The vertical case counts one line of font height, descent minus ascent.
			Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
			float contactLineHeight = fm.descent - fm.ascent;
			float translateY = d.getIntrinsicHeight() + spare + contactLineHeight + tv.getPaddingTop()
					+ tv.getPaddingBottom();
			translateY = (tv.getHeight() - translateY) / 2f;
			translateY *= dir;
			canvas.translate(0, translateY);

			break;
		}
		}
	}

	/**
	 * draw前调整页面位置
	 */
	public static void preDraw(TextView tv, Canvas canvas) {
		try {
			Drawable[] drawables = tv.getCompoundDrawables();
			if (drawables == null) {
				return;
			}

			// Only the first non-null drawable, checked in left, top, right, bottom order, is
			// used. Gravity is set so the content starts at that side, which the translation
			// relies on.
			if (drawables[0] != null) {
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				CenterDrawableHelper.translateCanvasForDrawable(tv, canvas, drawables[0], Gravity.LEFT);
			} else if (drawables[1] != null) {
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				CenterDrawableHelper.translateCanvasForDrawable(tv, canvas, drawables[1], Gravity.TOP);
			} else if (drawables[2] != null) {
				tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				CenterDrawableHelper.translateCanvasForDrawable(tv, canvas, drawables[2], Gravity.RIGHT);
			} else if (drawables[3] != null) {
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				CenterDrawableHelper.translateCanvasForDrawable(tv, canvas, drawables[3], Gravity.BOTTOM);
			}
		} catch (Throwable e) {
			Logger2.error("CenterDrawableHelper", e);
		}
	}

}
