/*
 * A play/pause control for one audio item in a list, drawn inside a circular progress ring. Each
 * tap moves a three-state field (0 idle, 1 playing, 2 paused) and reports the change, with the row
 * position, to the AudioInterface listener. Pausing and resuming also switch the ring's timer
 * state. Progress updates are applied only for the url that matches the tag set by setAudioTag.
 * When the ring reports that playback finished, the button sends a message to its handler.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.list.adapter.HotlineListAdapter.AudioInterface;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 圆圈进度条包含按钮。
 */
public class AudioPlayButton extends RelativeLayout implements View.OnClickListener,CircleProgressView.ProgressInterface {
    private View playButtonContainer;
    private ImageView playButton;
    private CircleProgressView progressView;
    private Context context;
    private int position; //播放的音频对应的在列表中的索引
    private int playState = 0; //0-未播放，1-播放中，2-暂停
    private String audioTag;
    AudioInterface audioListener;
    public AudioPlayButton(Context context) {
        super(context);
        initView(context);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioPlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    /**
     * Every constructor ends here; the layout is attached to this view, and the ring gets stroke
     * width 8 and calls back into this button.
     */
    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_widget_audio_play_button,
                this, true);
        progressView = (CircleProgressView) rootView.findViewById(R.id.play_circle_progress);
        progressView.setCircleLineStrokeWidth(8);
        playButtonContainer = rootView.findViewById(R.id.play_button_container);
        playButton = (ImageView)rootView.findViewById(R.id.play_button);
        playButtonContainer.setOnClickListener(this);
        progressView.setProgressInterface(this);

    }
    /**
     * Must be called before the first tap, because togglePlayState calls the listener directly.
     */
    public void setAudioInterface(AudioInterface listener, int position) {
        audioListener = listener;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // Records the click with the instrumentation library before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.play_button_container:
                togglePlayState();
                break;
            default:
                break;
        }
    }

    public void postUIProgress(String url , double progress) {
        // Empty urls and urls other than this button's tag are dropped, so a row shows progress
        // only for its own audio.
        if ( StringUtil.isEmpty(url) || (url!=null && !url.equals(audioTag)) ) {
            return;
        }
        LogUtil.i("AudioPlayButton", " position = " + position + "   url=" +url +"   tag="+audioTag);
        progressView.setProgressNotInUiThread(progress);
    }

    /**
     * Transitions are 0 to 1 (play), 1 to 2 (pause) and 2 to 1 (continue); nothing here returns to
     * 0, only resetAudioButtonUI does.
     */
    private void togglePlayState() {
        switch (playState) {
            case 0:
                playState = 1;
                playButton.setSelected(true);
                audioListener.onPlayAudio(position);
                break;
            case 1:
                playState = 2;
                playButton.setSelected(false);
                progressView.stopTimer();
                audioListener.onPauseAudio(position);
                break;
            case 2:
                playState = 1;
                playButton.setSelected(true);
                progressView.continueTimer();
                audioListener.onContinueAudio(position);
                break;
            default:
                break;
        }
    }
    @Override
    public void onPlayingProgressFinished()
    {
        // The callback comes from the ring's setProgressNotInUiThread, so the follow-up work is
        // passed on as message 0 to AudioPlayHandler rather than done here.
        handler.sendEmptyMessage(0);
    }
    Handler handler = new AudioPlayHandler(this);
    /**
     * 将播放按钮UI重置
     */
    public void resetAudioButtonUI() {
        playState = 0;
        playButton.setSelected(false);
        // Uses the ring's normal update path, which also posts the redraw; a value of 0 never
        // triggers the ring's finish check.
        progressView.setProgressNotInUiThread(0);
    }

    /**
     * 通知监听器重置当前位置的音频
     */
    public void resetAudioButton() {
        audioListener.onResetAudio(position);
    }

    /**
     * 将按钮置为暂停状态
     */
    public void pauseAudioButton() {
        // Only the state and icon change; unlike a tapped pause, the ring's timer state and the
        // listener are left untouched.
        playState = 2;
        playButton.setSelected(false);
    }

    public String getAudioTag() {
        return audioTag;
    }

    public void setAudioTag(String audioTag) {
        this.audioTag = audioTag;
        // The ring carries the same tag.
        progressView.setTag(audioTag);
    }
}
