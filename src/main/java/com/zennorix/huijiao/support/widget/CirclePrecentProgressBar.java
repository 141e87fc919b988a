/*
 * Draws a circular percent indicator: a dotted track circle, a solid arc swept clockwise from the
 * top by the progress percent, a filled ball at the arc's leading end, and the whole-number
 * percent centred as text. Attributes and paints are set once at construction. onMeasure derives
 * the centre and radius from the measured size, and onDraw reads those fields, so drawing needs a
 * measure pass to have run first. setProgress and startScan only store the value and request a
 * redraw; progress is read as a percent where 100 is a full turn.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;

public class CirclePrecentProgressBar extends View {

    private static final String TAG = "CirclePrecentProgressBar";
    /**
     * Built once in initAttributes and reused on every draw; the text uses progressColor, while
     * the arc and ball both use ballColor.
     */
    private Paint textPaint,dashPaint,arcPaint,ballPaint;

    private int viewWidth,viewHeight;
    private float progress;
    private float centerX,centerY;
    /**
     * radius is the track radius computed in onMeasure; ballRadius and textSize come from the
     * attributes in pixels.
     */
    private float radius,ballRadius,textSize;
    private int progressColor,ballColor;

    /**
     * 如果只是确定View的位置，可以在onFinishInflate方法中进行，此方法在子控件被完全加载的时候被调用
     * @param context
     * @param attrs
     */
    public CirclePrecentProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);

    }

    /**
     * 初始化属性
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        //默认值
        progress = 0;

        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.CirclePrecentProgressBar);
        // When an attribute is absent the defaults are a 7dp ball, 39dp text, and the same colour
        // for progress and ball.
        ballRadius = typedArray.getDimension(R.styleable.CirclePrecentProgressBar_cppb_a_ball_radius,DensityUtil.dip2px(getContext(),7));
        textSize = typedArray.getDimension(R.styleable.CirclePrecentProgressBar_cppb_d_text_size,DensityUtil.dip2px(getContext(),39));
        progressColor = typedArray.getColor(R.styleable.CirclePrecentProgressBar_cppb_c_progress_color, Color.parseColor("#FFC600"));
        ballColor = typedArray.getColor(R.styleable.CirclePrecentProgressBar_cppb_b_ball_color,Color.parseColor("#FFC600"));

        if (typedArray != null)
        {
            // Recycling comes after the last read because a recycled TypedArray must not be read
            // again.
            typedArray.recycle();
        }


        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(textSize);

        //底层虚线画笔
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.BLACK);

        //最上层弧线画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(ballColor);
        // The arc stroke is a fixed 2px wide, whatever ballRadius is.
        arcPaint.setStrokeWidth(2);

        //球的画笔
        ballPaint = new Paint();
        ballPaint.setAntiAlias(true);
        ballPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ballPaint.setColor(ballColor);

    }


    /**
     * 主要用于测量View的大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever their mode, so the view draws into whatever size the
        // parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //圆心坐标
        centerX = viewWidth / 2;
        // centerX is computed the same way from viewWidth; both use integer division before
        // widening to float, so a width of 201 gives a centre of 100.
        centerY = viewHeight /2;

        // The track is inset by the ball radius plus one pixel so the ball stays inside the width:
        // width 200 and ballRadius 7 give 100 - 7 - 1 = 92. Only the width is used, so the ball
        // stays inside vertically only when the height is at least the width.
        radius = viewWidth / 2 - ballRadius - 1;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawProgress(canvas);

        super.onDraw(canvas);

    }

    /**
     * 具体绘制
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        //划虚线
        float[] dashPath = {1,9,1,9};
        // Dash intervals of 1px drawn and 9px skipped repeat around the circle, giving a dotted
        // track.
        DashPathEffect dashEffect = new DashPathEffect(dashPath,0);
        dashPaint.setPathEffect(dashEffect);
        // Draws the track, then the arc over the same circle. The arc starts at 270 degrees, which
        // is the top in Android's clockwise angle system, and sweeps progress * 360 / 100 degrees:
        // progress 25 sweeps 90 degrees and ends at the right.
        canvas.drawCircle(centerX,centerY,radius,dashPaint);

        //画弧度
        canvas.drawArc(new RectF(viewWidth / 2 - radius,viewHeight /2 - radius,viewWidth / 2 + radius,viewHeight / 2 + radius), 270, progress * 360 / 100 , false, arcPaint);

        // The label truncates the percent, so 42.9 shows as 42%.
        int teext = (int)progress;

        float ballX,ballY;

        // At zero the ball sits at the top of the track, where the arc starts.
        if(progress == 0){
            ballX = viewWidth / 2;
            ballY = viewHeight / 2 - radius;
        } else {
            // The angle 90 - progress * 3.6 is measured counterclockwise from the right, and y is
            // subtracted because screen y grows downwards. At progress 25 the angle is 0, so the
            // ball lands at (centre + radius, centre), the arc's end.
            ballX =  viewWidth / 2 + radius * (float)Math.cos(Math.toRadians(90 - progress * 360 / 100));
            ballY =  viewHeight /2 - radius*(float)Math.sin(Math.toRadians(90 - progress * 360 / 100));
        }

        AppLogUtil.debug(TAG, "progress=" + progress + "ballX=" + Math.cos(60) + "ballY=" + Math.sin(60));
        // At exactly 100 the ball is left out, and only the closed ring is shown.
        if (progress!=100) {
            canvas.drawCircle(ballX,ballY,ballRadius,ballPaint);
        }
        String text = teext + "%";
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        Rect bounds = new Rect();
        textPaint.getTextBounds(text,0,text.length(),bounds);
        // x centres the measured text width on centerX. The baseline (2 * centerY - bottom + top)
        // / 2 - top puts the middle of the font's top-to-bottom span on centerY: with centerY 100,
        // top -40 and bottom 10, the baseline is 75 + 40 = 115, so the text spans 75 to 125.
        canvas.drawText(text,(int)(centerX - bounds.width() / 2),(((int)centerY * 2) - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top,textPaint);

    }

    public void startScan() {
        progress = 0;
        invalidate();
    }

    /**
     * The value is not clamped. Above 100 the arc wraps past a full turn, the label exceeds 100%,
     * and the ball is drawn again.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

}
