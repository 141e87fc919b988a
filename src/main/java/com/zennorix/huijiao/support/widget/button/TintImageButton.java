/*
 * An ImageButton that hands tint and pressed-alpha handling to a TintHelper. Attributes are loaded
 * in the constructor, the image and background tints are reapplied on every drawable-state change,
 * and most setters store the new value and reapply the image tint at once.
 */
package com.zennorix.huijiao.support.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView") public class TintImageButton extends ImageButton {

	/**
	 * Each button has its own helper, bound to this view so it can read the view's drawable state.
	 */
	TintHelper tintHelper = new TintHelper(this);

	public TintImageButton(Context context) {
		this(context, null);
	}

	public TintImageButton(Context context, AttributeSet attrs) {
		// Without attributes, the platform's imageButtonStyle is the default style.
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public TintImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tintHelper.loadAttributes(attrs, defStyleAttr);
	}

	public void setImgTintList(ColorStateList imgTintList) {
		tintHelper.setImgTintList(imgTintList);
		tintHelper.applyImgTint(getDrawable());
	}

	public ColorStateList getImgTintList() {
		return tintHelper.getImgTintList();
	}

	public void setBgTintList(ColorStateList bgTintList) {
		tintHelper.setBgTintList(bgTintList);
		tintHelper.applyBgTint(getBackground());
	}

	public ColorStateList getBgTintList() {
		return tintHelper.getBgTintList();
	}

	public void setImgTintMode(PorterDuff.Mode imgTintMode) {
		tintHelper.setImgTintMode(imgTintMode);
		tintHelper.applyImgTint(getDrawable());
	}

	public PorterDuff.Mode getImgTintMode() {
		return tintHelper.getImgTintMode();
	}

	/**
	 * Only stored here; the background filter picks up the new mode on the next drawable-state
	 * change or setBgTintList call.
	 */
	public void setBgTintMode(PorterDuff.Mode bgTintMode) {
		tintHelper.setBgTintMode(bgTintMode);
	}

	public PorterDuff.Mode getBgTintMode() {
		return tintHelper.getBgTintMode();
	}

	/**
	 * Reapplies at once, so a button that is being pressed shows the new alpha straight away.
	 */
	public void setImgPressedAlpha(float pressedAlpha) {
		tintHelper.setPressedAlpha(pressedAlpha);
		tintHelper.applyImgTint(getDrawable());
	}

	public float getImgPressedAlpha() {
		return tintHelper.getPressedAlpha();
	}

	/**
	 * Pressing, focusing or enabling the button changes its drawable state, and this override
	 * recomputes both filters and the image alpha for the new state.
	 */
	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
		tintHelper.applyBgTint(getBackground());
		tintHelper.applyImgTint(getDrawable());
	}
}
