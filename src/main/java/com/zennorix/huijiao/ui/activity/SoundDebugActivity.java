/*
 * Runs a voice loopback test that works through five microphone-source / playback-stream /
 * audio-mode sets until the user says they can hear themselves. A tap on start calls
 * startCountdown, which moves to the next set and starts a background AudioLoopbackTask that
 * records and replays the voice; it also begins a countdown on the UI handler. When the countdown
 * ends, showNoSoundPrompt stops the task and offers to continue with the next set, or to save the
 * current one through the success view. The stopped flag and generation counter are shared between
 * the UI thread and the loopback thread under synchronization, and they tell the task when to
 * exit. The audio mode and speakerphone state are captured in onCreate and restored in onDestroy.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * 语音调试的界面
 */
public class SoundDebugActivity extends BaseActivity implements View.OnClickListener {


    /** 参数值的名称 */
    private static final String paramLabels[] = new String[]{"0-0-0", "7-0-1", "7-3-1", "0-3-2", "1-3-2"};
    // mic-playstream-mode
    private static final int[][] paramValues = new int[][]{{0, 0, 0}, {7, 0, 1}, {7, 3, 1}, {0, 3, 2}, {1, 3, 2}};

    private View callDebugHintLayout;//语音调试说明
    private View beginDebugView;//开始调试界面
    private View debugLayout;//调试播放界面
    private TextView debugHintText;//调试时候下面的提示
    private View debugActionView;//调试时候的整个view
    private View debugActionBgView;//调试时候的大圆
    private View debugActionStartView;//调试时候开始显示的view
    private TextView countdownAnimText;//倒计时动画（如：10 9 8...）
    private TextView countdownNowText;//倒计时 静态的数字
    private TextView debugContinueText;//继续调试
    private View debugContentView;//调试时候界面主要显示内容
    private View debugSuccessView;//调试成功
    private AudioManager audioManager;
    /**
     * Captured before any test changes the mode, so onDestroy can put it back.
     */
    private int originalAudioMode;
    private boolean originalSpeakerphone;
    /**
     * The set at this index is skipped during testing.
     */
    private int matchedParamIndex = -1; //如果是-1 说明已保存的参数不在paramLabels中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            originalAudioMode = audioManager.getMode();
            originalSpeakerphone = audioManager.isSpeakerphoneOn();
        }
        loadSavedParams();
        setContentView(R.layout.activity_call_debug);
        bindViews();
        showHintLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("SoundDebugActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("SoundDebugActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the mode and speaker state that startAudioLoopback changed, cancels any pending
        // countdown tick and signals the loopback task to end.
        audioManager.setMode(originalAudioMode);
        audioManager.setSpeakerphoneOn(originalSpeakerphone);
        handler.removeCallbacks(countdownRunnable);
        stop();
    }

    private void loadSavedParams() {
        // The saved values are joined into the same "mic-play-mode" form as paramLabels. Saved
        // values 7, 3 and 1 give "7-3-1" and match index 2. When nothing is saved, the 0 defaults
        // give "0-0-0", which matches index 0.
        int mic = ContextUtil.getIntConfig("config_sip_param_mic", 0);
        int play = ContextUtil.getIntConfig("config_sip_param_play", 0);
        int java = ContextUtil.getIntConfig("config_sip_param_mode", 0);
        String savedParams = String.valueOf(mic) + "-" + String.valueOf(play) + "-" + String.valueOf(java);
        for (int i = 0; i < paramLabels.length; i++) {
            if (paramLabels[i].equals(savedParams.trim())) {
                matchedParamIndex = i;
                return;
            }
        }
    }

    private void bindViews() {
        callDebugHintLayout = findViewById(R.id.call_debug_hint_layout);
        beginDebugView = findViewById(R.id.begin_call_debug);
        debugLayout = findViewById(R.id.call_debug_layout);
        debugHintText = (TextView) findViewById(R.id.debug_hint);
        debugActionView = findViewById(R.id.debug_action);
        debugActionBgView = findViewById(R.id.debug_action_bg);
        debugActionStartView = findViewById(R.id.debug_action_start);
        countdownAnimText = (TextView) findViewById(R.id.debug_action_time_down_anim);
        countdownNowText = (TextView) findViewById(R.id.debug_action_time_down_now);
        debugContinueText = (TextView) findViewById(R.id.debug_action_continue);
        debugContentView = findViewById(R.id.debug_content);
        debugSuccessView = findViewById(R.id.debug_success);
        beginDebugView.setOnClickListener(this);
        debugActionStartView.setOnClickListener(this);
        debugContinueText.setOnClickListener(this);
        debugSuccessView.setOnClickListener(this);
        // The circle side is half the screen width, held between 256dp and 400dp. For example, at
        // 1080 px wide and density 3, half is 540 px, which is below 768 px (256dp), so the side
        // is 768. At 1440 px wide and density 2, 720 px lies between 512 and 800, so the side is
        // 720.
        int w = DisplayUtil.getDisWidth();
        int min = DensityUtil.dip2px(this, 256);
        int bgSize = w / 2;
        if (bgSize > min) {
            if (bgSize < DensityUtil.dip2px(this, 400)) {
                min = bgSize;
            } else {
                min = DensityUtil.dip2px(this, 400);
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) debugActionBgView.getLayoutParams();
        params.height = min;
        params.width = min;
    }

    private void showCountdownTick(final int number) {
        // The first tick, 10, only sets both numbers. For later ticks the static text changes at
        // once, but the animated text still holds the previous number while it grows threefold and
        // fades over 800 ms; its listener then sets the new number. So at tick 9 the "10" expands
        // while "9" is already shown.
        if (number < 10) {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.setDuration(800);

            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(800);
            animationSet.addAnimation(scaleAnim);
            animationSet.addAnimation(alphaAnim);

            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countdownAnimText.setText(String.valueOf(number));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            countdownAnimText.startAnimation(animationSet);
            countdownNowText.setText(String.valueOf(number));
        } else {
            countdownAnimText.setVisibility(View.VISIBLE);
            countdownAnimText.setText(String.valueOf(number));
            countdownNowText.setText(String.valueOf(number));
        }
    }

    private void showHintLayout() {
        callDebugHintLayout.setVisibility(View.VISIBLE);
        debugLayout.setVisibility(View.GONE);
    }

    private void showDebugAction() {
        callDebugHintLayout.setVisibility(View.GONE);
        debugLayout.setVisibility(View.VISIBLE);
        debugHintText.setVisibility(View.VISIBLE);
        debugHintText.setText("请点击下方按钮对着麦克风说话");
        debugActionStartView.setVisibility(View.VISIBLE);
        countdownAnimText.setVisibility(View.GONE);
        countdownNowText.setVisibility(View.GONE);
        debugContinueText.setVisibility(View.GONE);
        debugContentView.setVisibility(View.VISIBLE);
        debugSuccessView.setVisibility(View.INVISIBLE);
    }

    /**
     * The loopback for the next set starts before the first tick. The post runs tick 10 at once,
     * and later ticks follow every second.
     */
    private void startCountdown() {
        debugHintText.setVisibility(View.INVISIBLE);
        debugActionStartView.setVisibility(View.GONE);
        countdownAnimText.setVisibility(View.VISIBLE);
        countdownNowText.setVisibility(View.VISIBLE);
        debugContinueText.setVisibility(View.GONE);
        debugContentView.setVisibility(View.VISIBLE);
        debugSuccessView.setVisibility(View.INVISIBLE);
        advanceParamIndex();
        countdownSeconds = 10;
        handler.post(countdownRunnable);
    }

    private void showNoSoundPrompt() {
        // Ends the running loopback; the second-by-second countdown chain is also cancelled here.
        stop();
        debugHintText.setVisibility(View.VISIBLE);
        debugHintText.setText("刚才调试中能听到自己的声音吗？");
        debugActionStartView.setVisibility(View.GONE);
        countdownAnimText.setVisibility(View.GONE);
        countdownNowText.setVisibility(View.GONE);
        debugContinueText.setVisibility(View.VISIBLE);
        handler.removeCallbacks(countdownRunnable);
        debugContentView.setVisibility(View.INVISIBLE);
        debugSuccessView.setVisibility(View.VISIBLE);
        // The last set tried is index 4, unless index 4 is the saved set and is skipped, in which
        // case it is index 3. Once that set has been tried, the continue text switches to a
        // feedback path that opens SuggestActivity and closes this screen.
        if (paramIndex == (matchedParamIndex == paramLabels.length - 1 ? paramLabels.length - 2 : paramLabels.length - 1)) {
            debugContinueText.setText("不能");
            //换成意见反馈点击事件
            debugContinueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TipDialog(SoundDebugActivity.this, "提示", "您可以把问题反馈到比邻，我们将尽快解决.", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SuggestActivity.skipTo(SoundDebugActivity.this);
                            SoundDebugActivity.this.finish();
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * The mode and speakerphone are set before the task starts. The volume keys are pointed at the
     * playback stream, and the recording and playback run on a TaskExecutor thread.
     */
    private void startAudioLoopback(int record, int play, int java) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(java);
            audioManager.setSpeakerphoneOn(true);
        }
        setVolumeControlStream(play);
        AppLogUtil.info("SoundDebugActivity", "开始语音 参数:" + record + "/" + play + "/" + java);
        TaskExecutor.execute(new AudioLoopbackTask(record, play));
    }

    private boolean stopped = false;

    private synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * Bumping the generation makes a running task exit even if resume() clears the flag before
     * that task checks it again.
     */
    private synchronized void stop() {
        stopped = true;
        generation++;
    }

    private int generation = 0;

    private synchronized int currentGeneration() {
        return generation;
    }

    /**
     * Clears only the flag and leaves the generation unchanged. An older task therefore stays
     * stopped; for example, after stop moves the generation from 0 to 1, the old task holds 0 and
     * exits. A new task captures 1.
     */
    private synchronized void resume() {
        stopped = false;
    }

    /**
     * 录音并立即回放，直到停止
     */
    class AudioLoopbackTask implements Runnable {
        int recordSource;
        int playStream;
        /**
         * Initialized when the task is constructed on the calling thread, which comes after
         * resume() in tryNextParam.
         */
        int taskGeneration = currentGeneration();

        public AudioLoopbackTask(int source, int stream) {
            this.recordSource = source;
            this.playStream = stream;
        }

        @Override
        public void run() {
            AudioRecord audioRecord = null;
            AudioTrack audioTrack = null;
            try {
                // Uses 16 kHz, mono, 16-bit PCM for both directions, with the minimum buffer sizes
                // each class reports.
                int sampleRate = 16000;
                int recordBufferSize = 0;
                int recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
                int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
                recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, recordChannelConfig, audioEncoding);
                audioRecord = new AudioRecord(recordSource, sampleRate, recordChannelConfig, audioEncoding, recordBufferSize);
                int playBufferSize = 0;
                playBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, audioEncoding);
                AppLogUtil.info("SoundDebugActivity", "播放的buff:" + playBufferSize);

                audioTrack = new AudioTrack(playStream, sampleRate, AudioFormat.CHANNEL_OUT_MONO, audioEncoding, playBufferSize, AudioTrack.MODE_STREAM);
                audioRecord.startRecording();
                audioTrack.play();

                int filterFrameSize = 320;
                int sendFrameSize = 320;
                // 50 chunks of 640 samples make 32000 samples, which is 2 seconds at 16 kHz (40 ms
                // per chunk). Each round records a full 2 seconds and then plays it back, so the
                // user hears their voice about 2 seconds late.
                int buffSize = (filterFrameSize + sendFrameSize) * 50;
                short AecBuff[] = new short[buffSize];
                int SendIndex = 0;
                int FilterIndex = 0;
                // The stop conditions are checked only between rounds, so the task can run up to
                // one more record-and-play round after stop().
                while (!isStopped() && taskGeneration == currentGeneration()) {
                    while (SendIndex < 50) {
                        audioRecord.read(AecBuff, SendIndex * 640, 640);
                        SendIndex++;
                    }
                    while (FilterIndex < 50) {
                        audioTrack.write(AecBuff, FilterIndex * 640, 640);
                        FilterIndex++;
                    }
                    SendIndex = 0;
                    FilterIndex = 0;
                }
                audioRecord.stop();
                audioTrack.stop();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases whichever of the two objects was created, whether the loop ended
                // normally or by an exception.
                if (audioRecord != null) {
                    audioRecord.release();
                }
                if (audioTrack != null) {
                    audioTrack.release();
                }
            }
        }
    }

    /**
     * Holds -1 until the first countdown; after that it is the index of the set currently under
     * test.
     */
    private int paramIndex = -1;

    private void advanceParamIndex() {
        paramIndex++;
        // Wraps after the last set, so the sequence is 0, 1, 2, 3, 4, 0, and so on.
        if (paramIndex >= paramLabels.length) {
            paramIndex = 0;
        }
        tryNextParam();
    }

    private void tryNextParam() {
        if (paramIndex >= paramLabels.length) {
            return;
        }
        try {
            resume();
            // A matched saved set is skipped by moving one index further, with wraparound. With a
            // match at 2, the sets tried are 0, 1, 3, 4, 0.
            if (paramIndex != matchedParamIndex) {
                startAudioLoopback(paramValues[paramIndex][0], paramValues[paramIndex][1], paramValues[paramIndex][2]);
            } else {
                paramIndex++;
                if (paramIndex >= paramLabels.length) {
                    paramIndex = 0;
                }
                startAudioLoopback(paramValues[paramIndex][0], paramValues[paramIndex][1], paramValues[paramIndex][2]);
            }
        } catch (Exception e) {
            AppLogUtil.error("SoundDebugActivity", "step", e);
        }
    }

    private Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks run from 10 down to 0, eleven in all, one second apart. One second after the 0
            // tick, the no-sound prompt appears.
            if (countdownSeconds >= 0) {
                showCountdownTick(countdownSeconds);
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                showNoSoundPrompt();
            }
        }
    };
    private int countdownSeconds = 10;

    private void saveCurrentParams() {
        // Reached only through the success view, which becomes visible in showNoSoundPrompt after
        // at least one set has been tried, so paramIndex is not -1 here.
        int[] params = paramValues[paramIndex];
        SharedPreferences.Editor editor = ContextUtil.getSPEditor();
        editor.putInt("config_sip_param_mic", params[0]);
        editor.putInt("config_sip_param_play", params[1]);
        editor.putInt("config_sip_param_mode", params[2]);
        editor.putBoolean("Config_sip_param_USE_LOACL_PARAM", true);
        // A synchronous commit writes the three values together with the flag that marks them as
        // locally chosen.
        editor.commit();
        ContextUtil.getIntConfig("config_sip_param_java", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.begin_call_debug) {
            showDebugAction();
        } else if (v.getId() == R.id.debug_action_start || v.getId() == R.id.debug_action_continue) {
            // Both the start view and the continue text start the next round when visible. If the
            // continue text already holds the feedback listener, its taps no longer reach this
            // method.
            if (debugActionStartView.getVisibility() == View.VISIBLE) {
                startCountdown();
            } else if (debugContinueText.getVisibility() == View.VISIBLE) {
                startCountdown();
            }
        } else if (v.getId() == R.id.debug_success) {
            // The set is saved before the dialog opens, so it is kept whichever button is chosen.
            // The second button also opens a random call.
            saveCurrentParams();
            new ConfirmDialog(this, "提示", "调试成功", "确定", "进入随机呼", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundDebugActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundDebugActivity.this.finish();

                    CallActivity.skipRancomCall(SoundDebugActivity.this);
                }
            }).show();
        }
    }

    /**
     * Starts the activity with an explicit intent and no extras.
     */
    public static void skipTo(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, SoundDebugActivity.class);
        activity.startActivity(i);
    }
}
