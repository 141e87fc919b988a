/*
 * Wraps AudioManager focus for one listener and remembers whether focus is held, so repeated
 * request or release calls reach AudioManager at most once each.
 */
package com.zennorix.huijiao.call.api;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons audio focus; focus is released on a permanent loss.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager mAudioManager;
    private boolean     mHasFocus = false;

    public AudioFocusHelper(Context context) {
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void request(int streamType){
        // The flag turns true only on a granted request; a denied one leaves it false, so the next
        // call asks again.
        if(!mHasFocus){
            mHasFocus = mAudioManager.requestAudioFocus(this, streamType,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    public synchronized void release(){
        if(mHasFocus){
            mAudioManager.abandonAudioFocus(this);
            mHasFocus = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                //none
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                //stop
                release();
                break;
            // Transient losses keep the flag set, so focus is not requested again when they end.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }
}
