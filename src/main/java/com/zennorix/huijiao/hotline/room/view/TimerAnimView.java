/*
 * Plays a 3-2-1 countdown in a large centered text view, then fades the whole view out and hides
 * it. startTimerAnim makes the view visible and posts a CountdownTicker to the text view after 200
 * ms. The ticker shows each number with a one-second shrink animation and, from each animation's
 * end callback, posts itself again for the next number. After the last number it posts this view's
 * run, which does the fade.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class TimerAnimView extends RelativeLayout implements Runnable {

    private TextView timerText;

    /**
     * Drives the countdown: run shows and animates the next number, and onAnimationEnd decides
     * whether to post run again or the finish runnable.
     */
    private static class CountdownTicker implements Animation.AnimationListener, Runnable {

        private TextView textView;
        private Runnable finishRunnable;
        /**
         * Stays 0 when numbers is null, which makes run and onAnimationEnd do nothing.
         */
        private int count = 0;
        private int[] numbers = null;
        /**
         * Index of the number on screen; set to -1 with a non-null array so the first run shows
         * numbers[0].
         */
        private int index = 0;

        public CountdownTicker(TextView plainTextView, int... numbers) {
            this.textView = plainTextView;
            if (numbers != null) {
                this.numbers = numbers;
                count = numbers.length;
                index = -1;
            }

        }

        public void setFinishRunnable(Runnable finishRunnable) {
            this.finishRunnable = finishRunnable;
        }

        @Override
        public void run() {
            if (count > 0 && index < count) {
                index++;
                this.textView.setText(String.valueOf(numbers[index]));
                // Shrinks the digit from twice its size to nothing around its own center; fill
                // after holds the zero scale so it stays hidden until the next run starts a new
                // animation.
                ScaleAnimation scaleAnim = new ScaleAnimation(2f, 0.0f, 2f,
                        0.0f, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                scaleAnim.setFillBefore(true);
                scaleAnim.setFillAfter(true);
                scaleAnim.setDuration(1000);
                scaleAnim.setAnimationListener(this);
                this.textView.startAnimation(scaleAnim);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Trace for 3, 2, 1: count is 3; the ends at index 0 and 1 post run again to show 2
            // and 1, and the end at index 2 posts finishRunnable instead; with no finishRunnable
            // the countdown just stops.
            if (count > 0 && index < (count - 1)) {
                textView.post(this);
            } else if (count > 0 && index == (count - 1) && finishRunnable != null) {
                textView.post(finishRunnable);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    public TimerAnimView(Context context) {
        super(context);
        initView();
    }

    public TimerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimerAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        timerText = new TextView(getContext());
        RelativeLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        timerText.setLayoutParams(lp);

        timerText.setTextSize(50f);
        TextPaint plainPaint = timerText.getPaint();
        plainPaint.setFakeBoldText(true);
        timerText.setTextColor(getResources().getColor(R.color.title_color));

        addView(timerText);

    }

    /**
     * When the view is already visible the reset below is skipped, but a new ticker still starts
     * from 3.
     */
    public void startTimerAnim() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            // Clears a digit left from an earlier countdown so it is not shown during the 200 ms
            // delay, and the earlier fade, which would keep the view transparent.
            clearAnimation();
            timerText.setText("");
        }
        CountdownTicker ticker = new CountdownTicker(timerText, 3, 2, 1);
        ticker.setFinishRunnable(this);
        // Posting through the text view puts the ticker and its later reposts on the UI thread
        // queue.
        timerText.postDelayed(ticker, 200);
    }

    @Override
    public void run() {
        // Only a visible view is faded, and hidden when the fade ends; an already hidden one is
        // left as is.
        if (getVisibility() == View.VISIBLE) {
            // Fades from opaque to transparent in 100 ms; fill after keeps the view transparent
            // until onAnimationEnd sets it GONE.
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(100);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(alphaAnim);
        }
    }

}
