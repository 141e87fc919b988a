/*
 * Custom view that draws a tag badge: a small outlined circle on the left, a short line joining it
 * to a rounded outline box, and the title centred inside that box. While an animation runs, a bold
 * "+1" also rises above the box. A top band of verticalPadding and a right inset of
 * horizontalPadding are left empty to give the "+1" room. onMeasure sizes the view from the title,
 * onDraw lays out every shape from the current width and height, and startAnimation drives the
 * rising offset. One Paint is shared, so each measure or draw step sets its own text size and
 * typeface first.
 */
package com.zennorix.huijiao.label;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.utils.DensityUtil;

public class LabelItemView extends View {
    private String text = "";
    private String addTxt = "+1";
    private int textSize;
    private int textColor;
    private int strokeWidth;
    private int addTxtColor;
    private int bgColor;
    private int cornerRadius;
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * smallGap is the circle radius. smallGap*2 + largeGap is the left strip that holds the circle
     * and connector, 20dp with these defaults.
     */
    private float smallGap;
    private int largeGap;
    private int valueTextSize;
    private Paint paint;
    private Context context;
    private Rect titleBounds;
    private Rect valueBounds;
    /**
     * Goes from 0 to verticalPadding during startAnimation and lifts the "+1" baseline by that
     * amount.
     */
    private float animOffset;
    /**
     * True only between animation start and end; onDraw draws the "+1" only while it is set.
     */
    private boolean animating;

    public LabelItemView(Context context) {
        this(context, null);
    }

    public LabelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Sizes are converted from dp or sp to pixels once here, so all later measuring and
        // drawing works in pixels.
        strokeWidth = DensityUtil.dip2px(context, 1);
        verticalPadding = DensityUtil.dip2px(context, 15);
        horizontalPadding = DensityUtil.dip2px(context, 8);
        cornerRadius = DensityUtil.dip2px(context, 20);
        smallGap = DensityUtil.dip2px(context, 5);
        largeGap = DensityUtil.dip2px(context, 10);
        textColor = Color.GRAY;
        addTxtColor = Color.GRAY;
        bgColor = Color.GRAY;
        textSize = DensityUtil.sp2px(context, 13);
        valueTextSize = DensityUtil.sp2px(context, 18);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(strokeWidth);

        titleBounds = new Rect();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT);
        paint.getTextBounds(text, 0, text.length(), titleBounds);

        valueBounds = new Rect();
        paint.setTextSize(valueTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Measured once, since addTxt never changes; onDraw reads its width to right-align the
        // "+1".
        paint.getTextBounds(addTxt, 0, addTxt.length(), valueBounds);
        // The arguments are dp: the overridden setPadding converts them, giving 36 and 22 pixels
        // at a density of 2.
        setPadding(18, 11, 18, 11);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width is padding + title width + right inset + left strip. At density 2 with a 60 px
        // title: 36+60+36+16+40 = 188 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT);
            paint.getTextBounds(text, 0, text.length(), titleBounds);
            float textCntW = titleBounds.width();
            widthSize = (int) (getPaddingLeft() + textCntW + getPaddingRight() + horizontalPadding + smallGap * 2 + largeGap);
        }

        // Height at density 2 with a 26 px tall title is 22+26+22+30 = 100 px; the extra
        // verticalPadding is the band above the box.
        if (heightMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT);
            paint.getTextBounds(text, 0, text.length(), titleBounds);
            float textCntH = titleBounds.height();
            heightSize = (int) (getPaddingTop() + textCntH + getPaddingBottom() + verticalPadding);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // cy is the middle of the area below the top band, so the circle, the line and the title
        // share one centre line.
        int cy = verticalPadding + (getHeight() - verticalPadding) / 2;

        float gap = smallGap * 2 + largeGap;

        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);

        // The stroke is centred on the path, so a half-stroke inset keeps the outline's outer edge
        // inside the box bounds.
        float left = gap + strokeWidth / 2f;
        float top = verticalPadding + strokeWidth / 2f;
        float right = getWidth() - horizontalPadding - strokeWidth / 2f;
        float bottom = getHeight() - strokeWidth / 2f;

        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // The circle touches the left edge; the connector then runs from its right edge
        // (smallGap*2) to the box's left edge (gap).
        float cx = smallGap + strokeWidth / 2f;
        canvas.drawCircle(cx, cy, smallGap, paint);

        float stopX = gap;
        float startX = smallGap * 2;
        canvas.drawLine(startX, cy, stopX, cy, paint);

        // 绘制文字
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(textColor);
        // Centres the title between the connector and the right inset. titleBounds is measured
        // here, as onMeasure skips it when both dimensions are exact.
        paint.getTextBounds(text, 0, text.length(), titleBounds);
        float x = stopX + (getWidth() - titleBounds.width() - stopX - horizontalPadding) / 2f;
        // Uses integer division. The baseline sits half the title height below cy, which equals
        // (height + verticalPadding) / 2.
        float y = (getHeight() + titleBounds.height() + verticalPadding) / 2;
        canvas.drawText(text, x, y, paint);

        if (animating) {
            paint.setTextSize(valueTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(addTxtColor);
            // Right-aligned 3 px from the edge, inside the horizontalPadding inset.
            float valueX = getWidth() - valueBounds.width() - 3;
            // The baseline moves from verticalPadding*2+3 up to verticalPadding+3; at density 2
            // that is 63 px to 33 px over the 1.5 s.
            float valueY = verticalPadding * 2 - animOffset + 3;
            canvas.drawText(addTxt, valueX, valueY, paint);
        }
    }

    public void startAnimation() {
        // Each call starts a fresh animator, and postInvalidate on every frame redraws with the
        // new offset.
        ValueAnimator animator = ValueAnimator.ofFloat(0, verticalPadding);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * requestLayout makes onMeasure run again, which refreshes the size for the new text; onDraw
     * measures titleBounds itself.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
    }

    /**
     * Only converts and stores the size; the next measure or draw picks it up.
     */
    public void setTextSize(int size) {
        textSize = DensityUtil.sp2px(context, size);
    }

    /**
     * None of the colour setters redraw; the new values apply on the next onDraw.
     */
    public void setColor(int color) {
        setTextColor(color);
        setAddTxtColor(color);
        setBgColor(color);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAddTxtColor(int addTxtColor) {
        this.addTxtColor = addTxtColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Every caller's arguments are treated as dp, including the call in init.
     */
    @Override public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top),
                DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
    }
}
