/*
 * Polls the system's list of processes in an error state every 500 ms on its own background
 * thread, and tells a listener when the current process is reported as not responding. The
 * constructor starts a HandlerThread and binds the task's Handler to that thread's looper. start()
 * runs the first check directly on the caller's thread, and every run after that posts the next
 * one. mHasDetected allows one report per ANR episode: it stays set while the process keeps
 * appearing as not responding, and it is cleared once the process no longer does or a check
 * throws.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.yy.sdk.crashreport.Log;

import java.util.List;

public class ANRDetector {
    private static final String TAG = "ANRDetector";

    public interface ANRListener {
        void onANRDetected(ActivityManager.ProcessErrorStateInfo info);
    }

    private ANRDetectTask mANRDetectTask;

    public ANRDetector(Context context, ANRListener listener) {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        Handler handler = new Handler(thread.getLooper());

        mANRDetectTask = new ANRDetectTask(context, handler, listener);
    }

    public void start() {
        mANRDetectTask.run();
    }

    static class ANRDetectTask implements Runnable {
        private Context mContext;
        private Handler mHandler;
        private ANRListener mListener;

        /**
         * True while the current not-responding entry has already been reported, so later polls of
         * the same episode do not notify again.
         */
        private boolean mHasDetected = false;

        private static final long CHECK_INTERVAL = 500L;

        public ANRDetectTask(Context context, Handler handler, ANRListener listener) {
            mContext = context;
            mHandler = handler;
            mListener = listener;
        }

        @Override
        public void run() {
            // Once an ANR has been reported, polling goes on so that later ANR episodes are detected.
            if(!detectANR()) {
                scheduleNextANRDetect();
            } else {
                // Drops any already queued posts of this task before posting again.
                stop();
                scheduleNextANRDetect();
            }
        }

        private void scheduleNextANRDetect() {
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }

        public void stop() {
            mHandler.removeCallbacks(this);
        }

        /**
         * Returns true only on the first sighting. If the first poll finds this pid
         * NOT_RESPONDING, it sets the flag, notifies and returns true. If the next poll still
         * lists it, it returns false without notifying. A poll that does not list it clears the
         * flag.
         */
        private boolean detectANR() {
            try {
                ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.ProcessErrorStateInfo> errors = activityManager.getProcessesInErrorState();
                    if (errors != null) {
                        for (ActivityManager.ProcessErrorStateInfo info: errors) {
                            // Only this process's own pid with the NOT_RESPONDING condition
                            // counts, so crash entries and other processes are skipped.
                            if (info.pid == android.os.Process.myPid() && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                if (!mHasDetected) {
                                    mHasDetected = true;

                                    Log.e(TAG, "process error: " + info.condition + ", pid: " + info.pid + ", name: " + info.processName + "msg: " + info.shortMsg);

                                    if (mListener != null) {
                                        mListener.onANRDetected(info);
                                    }
                                    return true;
                                }
                                return false;
                            }
                        }
                    }
                }
                mHasDetected = false;
            } catch (Throwable e) {
                // A failed query also resets the flag, so an ANR still listed on the next poll is
                // reported again.
                mHasDetected = false;
            }
            return false;
        }
    }
}
