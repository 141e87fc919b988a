package com.yy.audioengine;

import android.util.Log;

import java.util.Arrays;

/**
 * Drives one karaoke session: two input players (mix and accompaniment) run side by side with only
 * one unmuted, while a recorder captures the voice and the engine scores it. Every method except
 * Destroy expects Init to have run first, since several of them use the players or the engine
 * without a null check.
 */
public class Karaoke implements IFilePlayerNotify, IKaraokeScoreNotify, ISpeechMsgRecorderNotify {

    private static String TAG = "Karaoke";

    private AudioEngine mAudioEngine;
    private SpeechMsgRecorder mRecorder;
    private FilePlayer mAccompanyFilePlayer;
    private FilePlayer mMixFilePlayer;
    private IKaraokeNotify mNotify;

    private boolean mIsAccompanyFileOpened;
    private boolean mIsMixFileOpened;
    private boolean mIsScoreStarted;
    private boolean mIsMixPlay;

    /**
     * init
     */
    public void Init() {
        Log.i(TAG, "Init... isLowLatencyPlayBack: " + AudioConfig.IsEnableLowLatencyPlayBack());
        // The low-latency switch is set before the AudioEngine is created, and Destroy clears it
        // only after the engine is gone, so the engine sees one setting for its whole life.
        if (AudioConfig.IsEnableLowLatencyPlayBack()) {
            IAudioLibJniInit.EnableAndroidOpenSlEs(true);
        }

        mAudioEngine = new AudioEngine();
        mAudioEngine.StartAudioEngine(Constant.AudioEngineMode.Broadcast);
        mAudioEngine.SetLoudspeakerStatus(true);

        mMixFilePlayer = new FilePlayer();
        mAccompanyFilePlayer = new FilePlayer();
        mAccompanyFilePlayer.EnableVolumeNotify(true);
        // Scoring is enabled here, and StartKaraokeScore in Start only runs once it is on. Destroy
        // turns the plain score off again before destroying the engine.
        mAudioEngine.EnableKaraokeScoreEx(true);
        mAudioEngine.EnableKaraokeScore(true);

        // Every flag starts false, so Start plays nothing until OpenInputFile succeeds and plays
        // the accompaniment rather than the mix by default.
        mIsMixPlay = false;
        mIsMixFileOpened = false;
        mIsAccompanyFileOpened = false;
        mIsScoreStarted = false;
    }

    /**
     * destroy
     */
    public void Destroy() {
        Log.i(TAG, "Destroy...");
        // Players and recorder are released before the engine they run on. Each field is set to
        // null, so a second Destroy call does nothing.
        if (mAccompanyFilePlayer != null) {
            mAccompanyFilePlayer.Destroy();
            mAccompanyFilePlayer = null;
        }
        if (mMixFilePlayer != null) {
            mMixFilePlayer.Destroy();
            mMixFilePlayer = null;
        }
        if (mRecorder != null) {
            mRecorder.Destroy();
            mRecorder = null;
        }
        if (mAudioEngine != null) {
            mAudioEngine.EnableKaraokeScore(false);
            mAudioEngine.Destroy();
            mAudioEngine = null;
        }
        if (AudioConfig.IsEnableLowLatencyPlayBack()) {
            IAudioLibJniInit.EnableAndroidOpenSlEs(false);
        }
        mNotify = null;
    }

    /**
     * set the callback to the karaoke
     * @param notify
     */
    public void SetKaraokeListener(IKaraokeNotify notify) {
        mNotify = notify;
    }

    /**
     * open input file(mix audio file and accompany audio file )
     * @param mixFile
     * @param accompanyFile
     * @return
     */
    public boolean OpenInputFile(String mixFile, String accompanyFile) {
        Log.i(TAG, "OpenInputFile, mixerFile: " + mixFile + " ,accompanyFile: " + accompanyFile);
        // The mix file is opened first. If the accompaniment then fails, the mix file stays open
        // and its flag stays true.
        if (!OpenMixFile(mixFile)) {
            return false;
        }
        if (!OpenAccompanyFile(accompanyFile)) {
            return false;
        }
        return true;
    }

