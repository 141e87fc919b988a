/*
 * Simulates playback progress for voice clips: start hands the resource to the shared media player
 * and runs a Handler-driven ticker that advances a fixed 20000 ms timeline and reports progress to
 * listeners. Only one resource is tracked at a time, in currentPlay, and registered listeners are
 * notified only when their getControlRes matches it. pause, seekTo and a repeated start on the
 * same resource adjust or resume the ticker without resetting the position, while stop and onStop
 * clear all state, with only onStop notifying listeners.
 */
package com.zennorix.huijiao.service;

import android.os.Handler;

import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.MediaPlayerUtil;
import com.zennorix.huijiao.utils.UrlUtils;

import java.util.ArrayList;

public class VoicePlayerCenter {
    protected static final String TAG = "VoicePlayerCenter";
      public interface VoicePlayListener {
        public String getControlRes();
        public void onProgress(float progress);
        public void onStop();
    }
    private static ArrayList<VoicePlayListener> listenerList = new ArrayList<>();
    private static String currentPlay = null;
    /**
     * Timeline length in milliseconds assumed for every clip; progress is measured against it, not
     * against the media's real length.
     */
    private static long duration = 20000;
    public static void regist(VoicePlayListener listener) {
        LogUtil.i(TAG,"regist" );
        if (!listenerList.contains(listener)) {
            LogUtil.i(TAG,"regist add" );
            listenerList.add(listener);
        }
    }
    public static void unregist(VoicePlayListener listener) {
        LogUtil.i(TAG,"unregist" );
        if (listenerList.contains(listener)) {
            LogUtil.i(TAG,"unregist remove" );
            listenerList.remove(listener);
        }
    }

    /**
     * Created with no looper argument, so it binds to the looper of whichever thread first loads
     * this class.
     */
    static Handler handler = new Handler();
    private static long begin = 0;
    private static long end = 0;
    private static long current = 0;
    public static void start(String res) {
        LogUtil.i(TAG,"start:"+res );
        // A different resource, or none yet, restarts from zero; listeners of the previous
        // resource get onStop first.
        if (currentPlay == null||!currentPlay.equals(res)) {
            LogUtil.i(TAG,"start new play" );
            handler.removeCallbacks(run);
            if(currentPlay!=null&&!"".equals(currentPlay)){
                LogUtil.i(TAG,"stop pre play first" );
                onStop();
            }
            currentPlay = res;
            LogUtil.i(TAG,"startPALY---" );
            MediaPlayerUtil.getMediaPlayerManager().playMediaSource(currentPlay);
            begin = 0;
            end = duration;
            current = 0;
            LogUtil.i(TAG,"start and post run" );
            handler.postDelayed(run,0);
        } else {
            LogUtil.i(TAG,"start pre play" );
            if(UrlUtils.urlValidCheck(res)){
                LogUtil.i(TAG,"start net---"+res );
                MediaPlayerUtil.getMediaPlayerManager().playMediaSource(res);
                handler.removeCallbacks(run);
                handler.post(run);
            }else {
                handler.removeCallbacks(run);
                handler.post(run);
            }
        }
    }
    public static void stop(String res) {
        LogUtil.i(TAG,"stop:"+res );
        // Unlike onStop, this clears state without notifying listeners.
        currentPlay = "";
        handler.removeCallbacks(run);
        begin = 0;
        end = 0;
        current = 0;
    }
    public static void pause(String res) {
        LogUtil.i(TAG,"pause:"+res );
        // Only halts the ticker; the position stays in current, so a later start with the same
        // resource resumes from it.
        handler.removeCallbacks(run);

    }
    public static void seekTo(String res,float p) {
        if (currentPlay!=null&&!currentPlay.equals(res)) {
            LogUtil.i(TAG,"seekTo:"+res+"/"+p +"/stop pre play and start this");
            // start posts the ticker rather than running it, so the current value set on the next
            // line is seen by the first tick.
            start(res);
            current = (long) (duration * p);
        }else {
            LogUtil.i(TAG,"seekTo:"+res+"/"+p );
            current = (long) (duration * p);
            LogUtil.i(TAG,"seek value:"+current );
        }
    }
    static Runnable run = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG,"player run" );
            // Each tick adds 10 ms and reschedules itself after 10 ms; for example, with current
            // 5000 and end 20000, progress is 5000 / 20000 = 0.25, and reaching 20000 ends
            // playback.
            current = current + 10;
            if (current >= end) {
                onStop();
            } else {
                final float progress = (float)current / (end - begin);

                onProgress(progress);
                handler.postDelayed(this, 10);
            }
        }
    };
    public static float getProgress(){
        float p = (float)current / duration;
        LogUtil.i(TAG,"getProgress:"+p);
        return p;
    }
    public static void onProgress(float progress){
        LogUtil.i(TAG,"onProgress:"+progress );
        for (VoicePlayListener item : listenerList) {
            if (currentPlay.equals(item.getControlRes())) {
                LogUtil.i(TAG,"listener onProgress:"+progress );
                item.onProgress(progress);
            }
        }
    }
    public static void onStop() {
        LogUtil.i(TAG,"onStop:" );

        handler.removeCallbacks(run);
        for (VoicePlayListener item : listenerList) {
            if (currentPlay.equals(item.getControlRes())) {
                LogUtil.i(TAG,"listener onStop:" );
                item.onStop();
            }
        }
        currentPlay = "";
        begin = 0;
        end = 0;
        current = 0;
    }
}
