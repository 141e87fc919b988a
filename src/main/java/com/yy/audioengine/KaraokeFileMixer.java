package com.yy.audioengine;

import android.util.Log;

/**
 * Mixes one voice file and one accompaniment file into a single output file. Open must run after
 * Init, because it uses the mixer without a null check.
 */
public class KaraokeFileMixer implements IFileMixerNotify {

    private static String TAG = "KaraokeFileMixer";
    private IKaraokeFileMixerNotity mNotify;
    private AudioFileMixer mAudioFileMixer;

    private AudioFileMixerPoint mVoicePoint;
    private AudioFileMixerPoint mAccompanyPoint;

    /**
     * init
     */
    public void Init() {
        Log.i(TAG, "Init....");
        mAudioFileMixer = new AudioFileMixer();
    }
    /**
     * destroy the audio file mixer;
     */
    public void Destroy() {
        Log.i(TAG, "Destroy....");
        // The points come from the mixer's CreateMixerPoint, so they are closed before the mixer
        // itself is destroyed.
        if (mVoicePoint != null) {
            mVoicePoint.Close();
            mVoicePoint = null;
        }
        if (mAccompanyPoint != null) {
            mAccompanyPoint.Close();
            mAccompanyPoint = null;
        }
        if (mAudioFileMixer != null) {
            mAudioFileMixer.Destroy();
            mAudioFileMixer = null;
        }
    }

    public void SetVoiceVolume(int value) {

    }

    public void SetAccompanyVolume(int value) {

    }

    public void SetTone(int value) {

    }

    /**
     * set the callback to karaokeNotiy
     * @param notify, the callback of karaokeNotiy
     */
    public void SetKaraokeFileMixerNotify(IKaraokeFileMixerNotity notify) {
        Log.i(TAG, "SetKaraokeFileMixerNotify, notify: " + notify);
        mNotify = notify;
    }

    /**
     * open the voice file and accompany file
     * @param voiceFile the voice file
     * @param accompanyFile the accompany file
     * @return
     */
    public boolean Open(String voiceFile, String accompanyFile) {
        Log.i(TAG, "Open, voiceFile: " + voiceFile + " ,accompanyFile: " + accompanyFile);
        // The listener is registered before any point opens, so progress from the mix can reach
        // this object.
        mAudioFileMixer.RegisterNotify(this);
        // If the voice file fails, the accompaniment is never opened.
        if (!OpenVoiceFile(voiceFile)) {
            return false;
        }
        if (!OpenAccompanyFile(accompanyFile)) {
            return false;
        }
        Log.i(TAG, "Open, success....");
        return true;
    }

    /**
     * open the voice file
     * @param voiceFile the voice file
     * @return
     */
    private boolean OpenVoiceFile(String voiceFile) {
        AudioFileMixerPoint point = mAudioFileMixer.CreateMixerPoint();
        // A point that fails to open is closed and not kept, so the field stays as it was.
        if (point.Open(voiceFile)) {
            mVoicePoint = point;
            return true;
        } else {
            point.Close();
        }
        return false;
    }

    /**
     *  open the accompany file
     * @param accompanyFile  the accompany file
     * @return
     */
    private boolean OpenAccompanyFile(String accompanyFile) {
        AudioFileMixerPoint point = mAudioFileMixer.CreateMixerPoint();
        if (point.Open(accompanyFile)) {
            mAccompanyPoint = point;
            return true;
        } else {
            point.Close();
        }
        return false;
    }

    /**
     * start to mixer
     * @param fileName the mix file
     * @return
     */
    public boolean Start(String fileName) {
        Log.i(TAG, "Start, fileName: " + fileName);
        // Returns false when Init has not run or Destroy has already cleared the mixer.
        return mAudioFileMixer != null ? mAudioFileMixer.Start(fileName) : false;
    }

    /**
     * stop the mixer
     */
    public void Stop() {
        Log.i(TAG, "Stop....");
        if (mAudioFileMixer != null) {
            mAudioFileMixer.Stop();
        }
    }

    /**
     * enable reverb EX
     * @param enable
     */
    private void EnableReverbEx(boolean enable) {
        // Every effect is applied to the voice point only. The accompaniment is mixed without
        // effects, and each call does nothing before the voice file is open.
        if (mVoicePoint != null) {
            mVoicePoint.EnableReverbEx(enable);
        }
    }

    /**
     * set reverb EX param
     * @param array
     */
    private void SetReverbParamEx(int[] array) {
        if (mVoicePoint != null) {
            mVoicePoint.SetReverbParameter(array);
        }
    }

    /**
     * enable reverb FV3
     * @param enable
     */
    public void EnableReverbNew(boolean enable) {
        if (mVoicePoint != null) {
            mVoicePoint.EnableReverbFv3(enable);
        }
    }

    /**
     * revert reverb FV3 param
     * @param array
     */
    public void SetReverbNewParam(int[] array) {
        if (mVoicePoint != null) {
            mVoicePoint.SetReverbFv3Param(array);
        }
    }

    /**
     * enable equalizer
     * @param enable
     */
    public void EnableEqualizer(boolean enable) {
        if (mVoicePoint != null) {
            mVoicePoint.EnableEqualizerEx(enable);
        }
    }

    /**
     * set gain to equalizer
     * @param gainarr
     */
    public void SetEqGains(int[] gainarr) {
        if (mVoicePoint != null) {
            mVoicePoint.SetEqualizerParameter(gainarr);
        }
    }

    /**
     * enable compressor
     * @param enable
     */
    public void EnableCompressor(boolean enable) {
        if (mVoicePoint != null) {
            mVoicePoint.EnableCompressor(enable);
        }
    }

    /**
     * set param to compressor
     * @param dst
     */
    public void SetCompressorParam(int[] dst) {
        if (mVoicePoint != null) {
            mVoicePoint.SetCompressorParameter(dst);
        }
    }

    /**
     * if the notify is set to karaokeNotiy, when mixer file, the functon is called
     * @param current the current value of mixer
     * @param total   the total value of mixer
     */
    @Override
    public void OnFileMixerState(long current, long total) {
        Log.i(TAG, "OnFileMixerState...curTime: " + current + " ,totalTime: " + total);
        // Progress is dropped when no listener is set. The values are passed on unchanged.
        if (mNotify != null) {
            mNotify.OnFileMixerState(current, total);
        }
    }

    /**
     *  if notify is set to karaokeNotiy, when mixer completion ,the functin is called
     */
    @Override
    public void OnFinishMixer() {
        Log.i(TAG, "OnFinishMixer...");
        if (mNotify != null) {
            mNotify.OnFinishMixer();
        }
    }


}
