/*
 * Shows a large centered countdown of 3, 2, 1, then fades the view out and notifies a
 * TimerAnimListener. CountdownAnimator drives the sequence: each number shrinks from twice its
 * size to nothing over one second, and the end of each animation posts the next step. After the
 * last number it posts this view's run, which fades the view and calls onAnimEnded.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class VideoRoomTimerAnimView extends RelativeLayout implements Runnable {

    public static interface TimerAnimListener {
        public void onAnimEnded();
    }

    private TextView countdownText;
    private TimerAnimListener listener;
    public VideoRoomTimerAnimView(Context context) {
        super(context);
        initViews();
    }

    public VideoRoomTimerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoRoomTimerAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The countdown label is created in code, centered and bold at 75 units, so no layout file
        // is needed.
        countdownText = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,1);
        countdownText.setLayoutParams(layoutParams);
        countdownText.setTextSize(75);
        countdownText.getPaint().setFakeBoldText(true);
        countdownText.setTextColor(getResources().getColor(R.color.revenue_orange_ffec6a));
        addView(countdownText);
    }

    private static class CountdownAnimator implements Animation.AnimationListener, Runnable {

        private TextView countdownView;
        private int count = 0;
        private int[] values = null;
        private int index = 0;
        private Runnable finishRunnable;

        public CountdownAnimator(TextView countdownView, int... values) {
            this.countdownView = countdownView;
            if (values != null) {
                this.values = values;
                count = values.length;
                // index starts at -1 so that the first run shows values[0]. With null values,
                // count stays 0 and run does nothing.
                index = -1;
            }
        }

        public void setFinishRunnable(Runnable finishRunnable) {
            this.finishRunnable = finishRunnable;
        }

        @Override
        public void run() {
            // For {3,2,1}, successive runs move index to 0, 1 and 2, showing 3, 2, then 1.
            if (count > 0 && index < count) {
                index++;
                countdownView.setText(String.valueOf(values[index]));
                // Scales from 2x to 0 around the label's center on both axes, so each number
                // collapses toward its middle.
                ScaleAnimation animation = new ScaleAnimation(2,0,2,0,
                        ScaleAnimation.RELATIVE_TO_SELF,0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF,0.5f);
                animation.setFillBefore(true);
                animation.setFillAfter(true);
                animation.setDuration(1000);
                animation.setAnimationListener(this);
                countdownView.startAnimation(animation);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting to the view's queue starts the next step outside the animation callback.
            // With count 3, indexes 0 and 1 repeat run, and index 2 posts finishRunnable.
            if (count > 0 && index < count-1) {
                countdownView.post(this);
            } else if (count > 0 && index == count -1 && finishRunnable != null) {
                countdownView.post(finishRunnable);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public void startTimerAnim(TimerAnimListener listener) {
        // Clears the label on first show so no old number flashes before the first step.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            countdownText.setText("");
        }
        this.listener = listener;
        // Creates a fresh animator each call. The listener field is overwritten, so only the most
        // recent caller is notified.
        CountdownAnimator animator = new CountdownAnimator(countdownText, new int[]{3,2,1});
        animator.setFinishRunnable(this);
        countdownText.post(animator);
    }

    @Override
    public void run() {
        if (getVisibility() == VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1,0);
            animation.setDuration(100);
            animation.setFillAfter(true);
            // Starts a 100 ms fade and hides the view when it ends; the listener is notified even
            // when the view was not visible.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            startAnimation(animation);
        }
        // Needs the listener passed to startTimerAnim, since this run is only posted through that
        // method's animator.
        listener.onAnimEnded();
    }
}
