/*
 * Draws a speech-bubble style view: a filled circle with a triangular tail below it, a smaller
 * inner circle whose radius grows with a numeric value, and that value as text centred on the
 * circle. The constructors read the styled attributes into colours and sizes, then init creates
 * the Paint, Path and Rect that every draw reuses. changeNumber moves the value, keeps it between
 * 1 and maxNumber and requests a redraw, and onDraw turns the value into both the inner circle's
 * size and the text.
 */
package com.zennorix.huijiao.call.tuya;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.BigDecimalUtil;
import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * 气泡效果的自定义View
 */

public class CircleBubbleView extends ImageView{
    //圆
    private int circleColor;
    /**
     * Read with a default of 38. The inner circle's radius is circleSize * number / (maxNumber *
     * 2), so at number == maxNumber it is half of circleSize.
     */
    private float circleSize;
    //三角
    private int tailColor;
    /**
     * How far the tail's tip reaches below the bottom of the outer circle, which is at 2 * radius.
     */
    private float tailHeight;
    //文字
    private int textColor;
    private float textSize;

    //背景
    private Paint paint;
    //三角是path
    private Path bubblePath;
    //View宽，高
    private int viewWidth, viewHeight;
    //半径
    private float radius;
    //默认初始值为1，最大值为20
    private float number = 1;
    /**
     * changeNumber keeps number between 1 and this value, and the inner circle reaches its largest
     * size when number equals it.
     */
    private float maxNumber = 20;
    //文字范围
    private Rect textBounds;
    //绘制过滤器
    private DrawFilter drawFilter;

    public CircleBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化自定义属性
        initAttrs(attrs);
        //初始化参数
        init();
    }

    public CircleBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    /**
     * 获取自定义属性值
     *
     * @param attrs 自定义属性的集合
     */
    public void initAttrs(AttributeSet attrs) {
        //获取所有自定义属性的集合
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyBubbleView);
        // These defaults apply when the layout leaves an attribute unset, and getDimension returns
        // the dimension defaults as raw pixels with no density scaling.
        circleColor = array.getColor(R.styleable.MyBubbleView_mbv_a_circle_color,0xFFB6B6B6);
        circleSize = array.getDimension(R.styleable.MyBubbleView_mbv_b_circle_size,38);
        tailColor = array.getColor(R.styleable.MyBubbleView_mbv_e_tail_color,0xFF656D78);
        tailHeight = array.getDimension(R.styleable.MyBubbleView_mbv_f_tail_height,10);
        textColor = array.getColor(R.styleable.MyBubbleView_mbv_c_text_color,0xFFFFFFFF);
        textSize = array.getDimension(R.styleable.MyBubbleView_mbv_d_text_size,20);
        //释放
        array.recycle();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        //三角形是一个path
        bubblePath = new Path();
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The measured size is taken the first time it is positive and then kept, so a later
        // resize does not change viewWidth or viewHeight.
        if (viewWidth<=0){
            viewWidth = getMeasuredWidth();
        }
        if (viewHeight<=0){
            viewHeight = getMeasuredHeight();
        }
        canvas.setDrawFilter(drawFilter);
        //计算半径 = 视图宽度/2
        if (radius == 0) {
            // Only the width sets the radius, using integer division: a width of 75 gives 37. Once
            // set, the radius stays fixed for later draws.
            radius = viewWidth / 2;
        }
        //气泡底色
        paint.setColor(tailColor);
        //绘制圆
        canvas.drawCircle(radius, radius, radius, paint);
        //下边绘制三角
        bubblePath.moveTo(radius / 2, radius);
        // The triangle's base runs along the circle's middle line from radius/2 to 3*radius/2, and
        // its tip is below the circle. With radius 40 and tailHeight 10 the points are (20,40),
        // (60,40) and (40,90).
        bubblePath.lineTo(radius * 3 / 2, radius);
        bubblePath.lineTo(radius, radius * 2 + tailHeight);
        bubblePath.close();
        //绘制三角
        canvas.drawPath(bubblePath, paint);

        //绘制进度小yuan
        paint.setColor(circleColor);
        // With circleSize 38, number 10 and maxNumber 20, the inner radius is 38 * 10 / 40 = 9.5.
        float innerRadius = circleSize * number / (maxNumber * 2);
        canvas.drawCircle(radius, radius, innerRadius, paint);

        //绘制数字
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        String text = BigDecimalUtil.getStringOf(number,4);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        //返回值是一个矩形，通过矩形获取实际的宽度和高度
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // Half the text bounds are taken from the centre point so the text sits centred on the
        // circle. With bounds 21 by 14, the integer halves are 10 and 7.
        float textX = radius - textWidth / 2;
        float textY = radius + textHeight / 2;
        canvas.drawText(text, textX, textY, paint);

        canvas.restore();

    }

    /**
     * 改变百分比数字
     *
     * @param changeVale 改变的范围
     */
    public void changeNumber(float changeVale) {
        // A zero change returns at once, with no redraw and no log.
        if (changeVale != 0) {
            number = number + changeVale;
        } else {
            return;
        }
        // Out-of-range results are clamped: 19.5 + 1 becomes 20 when maxNumber is 20, and 1 - 3
        // becomes 1.
        if (number < 1) {
            number = 1;
        } else if (number > maxNumber) {
            number = maxNumber;
        }
        invalidate();
        AppLogUtil.d("CircleBubbleView","bubble changeVale:"+changeVale+", number:"+number);
    }
}
