/*
 * Shows a circular countdown until free gifts refill. refreshGiftCircleProgress sets the total and
 * starts a TimerTask that ticks once a second after a 200 ms delay. Each tick posts to the
 * Handler, which redraws the ring with a percentage and an mm:ss label. extraTime, the seconds
 * left, is shared between the timer thread and the callers, and once it drops below zero the
 * RefreshListener is told once. cancleProgress hides the ring, and release stops the timer for
 * good.
 */
package com.zennorix.huijiao.profit.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GiftCircleProgressWidget extends RelativeLayout {


    CircleProgressView progressView;
    int refreshTime;
    private RefreshListener refreshListener;
    private boolean refreshPending;
    int extraTime;
    private Timer refreshTimer;
    private RefreshTask refreshTask;
    private Context context;
    /**
     * handleMessage runs on the looper of the thread that built the view. percent is the share
     * still remaining: with refreshTime 300 and extraTime 240, 60 of 300 seconds have passed, so
     * 20 is subtracted from 100 and the ring gets 80 with the label 04:00.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int percent = 100 - (int)((float)(refreshTime - extraTime) / refreshTime * 100);
            // 以mm:ss的格式显示剩余时间
            int minitue = extraTime / 60;
            int second = extraTime % 60;
            String time = minitue < 10 ? "0" + minitue : String.valueOf(minitue);
            time += ":";
            time += second < 10 ? "0" + second : String.valueOf(second);
            progressView.updateProgresss(percent, time);
        }
    };

    public GiftCircleProgressWidget(Context context) {
        this(context, null);
    }

    public GiftCircleProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.layout_gift_circle_widget, this, true);
        progressView = (CircleProgressView)view.findViewById(R.id.git_circle_progress_view);
        refreshTimer = new Timer();
    }

    public void refreshGiftCircleProgress( int refereshTime) {
        LogUtil.i("GiftCircleProgressWidget","refreshGiftCircleProgress refereshTime=" +
                refereshTime + "  extratime=" + extraTime);
        //  有倒计时在走，不需要执行
        if (extraTime > 0) return;
        // A restart is possible only once extraTime has reached 0 or below. refreshPending arms
        // the one-time finish callback.
        refreshPending = true;
        this.refreshTime = refereshTime;
        extraTime = this.refreshTime;
        progressView.setTotalProgress(refreshTime);
        if(progressView.getVisibility() == View.GONE){
            progressView.setVisibility(View.VISIBLE);
        }
        // The previous task is cancelled before a new one is scheduled, so only one task counts
        // down. After release the timer is null and nothing is scheduled.
        if(refreshTimer != null){
            if(refreshTask != null){
                refreshTask.cancel();
            }
            refreshTask = new RefreshTask();
            refreshTimer.schedule(refreshTask, 200, 1000);
        }
    }

    public interface RefreshListener {
        void onRefreshFinished();
    }

    public void setGiftInterface(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Runs on the Timer thread, so onRefreshFinished is called on that thread too. It draws from
     * refreshTime down to 0, which is refreshTime + 1 ticks, fires the listener on the next tick,
     * and then keeps running idle until it is cancelled.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            LogUtil.i("GiftCircleProgressWidget", "run  extratime=" + extraTime);
            synchronized (GiftCircleProgressWidget.this) {
                if (extraTime >= 0) {
                    handler.sendEmptyMessage(0);
                    extraTime--;
                } else if (refreshPending) {
                    refreshListener.onRefreshFinished();
                    refreshPending = false;
                }
            }
        }
    }


    /**
     * Setting -1 stops further drawing and lets the next refreshGiftCircleProgress start at once.
     * refreshPending is left as it is, so a running task still fires onRefreshFinished on its next
     * tick.
     */
    public void cancleProgress() {
        synchronized (this) {
            extraTime = -1;
        }
        if(progressView.getVisibility() == View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling the Timer ends its thread; once released, refreshGiftCircleProgress no longer
     * schedules anything.
     */
    public void release() {
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if(refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }
        synchronized (this) {
            extraTime = -1;
        }
    }
}
