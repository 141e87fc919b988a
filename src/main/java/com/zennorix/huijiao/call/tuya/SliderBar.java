/*
 * A horizontal slider driven by a child SlidePointerView. Drag offsets are clamped to the track
 * and applied by scrolling a child layout, and the scroll position is turned into progress on a 0
 * to maxValue scale. That progress is reported only in steps larger than threshold, rounded to one
 * decimal. The first onLayout must run before any slide: it looks up the children by id, registers
 * this view as the pointer's listener and records the track bounds. A start position from
 * initSlideBarWithPersent waits until the next onLayout, and SlideListener gets begin and end
 * calls, raw offsets and progress steps.
 */
package com.zennorix.huijiao.call.tuya;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.math.BigDecimal;

public class SliderBar extends RelativeLayout implements SlidePointerView.PointerTouchListener{

    private SlideListener slideListener;
    private float maxValue;
    /**
     * The sum of the rounded steps already passed to updateProgress, not the exact position.
     */
    private float progress;
    /**
     * The default is 0.1, and a step is reported only when its unrounded size is larger than this.
     */
    private float threshold;
    //设置初始进度
    private boolean pendingSlide = false;
    /**
     * Set together with pendingSlide by initSlideBarWithPersent and used once by the next
     * onLayout.
     */
    private float pendingPercent = 0;
    //view内元素
    private SlidePointerView pointer;
    private RelativeLayout slideLayout;
    //坐标
    private int leftBound, rightBound;
    /**
     * Reused by every getLocationInWindow call, so it is not allocated on each move.
     */
    private int[] location = new int[2];
    private int slideWidth;
    //是否是第一次布局
    private boolean firstLayout = true;

    public SliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        initAttrs(attrs);
    }

    public SliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        initAttrs(attrs);
    }

    /**
     * 初始化属性
     * @param attrs
     */
    public void initAttrs(AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MySliderBar);
        maxValue = array.getFloat(R.styleable.MySliderBar_msb_a_max_value,20);
        threshold = array.getFloat(R.styleable.MySliderBar_msb_b_threshold,0.1f);
        //释放
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstLayout) {
            pointer = (SlidePointerView) findViewById(R.id.tuya_sliderbar_pointer);
            pointer.setOnPointerTouchListener(this);
            slideLayout = (RelativeLayout) findViewById(R.id.tuya_slider_layout);
            //可滑动范围
            slideWidth = slideLayout.getMeasuredWidth() - pointer.getMeasuredWidth();
            pointer.getLocationInWindow(location);
            // The pointer's window X at first layout is taken as the left end, and the right end
            // is slideWidth further on.
            leftBound = location[0];
            rightBound = leftBound + slideWidth;
            AppLogUtil.i("SliderBar","left:"+leftBound+", right:"+rightBound+", slideWidth:"+slideWidth);
            firstLayout = false;
        }
        if (pendingSlide) {
            pendingSlide = false;
            // With slideWidth 200 and percent 0.25, the offset is -50, which scrolls the content
            // 50 pixels right. The false flag tells the listener this is not a user scroll.
            prepareToSlide((int) (-slideWidth * pendingPercent),false);
        }
    }

    /**
     * 向左移为正，向右移为负
     * @param offset
     * @param isScroll
     */
    public void prepareToSlide(int offset,boolean isScroll) {
        // A positive offset moves the content left, so a pointer moved right leaves scrollX
        // negative, and the progress formula negates it.
        slideLayout.scrollBy(offset, 0);
        if (slideListener != null) {
            slideListener.onSlide(offset,isScroll);
            // The progress step is the pointer's place as progress less the progress already
            // reported, so small offsets that stay under the threshold add up. With the layout
            // scrolled -10, maxValue 20, slideWidth 200 and nothing reported, it is 1.0.
            float tmpProgress = -slideLayout.getScrollX() * maxValue / slideWidth - progress;
            BigDecimal bigDecimal = new BigDecimal(tmpProgress);
            // Rounds half-up to one decimal: a step of 1.26 is reported as 1.3, and progress grows
            // by the rounded value.
            float f1 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            AppLogUtil.d("SliderBar", "tmpProgress:" + tmpProgress + ", f1:" + f1);
            /**
             * 起始坐标为0度偏左，向右滑动，offset为负数，向左滑动，offset为正数，
             * 因此向右滑动时候加，向左滑动时候减
             */
            if (Math.abs(tmpProgress) > threshold) {
                slideListener.updateProgress(f1);
                progress = progress + f1;
            }
        }
    }

    /**
     * 根据比例，初始化位置
     * @param p
     */
    public void initSlideBarWithPersent(float p) {
        // Only values strictly between 0 and 1 are accepted, so 0, 1 and NaN are ignored.
        if (!(p > 0 && p < 1)) {
            return;
        }
        pendingPercent = p;
        pendingSlide = true;
        // The pending slide is applied only when onLayout next runs.
        postInvalidate();
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 手指抬起时候，停止进度
     */
    @Override
    public void onTouchUp() {
        if (slideListener != null) {
            slideListener.onSlideEnd();
        }
    }

    @Override
    public void onTouchDown(){
        if (slideListener!=null){
            slideListener.onSlideBegin();
        }
    }

    @Override
    public void onMove(int offset) {
        //偏移量得分左右两张情况
        pointer.getLocationInWindow(location);
        int currentX = location[0];
        // Clamps moves to the track. With leftBound 20, currentX 30 and offset -15, the offset
        // becomes -10 and the call is prepareToSlide(10).
        if (offset < 0 && currentX > leftBound) {
            if (-offset > currentX - leftBound) {
                offset = leftBound - currentX;
            }
            prepareToSlide(-offset,true);
        }
        // With rightBound 220, currentX 215 and offset 8, the offset becomes 5 and the call is
        // prepareToSlide(-5).
        if (offset > 0 && currentX < rightBound) {
            if (offset > rightBound - currentX) {
                offset = rightBound - currentX;
            }
            prepareToSlide(-offset,true);
        }
    }

    public interface SlideListener {
        void onSlide(int offset,boolean isScroll);

        void updateProgress(float p);

        void onSlideEnd();

        void onSlideBegin();
    }
}
