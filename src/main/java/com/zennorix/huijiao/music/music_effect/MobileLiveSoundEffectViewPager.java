/*
 * ViewPager that takes touch handling away from its children once the horizontal movement between
 * two consecutive events exceeds 4 pixels.
 */
package com.zennorix.huijiao.music.music_effect;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MobileLiveSoundEffectViewPager extends ViewPager{
    /**
     * X position of the previous touch event; it is reset on each down event.
     */
    float lastX = 0f;
    public MobileLiveSoundEffectViewPager(Context context) {
        super(context);
    }

    public MobileLiveSoundEffectViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean superResult = super.onInterceptTouchEvent(event);
        //横向移动超过4像素时拦截触摸事件，交给viewpager处理滑动
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else {
            // For example, a 5 px step from the last event intercepts, while a 3 px step only
            // updates lastX and leaves the decision to super.
            if (Math.abs(event.getX() - lastX) > 4.0F) {
                return true;
            }
            lastX = event.getX();
        }
        return superResult;
    }
}
