/*
 * Audio playback control showing a round head image, a play/pause button and a seconds label,
 * wrapped in a CircleWaveBgView whose ripple also serves as the playing state. Callers call
 * setData, then startPlay, setPlayProgress and stopPlay as playback advances. isPlaying reads
 * straight from the ripple animator, so no separate flag is kept.
 */
package com.zennorix.huijiao.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;

public class SignAudioPlayView extends FrameLayout {
    private ImageView playButton;
    private CircleImageView headImage;
    private CircleWaveBgView waveBg;
    private TextView audioLength;
    /**
     * Total length in seconds, shown whenever playback stops and used as the upper bound for
     * progress.
     */
    private int duration;

    public SignAudioPlayView(Context context) {
        this(context, null);
    }

    public SignAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        waveBg = new CircleWaveBgView(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching because the wave view becomes its parent; the 71 dp size set
        // below also fixes the ring sizes through the ring offsets.
        View container = inflater.inflate(R.layout.layout_sign_audio_play, this, false);
        headImage = (CircleImageView) container.findViewById(R.id.civ_head_bg);
        playButton = (ImageView) container.findViewById(R.id.btn_play);
        audioLength = (TextView) container.findViewById(R.id.audio_length);

        waveBg.setContainView(container, DensityUtil.dip2px(getContext(), 71));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        waveBg.setLayoutParams(layoutParams);
        addView(waveBg);
    }


    public void setPlayBtnClickListener(OnClickListener onClickListener) {
        // Clicks are taken on the head image rather than on playButton.
        headImage.setOnClickListener(onClickListener);
    }

    public void setData(String headUrl, int duration) {
        this.duration = duration;

        if (!StringUtils.isEmpty(headUrl)) {
            ImageLoader2.loadBitmapWithSubImageView(headUrl, headImage);
        }

        audioLength.setText(String.format("%ds", duration));
        // Resets to the stopped state, so new data never shows a running ripple or the pause icon.
        stopPlay();
    }

    public void setEnable(boolean enable) {
        int visibility = enable ? VISIBLE : GONE;
        playButton.setVisibility(visibility);
        audioLength.setVisibility(visibility);
    }

    public boolean isPlaying() {
        return waveBg.isPlaying();
    }

    public void startPlay() {
        // Returning early keeps a running ripple from being restarted mid-cycle.
        if (isPlaying()) {
            return;
        }

        playButton.setImageResource(R.drawable.btn_pause_sign_in_circle);
        waveBg.start();
    }

    public void setPlayProgress(int currentProgress)
    {
        // Progress beyond the total is ignored: 12 with a duration of 10 leaves the label
        // unchanged.
        if (currentProgress > duration)
        {
            return;
        }
        audioLength.setText(String.format("%ds", currentProgress));
    }

    public void stopPlay() {
        playButton.setImageResource(R.drawable.btn_play_sign_in_circle);
        waveBg.stop();
        audioLength.setText(String.format("%ds", duration));
    }

}
