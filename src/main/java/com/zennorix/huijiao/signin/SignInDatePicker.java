/*
 * Builds a month calendar widget from three parts: a title row with year and month texts and
 * prev/next arrows, a row of weekday labels, and a library MonthView. The MonthView shows one
 * month with weekend, festival, holiday and deferred marks off and no selection mode. Arrow clicks
 * compute the adjacent month through TimeUtil and call setDate, which clamps the month and
 * forwards it to the MonthView. The header texts change only through the wrapper that
 * setOnDateChangeListener installs. Without that call, the header does not follow the calendar.
 */
package com.zennorix.huijiao.signin;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.MonthView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.TimeUtil;

import java.util.Locale;

public class SignInDatePicker extends LinearLayout implements View.OnClickListener {
    ImageView nextArrow;
    ImageView prevArrow;
    private TextView yearText;
    private TextView monthText;
    private MonthView monthView;
    /**
     * Library singleton that supplies the weekday name strings for the label row.
     */
    private cn.aigestudio.datepicker.bizs.languages.DPLManager calendar = cn.aigestudio.datepicker.bizs.languages.DPLManager.getInstance();

    public SignInDatePicker(Context context) {
        this(context, null);
    }

    public SignInDatePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sets the library-wide theme through its singleton manager, before the MonthView below is
        // created.
        cn.aigestudio.datepicker.bizs.themes.DPTManager.getInstance().initCalendar(new CalendarColorConfig());
        setOrientation(VERTICAL);
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_sign_datepicker_title, this);
        yearText = (TextView) titleView.findViewById(R.id.year_text);
        monthText = (TextView) titleView.findViewById(R.id.month_text);
        nextArrow = (ImageView) titleView.findViewById(R.id.arrow_next);
        prevArrow = (ImageView) titleView.findViewById(R.id.arrow_prev);

        nextArrow.setOnClickListener(this);
        prevArrow.setOnClickListener(this);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int horizontalPadding = cn.aigestudio.datepicker.utils.MeasureUtil.dp2px(context, 23.f);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        int paddingTop = cn.aigestudio.datepicker.utils.MeasureUtil.dp2px(context, 15.f);
        container.setPadding(0, paddingTop, 0, paddingTop);

        int column = 7;
        int titleHorizontalPadding = cn.aigestudio.datepicker.utils.MeasureUtil.dp2px(getContext(), 20);

        // Each weekday label gets an equal share of the screen width, after removing 23dp of side
        // padding twice and a 20dp gap between each pair of the 7 columns. Example at 1080px width
        // and density 3: padding is 69px and the gap is 60px, so (1080 - 138 - 360) / 7 = 83.14,
        // which truncates to 83px.
        int titleWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - horizontalPadding * 2 - (column - 1) * titleHorizontalPadding) / ((float) column));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        textParams.setMargins(0, 0, titleHorizontalPadding, 0);

        // The loop runs over as many names as titleWeek returns, while the width above assumes 7
        // columns.
        for (int i = 0; i < calendar.titleWeek().length; i++) {
            TextView text = new TextView(context);
            text.setText(calendar.titleWeek()[i]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            text.setTextColor(Color.parseColor("#757575"));
            // The last label gets params without the right margin, so the widths plus the gaps
            // stay within the screen width minus both side paddings.
            if (i == calendar.titleWeek().length - 1) {
                container.addView(text, new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                container.addView(text, textParams);
            }
        }


        addView(container, params);

        monthView = new MonthView(context);
        // These side margins match the 23dp padding used in the column width calculation.
        params.setMargins(horizontalPadding, 0, horizontalPadding, 0);

        addView(monthView, params);

        setupMonthView();
    }

    /**
     * Turns off the library extras, disables vertical scrolling, and shows the year and month
     * taken from the system clock.
     */
    @NonNull
    private void setupMonthView() {
        monthView.setWeekendDisplay(false);
        monthView.setFestivalDisplay(false);
        monthView.setHolidayDisplay(false);
        monthView.setDeferredDisplay(false);
        monthView.setDPMode(DPMode.NONE);
        monthView.setCanScrollVertical(false);
        // The pair holds the year first and the month second, in the order setDate expects.
        Pair<Integer, Integer> currentTime = TimeUtil.getYearMonth(System.currentTimeMillis());
        setDate(currentTime.first, currentTime.second);
    }

    /**
     * Wraps the caller's listener so the header texts are refreshed before the caller is notified.
     * Passing null still keeps the header updating.
     */
    public void setOnDateChangeListener(final MonthView.OnDateChangeListener listener) {
        monthView.setOnDateChangeListener(new MonthView.OnDateChangeListener() {
            @Override
            public void onMonthChange(int month) {
                // For month 3 the label reads 3月.
                monthText.setText(String.format(Locale.CHINA, "%d月", month));
                // onCenterDateChanged is an empty hook. It receives the view's center year and
                // month rather than the month argument.
                SignInDatePicker.this.onCenterDateChanged(monthView.getCenterYear(), monthView.getCenterMonth());
                if (listener != null) {
                    listener.onMonthChange(month);
                }
            }

            @Override
            public void onYearChange(int year) {
                yearText.setText(String.format(Locale.CHINA, "%d年", year));
                if (listener != null) {
                    listener.onYearChange(year);
                }
            }
        });
    }

    private void onCenterDateChanged(int year, int month) {
    }

    /**
     * Out-of-range months are clamped, not rolled over: 0 becomes 1 and 13 becomes 12 within the
     * same year. A caller that needs the year to wrap must use TimeUtil, as onClick does.
     */
    public void setDate(int year, int month) {
        if (month < 1) {
            month = 1;
        }
        if (month > 12) {
            month = 12;
        }
        monthView.setDate(year, month);
    }

    public void invalidateView() {
        monthView.invalidate();
    }

    public void setDPDecor(cn.aigestudio.datepicker.bizs.decors.DPDecor decor) {
        monthView.setDPDecor(decor);
    }

    public int getCurrentYear() {
        return monthView.getCenterYear();
    }

    public int getCurrentMonth() {
        return monthView.getCenterMonth();
    }

    /**
     * Only the two arrows are handled, and any other view returns without changing the date. The
     * target month is computed from the MonthView's current center, not from the header text.
     */
    @Override
    public void onClick(View v) {
        Pair<Integer, Integer> targetTime;
        if (v == nextArrow) {
            targetTime = TimeUtil.getNextMonth(monthView.getCenterYear(), monthView.getCenterMonth());
        } else if (v == prevArrow) {
            targetTime = TimeUtil.getPrevMonth(monthView.getCenterYear(), monthView.getCenterMonth());
        } else {
            return;
        }
        setDate(targetTime.first, targetTime.second);
    }
}
