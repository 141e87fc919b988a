/*
 * Drives a simulated progress value for a LocalMusicScanView on the main looper. runProgress
 * starts a runnable that every 5 ms sends a message, and each message adds 1 to simulatedProgress
 * and reports it. From 99 on, it reports 99 until the scanner sets scanProgress to
 * PROGRESS_COMPLETE, then reports 100 on each tick. The ticker runs until runProgressFinish, which
 * resets the values and reports 100, or until release.
 */
package com.zennorix.huijiao.music.local;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProgressTracker {
    /**
     * Written into scanProgress by the scanner; the handler only tests for PROGRESS_COMPLETE, so
     * PROGRESS_START and PROGRESS_CANCELLED both leave the view at 99.
     */
    public static int PROGRESS_START = 0;
    public static int PROGRESS_COMPLETE = 100;
    public static int PROGRESS_CANCELLED = -1;
    private float simulatedProgress = 0;
    private float scanProgress = 0;
    private float dbProgress = 0;
    private Handler progressHandler;
    private LocalMusicScanView listener;

    public ProgressTracker(LocalMusicScanView listener) {
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                simulatedProgress ++;
                // Example: after 99 ticks (at least about half a second), the view shows 99 while
                // the scan runs and 100 once it has completed.
                if (simulatedProgress >= 99) {
                    if (scanProgress == PROGRESS_COMPLETE) {
                        if (ProgressTracker.this.listener != null) {
                            ProgressTracker.this.listener.scanProgressUpdate(PROGRESS_COMPLETE);
                        }
                    } else {
                        if (ProgressTracker.this.listener != null) {
                            ProgressTracker.this.listener.scanProgressUpdate(99);
                        }
                    }
                } else {
                    if (ProgressTracker.this.listener != null) {
                        ProgressTracker.this.listener.scanProgressUpdate(simulatedProgress);
                    }
                }
            }
        };
        this.listener = listener;
    }

    public void setDbProgress(float dbProgress) {
        this.dbProgress = dbProgress;
    }

    public void setScanProgress(float scanProgress) {
        this.scanProgress = scanProgress;
    }
    /**
     * Re-posts itself 5 ms later on every run, so it repeats until its callbacks are removed.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            progressHandler.sendEmptyMessage(0);
            progressHandler.postDelayed(this,5);
        }
    };

    /**
     * Removing first leaves only one loop pending; the count is not reset here, so a restart
     * without runProgressFinish continues from the previous value.
     */
    public void runProgress(){
        try {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.post(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void runProgressFinish(){
        try {
            scanProgress = 0;
            dbProgress = 0;
            simulatedProgress = 0;
            progressHandler.removeCallbacks(progressRunnable);
            if (listener != null){
                listener.scanProgressUpdate(PROGRESS_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release, progressHandler is null, so later runProgress or runProgressFinish calls
     * throw inside their try blocks and only print a stack trace.
     */
    public void release(){
        if (progressHandler != null){
            progressHandler.removeCallbacksAndMessages(null);
        }

        listener = null;
        progressHandler = null;
    }
}
