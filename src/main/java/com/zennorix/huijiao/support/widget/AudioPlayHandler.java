package com.zennorix.huijiao.support.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Brings an AudioPlayButton's "playback finished" (message 0) onto the UI thread, where the
 * button goes back to its idle look.
 */
class AudioPlayHandler extends Handler {

    private final WeakReference<AudioPlayButton> buttonRef;

    AudioPlayHandler(AudioPlayButton button) {
        super(Looper.getMainLooper());
        buttonRef = new WeakReference<>(button);
    }

    @Override
    public void handleMessage(Message msg) {
        AudioPlayButton button = buttonRef.get();
        if (button != null && msg.what == 0) {
            button.resetAudioButtonUI();
        }
    }
}