    /**
     * open output file(voice file and accompany file)
     * @param voiceRecordFile
     * @param accompanyRecordFile
     * @return
     */
    public boolean OpenOutputFile(String voiceRecordFile, String accompanyRecordFile) {
        Log.i(TAG, "OpenOutputFile, voiceRecordFile: " + voiceRecordFile + " ,accompanyRecordFile: " + accompanyRecordFile);
        // OpenVoiceRecorder always returns true, so this method can only fail on the accompaniment
        // saver.
        if (!OpenVoiceRecorder(voiceRecordFile)) {
            Log.e(TAG, "OpenVoiceRecorder fail.....");
            return false;
        }
        if (!StartAccompanySaver(accompanyRecordFile)) {
            Log.e(TAG, "StartAccompanySaver fail.....");
            return false;
        }
        return true;
    }

    /**
     * open mix audio file
     * @param filePath
     * @return
     */
    private boolean OpenMixFile(String filePath) {
        boolean ret = false;
        if (mMixFilePlayer != null) {
            ret = mMixFilePlayer.Open(filePath);
        }
        mIsMixFileOpened = ret;
        Log.d(TAG,"OpenMixFile:"+ret);
        return ret;
    }

    /**
     * open accompany audio file
     * @param filePath
     * @return
     */
    private boolean OpenAccompanyFile(String filePath) {
        boolean ret = false;
        if (mAccompanyFilePlayer != null) {
            ret = mAccompanyFilePlayer.Open(filePath);
        }
        mIsAccompanyFileOpened = ret;
        Log.d(TAG,"OpenAccompanyFile:"+ret);
        return ret;
    }

    /**
     * open voice file
     * @param filePath
     * @return
     */
    private boolean OpenVoiceRecorder(String filePath) {
        // Any earlier recorder is destroyed first, so only one recorder ever writes a voice file.
        if (mRecorder != null) {
            mRecorder.Destroy();
            mRecorder = null;
        }
        mRecorder = new SpeechMsgRecorder(filePath, 0, SpeechMsgRecorder.SpeechMsgCodecType.SpeechMsgCodecWav, 600000L);
        mRecorder.Init();
        return true;
    }

    /**
     * start accompany saver
     * @param filePath to save the accompany
     * @return
     */
    private boolean StartAccompanySaver(String filePath) {
        return mAccompanyFilePlayer != null ? mAccompanyFilePlayer.StartSaver(filePath) : false;
    }

    /**
     * start karaoke
     */
    public void Start() {
        Log.i(TAG, "Start...mIsAccompanyFileOpened:  " + mIsAccompanyFileOpened + " ,mIsMixFileOpened: " + mIsMixFileOpened );
        // The mute state is applied before either player starts, so only the chosen file is heard
        // from the first frame. Both players must exist here.
        SetOnePlayerMut();
        if (mIsAccompanyFileOpened) {
            // Only the accompaniment player reports back, so end-of-play and volume callbacks
            // always come from it, even while the mix file is the one heard.
            mAccompanyFilePlayer.RegisterNotify(this);
            mAccompanyFilePlayer.Play();
        }
        if (mIsMixFileOpened) {
            mMixFilePlayer.Play();
        }
        if (mRecorder != null) {
            mRecorder.Start(this);
            // In low-latency mode the voice is monitored through the engine's playback mode.
            // Otherwise the recorder's own preview is used. Stop undoes whichever path was taken.
            if (AudioConfig.IsEnableLowLatencyPlayBack()) {
                EnablePlayBack(true);
            } else {
                mRecorder.StartAudioPreview();
            }
        }

        // The flag makes scoring start once per session. A second Start before Stop does not
        // restart it; Pause and Resume only pause it.
        if (!mIsScoreStarted) {
            mIsScoreStarted = true;
            mAudioEngine.StartKaraokeScore(this);
        }
    }

