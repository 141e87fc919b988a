/*
 * Draws a circular progress indicator: an optional filled disc, an optional ring track, and a
 * round-capped arc. The arc starts at 12 o'clock and sweeps clockwise by progress/totalProgress of
 * a turn, with optional centred text. Styled attributes read in the constructor decide which
 * paints exist. onMeasure fixes the radius once, and onDraw recomputes the centre and arc bounds
 * on every frame. While totalProgress is 0, every setProgress stores 0 and nothing is drawn, so
 * setTotalProgress must be called first.
 */
package com.zennorix.huijiao.profit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;

public class CircleProgressView extends View {

    private int centerX;
    private int centerY;
    private int radius;          // 半径
    private int ringColor;         // 外环颜色
    private Paint ringPaint; //  绘制外环的 画笔
    private Paint fillPaint; //  绘制外部圆背景的画笔


    private Paint strokePaint; //  画当前进度，即弧线  画笔

    private int backgroundColor;   // 圆内的背景色

    /**
     * This stays in the range 0 to totalProgress - 1. A value of 0 means neither the arc nor the
     * text is drawn.
     */
    private int progress;        // 当前进度
    private int totalProgress;   // 总进度
    private float strokeWidth;   //进度条线条的宽度
    private boolean drawBackground; // 绘制圆形背景
    private boolean drawRing;
    private int progressColor;   // 进度条颜色
    private int outerRadius;
    /**
     * The ring and arc use the radius minus half the stroke, so the whole stroke stays within
     * radius of the centre.
     */
    private int arcRadius;
    private RectF arcBounds;
    private boolean showText;
    private Paint textPaint;
    private float textWidth;
    private String progressText; // set by updateProgresss; replaces the seconds label

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, which uses the colours, flags and stroke
        // width they set.
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context,
            AttributeSet attrs) {
        // Attributes are read by index in styleable order, and index 2 is not read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        drawBackground = array.getBoolean(R.styleable.CircleProgressView_ppCpv0DrawBackground, true);
        drawRing = array.getBoolean(R.styleable.CircleProgressView_ppCpv3DrawRing, true);
        backgroundColor = array.getColor(R.styleable.CircleProgressView_ppCpv1BackgroundColor,
                context.getResources().getColor(R.color.white60));
        ringColor = array.getColor(R.styleable.CircleProgressView_ppCpv4RingColor,
                context.getResources().getColor(R.color.revenue_orange_ffec6a));
        progressColor = array.getColor(R.styleable.CircleProgressView_ppCpv5ProgressColor,
                context.getResources().getColor(R.color.revenue_black_5c3301));
        showText = array.getBoolean(R.styleable.CircleProgressView_ppCpv7ShowText, false);
        // The attribute is read as a float with a default of 1.5. It is then passed through
        // DensityUtil.dip2px and stored back before any paint uses it.
        strokeWidth = array.getFloat(R.styleable.CircleProgressView_ppCpv6StrokeWidth, 1.5f);
        strokeWidth = DensityUtil.dip2px(context, strokeWidth);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius is set only on the first measure pass that finds it 0, from half the smaller
        // measured side. For example, 120x100 gives 50. Later size changes do not update it.
        if (radius == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            radius = Math.min(width, height) / 2;
        }

    }

    private void initPaints() {
        // Paints are created only for the enabled parts, matching the drawBackground, drawRing and
        // showText guards in onDraw.
        if (drawBackground) {
            fillPaint = new Paint();
            fillPaint.setColor(backgroundColor);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        if (drawRing) {
            // 外环
            ringPaint = new Paint();
            ringPaint.setColor(ringColor);
            ringPaint.setStrokeWidth(strokeWidth); //线的宽度
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setAntiAlias(true);
        }

        // 圆弧
        strokePaint = new Paint();
        strokePaint.setColor(progressColor);
        strokePaint.setStrokeWidth(strokeWidth); //线的宽度
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        if (showText) {
            textPaint = new Paint();
            textPaint.setColor(progressColor);
            textPaint.setTextSize(
                    getContext().getResources().getDimension(R.dimen.text_size_12));
        }
        // arcBounds is allocated once and refilled in onDraw, so drawing does not create a new
        // RectF each frame.
        arcBounds = new RectF();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        // The centre is the middle of the view on each axis.
        centerY = getHeight() / 2;
        if (drawBackground) {
            // 外部的背景
            outerRadius = radius;
            canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
        }

        // 弧形的半径
        arcRadius = radius - (int) strokeWidth / 2;
        arcBounds.left = centerX - arcRadius;
        arcBounds.top = centerY - arcRadius;
        arcBounds.right = centerX + arcRadius;
        arcBounds.bottom = centerY + arcRadius;
        if (drawRing) {
            canvas.drawCircle(centerX, centerY, arcRadius, ringPaint);
        }


        // 弧形
        if (progress > 0) {
            // The sweep angle is progress/totalProgress of 360 degrees. For example, total 60 and
            // progress 15 sweep 90 degrees, from the top to 3 o'clock.
            canvas.drawArc(arcBounds, -90, (progress / (float) totalProgress) * 360, false,
                    strokePaint);
            if (showText) {
                // Without progressText, the label is the remainder followed by 秒. The int
                // subtraction runs before the string concatenation, so total 60 and progress 15
                // show 45秒.
                String text = progressText != null ? progressText : totalProgress-progress + "秒";
                textWidth = textPaint.measureText(text);
                AppLogUtil.i("CircleProgressView","draw textwidth="+textWidth);
                // The text is centred horizontally by its measured width, and its baseline sits a
                // fixed 13px below the centre.
                canvas.drawText(text, centerX-textWidth/2, centerY+13, textPaint);

            }
        }
    }

    /**
     * Negative values throw. A value at or above totalProgress resets progress to 0 instead of
     * clamping it, so with total 60, 59 draws almost a full circle and 60 draws nothing.
     * postInvalidate allows calls from non-UI threads.
     */
    public synchronized void setProgress(int progress) {
        AppLogUtil.i("CircleProgressView", "setProgress : progress=" + progress);
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress >= totalProgress) {
            this.progress = 0;
            postInvalidate();
        }
        if (progress < totalProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        // This overrides View's background colour: it recolours only the inner disc paint and
        // leaves the view's own background untouched.
        fillPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setRingBackgroundColor(int color) {
        // Only the ring paint changes and no redraw is requested, so the new colour appears on the
        // next draw.
        this.ringPaint.setColor(color);
    }


    /** Shows percent (0-100) of the total as the arc, with text as its label. */
    public synchronized void updateProgresss(int percent, String text) {
        progressText = text;
        // The text is stored before setProgress triggers a redraw. The multiply comes first in
        // integer maths, so percent 50 of total 60 gives 3000/100 = 30, and percent 100 equals the
        // total, which resets progress to 0.
        setProgress(percent * totalProgress / 100);
    }

    public synchronized void setTotalProgress(int totalProgress) {
        AppLogUtil
                .i("CircleProgressView", "setTotalProgress:totalProgress=" + totalProgress);

        // Neither the stored progress nor the view is refreshed. A progress value now at or above
        // the new total stays until the next setProgress.
        this.totalProgress = totalProgress;
    }
}
