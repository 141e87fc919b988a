/*
 * Runs the voice-recording panel of the dynamic publish page as a four-state machine driven by the
 * record button. A click in NORMAL starts recording and a one-second timer. In RECORDING a click
 * stops, falling back to NORMAL if shorter than the minimum or moving to PLAY with the length
 * stored. PLAY starts playback with its own timer and moves to PAUSE, and PAUSE stops playback and
 * returns to PLAY. Confirm mixes the recording and asks the callback to publish, revert discards
 * it and returns to NORMAL, and timer ticks hop from Timer threads to the UI thread while an
 * EventBus handler feeds accompaniment state, playback completion and mic volume.
 */
package com.zennorix.huijiao.dynamic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.state.AccompanyState;
import com.zennorix.huijiao.dynamic.state.PublishState;
import com.zennorix.huijiao.dynamic.state.UploadState;
import com.zennorix.huijiao.dynamic.state.VolumeInfo;
import com.zennorix.huijiao.dynamic.view.RippleView;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.record.VoiceRecordManager;
import com.zennorix.huijiao.utils.DefaultPrefs;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicRecordModule extends BaseDynamicModule implements View.OnClickListener {
    private ImageView recordButton;     //录制按钮
    private TextView recordHintText;    //提示语
    /**
     * Ten frames, one of which OnPlayingVolumeEvent picks from the current volume.
     */
    private Drawable[] micAnimFrames;   //话筒动画资源
    private View recordRootView;        //录制时等待面板
    private ImageView micIcon;          //话筒图片
    private ImageView confirmButton;    //确认录制
    private ImageView revertButton;     //重新录制
    private TextView recordingTimeText; //录制时间显示
    private TextView recordTimeText;    //录制完成后的录制内容时间显示
    private TextView musicNameText;     //配乐名称显示
    private View functionLayout;        //录制相应的按钮显示布局

    private RippleView rippleView;

    /**
     * Set only when a recording is kept: from elapsedSeconds on a manual stop, or from maxDuration
     * when the limit is hit.
     */
    private int recordDuration; //录制内容的实际时间长度，单位s
    /**
     * Both limits are read from DefaultPrefs in initDurationsAndFrames.
     */
    private int minDuration;    //录制的最短时间
    private int maxDuration;    //录制的最长时间

    private Activity activity;
    private Timer recordingTimer;
    private Timer playbackTimer;
    /**
     * Counted only by RecordingTimerTask; cancelRecordingTimer resets it to 0, so it has to be
     * read before that call.
     */
    private int elapsedSeconds = 0; // 已经逝去的秒数

    /**
     * Passed to startRecord and cleared on confirm or revert; otherwise set only by AccompanyState
     * events.
     */
    private boolean accompanyPlaying;   //是否在播放伴奏

    /**
     * An explicit initializer here would run after super() returns and wipe the handler that
     * bindViews has already created and registered.
     */
    private RecordEventHandler eventHandler;

    private DynamicActionCallback callback;

    //录制状态
    protected enum RECORD {
        NORMAL, RECORDING, PLAY, PAUSE
    }

    /**
     * Field initializers run after super(), so state is NORMAL once the constructor finishes,
     * whatever bindViews did.
     */
    private RECORD state = RECORD.NORMAL;   //录制状态

    public DynamicRecordModule(View rootView, Activity activity, DynamicActionCallback callback) {
        super(rootView);

        this.activity = activity;
        this.callback = callback;

        // Has to follow the activity assignment, since the animation frames come from the
        // activity's resources; bindViews ran earlier with activity still null.
        initDurationsAndFrames();
    }
    
    @Override
    protected void bindViews(View rootView) {
        recordButton = (ImageView) rootView.findViewById(R.id.iv_dynamic_voice_record);
        recordHintText = (TextView) rootView.findViewById(R.id.tv_dynamic_voice_record_hint);
        recordButton.setOnClickListener(this);

        recordRootView = rootView.findViewById(R.id.dynamic_voice_record_root);
        micIcon = (ImageView) rootView.findViewById(R.id.iv_dynamic_mic); // 话筒图标
        revertButton = (ImageView) rootView.findViewById(R.id.iv_dynamic_voice_record_revert); // 重置录制
        revertButton.setOnClickListener(this);
        confirmButton = (ImageView) rootView.findViewById(R.id.iv_dynamic_voice_record_confirm); // 确定录制
        confirmButton.setOnClickListener(this);
        recordingTimeText = (TextView) rootView.findViewById(R.id.tv_dynamic_recording_time); // 提示录音时间
        musicNameText = (TextView) rootView.findViewById(R.id.tv_dynamic_music_name); // 当前音乐名称
        functionLayout = rootView.findViewById(R.id.ll_dynamic_voice_function); // 功能区
        recordTimeText = (TextView) rootView.findViewById(R.id.tv_dynamic_voice_record_time); // 录制内容时间

        // Guarded so the handler is created and registered at most once; release clears it again.
        if (eventHandler == null) {
            eventHandler = new RecordEventHandler();
            EventBusHelper.getInstance().regist(eventHandler);
        }

        rippleView = (RippleView) rootView.findViewById(R.id.rv_voice);
    }

    @Override
    public void release() {
        // Teardown order: stop event delivery, stop both timers, then release the recorder and the
        // playback and mixing resources.
        if (eventHandler != null) {
            EventBusHelper.getInstance().unregist(eventHandler);
            eventHandler = null;
        }

        // cancelRecordingTimer does not check for null, so the check is made here;
        // cancelPlaybackTimer checks for itself.
        if (recordingTimer != null) {
            cancelRecordingTimer();
        }
        cancelPlaybackTimer();

        VoiceRecordManager.getInstance().releaseRecord();
        VoiceRecordManager.getInstance().releasePlayAndMix();
        state = RECORD.NORMAL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dynamic_voice_record:
                //未录制
                if (state == RECORD.NORMAL) {
                    // Recording begins with or without accompaniment depending on the last
                    // AccompanyState event.
                    VoiceRecordManager.getInstance().startRecord(accompanyPlaying);
                    startRecordingTimer();

                    recordRootView.setVisibility(View.VISIBLE);
                    showRecordingUI();
                } else if (state == RECORD.RECORDING) { //正在录制
                    // Stopping goes through finishRecording, which enforces the minimum length.
                    finishRecording();
                } else if (state == RECORD.PLAY) {  //暂停 --> 播放
                    // Each play starts a fresh PlaybackTimerTask, so its counter restarts at 0.
                    VoiceRecordManager.getInstance().playRecorder();
                    startPlaybackTimer();

                    showPauseUI();
                    rippleView.setVisibility(View.VISIBLE);

                    callback.playCompleted();
                } else if (state == RECORD.PAUSE) { //播放 --> 暂停
                    pauseRecord();
                }

                break;
            case R.id.iv_dynamic_voice_record_confirm:
                // Ends in PLAY through showPlaybackUI, so a later record-button click plays the
                // recording again.
                accompanyPlaying = false;
                VoiceRecordManager.getInstance().stopPlayRecorder();
                VoiceRecordManager.getInstance().mixRecord();

                showPlaybackUI();
                rippleView.setVisibility(View.GONE);
                callback.publishVoice();

                cancelPlaybackTimer();
                break;
            case R.id.iv_dynamic_voice_record_revert:
                // cancelRecording leaves state untouched; the showRecordUI call after it is what
                // returns the machine to NORMAL.
                cancelRecording();
                showRecordUI();
                rippleView.setVisibility(View.GONE);
                callback.cancelPublishVoice();

                cancelPlaybackTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 暂停播放录音
     */
    public void pauseRecord() {
        // Ends in PLAY, so the next click starts playback again with a new timer.
        VoiceRecordManager.getInstance().stopPlayRecorder();
        cancelPlaybackTimer();

        showPlaybackUI();
        rippleView.setVisibility(View.GONE);
    }

    /**
     * 显示录制按钮，功能按钮处于隐藏状态
     */
    public void showRecordUI() {
        recordButton.setImageResource(R.drawable.icon_dynamic_record_normal);
        recordHintText.setText(R.string.dynamic_voice_record_start);
        revertButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
        musicNameText.setText("当前无音乐");
        EventBusHelper.getInstance().post(new PublishState());
        recordTimeText.setVisibility(View.GONE);

        state = RECORD.NORMAL;
    }

    /**
     * 显示录制中的按钮
     */
    private void showRecordingUI() {
        recordButton.setImageResource(R.drawable.icon_dynamic_record_recording);
        recordHintText.setText(R.string.dynamic_voice_record_stop);

        state = RECORD.RECORDING;
    }

    /**
     * 显示播放的按钮，确认和重录按钮可用
     */
    private void showPlaybackUI() {
        recordButton.setImageResource(R.drawable.icon_dynamic_record_play);
        recordHintText.setText(R.string.dynamic_voice_record_play);
        revertButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.GONE);
        musicNameText.setText(R.string.dynamic_voice_record_tips);
        recordTimeText.setVisibility(View.VISIBLE);
        // Shows the kept length, for example "7s" after a 7-second recording.
        recordTimeText.setText(recordDuration + "s");

        state = RECORD.PLAY;
    }

    /**
     * 显示暂停的按钮
     */
    private void showPauseUI() {
        recordButton.setImageResource(R.drawable.icon_dynamic_record_pause);
        recordHintText.setText(R.string.dynamic_voice_record_pause);

        state = RECORD.PAUSE;
    }

    public int getRecordFileDuration() {
        return recordDuration;
    }

    /**
     * 获取音频最短时间和最长时间，加载话筒动画资源
     */
    private void initDurationsAndFrames() {
        minDuration = DefaultPrefs.getInstance().getInt("DYNAMIC_VOICE_RECORD_TIME_MIN");
        maxDuration = DefaultPrefs.getInstance().getInt("DYNAMIC_VOICE_RECORD_TIME_MAX");

        micAnimFrames = new Drawable[] {
                activity.getResources().getDrawable(R.drawable.record_animate_01),
                activity.getResources().getDrawable(R.drawable.record_animate_02),
                activity.getResources().getDrawable(R.drawable.record_animate_03),
                activity.getResources().getDrawable(R.drawable.record_animate_04),
                activity.getResources().getDrawable(R.drawable.record_animate_05),
                activity.getResources().getDrawable(R.drawable.record_animate_06),
                activity.getResources().getDrawable(R.drawable.record_animate_07),
                activity.getResources().getDrawable(R.drawable.record_animate_08),
                activity.getResources().getDrawable(R.drawable.record_animate_09),
                activity.getResources().getDrawable(R.drawable.record_animate_10),
        };
    }

    /**
     * 录制结束
     */
    private void finishRecording() {
        EventBusHelper.getInstance().post(new PublishState());

        // Example: with a minimum of 3, stopping at 2 seconds shows the toast and restores the
        // idle button without changing recordDuration; stopping at 7 keeps 7 as the length.
        if (elapsedSeconds < minDuration) {
            Toast.makeText(activity, "录制时间低于" + minDuration + "s", Toast.LENGTH_SHORT).show();

            recordButton.setImageResource(R.drawable.icon_dynamic_record_normal);
            recordHintText.setText(R.string.dynamic_voice_record_start);

            state = RECORD.NORMAL;
        } else {    //显示播放UI
            // Read before cancelRecordingTimer below resets elapsedSeconds to 0.
            recordDuration = elapsedSeconds;
            showPlaybackUI();
        }

        // Both paths stop the recorder and the timer and hide the recording panel.
        VoiceRecordManager.getInstance().stopRecord();
        cancelRecordingTimer();
        recordRootView.setVisibility(View.GONE);
    }

    /**
     * 清除录音
     */
    public void cancelRecording() {
        accompanyPlaying = false;
        VoiceRecordManager.getInstance().stopPlayRecorder();
        VoiceRecordManager.getInstance().stopRecord();
        recordRootView.setVisibility(View.GONE);
    }

    /**
     * 开启定时器显示录制内容时间
     */
    private void startRecordingTimer() {
        recordingTimer = new Timer();
        // First tick after one second, then every second; the label starts at 0 against the
        // maximum.
        recordingTimer.schedule(new RecordingTimerTask(), 1000, 1000);

        recordingTimeText.setText(String.format("%ds/%ds", 0, maxDuration));
    }

    /**
     * 取消录制定时器
     */
    private void cancelRecordingTimer() {
        recordingTimer.cancel();
        elapsedSeconds = 0;
    }

    /**
     * 开启播放定时器
     */
    private void startPlaybackTimer() {
        playbackTimer = new Timer();
        playbackTimer.schedule(new PlaybackTimerTask(), 1000, 1000);

        // The label starts at 0 against the kept length until the first tick.
        recordTimeText.setText(String.format("%ds/%ds", 0, recordDuration));
    }

    /**
     * 取消播放定时器
     */
    private void cancelPlaybackTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
    }

    //播放定时器
    class PlaybackTimerTask extends TimerTask {
        /**
         * Its own counter, separate from the outer elapsedSeconds, starting at 0 for each new
         * task.
         */
        int elapsedSeconds;

        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the view update is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    recordTimeText.setText(String.format("%ds/%ds", elapsedSeconds, recordDuration));

                    // Example: with recordDuration 5 the label goes from 1s/5s to 5s/5s and then
                    // the timer is cancelled.
                    if (elapsedSeconds >= recordDuration) {
                        cancelPlaybackTimer();
                    }
                }
            });
        }
    }

    //录制定时器
    class RecordingTimerTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    recordingTimeText.setText(String.format("%ds/%ds", elapsedSeconds, maxDuration));

                    // At the limit the recording is stopped and kept; example: with a maximum of
                    // 60, the 60th tick stops it and the panel shows "60s".
                    if (elapsedSeconds >= maxDuration) {
                        Toast.makeText(activity, "超过录制时间上限哦！", Toast.LENGTH_SHORT).show();
                        VoiceRecordManager.getInstance().stopRecord();
                        cancelRecordingTimer();
                        recordRootView.setVisibility(View.GONE);
                        // elapsedSeconds was just reset, so the kept length comes from
                        // maxDuration.
                        recordDuration = maxDuration;
                        showPlaybackUI();
                    }
                }
            });
        }
    }

    //伴奏、播放完成和话筒音量事件
    @SuppressWarnings("unused")
    public class RecordEventHandler {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingAccompanyEvent(AccompanyState accompanyState) {
            accompanyPlaying = accompanyState.isPlayingAccompany();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingCompleteEvent(UploadState uploadState) {
            // Returns to PLAY and hides the ripple, the same end state as pauseRecord.
            cancelPlaybackTimer();
            showPlaybackUI();
            callback.playCompleted();
            rippleView.setVisibility(View.GONE);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingVolumeEvent(VolumeInfo volumeInfo) {
            // The volume is cast to int, divided by 9 and capped at 9 to stay inside the ten
            // frames; example: 50 gives frame 5, while 90 gives 10, capped to 9.
            int volume = (int) volumeInfo.getVolume() / 9;
            if (volume >= 9) {
                volume = 9;
            }
            micIcon.setImageDrawable(micAnimFrames[volume]);
        }
    }
}
