/*
 * Base frame layout for one-shot animations that report to an AnimationListener. init is for
 * construction-time setup. Callers then set the listener and call startAnimtor, which may throw
 * when the layout is not ready, and later call stopAnimtor to tear down.
 */
package com.zennorix.huijiao.emojirain.layout;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;

import com.zennorix.huijiao.emojirain.listener.AnimationListener;

public abstract class AnimLayout extends PercentFrameLayout {
    public AnimationListener animationListener;
    public AnimLayout(Context context) {
        super(context);
    }
    public AnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
    public abstract void init(Context context, AttributeSet attrs);
    public abstract void initBeforeStartAnim();
    public abstract void startAnimtor() throws Exception;
    public abstract void stopAnimtor();
}
