/*
 * Draws a circular progress ring: a full circle in insideColor as the track, and an arc in
 * outsideColor that sweeps clockwise from a start angle chosen by direction. The arc covers
 * progress / maxProgress of a full turn. The constructor reads styled attributes and builds both
 * paints with the same stroke width. onMeasure sizes the view from outsideRadius or, given an
 * exact width, derives outsideRadius from that width. onDraw uses width / 2 for both centre
 * coordinates. setProgress clamps to maxProgress and redraws; the other setters only store their
 * values.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zennorix.huijiao.activity.R;

public class DownLoadProgressCircleView extends View {
    //外圈颜色
    private int outsideColor;
    //外圈半径
    private float outsideRadius;
    //内圈颜色
    private int insideColor;
    //进度条中间文字颜色
    private int progressTextColor;
    //进度条中间文字大小
    private float progressTextSize;
    //进度条宽度
    private float progressWidth;
    //进度条最大值
    private int maxProgress;
    //当前进度
    private float progress;
    //Paint画笔对象
    private Paint insidePaint;
    /**
     * Both paints take their colour and width from the fields at construction time.
     */
    private Paint outsidePaint;
    //开始弧度方向
    private int direction;

    public DownLoadProgressCircleView(Context context) {
        // The shorter constructors funnel into the three-argument one with null attrs and
        // defStyleAttr 0, so every attribute default applies.
        this(context, null);
    }

    public DownLoadProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //加载样式属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomCircleProgressBar, defStyleAttr, 0);

        // Styleable indexes are read by position: 0 direction, 1 inside colour, 2 max, 3 outside
        // colour, 4 outside radius, 5 progress, 6 text colour, 7 text size, 8 width. The defaults
        // are 50 of 100, a 60dp radius, and direction 3 (bottom).
        outsideColor = ta.getColor(R.styleable.CustomCircleProgressBar_ccpb_d_outside_color, ContextCompat.getColor(getContext(), R.color.common_color_3));
        outsideRadius = ta.getDimension(R.styleable.CustomCircleProgressBar_ccpb_e_outside_radius, dpToPx(60));
        insideColor = ta.getColor(R.styleable.CustomCircleProgressBar_ccpb_b_inside_color, ContextCompat.getColor(getContext(), R.color.inside_color));
        progressTextColor = ta.getColor(R.styleable.CustomCircleProgressBar_ccpb_g_progress_text_color, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        progressTextSize = ta.getDimension(R.styleable.CustomCircleProgressBar_ccpb_h_progress_text_size,  dpToPx(14));
        progressWidth = ta.getDimension(R.styleable.CustomCircleProgressBar_ccpb_i_progress_width,  dpToPx( 10));
        progress = ta.getFloat(R.styleable.CustomCircleProgressBar_ccpb_f_progress, 50);
        maxProgress = ta.getInt(R.styleable.CustomCircleProgressBar_ccpb_c_max_progress, 100);
        direction = ta.getInt(R.styleable.CustomCircleProgressBar_ccpb_a_direction, 3);
        //获取完后内存回收
        ta.recycle();

        //初始化内圈画笔
        insidePaint = new Paint();
        insidePaint.setColor(insideColor);
        insidePaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the circle, so half of progressWidth lies outside
        // outsideRadius.
        insidePaint.setStrokeWidth(progressWidth);
        insidePaint.setAntiAlias(true);
        //初始化外圈弧线画笔
        outsidePaint = new Paint();
        outsidePaint.setColor(outsideColor);
        outsidePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setStrokeWidth(progressWidth);
        outsidePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is getWidth() / 2 in integer division, used for both x and y, so a width of
        // 201 gives 100. The ring is centred vertically only when the height equals the width.
        super.onDraw(canvas);
        //圆心位置
        float outsideCircleCenter = getWidth() / 2;
        //内圆
        canvas.drawCircle(outsideCircleCenter, outsideCircleCenter, outsideRadius, insidePaint);
        //外圆弧
        //起始角度，由direction决定
        Float start = DirectionEnum.getDegree(direction);
        //画扇形的边界
        RectF oval = new RectF(
                outsideCircleCenter - outsideRadius,
                outsideCircleCenter - outsideRadius,
                outsideCircleCenter + outsideRadius,
                outsideCircleCenter + outsideRadius);
        // The start angle comes from direction: 0 is left at 180 degrees, 1 is top at 270, 2 is
        // right at 0 and 3 is bottom at 90, and any other code falls back to right. The sweep is a
        // float division, so progress 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, start, progress / maxProgress * 360, false, outsidePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width the size comes from outsideRadius, the attribute's value or the
        // one an exact width gave on an earlier pass.
        if (mWidthMode != MeasureSpec.EXACTLY) {
            // The diameter plus one full stroke width: a 60dp radius at density 3 is 180px, and
            // with a 30px stroke that gives 390.
            mWidth = (int)((outsideRadius * 2) + progressWidth);
        }
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (mHeightMode != MeasureSpec.EXACTLY) {
            mHeight = (int)((outsideRadius * 2) + progressWidth);
        }
        // An exact width 200 and stroke 20 give 100 - 20 - 1 = 79. mWidth / 2 is integer division.
        if (mWidthMode == MeasureSpec.EXACTLY) {
            outsideRadius = mWidth / 2 - progressWidth - 1;
        }
        // Every onMeasure must report its size through setMeasuredDimension; super.onMeasure is
        // not called here.
        setMeasuredDimension(mWidth, mHeight);
    }

    //获取进度文字
    private String getProgressText() {
        // Truncated percent of max: 33 of 120 is 27.5, which shows as 27%.
        return (int)(progress / (float)maxProgress * 100) + "%";
    }

    public int getOutsideColor() {
        return outsideColor;
    }

    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public float getOutsideRadius() {
        return outsideRadius;
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
    }

    public int getInsideColor() {
        return insideColor;
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * The progress and max accessors share the view's monitor, so a call on one thread sees a
     * completed change made on another.
     */
    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public synchronized void setMaxProgress(int maxProgress) {
        // Only negative values throw; zero passes this check.
        if(maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * Takes an int and stores it as a float. Negative values throw and values above max are
     * clamped, so 150 with a max of 100 stores 100. postInvalidate lets this be called off the UI
     * thread.
     */
    public synchronized void setProgress(int progress) {
        if(progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        //如果进度大于最大进度，则取最大进度值
        this.progress = progress > maxProgress? maxProgress : progress;
        //刷新界面，调用onDraw()函数
        postInvalidate();
    }

    //将dp转换成px
    private int dpToPx(int dp) {
        // The cast truncates: 10dp at density 2.625 is 26.25px, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Maps direction codes to arc start angles in Android's clockwise-from-the-right degrees.
     */
    enum DirectionEnum {
        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f);

        private final int direction;
        private final float degree;

        DirectionEnum(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public int getDirection() {
            return this.direction;
        }

        public float getDegree() {
            return this.degree;
        }

        public boolean equalsDescription(int direction) {
            return this.direction == direction;
        }

        /**
         * A linear search over the values; an unmatched code returns RIGHT, so the result is never
         * null.
         */
        public static DirectionEnum getDirection(int direction)  {
            for (DirectionEnum de : DirectionEnum.values())  {
                if (de.equalsDescription(direction)) {
                    return de;
                }
            }

            return DirectionEnum.RIGHT;
        }

        /**
         * Combines the lookup and the degree, so an unknown code yields 0 degrees through RIGHT.
         */
        public static float getDegree(int direction) {
            DirectionEnum directionEnum = DirectionEnum.getDirection(direction);
            if (directionEnum == null) return 0f;

            return directionEnum.getDegree();
        }
    }
}
