/*
 * Wraps the audio engine for recording a voice track, optionally over an accompaniment, and for
 * playing back or mixing the result. `AudioRecordTool` writes the voice and accompaniment to two
 * WAV files in the external cache directory. `AudioPlayBackAndMix` reads those files to play them
 * back or to mix them into an AAC file at `mixSavePath`. `withAccompany`, set by `startRecord`,
 * decides whether playback and mixing include the accompaniment file. Engine callbacks are turned
 * into EventBus events (`RecordingState`, `VolumeInfo`, `PublishState`, `UploadState`,
 * `DynamicConfig`). If the cache directory is unavailable, both engine objects stay null and the
 * recording and playback methods return early.
 */
package com.zennorix.huijiao.record;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.dynamic.state.RecordingState;
import com.zennorix.huijiao.dynamic.state.UploadState;
import com.zennorix.huijiao.dynamic.state.PublishState;
import com.zennorix.huijiao.dynamic.state.DynamicConfig;
import com.zennorix.huijiao.dynamic.state.VolumeInfo;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.ToastUtils;
import com.yy.audioengine.AudioPlayBackAndMix;
import com.yy.audioengine.AudioRecordTool;
import com.yy.audioengine.IAudioPlayBackAndMixNotify;
import com.yy.audioengine.IAudioRecordToolNotify;

import java.io.File;

public class VoiceRecordManager implements IAudioPlayBackAndMixNotify, IAudioRecordToolNotify {

    /**
     * Volatile so the double-checked creation in `getInstance` publishes a fully built object.
     */
    private static volatile VoiceRecordManager instance;

    private AudioRecordTool audioRecordTool;
    private String voiceFilePath;
    private String accompanyFilePath;
    private boolean withAccompany;


    private AudioPlayBackAndMix audioPlayBackAndMix;
    private String mixSavePath;

