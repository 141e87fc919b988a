/*
 * A text button that shows a combo label with a falling count. The count ticks on a Handler every
 * 500 ms and notifies a listener when it reaches zero.
 */
package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GiftComboCountButton extends AppCompatTextView {
    public GiftComboCountButton(Context context) {
        super(context);
    }

    public GiftComboCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int countdownSeconds = 10;

    private Handler handler = new Handler();
    /**
     * Example after startCountDown: the text shows 10 at once, 9 at 500 ms and so on down to 0 at
     * 5000 ms; then the listener runs, and removeCallbacks cancels the tick posted at the top of
     * this run, which ends the loop.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(tickRunnable, 500);

            setText("连送(" + countdownSeconds + ")");

            if (countdownSeconds == 0) {
                if (listener != null) {
                    listener.onCountFinished();
                }
                handler.removeCallbacks(tickRunnable);
            }

            countdownSeconds--;
        }
    };

    public void startCountDown() {
        countdownSeconds = 10;
        // Removing pending ticks before posting keeps a restart from running two loops at once,
        // which would count down twice as fast.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    public void stopCountDown() {
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private CountDownListener listener;

    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onCountFinished();
    }

}
