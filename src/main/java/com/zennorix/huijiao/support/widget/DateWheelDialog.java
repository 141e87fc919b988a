/*
 * Shows a dialog with three cyclic wheels for picking a year, month and day, and reports the
 * choice to a DatePickerDialog.OnDateSetListener. The constructor inflates the layout, and
 * initWheels clamps the requested default date into range and builds the wheels. Listeners on the
 * year and month wheels call updateDayWheel, which swaps the day list for the right month length,
 * using getDaysInMonth and the static day-label arrays. The confirm button reads the three wheel
 * positions back as a date, and both buttons dismiss the dialog.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

import java.util.Calendar;
import java.util.Locale;

public class DateWheelDialog extends BaseDialog {

	private WheelView monthWheel, yearWheel, dayWheel;

	/**
	 * Fixed once, when the class loads, to next year; minYear is 80 below it, so the year wheel
	 * always has 81 entries, from the current year minus 79 to the current year plus 1.
	 */
	private static final int maxYear = Calendar.getInstance(Locale.CHINA)
			.get(Calendar.YEAR) + 1;
	private static final int minYear = maxYear - 80;

	/**
	 * The context must be an Activity, because it is cast to one to read the display size.
	 */
	public DateWheelDialog(final Context context, String title, int defaultYear, int defaultMonth, int defaultDay,
			String ensureName, String cancelName,
			final DatePickerDialog.OnDateSetListener dateSetListener, final View.OnClickListener cancelListener) {
		super(context, R.style.my_dialog);
		setContentView(onCreateView(LayoutInflater.from(context),
				defaultYear, defaultMonth, defaultDay));
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sizes the dialog to three quarters of the screen width; for example, a 1080 px wide
		// display gives 810 px.
		lp.width = (int) (d.getWidth() * 0.75); // 设置dialog宽度为屏幕的0.75
		getWindow().setAttributes(lp);

		((TextView) findViewById(R.id.tv_dialog_title)).setText(title);

		Button btnEnsure = (Button) findViewById(R.id.rl_ensure);
		btnEnsure.setText(ensureName);
		btnEnsure.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				if (dateSetListener != null) {
					// Converts wheel indices back to values: year index plus minYear, and month
					// and day indices plus 1. The month therefore reaches the listener 1-based,
					// and the view argument is null.
					dateSetListener.onDateSet(null, yearWheel.getCurrentItem()
							+ minYear, monthWheel.getCurrentItem() + 1,
							dayWheel.getCurrentItem() + 1);
				}
				dismiss();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText(cancelName);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, int defaultYear, int defaultMonth, int defaultDay) {
		View v = inflater.inflate(R.layout.dialog_time_picker, null);
		initWheels(v, defaultYear, defaultMonth, defaultDay);
		return v;
	}

	/**
	 * Clamps the year to minYear..maxYear, the month to 1..12 and the day to the chosen month's
	 * length, so every default maps to a valid wheel index.
	 */
	private void initWheels(View v, int defaultYear, int defaultMonth, int defaultDay) {
		String[] years, months;
		if (defaultYear < minYear) {
			defaultYear = minYear;
		}
		if (defaultYear > maxYear) {
			defaultYear = maxYear;
		}
		if (defaultMonth < 1) {
			defaultMonth = 1;
		}
		if (defaultMonth > 12) {
			defaultMonth = 12;
		}
		// From here on, the month is a 0-based index, as getDaysInMonth and the month wheel
		// expect.
		defaultMonth = defaultMonth - 1;
		// Example: 30 February in a non-leap year gives a list of 28 days, so the day becomes 28.
		if (defaultDay > getDaysInMonth(defaultYear, defaultMonth).length) {
			defaultDay = getDaysInMonth(defaultYear, defaultMonth).length;
		}
		if (defaultDay < 1) {
			defaultDay = 1;
		}
		years = new String[maxYear - minYear + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(i + minYear);
		}
		months = new String[12];
		for (int i = 0; i < months.length; i++) {
			// Labels are padded to three characters, so "1月" becomes "01月", while "10月" stays as
			// it is.
			months[i] = String.valueOf(i + 1) +"月";
			if (months[i].length() < 3) {
				months[i] = "0" + months[i];
			}
		}
		yearWheel = (WheelView) v.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) v.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) v.findViewById(R.id.daywheel);
		yearWheel.setAdapter(new WheelView.WheelAdapter(years));
		yearWheel.setCurrentItem(defaultYear - minYear);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// Changing the year can change February's length, so the day list is rebuilt for the
		// current month and the newly chosen year.
		yearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

			@Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDayWheel(dayWheel, monthWheel.getCurrentItem(), newValue
						+ minYear);
			}
		});
		monthWheel.setAdapter(new WheelView.WheelAdapter(months));
		monthWheel.setCurrentItem(defaultMonth);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

			@Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDayWheel(dayWheel, newValue, yearWheel.getCurrentItem()
						+ minYear);
			}
		});
		// The day adapter has to exist before setCurrentItem below, and it needs the month and
		// year chosen above.
		updateDayWheel(dayWheel, defaultMonth, defaultYear);
		dayWheel.setCurrentItem(defaultDay - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Keeps the current day index, but caps it at the new list's last entry. Example: with day 31
	 * (index 30) showing, switching to April (30 entries) moves the wheel to index 29, which is
	 * "30". Note that this method takes the month before the year, while getDaysInMonth takes the
	 * year first.
	 */
	private void updateDayWheel(WheelView dayWheel, int month, int year) {
		int cur = dayWheel.getCurrentItem();
		String[] days = getDaysInMonth(year, month);
		dayWheel.setAdapter(new WheelView.WheelAdapter(days));
		dayWheel.setCurrentItem(Math.min(cur, days.length - 1));
	}

	/**
	 * Each adapter gets one of these shared static arrays rather than a copy.
	 */
	static String[] days31 = new String[31], days30, days28, days29;

	static {
		// Fills labels "01" to "31"; any number below 10 gets a leading zero.
		for (int i = 0; i < 31; i++) {
			days31[i] = String.valueOf(i + 1);
			if (days31[i].length() < 2) {
				days31[i] = "0" + days31[i];
			}
		}
		days30 = new String[30];
		for (int i = 0; i < 30; i++) {
			days30[i] = String.valueOf(i + 1);
			if (days30[i].length() < 2) {
				days30[i] = "0" + days30[i];
			}
		}
		days28 = new String[28];
		for (int i = 0; i < 28; i++) {
			days28[i] = String.valueOf(i + 1);
			if (days28[i].length() < 2) {
				days28[i] = "0" + days28[i];
			}
		}
		days29 = new String[29];
		for (int i = 0; i < 29; i++) {
			days29[i] = String.valueOf(i + 1);
			if (days29[i].length() < 2) {
				days29[i] = "0" + days29[i];
			}
		}
	}

	/**
	 * Static initialisers run in textual order, so the static block above has already filled these
	 * arrays. Index 0 is January; February's entry is the 28-day list, and getDaysInMonth swaps it
	 * in leap years.
	 */
	static String[][] daysByMonth = new String[][] { days31, days28, days31,
			days30, days31, days30, days31, days31, days30, days31, days30,
			days31 };

	/**
	 * Takes a 0-based month. The leap-year test follows the Gregorian rule: a year divisible by 4
	 * is a leap year unless it is divisible by 100 and not by 400. So 1900 gets 28 days in
	 * February and 2000 gets 29.
	 */
	private String[] getDaysInMonth(int year, int month) {
		String[] ret = daysByMonth[month];
		if (month == 1 && ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))) {
			ret = days29;
		}
		return ret;
	}
}