    /**
     * Only one file plays at a time(accompany audio file or mix audio file)
     */
    private void SetOnePlayerMut() {
        Log.d(TAG, "SetOnePlayerMut...mIsMixPlay: " + mIsMixPlay);
        // Both players keep running and only their mute flags swap, so switching files keeps the
        // two positions aligned.
        if (mIsMixPlay) {
            mAccompanyFilePlayer.EnableMute(true);
            mMixFilePlayer.EnableMute(false);
        } else {
            mAccompanyFilePlayer.EnableMute(false);
            mMixFilePlayer.EnableMute(true);
        }
    }

    /**
     * pause karake
     */
    public void Pause() {
        Log.d(TAG, "Pause....");
        if (mIsAccompanyFileOpened) {
            mAccompanyFilePlayer.Pause();
        }
        if (mIsMixFileOpened) {
            mMixFilePlayer.Pause();
        }
        if (mRecorder != null) {
            mRecorder.Pause();
        }
        if (mIsScoreStarted) {
            mAudioEngine.PauseKaraokeScore(true);
        }
    }

    /**
     * resume karake
     */
    public void Resume() {
        Log.d(TAG, "Resume....");
        if (mIsAccompanyFileOpened) {
            mAccompanyFilePlayer.Resume();
        }
        if (mIsMixFileOpened) {
            mMixFilePlayer.Resume();
        }
        if (mRecorder != null) {
            mRecorder.Resume();
        }
        if (mIsScoreStarted) {
            mAudioEngine.PauseKaraokeScore(false);
        }
    }

    /**
     * stop karaoke(stop audio input file and save record file)
     */
    public void Stop() {
        Log.d(TAG, "Stop....");
        if (mAccompanyFilePlayer != null) {
            mAccompanyFilePlayer.Stop();
        }
        if (mMixFilePlayer != null) {
            mMixFilePlayer.Stop();
        }
        if (mRecorder != null) {
            if (AudioConfig.IsEnableLowLatencyPlayBack()) {
                EnablePlayBack(false);
            } else {
                mRecorder.StopAudioPreview();
            }
            mRecorder.Stop();
        }
        // Clearing the flag lets the next Start begin scoring again.
        if (mIsScoreStarted) {
            mIsScoreStarted = false;
            mAudioEngine.StopKaraokeScore();
        }
        // The score is reset even when scoring never started, as long as the engine exists.
        if(mAudioEngine != null){
            mAudioEngine.ResetKaraokeScore(0L);
        }
    }

    /**
     * seek time of audio input file and record file
     * @param ms seek time
     * @return
     */
    public boolean Seek(long ms) {
        // Both players, the accompaniment saver and the recorder move to the same time, and the
        // score is cleared so lines sung before the seek do not count.
        if (mMixFilePlayer != null) {
            mMixFilePlayer.Seek(ms);
        }
        if (mAccompanyFilePlayer != null) {
            mAccompanyFilePlayer.Seek(ms);
            mAccompanyFilePlayer.SeekSaver(ms);
        }
        if (mRecorder != null) {
            mRecorder.Seek(ms);
        }
        if(mAudioEngine != null){
            mAudioEngine.ResetKaraokeScore(0L);
        }
        return true;
    }

    /**
     * open the score file
     * @param file
     * @return
     */
    public boolean OpenScoreRefFile(String file) {
        return mAudioEngine != null ? mAudioEngine.OpenScoreRefFile(file) : false;
    }

    /**
     * set the time ranges used for scoring
     * @param range
     * @param count
     * @return
     */
    public byte[] SetScoreTimeRange(TimeRange[] range, int count) {
        // If the engine is missing, this returns count zero bytes. A negative count throws
        // NegativeArraySizeException before the engine is checked.
        byte[] array = new byte[count];
        if (mAudioEngine != null) {
            Log.i(TAG, "SetScoreTimeRange, count: " + count);
            array = mAudioEngine.SetScoreTimeRange(range, count);
        }
        return array;
    }

    /**
     * return the play time of the accompany player
     * @return
     */
    public long GetPlayerTime() {
        return mAccompanyFilePlayer != null ? mAccompanyFilePlayer.GetTotalPlayLengthMS() : 0L;
    }

