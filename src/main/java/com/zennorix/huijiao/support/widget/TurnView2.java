/*
 * A two-sided toggle built on ATurnView, with a left and a right label that each have a bar view;
 * the checked state highlights the right side. A click flips checked, slides one bar with a
 * TranslateAnimation, fades the two labels' alpha over the same 250 ms, and notifies the inherited
 * listener. Clicking stays disabled until the bar animation ends. setCheck instead applies the
 * final state directly, without animation, on a later pass of the message queue.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zennorix.huijiao.utils.LogUtil;

public class TurnView2 extends ATurnView{
    private TextView leftText;
    private TextView rightText;
    private View leftBar;
    private View rightBar;

    /**
     * These are 204 and 61 out of 255, for the highlighted and the dimmed label; the fade in
     * animateTextColors runs between them.
     */
    private static int selectedAlpha = (int) (255 * .8f);
    private static int unselectedAlpha = (int) (255 * .24);
    private boolean checked = false;

    /**
     * Makes the first setCheck apply the visuals even when the value matches the default false.
     */
    private boolean firstUpdate = true;

    /**
     * Both values are 255, so the labels stay white throughout the fade and only alpha changes.
     */
    private int brightColor = 255;
    private int dimColor = 255;

    public TurnView2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public TurnView2(final Context context) {
        super(context);
        setupClickListener();
    }

    public TurnView2(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setupClickListener();
    }


    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.i("TurnView2", "onclick ");
                // 防止多重点击
                setClickable(false);
                if (checked) {
                    animateToUnchecked(250);
                } else {
                    animateToChecked(250);
                }

                // The animation is chosen from the old value, and the listener receives the new
                // one.
                checked = !checked;
                if (listener != null) {
                    listener.onTurnChanged(checked);
                }
            }
        });
    }

    @Override
    public void setCheck(final boolean checked) {
        // After the first call, a value equal to the current one is ignored, so binding again does
        // not reset the visuals.
        if (this.checked != checked || firstUpdate) {
            this.checked = checked;
            firstUpdate = false;
            // Posting defers the view changes to the message queue. The null check skips the
            // update while no bar is set.
            post(new Runnable() {
                @Override
                public void run() {
                    if (leftBar != null) {
                        if (!TurnView2.this.checked) {
                            LogUtil.i("TurnView2", "变为非选择");
                            rightBar.setVisibility(View.INVISIBLE);
                            leftBar.setVisibility(View.VISIBLE);
                            rightText.setTextColor(Color.argb(unselectedAlpha, dimColor, dimColor, dimColor));
                            leftText.setTextColor(Color.argb(selectedAlpha, brightColor, brightColor, brightColor));
                        } else {
                            LogUtil.i("TurnView2", "变为选择");
                            leftBar.setVisibility(View.INVISIBLE);
                            rightBar.setVisibility(View.VISIBLE);
                            rightText.setTextColor(Color.argb(selectedAlpha, brightColor, brightColor, brightColor));
                            leftText.setTextColor(Color.argb(unselectedAlpha, dimColor, dimColor, dimColor));
                        }
                        // Clearing the animations drops any fill-after transform left by a click
                        // animation, so the bars sit at their laid-out positions with the new
                        // visibility.
                        leftBar.clearAnimation();
                        rightBar.clearAnimation();
                        rightText.clearAnimation();
                        leftText.clearAnimation();
                        requestLayout();
                    }
                }
            });
            postInvalidate();
        }
    }

    @TargetApi(11)
    private void setTextAlpha(boolean selected) {
        if (selected) {
            rightText.setTextColor(Color.argb(unselectedAlpha, dimColor, dimColor, dimColor));
            leftText.setTextColor(Color.argb(selectedAlpha, brightColor, brightColor, brightColor));
        } else {
            rightText.setTextColor(Color.argb(selectedAlpha, brightColor, brightColor, brightColor));
            leftText.setTextColor(Color.argb(unselectedAlpha, dimColor, dimColor, dimColor));
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (leftText == null) {

        }
    }

    /**
     * Shared by every bar animation; only the end callback does anything, and it restores
     * clickability.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(final Animation animation) {

        }

        @Override
        public void onAnimationRepeat(final Animation animation) {

        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            setClickable(true);
        }
    };

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (i == childCount - 1) { // Last item
            return 1;
        } else if (i == childCount - 2) { // Second-to-last item
            return 2;
        } else
            return i + 2; // 2..n
    }

    /**
     * Support method for {@link ATurnView#setCheck(boolean)}; animates the
     * views necessary to transition to the checked state.
     */
    private void animateToChecked(final int duration) {
        // The visible bar decides the animation. The left bar slides right by its own width and
        // stays there through fill-after; otherwise the right bar slides in from one width to its
        // left, with fill-before holding that start offset.
        if (leftBar.getVisibility() == View.VISIBLE) {
            LogUtil.i("TurnView2", "barl 2 check");
            TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.f, TranslateAnimation.RELATIVE_TO_SELF, 1.f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            anim.setFillAfter(true);
            anim.setDuration(duration);
            anim.setAnimationListener(animationListener);
            leftBar.startAnimation(anim);
        } else {
            LogUtil.i("TurnView2", "barr 2 check");
            TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    -1.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            anim.setFillBefore(true);
            anim.setDuration(duration);
            anim.setAnimationListener(animationListener);
            rightBar.startAnimation(anim);
        }

        animateTextColors(true,  duration);
    }

    /**
     * Support method for {@link ATurnView#setCheck(boolean)}; animates the
     * views necessary to transition to the unchecked state.
     */
    private void animateToUnchecked(final int duration) {
        // Mirror of animateToChecked: the left bar slides back from one width to the right into
        // place, or the right bar slides one width left and keeps that offset.
        if (leftBar.getVisibility() == View.VISIBLE) {
            LogUtil.i("TurnView2", "barl 2 uncheck");
            TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    1.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            anim.setFillBefore(true);
            anim.setDuration(duration);
            anim.setAnimationListener(animationListener);
            leftBar.startAnimation(anim);
        } else {
            LogUtil.i("TurnView2", "barr 2 uncheck");
            TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.f, TranslateAnimation.RELATIVE_TO_SELF, -1.f,TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
           anim.setFillAfter(true);
            anim.setDuration(duration);
            anim.setAnimationListener(animationListener);
            rightBar.startAnimation(anim);
        }
        animateTextColors(false, duration);
    }

    private void animateTextColors(final boolean toChecked, final int duration) {
        // The start time is captured once. The runnable reposts itself on leftText's queue and
        // recomputes progress from wall-clock time on each run; once the duration has passed it
        // writes the final colours and stops reposting.
        final long startTime = System.currentTimeMillis();
        if (toChecked) {
            leftText.post(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - startTime >= duration) {
                        rightText.setTextColor(Color.argb(selectedAlpha, brightColor, brightColor,brightColor));
                        leftText.setTextColor(Color.argb(unselectedAlpha, dimColor, dimColor, dimColor));
                    } else {
                        // Linear interpolation. At percent 0.5, alphaPercent is 0.5*(204-61) =
                        // 71.5, so the left alpha becomes (int)(204-71.5) = 132 and the right
                        // alpha (int)(61+71.5) = 132. The colour channels stay at 255 because
                        // bright and dim are equal.
                        float percent = Math.min((float) (currentTime - startTime) / duration, 1.0f);

                        // 按时间进度渐变颜色和透明度
                        float colorPercent = percent * (brightColor - dimColor);
                        int leftC = (int) (brightColor - colorPercent);
                        int rightC = (int) (dimColor + colorPercent);
                        float alphaPercent = percent * (selectedAlpha - unselectedAlpha);
                        int leftA = (int) (selectedAlpha - alphaPercent);
                        int rightA = (int) (unselectedAlpha + alphaPercent);
                        rightText.setTextColor(Color.argb(rightA, rightC, rightC, rightC));
                        leftText.setTextColor(Color.argb(leftA, leftC, leftC, leftC));

                        leftText.post(this);
                    }
                }
            });
        } else {
            // The same loop with the roles swapped, ending with the left label highlighted.
            leftText.post(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - startTime >= duration) {
                        rightText.setTextColor(Color.argb(unselectedAlpha, dimColor, dimColor,dimColor));
                        leftText.setTextColor(Color.argb(selectedAlpha, brightColor, brightColor, brightColor));
                    } else {
                        float percent = Math.min((float) (currentTime - startTime) / duration, 1.0f);

                        // 按时间进度渐变颜色和透明度
                        float colorPercent = percent * (brightColor - dimColor);
                        int leftC = (int) (dimColor + colorPercent);
                        int rightC = (int) (brightColor - colorPercent);
                        float alphaPercent = percent * (selectedAlpha - unselectedAlpha);
                        int leftA = (int) (unselectedAlpha + alphaPercent);
                        int rightA = (int) (selectedAlpha - alphaPercent);
                        rightText.setTextColor(Color.argb(rightA, rightC, rightC,rightC));
                        leftText.setTextColor(Color.argb(leftA, leftC, leftC,leftC));

                        leftText.post(this);
                    }
                }
            });
        }

    }
}
