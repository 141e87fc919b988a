/*
 * Plays call and notice sound effects from two SoundPools, plus looping ring music from a
 * MediaPlayer. Every effect is loaded once when the single instance is built, and is found by its
 * raw resource id in a per-pool map from resource id to SoundPool sound id. Every public play or
 * stop method hands its work to RepeatTimer.runOnWorkerThread and returns at once. That work first
 * stops whatever is playing, so at most one tracked effect stream and one MediaPlayer exist at a
 * time. The last started stream and its pool are remembered so the next stop or play can end it.
 */
package com.zennorix.huijiao.call.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.RepeatTimer;

@SuppressLint("NewApi")
public class AudioEffectManager {

    /**
     * Never changed after construction; call sites pass it or its negation as the third argument
     * of playOnPrimaryPool.
     */
    private boolean loopEnabled = true;
    /**
     * Effects on the music stream; holds every loaded sound.
     */
    private SoundPool primaryPool;
    /**
     * Effects on the voice-call stream; holds only call_begin and the four notice sounds, used
     * when voicePart is false.
     */
    private SoundPool secondaryPool;
    /**
     * Maps a raw resource id to the sound id returned by load; a missing key reads as 0.
     */
    private SparseIntArray primarySoundIds = new SparseIntArray();
    private SparseIntArray secondarySoundIds = new SparseIntArray();
    private MediaPlayer mediaPlayer;

    /**
     * Stream id from the last play, or 0 when nothing is tracked. It is paired with
     * currentSoundPool because a stream id only has meaning in the pool that issued it.
     */
    private int currentStreamId = 0;
    private SoundPool currentSoundPool;

