/*
 * A PathView filled with the welcome_bilin_bg colour. Its outline is the whole view rectangle with
 * a square notch cut from the top-left corner, whose side is the welcome_bilin_bt_cor dimension.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zennorix.huijiao.activity.R;

public class WelBilinBgView extends PathView {

	public WelBilinBgView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setColor(context.getResources().getColor(R.color.welcome_bilin_bg));

	}

	@Override
	public Path getPath() {
		// With a corner of 20 px on a 100×50 view, the path runs (20,0), (100,0), (100,50),
		// (0,50), (0,20), (20,20) and then closes.
		int tlCor = getResources()
				.getDimensionPixelSize(R.dimen.welcome_bilin_bt_cor);
		Path path = new Path();
		path.moveTo(tlCor, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth(), getHeight());

		path.lineTo(0, getHeight());
		path.lineTo(0, tlCor);
		path.lineTo(tlCor, tlCor);

		path.close();
		return path;
	}
}
