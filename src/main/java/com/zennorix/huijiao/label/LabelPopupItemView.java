/*
 * TextView subclass that paints itself instead of using TextView's drawing. It draws a rounded
 * box, filled or outlined according to setBgSolid, with its own text string centred inside.
 * onMeasure sizes the view from that string plus padding and stores the text bounds that onDraw
 * uses for centring, so setText must be called before the view is measured.
 */
package com.zennorix.huijiao.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zennorix.huijiao.utils.DensityUtil;

public class LabelPopupItemView extends TextView {
    /**
     * Kept apart from TextView's own text; only this value is measured and drawn.
     */
    private String text;
    private int bgColor;
    private int textColor;
    private int strokeWidth;

    private Paint textPaint;
    private Paint bgPaint;

    private Rect textBounds;// 文字大小

    private int textSize;

    public LabelPopupItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        // One raw pixel, not converted from dp.
        strokeWidth = 1;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        textBounds = new Rect();

        textSize = DensityUtil.sp2px(context, 12);
        textColor = Color.parseColor("#ffffff");

        // Dp values, converted by the overridden setPadding below.
        setPadding(18, 11, 18, 11);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            float textCntW = textBounds.width();
            // Width is padding plus text, for example 36+60 = 96 px at density 2 for a 60 px wide
            // string.
            widthSize = (int) (getPaddingLeft() + textCntW + getPaddingRight());
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            float textCntH = textBounds.height();
            heightSize = (int) (getPaddingTop() + textCntH + getPaddingBottom());
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * super.onDraw is not called, so TextView renders nothing of its own; bgPaint's style comes
     * from setBgSolid.
     */
    @Override protected void onDraw(Canvas canvas) {
        bgPaint.setColor(bgColor);
        float left = strokeWidth / 2f;
        float top = strokeWidth / 2f;
        float right = getWidth() - strokeWidth / 2f;
        float bottom = getHeight() - strokeWidth / 2f;

        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20), bgPaint);

        // 绘制文字
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(textColor);

        // Centres with textBounds from the last onMeasure, using integer division on both terms. y
        // is a baseline, placed half the text height below the vertical centre.
        canvas.drawText(text, getWidth() / 2 - textBounds.width() / 2, getHeight() / 2 + textBounds.height() / 2, textPaint);
    }

    private Context context;

    public void setText(String text) {
        this.text = text;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Overrides TextView's colour setter so it only stores the value for onDraw.
     */
    @Override public void setTextColor(int textCnt) {
        this.textColor = textCnt;
    }

    /**
     * Selected items use a fill and the rest use a one-pixel outline.
     */
    public void setBgSolid(boolean isSolid) {
        if (isSolid) {
            bgPaint.setStyle(Paint.Style.FILL);
        } else {
            bgPaint.setStyle(Paint.Style.STROKE);
        }

        bgPaint.setStrokeWidth(strokeWidth);
    }

    @Override public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top),
                DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
    }
}
