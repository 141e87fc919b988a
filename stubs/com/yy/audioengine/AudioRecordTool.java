// Stand-in for the native audio engine's AudioRecordTool (not to be had here): MediaRecorder / MediaPlayer do the work.
package com.yy.audioengine;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Stand-in for the audio engine's recorder (the native engine is not in this build): records the
 * microphone to the voice file with the platform MediaRecorder, reporting the level every 100 ms,
 * and plays the accompaniment with MediaPlayer.
 */
public class AudioRecordTool {

    private static final long VOLUME_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAudioRecordToolNotify notify;
    private String accompanyPath = "";
    private String voiceFilePath;
    private MediaRecorder recorder;
    private MediaPlayer accompanyPlayer;
    private long recordStart;
    private float voiceVolume = 1f;
    private float accompanyVolume = 1f;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (notify != null) {
                // The level is MediaRecorder's peak amplitude since the last poll, scaled to
                // 0–100; for example, a peak of 16384 gives 16384 * 100 / 32767 = 50.
                notify.voiceRecordVolume(recorder.getMaxAmplitude() * 100L / 32767, SystemClock.elapsedRealtime() - recordStart);
            }
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    public void initWithAccompanyPath(String path) {
        accompanyPath = path == null ? "" : path;
    }

    public void setAudioRecordToolNotify(IAudioRecordToolNotify notify) {
        this.notify = notify;
    }

    public void setVoiceFilePath(String path) {
        voiceFilePath = path;
    }

    /** The accompaniment as WAV; the stand-in plays the accompany path it was set up with. */
    public void setAcmpyWavFilePath(String path) {
    }

    public void setVoiceVolume(int volume) {
        voiceVolume = volume / 100f;
    }

    public void setAccompanyVolume(int volume) {
        accompanyVolume = volume / 100f;
        if (accompanyPlayer != null) {
            accompanyPlayer.setVolume(accompanyVolume, accompanyVolume);
        }
    }

    public boolean startRecord() {
        stopRecord();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(voiceFilePath);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            return false;
        }
        recorder = r;
        recordStart = SystemClock.elapsedRealtime();
        handler.postDelayed(volumeTask, VOLUME_INTERVAL_MS);
        // The accompaniment only plays through MediaPlayer; it reaches the voice file only as far
        // as the microphone picks it up.
        if (accompanyPath.length() > 0) {
            startPlayAccompany();
        }
        return true;
    }

    public void stopRecord() {
        handler.removeCallbacks(volumeTask);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
        stopAccompany();
    }

    public boolean startPlayAccompany() {
        stopAccompany();
        if (accompanyPath.length() == 0) {
            return false;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(accompanyPath);
            player.setVolume(accompanyVolume, accompanyVolume);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (notify != null) {
                        notify.accompanyPlayEnd();
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            return false;
        }
        accompanyPlayer = player;
        return true;
    }

    private void stopAccompany() {
        if (accompanyPlayer != null) {
            accompanyPlayer.release();
            accompanyPlayer = null;
        }
    }

    public void destroy() {
        stopRecord();
        notify = null;
    }
}
