/*
 * Routes the single audio button's play, pause, continue and reset taps to the activity's
 * presenter. Every method ignores the position argument.
 */
package com.zennorix.huijiao.hotline.hotlineDetail.view;

import com.zennorix.huijiao.hotline.list.audio.AudioPlayHelper;

/** The detail's audio button taps, played through the presenter's player. */
class HotlineAudioCallback implements AudioPlayHelper.AudioInterface {

    private final HotlineDetailActivity activity;

    HotlineAudioCallback(HotlineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayAudio(int position) {
        activity.presenter.playAudio(activity.mediaUrl);
    }

    @Override
    public void onPauseAudio(int position) {
        activity.presenter.pauseAudio();
    }

    @Override
    public void onContinueAudio(int position) {
        activity.presenter.continueAudio();
    }

    @Override
    public void onResetAudio(int position) {
        // Frees the MediaPlayer before clearing the button, so the next play starts from scratch.
        activity.presenter.releasePlayer();
        activity.audioButton.resetAudioButtonUI();
    }
}