    /**
     * return the current play time of the accompany player
     * @return
     */
    public long GetCurrentPlayerTime() {
        return mAccompanyFilePlayer != null ? mAccompanyFilePlayer.GetCurrentPlayTimeMS() : 0L;
    }

    /**
     *set the voice volume
     * @param value
     */
    public void SetVoiceVolume(int value) {
        // The volume goes to whichever monitoring path Start chose. In low-latency mode the engine
        // is used without a null check.
        if (AudioConfig.IsEnableLowLatencyPlayBack()) {
            mAudioEngine.SetPlayBackVolume(value);
        } else {
            if (mRecorder != null) {
                mRecorder.SetVolume(value);
            }
        }
    }

    /**
     * set the accompany voice volume
     * @param value
     */
    public void SetAccompanyVolume(int value) {
        if (mMixFilePlayer != null) {
            mMixFilePlayer.SetPlayerVolume(value);
        }
        if (mAccompanyFilePlayer != null) {
            mAccompanyFilePlayer.SetPlayerVolume(value);
        }
    }

    /**
     * set the tone of changing voice
     * @param value
     */
    public void SetTone(int value) {
        if (mAccompanyFilePlayer != null) {
            mAccompanyFilePlayer.SetToneSelValue(value);
        }
        if (mMixFilePlayer != null) {
            mMixFilePlayer.SetToneSelValue(value);
        }
    }

    /**
     * set play the mix audio file or accompany audio file
     * @param isMixPlay
     * @return
     */
    public boolean SetChooseMixFilePlay(boolean isMixPlay) {
        // Nothing is re-muted when the choice does not change. A choice made before Start is
        // applied there by SetOnePlayerMut.
        if (isMixPlay != mIsMixPlay) {
            mIsMixPlay = isMixPlay;
            SetOnePlayerMut();
        }
        return true;
    }

    /*
     * enable auto tune
     */
    public void EnableSingingAutoTune(boolean enable) {
        mAudioEngine.EnableSingingAutoTune(enable);
        // When auto tune is turned on, the engine is given the accompaniment's current time so
        // tuning lines up with the song. Turning it off sends no position.
        if (mAccompanyFilePlayer != null && enable == true) {
            long time = mAccompanyFilePlayer.GetCurrentPlayTimeMS();
            mAudioEngine.SetCurrentPlayingPosition(time);
        }
    }

    /*
     * set reference file for auto tune
     */
    public boolean SetSingRefPitchFile(String file) {
        return mAudioEngine != null ? mAudioEngine.SetSingRefPitchFile(file) : false;
    }

    /**
     * set voice to out
     * @param enabled
     * @return
     */
    private boolean EnablePlayBack(boolean enabled) {
        if (mAudioEngine != null) {
            mAudioEngine.SetPlaybackModeOn(enabled);
        }
        return true;
    }

    /**
     * enable revertex
     * @param enable
     */
    private void EnableReverbEx(boolean enable) {
        if (mRecorder != null) {
            mRecorder.EnableReverbEx(enable);
        }
    }

    /**
     * set revert param
     * @param param
     */
    private void SetReverbParamEx(float[] param) {
        if (mRecorder != null) {
            mRecorder.SetReverbParamEx(param);
        }
    }


    /**
     * enable reverver fv3
     * @param enable
     */
    public void EnableReverbNew(boolean enable) {
        Log.i(TAG, "EnableReverbNew. enable: " + enable);
        if (mRecorder != null) {
            mRecorder.EnableReverbFv3(enable);
        }
    }

    /**
     * set revert fv3 param
     * @param dst
     */
    public void SetReverbNewParam(float[] dst) {
        Log.i(TAG, "SetReverbNewParam,array: " + Arrays.toString(dst));
        if (mRecorder != null) {
            mRecorder.SetReverbFv3Param(dst);
        }
    }

