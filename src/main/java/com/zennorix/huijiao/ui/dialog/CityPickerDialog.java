/*
 * Bottom-anchored dialog with two linked wheels: one picks a province and the other picks one of
 * that province's cities. The constructor loads the layout and wires the listeners. applyCity then
 * finds the given city name in ProvinceCityData.CITY_NAMES, turns it into a province index and a
 * city index, and fills both wheels. When the province wheel turns, onChanged reloads the city
 * wheel with that province's list. Every change refreshes selectedCity and the info text. Confirm
 * passes the city wheel's current value to the pick callback, cancel calls the cancel callback,
 * and both then dismiss the dialog.
 */
package com.zennorix.huijiao.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BLWheelView;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.ProvinceCityData;
import com.zennorix.huijiao.utils.StringUtils;

// 弹窗的省份级联控件，城市级联控件用的工具类
public class CityPickerDialog extends BaseDialog implements BLWheelView.OnChangeListener {
	// 省份滚动控件、城市滚动控件，当前选择信息控件
	private BLWheelView provinceWheel, cityWheel;
	private TextView infoView;
	private String selectedCity;
	private OnCityPickedListener pickListener; // 选择完成后的回调
	private View.OnClickListener cancelListener; // 点击取消按钮的回调

	/**
	 * city may be blank or missing from the data. Either way the wheels start at province 0 and
	 * city 0, while the info text still shows the given string.
	 */
	public CityPickerDialog(Context context, String city, OnCityPickedListener pickListener, View.OnClickListener cancelListener) {
		super(context, R.style.dialog_fullscreen_menu);

		setContentView(R.layout.dialog_city_picker);
		this.pickListener = pickListener;
		this.cancelListener = cancelListener;
		// initViews must run before applyCity, because applyCity writes to the wheels and the info
		// view that initViews looks up.
		initViews();
		applyCity(city);

		// 设置dialog在底部
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		// Height is the sum of three dimension resources: the top bar, one wheel and the bottom
		// button bar.
		lp.height = context.getResources().getDimensionPixelOffset(R.dimen.actionBar_hight) + context.getResources().getDimensionPixelSize(R.dimen.picker_wheel_height) + context.getResources().getDimensionPixelSize(R.dimen.bottom_actionBar_hight);
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.select_popup_bottom;
		window.setAttributes(lp);
	}

	private void initViews() {
		infoView = (TextView) findViewById(R.id.tv_dialog_city_info);
		infoView.setText(selectedCity);

		provinceWheel = (BLWheelView) findViewById(R.id.picker_province);
		provinceWheel.setChangeListener(this);
		cityWheel = (BLWheelView) findViewById(R.id.picker_city);
		cityWheel.setChangeListener(this);

		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dismiss();
			}
		});

		findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pickListener != null) {
					// Only the city name is reported; the province is not passed on.
					pickListener.onCityPicked(cityWheel.getCurrentValue());
				}
				dismiss();
			}
		});

		// A tap outside closes the dialog without calling cancelListener, which is only called
		// from the cancel button.
		this.setCanceledOnTouchOutside(true);
	}

	private void applyCity(String city) {
		// 省份下标、城市下标
		int[] currentIndexes = new int[2];
		if (!StringUtils.isBlank(city)) {
			locateCity(city, currentIndexes);
		}

		provinceWheel.setData(ProvinceCityData.PROVINCE_NAMES);
		provinceWheel.setCurrentItem(currentIndexes[0]);

		cityWheel.setData(getCityNames(currentIndexes[0]));
		cityWheel.setCurrentItem(currentIndexes[1]);

		selectedCity = city;
		infoView.setText(selectedCity);
	}

	// 查找城市在省份、城市下标中对应的位置
	private void locateCity(String city, int[] result) {
		int provinceCount = ProvinceCityData.CITY_NAMES.length;
		for (int i = 0; i < provinceCount; i++) {
			int cityCount = ProvinceCityData.CITY_NAMES[i].length;
			for (int j = 0; j < cityCount; j++) {
				if (ProvinceCityData.CITY_NAMES[i][j].equals(city)) {
					result[0] = i;
					result[1] = j;
					return;
				}
			}
		}
	}

	private String[] getCityNames(int provinceIndex) {
		// Returns the shared data array itself. provinceIndex must lie within CITY_NAMES.
		return ProvinceCityData.CITY_NAMES[provinceIndex];
	}

	private int indexOfProvince(String province) {
		int provinceCount = ProvinceCityData.PROVINCE_NAMES.length;
		for (int i = 0; i < provinceCount; i++) {
			if (ProvinceCityData.PROVINCE_NAMES[i].equals(province)) {
				return i;
			}
		}

		// Unknown names fall back to the first province instead of failing.
		return 0;
	}

	@Override
	public void onChanged(BLWheelView view, int currentIndex) {
		LogUtils.i("BLCityPickerDialog", "onChanged, current:" + currentIndex);
		if (view.getId() == R.id.picker_province) {
			// 改变省份，同时需要修改城市
			String province = provinceWheel.getCurrentValue();
			// The province index is found again by name from the wheel's current value, not from
			// currentIndex.
			String[] cityData = getCityNames(indexOfProvince(province));
			cityWheel.setData(cityData);
			// Resets to the first city, because the old index may not exist in the new province's
			// list.
			cityWheel.setCurrentItem(0);
		}

		// Runs for both wheels, so a province change also shows the new province's first city.
		selectedCity = cityWheel.getCurrentValue();
		infoView.setText(selectedCity);
	}

	public interface OnCityPickedListener {
		void onCityPicked(String city);
	}
}
