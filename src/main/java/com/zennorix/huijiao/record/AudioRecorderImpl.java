/*
 * Records a voice clip to a given file through `VoiceRecorder` and reports progress, input level
 * and the outcome through a `RecordCallback`. `startRecord` stores the path, listener and time
 * limits, and then `startRecording` checks storage and whether audio is busy before preparing the
 * recorder. On success it starts a self-rescheduling progress tick on `progressHandler` and a
 * background thread that polls the voice level. `stopRecord` and `cancelRecord` clear the
 * `recording` flag, which also ends the level thread, and release the recorder. `resetState` then
 * clears the session so a new `startRecord` begins from zero.
 */
package com.zennorix.huijiao.record;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.IOUtils;
import com.zennorix.huijiao.utils.StringUtils;

class AudioRecorderImpl implements Recorder{

    /**
     * Set true only after `prepareAudio` succeeds; stop and cancel do nothing while it is false,
     * and the level thread loops while it is true.
     */
    private boolean recording;
    private String filePath;
    private RecordCallback listener;

    private VoiceRecorder voiceRecorder;

    private long durationLimit;
    /**
     * Counted in steps of `progressInterval` rather than read from a clock: with an interval of
     * 100 and a limit of 60000, the 600th tick, at about 59900 ms, reaches the limit and stops.
     */
    private long elapsedTime;
    private long minDuration;
    private Handler progressHandler;
    private long progressInterval;

    /**
     * The first tick runs with no delay and already adds one interval, so the first reported value
     * is `progressInterval`, not zero.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                elapsedTime += progressInterval;
                listener.recordProcess(elapsedTime);
            }
            if (elapsedTime >= durationLimit) {
                // Ends the session through `stopRecord`, so hitting the limit reports either
                // `recordEnd` or `recordCancel`, depending on `minDuration`.
                stopRecord();
            } else {
                progressHandler.postDelayed(this, progressInterval);
            }
        }
    };

    AudioRecorderImpl() {
        // Bound to the looper of the constructing thread, where `progressTask` and any
        // limit-triggered `stopRecord` run.
        progressHandler = new Handler();
    }

    @Override
    public void startRecord(@NonNull String file,long minDuration,long durationLimit,long progressInterval, @NonNull RecordCallback l) {
        if(StringUtils.isEmpty(file)){
            // Rejected before any field changes, so a previous session's state is left as it was.
            l.recordBegin(false,"输出路径不能为空");
            return;
        }

        filePath = file;
        listener = l;
        this.minDuration = minDuration;
        this.durationLimit = durationLimit;
        this.progressInterval = progressInterval;

        startRecording();
    }

    @Override
    public void stopRecord() {
        if(!recording){
            return;
        }

        recording = false;
        if (voiceRecorder != null) {
            voiceRecorder.releaseAudio();
            if (listener != null) {
                // A too-short clip is reported as a cancel: with `minDuration` 1000 and interval
                // 100, stopping after 5 ticks gives 500, so `recordEnd` is not called.
                if (elapsedTime < minDuration) {
                    listener.recordCancel();
                } else {
                    listener.recordEnd(voiceRecorder.getFilePath(), elapsedTime);
                }
            }
            // Zeroes `elapsedTime` and removes pending ticks so the next session's count starts
            // fresh.
            resetState();
        }
    }

    @Override
    public void cancelRecord() {
        if(!recording){
            return;
        }

        recording = false;
        if (voiceRecorder != null) {
            voiceRecorder.cancelAudio();
            if (listener != null) {
                listener.recordCancel();
            }
            resetState();
        }
    }

    private void startRecording() {
        if (!IOUtils.checkSDCard()) {
            if (listener != null) {
                listener.recordBegin(false,"发送语音需要sdcard支持！");
            }
            return;
        }

        // Any earlier recorder is released before being replaced by one for the new path.
        if (voiceRecorder != null) {
            voiceRecorder.releaseAudio();
        }
        voiceRecorder = new VoiceRecorder(filePath);
        try {
            if (CallCategory.isAudioUsing()) {
                if (listener != null) {
                    // Audio already in use is reported as a failure with an empty message;
                    // `recording` stays false, so stop and cancel stay no-ops.
                    listener.recordBegin(false,"");
                }
                return;
            } else {
                voiceRecorder.prepareAudio();

                if (listener != null) {
                    listener.recordBegin(true,"");
                }

                recording = true;
            }

        } catch (Exception e) {
            AppLogUtil.e("BLAudioRecorderImpl", "record error", e);
            if (listener != null) {
                listener.recordBegin(false,"录音失败！");
            }
            return;
        }

        // Clears leftover ticks so only one progress chain runs per session.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.postDelayed(progressTask, 0);

        // 录音期间定时回调音量等级
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (recording) {
                        // Polled every 100 ms until `recording` turns false; any exception ends
                        // the loop after logging.
                        int db = voiceRecorder.getVoiceLevel(10);
                        AppLogUtil.d("BLAudioRecorderImpl", "" + db);
                        listener.recordLevel(db);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    Log.e("voice", e.toString());
                }
            }
        })
                .start();
    }

    private void resetState(){
        filePath = null;

        voiceRecorder = null;

        elapsedTime = 0;
        progressHandler.removeCallbacksAndMessages(null);
    }
}
