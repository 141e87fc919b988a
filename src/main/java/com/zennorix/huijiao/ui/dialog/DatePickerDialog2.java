/*
 * Bottom-anchored dialog with year, month and day wheels, where the day list follows the month
 * length and leap years. applyDate clamps the starting date into range, builds the four day-label
 * arrays (28 to 31 entries) and the year and month labels, and fills the wheels. On each wheel
 * change, onChanged parses the number back out of the label by dropping its last character and
 * updates year, month or day. A year or month change also calls updateDays to swap in the right
 * day array. Confirm reports the stored year, 1-based month and day to the callback; cancel calls
 * the cancel callback; both dismiss.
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

import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog2 extends BaseDialog implements BLWheelView.OnChangeListener {
	/**
	 * Static, so computed once when the class loads. The year range spans 81 entries: for a
	 * current year Y it covers Y-80 through Y.
	 */
	private static final int CURRENT_YEAR = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
	private static final int MIN_YEAR = (CURRENT_YEAR - 80);

	private TextView dateInfoView;
	private BLWheelView yearWheel, monthWheel, dayWheel;
	private OnDatePickedListener pickListener; // 选择完成后的回调
	private View.OnClickListener cancelListener; // 点击取消按钮的回调
	/**
	 * month and day are both 1-based. Confirm reads these fields, not the wheels.
	 */
	private int year, month, day;
	private String[] years;
	private String[] months;
	private String[] currentDays;
	/**
	 * Built in applyDate. daysFor returns these same arrays, so currentDays and the day wheel
	 * share them.
	 */
	private String[] days31, days30, days29, days28;
	private String dateText;

	public DatePickerDialog2(Context context, int year, int month, int day, OnDatePickedListener pickListener, View.OnClickListener cancelListener) {
		super(context, R.style.dialog_fullscreen_menu);

		setContentView(R.layout.dialog_date_picker);
		this.pickListener = pickListener;
		this.cancelListener = cancelListener;
		initViews();
		// initViews must run first, because applyDate fills the wheels and the info view that
		// initViews looks up.
		applyDate(year, month, day);

		// 设置dialog在底部
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		lp.height = context.getResources().getDimensionPixelOffset(R.dimen.actionBar_hight) + context.getResources().getDimensionPixelSize(R.dimen.picker_wheel_height) + context.getResources().getDimensionPixelSize(R.dimen.bottom_actionBar_hight);
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.select_popup_bottom;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);
	}

	private void initViews() {
		dateInfoView = (TextView) findViewById(R.id.tv_dialog_date_info);

		yearWheel = (BLWheelView) findViewById(R.id.picker_year);
		yearWheel.setChangeListener(this);

		monthWheel = (BLWheelView) findViewById(R.id.picker_month);
		monthWheel.setChangeListener(this);

		dayWheel = (BLWheelView) findViewById(R.id.picker_day);
		dayWheel.setChangeListener(this);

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
					// Reports the values last stored by applyDate or onChanged.
					pickListener.onDatePicked(year, month, day);
				}
				dismiss();
			}
		});
	}

	/**
	 * Clamps year to [MIN_YEAR, CURRENT_YEAR], month to [1, 12], and day to [1, days in that
	 * month]. For example, (CURRENT_YEAR + 1, 2, 30) in a non-leap year becomes (CURRENT_YEAR, 2,
	 * 28).
	 */
	private void applyDate(int year, int month, int day) {
		if (year < MIN_YEAR) {
			year = MIN_YEAR;
		} else if (year > CURRENT_YEAR) {
			year = CURRENT_YEAR;
		}
		this.year = year;

		if (month < 1) {
			month = 1;
		} else if (month > 12) {
			month = 12;
		}
		this.month = month;

		// Each label is the number plus "日". Days 1 to 28 go into all four arrays, day 29 into
		// three, day 30 into two, and day 31 only into days31.
		String str = "";
		days31 = new String[31];
		days30 = new String[30];
		days29 = new String[29];
		days28 = new String[28];
		for (int i = 0; i < 31; i++) {
			str = String.valueOf(i + 1) + "日";
			if (i < 28) {
				days31[i] = str;
				days30[i] = str;
				days29[i] = str;
				days28[i] = str;
			} else if (i < 29) {
				days31[i] = str;
				days30[i] = str;
				days29[i] = str;
			} else if (i < 30) {
				days31[i] = str;
				days30[i] = str;
			} else {
				days31[i] = str;
			}
		}
		// The day arrays must be built before this point, because daysFor returns them.
		if (day > daysFor(this.year, this.month).length) {
			day = daysFor(this.year, this.month).length;
		}
		if (day < 1) {
			day = 1;
		}
		this.day = day;

		years = new String[CURRENT_YEAR - MIN_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			str = String.valueOf(MIN_YEAR + i) + "年";
			years[i] = str;
		}
		yearWheel.setData(years);
		// The wheel index is the offset from MIN_YEAR, so MIN_YEAR + 5 selects item 5.
		yearWheel.setCurrentItem(this.year - MIN_YEAR);

		months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };
		monthWheel.setData(months);
		monthWheel.setCurrentItem(this.month - 1);

		currentDays = daysFor(this.year, this.month);
		dayWheel.setData(currentDays);
		dayWheel.setCurrentItem(this.day - 1);

		dateInfoView.setText(this.year + "年" + this.month + "月" + this.day + "日");
	}

	// month 从 1 开始
	private String[] daysFor(int year, int month) {
		// Leap rule: divisible by 4 but not by 100, or divisible by 400. So 1900 gives 28 days and
		// 2000 gives 29. Any other month value falls through to 31 days.
		String[] days;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = days31;
			break;
		case 2:
			if (((year % 4 == 0 && year % 100 != 0)) || (year % 400 == 0)) {
				days = days29;
			} else {
				days = days28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = days30;
			break;
		default:
			days = days31;
			break;
		}

		return days;
	}

	/**
	 * Rebuilds the day wheel only when the day count changes, keeping the same day number clamped
	 * to the new length. For example, day 31 in January switched to April becomes 30, and the
	 * wheel moves to index 29.
	 */
	private void updateDays(int year, int month) {
		currentDays = daysFor(year, month);
		String[] currentData = dayWheel.getAdapter().getData();
		int currentCount = (currentData == null ? 0 : currentData.length);
		if (currentCount != currentDays.length) {
			String currentDayStr = currentData[dayWheel.getCurrentItem()];
			// The day number is parsed from the label by cutting off its one-character "日" suffix.
			day = Integer.parseInt(currentDayStr.substring(0, currentDayStr.length() - 1));
			day = Math.min(day, currentDays.length);
			dayWheel.setData(currentDays);
			dayWheel.setCurrentItem(day - 1);
		}
	}

	@Override
	public void onChanged(BLWheelView view, int currentIndex) {
		switch (view.getId()) {
		case R.id.picker_year:
			int currentY = yearWheel.getCurrentItem();
			if (currentY >= years.length) {
				return;
			}
			String currentYearStr = years[currentY];
			// Drops the trailing "年" and parses the rest as the year.
			year = Integer.parseInt(currentYearStr.substring(0, currentYearStr.length() - 1));
			// The year only affects February's length, so most year changes leave the day wheel
			// untouched.
			updateDays(year, month);
			break;

		case R.id.picker_month:
			int currentM = monthWheel.getCurrentItem();
			if (currentM > 11) {
				return;
			}
			String currentMonthStr = months[currentM];
			// Same parsing as for the year: the trailing "月" is dropped.
			month = Integer.parseInt(currentMonthStr.substring(0, currentMonthStr.length() - 1));
			updateDays(year, month);
			break;
		case R.id.picker_day:
			int currentD = dayWheel.getCurrentItem();
			if (currentD > currentDays.length) {
				return;
			}
			String currentDayStr = currentDays[currentD];
			day = Integer.parseInt(currentDayStr.substring(0, currentDayStr.length() - 1));
			break;
		}

		// The info text is rebuilt after every wheel change, including a day clamped by
		// updateDays.
		dateText = year + "年" + month + "月" + day + "日";
		dateInfoView.setText(dateText);
	}

	public interface OnDatePickedListener {
		void onDatePicked(int year, int month, int day);
	}
}
