/*
 * Compound tab built from an inflated layout holding a check box and an arrow icon. Each change of
 * the box's checked state is first passed to the TabChangedListener. The arrow then turns 180
 * degrees down when checked, or back up when unchecked, using two animations that initView builds
 * once and reuses.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.StringUtils2;

public class ChooseAllImagesTab extends LinearLayout {
	private TabChangedListener tabChangedListener;
	private CheckBox checkBox;
	private RotateAnimation upToDownAnimation;
	private RotateAnimation downToUpAnimation;
	private ImageView arrowIcon;
	/**
	 * The listener is called without a null check, so setOnTabChangedListener must be called
	 * before the box first changes state.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			tabChangedListener.isChecked(isChecked);
			if (isChecked) {
				upToDown();
			} else {
				downToUp();
			}
		}
	};

	public ChooseAllImagesTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChooseAllImagesTab(Context context) {
		super(context);
		initView();
	}

	@SuppressLint("NewApi")
	public ChooseAllImagesTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Content that StringUtils2.isEmpty reports as empty leaves the current text in place.
	 */
	public void setTitle(String content) {
		if (!StringUtils2.isEmpty(content)) {
			checkBox.setText(content);
		}
	}

	public void setOnTabChangedListener(TabChangedListener tabChangedListener) {
		this.tabChangedListener = tabChangedListener;
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_choose_all_images_tab, this, true);
		checkBox = (CheckBox) view.findViewById(R.id.widget_choose_all_images_tab_check_box);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
		arrowIcon = (ImageView) view.findViewById(R.id.icon_arrow);

		// Both rotations pivot on the icon's center, run 200 ms with acceleration and keep their
		// end angle through fill-after, so the arrow stays pointing down until the reverse
		// rotation runs.
		upToDownAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upToDownAnimation.setFillAfter(true);
		upToDownAnimation.setDuration(200);
		upToDownAnimation.setInterpolator(new AccelerateInterpolator());

		downToUpAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downToUpAnimation.setFillAfter(true);
		downToUpAnimation.setDuration(200);
		downToUpAnimation.setInterpolator(new AccelerateInterpolator());
	}

	public void upToDown() {
		arrowIcon.startAnimation(upToDownAnimation);
	}

	public void downToUp() {
		arrowIcon.startAnimation(downToUpAnimation);
	}

	/**
	 * Setting the state the box already has fires no change callback, so neither the listener nor
	 * an arrow animation runs.
	 */
	public void setCheck(boolean isCheck) {
		checkBox.setChecked(isCheck);
	}

	public interface TabChangedListener {
		void isChecked(boolean checked);
	}
}
