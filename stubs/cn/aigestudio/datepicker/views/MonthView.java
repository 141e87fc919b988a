// Stand-in for DatePicker's MonthView (cn.aigestudio), which no registry serves: draws one month
// as a 7-column grid (Sunday first) in the shared theme's colours, lets the decor draw behind the
// days DPCManager lists, and tells the listener the year and month on each setDate.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.bizs.themes.DPTheme;
import cn.aigestudio.datepicker.cons.DPMode;

public class MonthView extends View {
    private static final int ROWS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();
    private OnDateChangeListener listener;
    private DPDecor decor;
    private DPMode mode = DPMode.MULTIPLE;
    private int centerYear;
    private int centerMonth;

    public interface OnDateChangeListener {
        void onYearChange(int year);

        void onMonthChange(int month);
    }

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        centerYear = now.get(Calendar.YEAR);
        centerMonth = now.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Empty, as are the other display setters: this stub draws only day numbers, while
     * DatePicker's MonthView also draws weekend, festival and holiday marks.
     */
    public void setWeekendDisplay(boolean display) {
    }

    public void setFestivalDisplay(boolean display) {
    }

    public void setHolidayDisplay(boolean display) {
    }

    public void setDeferredDisplay(boolean display) {
    }

    public void setDPMode(DPMode mode) {
        this.mode = mode;
    }

    /**
     * Ignored: the stub handles no touches, so swiping never changes the month and no date can be
     * picked whatever the DPMode, unlike DatePicker's MonthView.
     */
    public void setCanScrollVertical(boolean canScroll) {
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
    }

    /** month is 1 to 12. */
    public void setDate(int year, int month) {
        centerYear = year;
        centerMonth = month;
        if (listener != null) {
            listener.onYearChange(year);
            listener.onMonthChange(month);
        }
        invalidate();
    }

    public int getCenterYear() {
        return centerYear;
    }

    public int getCenterMonth() {
        return centerMonth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / 7;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DPTheme theme = DPTManager.getInstance().getTheme();
        canvas.drawColor(theme.colorBG());
        int cellW = getWidth() / 7;
        int cellH = getHeight() / ROWS;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        paint.setTextSize(cellH * 0.4f);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(centerYear, centerMonth - 1, 1);
        int firstColumn = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == centerYear && today.get(Calendar.MONTH) + 1 == centerMonth;
        for (int d = 1; d <= days; d++) {
            int index = firstColumn + d - 1;
            int left = (index % 7) * cellW;
            int top = (index / 7) * cellH;
            cell.set(left, top, left + cellW, top + cellH);
            String date = centerYear + "-" + centerMonth + "-" + d;
            if (decor != null && DPCManager.getInstance().isDecorBG(date)) {
                decor.drawDecorBG(canvas, cell, paint, date);
            }
            boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == d;
            paint.setColor(isToday ? theme.colorToday() : theme.colorG());
            canvas.drawText(String.valueOf(d), cell.centerX(), cell.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
