/*
 * Calls a listener's onTime repeatedly through a RepeatTimer, every 60000 ms unless another
 * interval is given, off the UI thread. The timer is built once in the constructor, and start and
 * stop check running(), so a repeated start or stop does nothing.
 */
package com.zennorix.huijiao.ui.maintabs;

import com.zennorix.huijiao.utils.RepeatTimer;

public class RefreshTimer {

    private OnTimeListener listener;
    private RepeatTimer refreshTimer;
    /**
     * Read only when the constructor builds the timer; it stays fixed afterwards.
     */
    private int intervalMillis = 60000;

    public interface OnTimeListener{
        void onTime();
    }

    public RefreshTimer(OnTimeListener listener){
        this.listener = listener;
        createTimer();
    }

    public RefreshTimer(OnTimeListener listener,int intervalMillis){
        this.listener = listener;
        this.intervalMillis = intervalMillis;
        createTimer();
    }

    private void createTimer(){
        refreshTimer = new RepeatTimer(intervalMillis, 1, new TimerCallback(listener));
        refreshTimer.runInUIThread(false);
    }

    /**
     * 开启定时器
     */
    public void startRefreshTimer() {
        if (refreshTimer != null && !refreshTimer.running()) {
            refreshTimer.start();
        }
    }

    /**
     * 停止定时器
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null && refreshTimer.running()) {
            refreshTimer.stop();
        }
    }

    private static class TimerCallback implements RepeatTimer.TimerCallback{

        private OnTimeListener listener;

        TimerCallback(OnTimeListener listener){
            this.listener = listener;
        }

        /**
         * Returns true on every tick.
         */
        @Override
        public boolean run() {
            listener.onTime();
            return true;
        }
    }

}