    /**
     * enable equalizer
     * @param enable
     */
    public void EnableEqualizer(boolean enable) {
        Log.i(TAG, "EnableEqualizer. enable: " + enable);
        if (mRecorder != null) {
            mRecorder.EnableEqualizer(enable);
        }
    }


    /**
     * set gain for equalizer
     * @param gainarr
     */
    public void SetEqGains(float[] gainarr) {
        Log.i(TAG, "SetEqGains,array: " + Arrays.toString(gainarr));
        if (mRecorder != null) {
            mRecorder.SetEqGains(gainarr);
        }
    }

    /**
     * enable compressor
     * @param enable
     */
    public void EnableCompressor(boolean enable) {
        Log.i(TAG, "EnableCompressor. enable: " + enable);
        if (mRecorder != null) {
            mRecorder.EnableCompressor(enable);
        }
    }

    /**
     * set param for compressor
     * @param dst
     */
    public void SetCompressorParam(int[] dst) {
        Log.i(TAG, "SetEqGains,array: " + Arrays.toString(dst));
        if (mRecorder != null) {
            mRecorder.SetCompressorParam(dst);
        }
    }

    /**
     * enable liniter
     * @param enable
     */
    public void EnableLimiter(boolean enable) {
        Log.i(TAG, "EnableLimiter. enable: " + enable);
        if (mRecorder != null) {
            mRecorder.EnableLimiter(enable);
        }
    }

    /**
     * set paran for liniter
     * @param dst
     */
    public void SetLimiterParam(float[] dst) {
        Log.i(TAG, "SetLimiterParam,array: " + Arrays.toString(dst));
        if (mRecorder != null) {
            mRecorder.SetLimiterParam(dst);
        }
    }

    /**
     * if the notify is set to karkeNotiy, when the play file end, the function is called back
     */
    @Override
    public void OnPlayerEnd() {
        Log.i(TAG, "OnPlayerEnd..");
        if (mNotify != null) {
            mNotify.OnKaraokePlayEnd();
        }
    }

    /**
     * if the notify is set to karaokeNoity, when the index playing audio file，the function is called back
     * @param val    the volume of player
     * @param cur    the time of current playing
     * @param total  th total time of player
     */
    @Override
    public void OnPlayerVolume(int val, long cur, long total) {
        if (mNotify != null) {
            // The total length is not passed on.
            mNotify.OnKaraokeCurrentPlayVolume(val, cur);
        }
    }

    /**
     * if the notify is set to karaokeNoity, the call back is opened; when recording, the callback is called
     * @param time
     * @param val
     */
    @Override
    public void OnAudioVolumeVisual(long time, long val) {
        if (mNotify != null) {
            // The listener receives the volume first and the time second, the reverse of this
            // callback's order.
            mNotify.OnKaraokeCurrentRecordVolume(val, time);
        }
    }

    /**
     * called back with the score of a line
     * @param val
     * @param lineId
     */
    @Override
    public void OnCalcKaraokeScore(byte val, long lineId) {
        if (mNotify != null) {
            Log.i(TAG, "OnCalcKaraokeScore...score: " + val + ", lineId: " + lineId);
            mNotify.OnKaraokeScore(val, lineId);
        }
    }

    /** called back with the pitch of the singer
     * @param val
     * @param lineId
     * @param wordId
     * @param wordTotal
     */
    @Override
    public void OnSingerPitchVisual(byte val, long lineId, long wordId, long wordTotal) {
        if (mNotify != null) {
            Log.i(TAG, "OnSingerPitchVisual...val: " + val + ", lineId: " + lineId + " ,wordId: " + wordId + " ,wordNum: " + wordTotal);
            mNotify.OnKaraokePitch(val, lineId, wordId, wordTotal);
        }
    }


    /**
     * Recorder start, stop, error and maximum-duration events are ignored and never reach the
     * listener.
     */
    @Override
    public void OnGetFirstRecordData() {

    }

    @Override
    public void OnStopRecordData(long reason, long level) {
    }

    @Override
    public void OnAudioRecordError() {

    }

    @Override
    public void OnReachMaxDuration(long duration, long ptsms) {

    }
}