    public static VoiceRecordManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRecordManager.class) {
                if (instance == null) {
                    instance = new VoiceRecordManager();
                }
            }
        }
        return instance;
    }

    public VoiceRecordManager() {
        // Null when external storage is unavailable; the early return leaves every path and engine
        // field null.
        File path = BLHJApplication.instance.getExternalCacheDir();
        if (path == null) {
            ToastUtils.showToast("录音功能初始化失败！");
            return;
        }

        /*
         * 录制声音文件路径及伴奏文件路径 wav格式
         */
        audioRecordTool = new AudioRecordTool();
        // All three files live at fixed names, so each new recording or mix overwrites the
        // previous one.
        voiceFilePath = path + "/voice_save.wav";
        accompanyFilePath = path + "/accompany_save.wav";

        /*
         * 播放并合成声音文件 合成输出路径为 mixSavePath 为aac格式
         */
        audioPlayBackAndMix = new AudioPlayBackAndMix();
        mixSavePath = path + "/voice_mix.aac";

    }

    public void startRecord(boolean isWithAccompany) {
        if (audioRecordTool == null) {
            return;
        }
        // With accompaniment this skips initialization, so the accompany path and callback come
        // from an earlier `playAccompany` call on the same tool.
        if (!isWithAccompany) {
            /*
             * 单录人声 不需要设置Accompany
             */
            audioRecordTool.initWithAccompanyPath("");
            audioRecordTool.setAudioRecordToolNotify(this);
        }
        /*
         * 无论 是否人声加伴奏 都需要传入 人声和伴奏声音文件 存放路径
         */
        withAccompany = isWithAccompany;
        audioRecordTool.setVoiceFilePath(this.voiceFilePath);
        audioRecordTool.setAcmpyWavFilePath(this.accompanyFilePath);
        audioRecordTool.startRecord();

        EventBusHelper.getInstance().post(new RecordingState(true));
        // Persists the choice under `DYNAMIC_VOICE_WITH_ACCOMPANY` so it can be read after this
        // object's state is gone.
        DefaultPrefs.getInstance().putBoolean("DYNAMIC_VOICE_WITH_ACCOMPANY",
                isWithAccompany);
    }

    public void playAccompany(String playUrl) {
        if (audioRecordTool == null) {
            return;
        }
        // Re-initializes the tool with the accompaniment source, which is also how the tool is set
        // up again after `stopRecord` destroyed it.
        audioRecordTool.initWithAccompanyPath(playUrl);
        audioRecordTool.setAudioRecordToolNotify(this);
        audioRecordTool.startPlayAccompany();
    }

    public void stopRecord() {
        if (audioRecordTool == null) {
            return;
        }
        audioRecordTool.stopRecord();
        // Destroys the tool right after stopping; the object is reused and must be initialized
        // again before the next recording.
        releaseRecord();

        EventBusHelper.getInstance().post(new RecordingState(false));
    }

    public void releaseRecord() {
        if (audioRecordTool != null) {
            audioRecordTool.destroy();
        }
    }

    public void playRecorder() {
        if (audioPlayBackAndMix == null) {
            return;
        }
        // Destroys any previous playback or mix session first, so each call starts from a fresh
        // `initWithOutputAACPath` on the same object.
        releasePlayAndMix();
        audioPlayBackAndMix.initWithOutputAACPath(mixSavePath);
        audioPlayBackAndMix.setAudioPlayBackAndMixNotify(this);
        audioPlayBackAndMix.setAccompanyFilePath(withAccompany ? accompanyFilePath : "" );
        audioPlayBackAndMix.setVoiceFilePath(voiceFilePath);
        audioPlayBackAndMix.startPlay();
    }

    public void stopPlayRecorder() {
        if (audioPlayBackAndMix == null) {
            return;
        }
        audioPlayBackAndMix.stopPlay();
    }

    /**
     * Same setup as `playRecorder`, but writes the mix to `mixSavePath`; completion arrives
     * through `finishMixer`.
     */
    public void mixRecord() {
        if (audioPlayBackAndMix == null) {
            return;
        }
        releasePlayAndMix();
        audioPlayBackAndMix.initWithOutputAACPath(mixSavePath);
        audioPlayBackAndMix.setAudioPlayBackAndMixNotify(this);
        audioPlayBackAndMix.setAccompanyFilePath(withAccompany ? accompanyFilePath : "" );
        audioPlayBackAndMix.setVoiceFilePath(voiceFilePath);
        audioPlayBackAndMix.startMixVoice();
    }

    public String getMixSavePath() {
        return mixSavePath;
    }

    public void releasePlayAndMix() {
        if (audioPlayBackAndMix == null) {
            return;
        }
        audioPlayBackAndMix.destroy();
    }

    public void setVoiceVolume(int volume) {
        if (audioRecordTool != null) {
            audioRecordTool.setVoiceVolume(volume);
        }
    }

    public void setAccompanyVolume(int volume) {
        if (audioRecordTool != null) {
            audioRecordTool.setAccompanyVolume(volume);
        }
    }

    @Override
    public void accompanyPlayEnd() {
        Log.d("Voice","accompanyPlayEnd");

        // Accompaniment playback finishing is reported as a `PublishState` event.
        EventBusHelper.getInstance().post(new PublishState());
    }

    @Override
    public void accompanyPlayVolume(long volume, long curTime, long totalTime) {

    }

    @Override
    public void voiceRecordVolume(long volume, long curTime) {
        Log.d("Voice","volume = " + volume + ", curTime = " + curTime);

        EventBusHelper.getInstance().post(new VolumeInfo(volume));
    }

    @Override
    public void fileMixerProgress(long progress, long total) {

    }

    @Override
    public void playBackProgress(int volume, long curTime, long totalTime) {

    }

    @Override
    public void playBackEnd() {
        Log.d("Voice","playBackEnd");

        // Finishing playback of the recording is reported as an `UploadState` event.
        EventBusHelper.getInstance().post(new UploadState());
    }

    @Override
    public void finishMixer() {
        if (audioPlayBackAndMix == null) {
            return;
        }

        // Stops the mixer and posts `DynamicConfig` on the main thread, whichever thread delivered
        // the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                audioPlayBackAndMix.stopMixVoice();
                EventBusHelper.getInstance().post(new DynamicConfig());
            }
        });
    }
}
