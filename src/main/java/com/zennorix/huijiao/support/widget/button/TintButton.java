package com.zennorix.huijiao.support.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose background and compound drawables are tinted according to the drawable state
 * (TintButton attributes); the work is done by TintHelper.
 */
@SuppressLint("AppCompatCustomView") public class TintButton extends Button {
	TintHelper tintHelper = new TintHelper(this);

	public TintButton(Context context) {
		this(context, null);
	}

	public TintButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public TintButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tintHelper.loadAttributes(attrs, defStyleAttr);
	}

	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
		// drawableStateChanged runs inside super's constructor, before tintHelper exists.
		if (tintHelper != null) {
			tintHelper.applyBgTint(getBackground());
			tintHelper.applyImgTints(getCompoundDrawables());
		}
	}
}
