/*
 * A draggable handle that draws an optional filled circle with a pointer bitmap scaled into a box.
 * It turns horizontal finger motion into whole-pixel offsets for a PointerTouchListener, together
 * with down and up calls. onTouchEvent calls the listener without a null check, so
 * setOnPointerTouchListener must be called before the first touch. Positions come from getRawX,
 * which is relative to the screen, so if the view itself moves the change does not enter the
 * deltas.
 */
package com.zennorix.huijiao.call.tuya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

public class SlidePointerView extends ImageView {

    //自定义属性
    private boolean circular;
    /**
     * onDraw casts this to BitmapDrawable, so the attribute has to name a bitmap drawable.
     */
    private Drawable pointerDrawable;
    private int circleColor;

    /**
     * The raw screen X that later moves are measured from. It is reset on down and up, and during
     * a move it advances only by the whole pixels already reported.
     */
    private float lastTouchX;
    private PointerTouchListener listener;
    /**
     * Computed on the first draw from the measured size and reused afterward.
     */
    private RectF bounds;
    private Paint paint;

    public SlidePointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        paint = new Paint();
    }

    public SlidePointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        paint = new Paint();
    }

    /**
     * 初始化属性值
     *
     * @param attrs
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyCirCularView);
        //获取圆的属性
        circular = array.getBoolean(R.styleable.MyCirCularView_mcv_c_circular, true);
        pointerDrawable = array.getDrawable(R.styleable.MyCirCularView_mcv_b_pointer);
        circleColor = array.getColor(R.styleable.MyCirCularView_mcv_a_circle_color, Color.GRAY);
        //释放
        array.recycle();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch uses getAction rather than a masked action, so ACTION_CANCEL and
        // multi-pointer actions go to the default branch, which only logs and sends no onTouchUp.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                //屏幕上的触摸点的位置，相对屏幕左上角的位置
                float currentX = event.getRawX();
                if (currentX != lastTouchX) {
                    // The delta is truncated to int and lastTouchX advances by the same amount. Moving
                    // from 10.0 to 12.7 reports 2, and the 0.7 carries over to the next move.
                    int offset = (int) (currentX - lastTouchX);
                    listener.onMove(offset);
                    lastTouchX += offset;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = event.getRawX();
                listener.onTouchUp();
                break;
            default:
                AppLogUtil.i("SlidePointerView", "action:" + event.getAction());
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circular) {
            paint.setColor(circleColor);
            paint.setAntiAlias(true);
            // The circle is centred, with a radius of half the measured width (integer division).
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                    getMeasuredWidth() / 2, paint);
            if (bounds == null) {
                // The pointer box is a centred square with side height * sqrt(2) / 3. For a 90 by
                // 90 view that side is about 42.43, giving bounds of about (23.79, 23.79, 66.21,
                // 66.21).
                float minBounds = (float) (getMeasuredHeight() * Math.sqrt(2) / 3);
                bounds = new RectF((getMeasuredWidth() - minBounds) / 2,
                        (getMeasuredHeight() - minBounds) / 2,
                        getMeasuredWidth() - (getMeasuredWidth() - minBounds) / 2,
                        getMeasuredHeight() - (getMeasuredHeight() - minBounds) / 2);
            }
        } else {
            if (bounds == null) {
                // Without the circle, the bitmap fills the whole view.
                bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        }
        // A null source rect draws the whole bitmap scaled into bounds.
        canvas.drawBitmap(((BitmapDrawable) pointerDrawable).getBitmap(),
                null, bounds, null);
    }

    public void setOnPointerTouchListener(PointerTouchListener listener) {
        this.listener = listener;
    }

    public interface PointerTouchListener {
        void onTouchDown();

        void onTouchUp();

        void onMove(int offset);
    }
}