    protected AudioEffectManager() {
        int streamType = ContextUtil.getIntConfig("config_sip_param_play", AudioManager.STREAM_VOICE_CALL);
        LogUtils.i("AudioEffectManager", "stream type " + streamType);
        // Each pool can mix up to 10 streams; the last argument is the sample-rate converter
        // quality, where 0 is the default.
        primaryPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        secondaryPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 0);
        // SoundPool.load is asynchronous, so a play requested very soon after construction can
        // find its sample not yet ready.
        loadAllSounds();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on first access to this holder class, once and without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final AudioEffectManager INSTANCE = new AudioEffectManager();
    }

    private static AudioEffectManager instance;

    /**
     * The context and call type are ignored; every caller gets the same instance.
     */
    public static AudioEffectManager getInstance(Context context, CallType type) {
        return getInstance();
    }

    public static AudioEffectManager getInstance() {
        instance = InstanceHolder.INSTANCE;
        return instance;
    }

    private void loadCallSounds() {
        int notice1 = primaryPool.load(BLHJApplication.instance, R.raw.call_begin, 1);
        int notice2 = primaryPool.load(BLHJApplication.instance, R.raw.stop, 1);
        int notice3 = primaryPool.load(BLHJApplication.instance, R.raw.connect_with_ta, 1);
        int notice4 = primaryPool.load(BLHJApplication.instance, R.raw.time_down_to_three, 1);

        primarySoundIds.put(R.raw.call_begin, notice1);
        primarySoundIds.put(R.raw.stop, notice2);
        primarySoundIds.put(R.raw.connect_with_ta, notice3);
        primarySoundIds.put(R.raw.time_down_to_three, notice4);
        // call_room_begin is loaded only into the primary pool.
        primarySoundIds.put(R.raw.call_room_begin, primaryPool.load(BLHJApplication.instance, R.raw.call_room_begin, 1));
        // The voice-call copy of call_begin lets playHangupFromMe play on that stream.
        secondarySoundIds.put(R.raw.call_begin, secondaryPool.load(BLHJApplication.instance, R.raw.call_begin, 1));
    }

    private void loadNoticeSounds() {
        // 加载声音
        int notice2 = primaryPool.load(BLHJApplication.instance, R.raw.notice_other, 1);
        int notice3 = primaryPool.load(BLHJApplication.instance, R.raw.notice_bubianjie, 1);
        int notice4 = primaryPool.load(BLHJApplication.instance, R.raw.notice_tonghuazhong, 1);
        int notice5 = primaryPool.load(BLHJApplication.instance, R.raw.notice_target_phone_call, 1);

        primarySoundIds.put(R.raw.notice_other, notice2);
        primarySoundIds.put(R.raw.notice_bubianjie, notice3);
        primarySoundIds.put(R.raw.notice_tonghuazhong, notice4);
        primarySoundIds.put(R.raw.notice_target_phone_call, notice5);

        // The same four notices are loaded again into the voice-call pool; the locals are reused
        // for the new sound ids.
        notice2 = secondaryPool.load(BLHJApplication.instance, R.raw.notice_other, 1);
        notice3 = secondaryPool.load(BLHJApplication.instance, R.raw.notice_bubianjie, 1);
        notice4 = secondaryPool.load(BLHJApplication.instance, R.raw.notice_tonghuazhong, 1);
        notice5 = secondaryPool.load(BLHJApplication.instance, R.raw.notice_target_phone_call, 1);

        secondarySoundIds.put(R.raw.notice_other, notice2);
        secondarySoundIds.put(R.raw.notice_bubianjie, notice3);
        secondarySoundIds.put(R.raw.notice_tonghuazhong, notice4);
        secondarySoundIds.put(R.raw.notice_target_phone_call, notice5);
    }

    private void loadMessageSounds() {
        int notice1 = primaryPool.load(BLHJApplication.instance, R.raw.notice_popo, 1);
        int notice2 = primaryPool.load(BLHJApplication.instance, R.raw.notify_message, 1);

        primarySoundIds.put(R.raw.notice_popo, notice1);
        primarySoundIds.put(R.raw.notify_message, notice2);
    }

    private void loadAllSounds() {
        loadNoticeSounds();
        loadCallSounds();
        loadMessageSounds();
    }

    /**
     * 气泡音效
     */
    public void playPopo() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
				// The bubble sound is skipped while a call page instance exists.
				if (CallActivity.getCallActInstance() == null) {
					stopPlayback();
                    LogUtils.i("AudioEffectManager", "播放音效 气泡音效");
					int soundId = primarySoundIds.get(R.raw.notice_popo);
					playOnPrimaryPool(soundId, 0, loopEnabled);
				}
            }
        });
    }

    /**
     * 通话开始
     */
    public void playOnRoomCallStart(){
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "播放音效  通话开始：");
                int soundId = primarySoundIds.get(R.raw.call_room_begin);
                playOnPrimaryPool(soundId, 0, loopEnabled);
            }
        });
    }

    public void playOnCallStart() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "播放音效  通话开始：");
                int soundId = primarySoundIds.get(R.raw.call_begin);
                playOnPrimaryPool(soundId, 0, loopEnabled);
            }
        });
    }

    /**
     * 通话停止
     */
    public void playOnCallStop() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "播放音效  通话停止：");
                int soundId = primarySoundIds.get(R.raw.stop);
                playOnPrimaryPool(soundId, 0, !loopEnabled);
            }
        });
    }

    /**
     * 已连上对方
     */
    public void playOnConnWithTa() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "播放音效  连上ta：");
                int soundId = primarySoundIds.get(R.raw.connect_with_ta);
                playOnPrimaryPool(soundId, 0, loopEnabled);
            }
        });
    }

    /**
     * 倒计时
     */
    public void playOnTimeDown() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "播放音效  倒计时：");
                int soundId = primarySoundIds.get(R.raw.time_down_to_three);
                playOnPrimaryPool(soundId, 0, loopEnabled);
            }
        });
    }
    /**
     * 通知音效
     */
    public void playMessage() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();

                int soundId = primarySoundIds.get(R.raw.notify_message);
                playOnPrimaryPool(soundId, 0, loopEnabled);
            }
        });
    }

    /**
     * 我挂断对方音效
     */
    public void playHangupFromMe(final boolean voicePart) {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("AudioEffectManager", "播放我的挂断音效 ");
                stopPlayback();
                // true plays on the music stream and false on the voice-call stream, each from the
                // pool holding its own copy of the sound.
                if (voicePart) {
                    int soundId = primarySoundIds.get(R.raw.call_begin);
                    playSound(primaryPool, soundId, 0);
                } else {
                    int soundId = secondarySoundIds.get(R.raw.call_begin);
                    playSound(secondaryPool, soundId, 0);
                }
            }
        });
    }

    /**
     * 对方挂断音效
     */
    public void playHangup(final boolean voicePart) {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("AudioEffectManager", "播放挂断音效 " + voicePart);
                stopPlayback();
                if (voicePart) {
                    int soundId = primarySoundIds.get(R.raw.notice_other);
                    playSound(primaryPool, soundId, 0);
                } else {
                    int soundId = secondarySoundIds.get(R.raw.notice_other);
                    playSound(secondaryPool, soundId, 0);
                }
            }
        });
    }

    /**
     * 拒绝音效
     */
    public void playRefuse() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("AudioEffectManager", "播放拒绝音效 ");
                stopPlayback();

                int soundId = primarySoundIds.get(R.raw.notice_bubianjie);
                playOnPrimaryPool(soundId, 0, !loopEnabled);
            }
        });
    }

    /**
     * 对方通话中音效
     */
    public void playOnCall(final int loop) {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("AudioEffectManager", "播放对方通话中音效 ");
                stopPlayback();

                int soundId = primarySoundIds.get(R.raw.notice_tonghuazhong);
                // loop goes straight to SoundPool: 0 plays once, -1 repeats until stopped, and 2
                // plays three times in all.
                playOnPrimaryPool(soundId, loop, !loopEnabled);
            }
        });
    }

    /**
     * 对方手机正在进行系统电话，音效
     */
    public void playTargetPhoneCall(final boolean voicePart) {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("AudioEffectManager", "播放对方正在系统电话");
                stopPlayback();
                if (voicePart) {
                    int soundId = primarySoundIds.get(R.raw.notice_target_phone_call);
                    playSound(primaryPool, soundId, 0);
                } else {
                    int soundId = secondarySoundIds.get(R.raw.notice_target_phone_call);
                    playSound(secondaryPool, soundId, 0);
                }
            }
        });
    }

    /**
     * 播放呼叫音乐
     */
    public void playCallout() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "playCallout_media_play..");
                // MediaPlayer.create returns null when the resource cannot be prepared, and the
                // music is then skipped silently.
                mediaPlayer = MediaPlayer.create(BLHJApplication.instance, R.raw.invcalling);
                if (mediaPlayer != null) {
                    // Loops until stopPlayback, stopCallMusic or another play call ends it.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }
        });
    }

    /**
     * 播放接听音乐
     */
    public void playCalin() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                LogUtils.i("AudioEffectManager", "playCalin_media_play..");
                mediaPlayer = MediaPlayer.create(BLHJApplication.instance, R.raw.reccall);
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }
        });
    }

    /**
     * Stops both the tracked effect and the music, on the worker like the play methods.
     */
    public void stopCurrent() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
            }
        });
    }

    private void stopPlayback() {
        // Both fields are cleared after stopping, so a second stop does not reach the pool again.
        if (currentStreamId != 0 && currentSoundPool != null) {
            currentSoundPool.stop(currentStreamId);
            currentStreamId = 0;
            currentSoundPool = null;
        }
        if (mediaPlayer != null) {
            LogUtils.i("AudioEffectManager", "stop_mediaPlay..");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // release frees the player's resources; the field is then nulled because a released
            // player cannot be used again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Ends only the music; a tracked SoundPool effect keeps playing.
     */
    public void stopCallMusic() {
        RepeatTimer.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    LogUtils.i("AudioEffectManager", "stop_mediaPlay..");
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    /**
     * Plays on the music-stream pool with the given loop count.
     */
    private void playOnPrimaryPool(int soundId, int loop, boolean playOver) {
        playSound(primaryPool, soundId, loop);
    }

    private void playSound(SoundPool playPool, int soundId, int loop) {
        LogUtils.i("AudioEffectManager", "play_sond: " + soundId + "/" + loop);
        // Stops the previous stream here as well, so callers that skip stopPlayback still leave
        // one tracked stream at a time.
        if (currentStreamId != 0 && currentSoundPool != null) {
            LogUtils.i("AudioEffectManager", "stop_sound: " + currentStreamId);
            currentSoundPool.stop(currentStreamId);
            currentStreamId = 0;
            currentSoundPool = null;
        }
        int streamType = AudioManager.STREAM_MUSIC;
        // The pool decides which stream's volume scales the effect.
        if (playPool == secondaryPool) {
            streamType = AudioManager.STREAM_VOICE_CALL;
        }
        float volume = getVolumeRatio(streamType);
        LogUtils.i("AudioEffectManager", "play_sound_run:soundId:" + soundId + "/volume:" + volume + "/loop:" + loop);
        // Priority 1 and normal rate 1.0. play returns 0 when the sound cannot start; that 0 is
        // stored, and stopPlayback treats it as nothing to stop.
        final int newStreamId = playPool.play(soundId, volume, volume, 1, loop, 1.0f);
        currentStreamId = newStreamId;
        currentSoundPool = playPool;
        LogUtils.i("AudioEffectManager", "save " + currentStreamId);
    }

    private float getVolumeRatio(int streamType) {
        // Example: volume 5 of a maximum of 15 gives 0.333, used for both channels; any failure
        // leaves 0, so the effect plays silent.
        float ratio = 0;
        try {
            AudioManager audioManager = (AudioManager) BLHJApplication.instance.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                float maxVolume = audioManager.getStreamMaxVolume(streamType);
                float volume = audioManager.getStreamVolume(streamType);
                LogUtils.i("AudioEffectManager", "最大音" + maxVolume + "/当前音:" + volume);
                ratio = volume / maxVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratio;
    }

    /**
     * Only stops what is playing; the pools and loaded sounds stay usable.
     */
    public synchronized void free() {
        stopCurrent();
    }
}
