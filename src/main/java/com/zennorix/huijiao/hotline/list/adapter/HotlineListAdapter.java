package com.zennorix.huijiao.hotline.list.adapter;

/**
 * Holds the listener type that an {@link com.zennorix.huijiao.support.widget.AudioPlayButton}
 * tells about its play, pause, continue and reset taps; position is the button's index in its list.
 */
public class HotlineListAdapter {

    public interface AudioInterface {
        void onPlayAudio(int position);

        void onPauseAudio(int position);

        void onContinueAudio(int position);

        void onResetAudio(int position);
    }
}
