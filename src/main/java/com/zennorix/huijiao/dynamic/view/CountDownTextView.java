/*
 * A TextView that counts down once per second, showing the remaining value followed by "s", until
 * the value reaches zero or stopTiming is called. It reschedules itself with postDelayed on each
 * tick.
 */
package com.zennorix.huijiao.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennorix.huijiao.utils.AppLogUtil;

public class CountDownTextView extends TextView implements Runnable {
    private int time;
    private boolean isRun = false;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context) {
        super(context);
    }

    public void setTime(final int time) {
        this.time = time;
    }

    public boolean isRun() {
        return isRun;
    }

    public void startTiming() {
        isRun = true;
        run();
    }

    public void stopTiming() {
        this.isRun = false;
    }

    @Override
    public void run() {

        if (isRun) {
            tick();
            this.setText(this.time+"s");
            this.postInvalidate();
            AppLogUtil.d("CountDownTextView",this.getText().toString());
            this.postDelayed(this,1000);
        }else{
            removeCallbacks(this);
        }
    }

    private void tick() {
        --time;
        if(time ==0){
            stopTiming();
        }
    }
    /**
     * Only cancels the pending tick; isRun and time keep their values.
     */
    public void reset (){
        removeCallbacks(this);
    }

}
