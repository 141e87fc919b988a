/*
 * Holds a view's tint settings and applies them to its drawables. A colour filter comes from a
 * ColorStateList chosen by the view's current drawable state, and an image gets a lower alpha
 * while it is pressed. The host view creates one helper per instance, calls loadAttributes from
 * its constructor, and calls the apply methods again whenever its state or a setting changes. Tint
 * lists and pressed alpha can come from XML attributes, while the PorterDuff modes only change
 * through the setters.
 */
package com.zennorix.huijiao.support.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;

class TintHelper {

	/**
	 * Used when the attribute is absent, and as the starting value before loadAttributes runs.
	 */
	private static float defaultPressedAlpha = 0.6f;

	private View view;
	private ColorStateList imgTintList = null;
	private ColorStateList bgTintList = null;

	private PorterDuff.Mode imgTintMode = PorterDuff.Mode.MULTIPLY;
	private PorterDuff.Mode bgTintMode = PorterDuff.Mode.MULTIPLY;
	private float pressedAlpha = defaultPressedAlpha;

	TintHelper(View view) {
		this.view = view;
	}

	/**
	 * With null attrs, all fields keep their defaults. The TypedArray is recycled once the three
	 * values are read.
	 */
	void loadAttributes(AttributeSet attrs, int defStyleAttr) {
		if (attrs != null) {
			Context context = view.getContext();
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.TintButton, defStyleAttr, 0);

			imgTintList = a.getColorStateList(R.styleable.TintButton_tint_c_image_tint);
			bgTintList = a.getColorStateList(R.styleable.TintButton_tint_a_background_tint);
			pressedAlpha = a.getFloat(R.styleable.TintButton_tint_b_pressed_alpha,
					defaultPressedAlpha);
			a.recycle();
		}
	}

	void setImgTintList(ColorStateList imgTintList) {
		this.imgTintList = imgTintList;
	}

	ColorStateList getImgTintList() {
		return imgTintList;
	}

	void setImgTintMode(PorterDuff.Mode imgTintMode) {
		this.imgTintMode = imgTintMode;
	}

	PorterDuff.Mode getImgTintMode() {
		return imgTintMode;
	}

	void setBgTintList(ColorStateList bgTintList) {
		this.bgTintList = bgTintList;
	}

	ColorStateList getBgTintList() {
		return bgTintList;
	}

	void setBgTintMode(PorterDuff.Mode bgTintMode) {
		this.bgTintMode = bgTintMode;
	}

	PorterDuff.Mode getBgTintMode() {
		return bgTintMode;
	}

	float getPressedAlpha() {
		return pressedAlpha;
	}

	void setPressedAlpha(float alpha) {
		pressedAlpha = alpha;
	}

	void applyImgTint(Drawable d) {
		if (d != null && !view.isInEditMode()) {
			// Mutating first gives this drawable its own state, so the filter and alpha do not
			// spill into other users of the same resource.
			d = d.mutate();
			applyTint(d, view.getDrawableState(), imgTintList, imgTintMode);
			// Pressed alpha is applied only to images, never to the background.
			applyAlpha(d, view.getDrawableState(), pressedAlpha);
		}
	}

	void applyImgTints(Drawable[] ds) {
		if (ds != null && !view.isInEditMode()) {
			for (Drawable d : ds) {
				if (d != null) {
					d = d.mutate();
					applyTint(d, view.getDrawableState(), imgTintList, imgTintMode);
					applyAlpha(d, view.getDrawableState(), pressedAlpha);
				}
			}
		}
	}

	void applyBgTint(Drawable d) {
		if (d != null && !view.isInEditMode()) {
			d = d.mutate();
			applyTint(d, view.getDrawableState(), bgTintList, bgTintMode);
		}
	}

	/**
	 * A null tint list removes any earlier filter, so clearing the list also clears the tint.
	 */
	private static void applyTint(Drawable d, int[] state, ColorStateList tint,
			PorterDuff.Mode tintMode) {
		if (d == null || state == null)
			return;

		if (tint == null) {
			d.clearColorFilter();

		} else {
			// The -1 is the fallback colour for a state the list does not cover.
			d.setColorFilter(tint.getColorForState(state, -1), tintMode);
		}

		// On API 23 and below, the drawable is invalidated explicitly so the new filter is
		// redrawn.
		if (Build.VERSION.SDK_INT <= 23) {
			d.invalidateSelf();
		}
	}

	/**
	 * The alpha is fully opaque unless the state contains state_pressed, and pressedAlpha is
	 * clamped to 0..1 first. Example: the default 0.6 gives (int)(0.6 × 255) = 153.
	 */
	private static void applyAlpha(Drawable d, int[] state, float pressedAlpha) {
		if (d == null || state == null)
			return;

		float finalAlpha = 1f;
		for (int stateItem : state) {
			if (stateItem == android.R.attr.state_pressed) {
				finalAlpha = Math.max(0, Math.min(1, pressedAlpha));
				break;
			}
		}

		// Skips setAlpha when the value already matches, which avoids needless redraws on each
		// state change.
		if (Build.VERSION.SDK_INT > 19 && d.getAlpha() == (int) (finalAlpha * 255))
			return;

		d.setAlpha((int) (finalAlpha * 255));
	}
}
