/*
 * Receives playback lifecycle, progress, buffering, info and error events; MediaPlayerManager
 * posts the ones it raises onto the main thread.
 */
package com.zennorix.huijiao.player;

public interface YMediaPlayerListener {

        void onPlayStart();

        void onPlayStop();

        void onPause();

        void onResume();

        void onCompletion();

        void onProgress(String url, boolean looping, int position, int duration, int progress);

        void onBufferingUpdate(int percent);

        void onInfo(int what, int extra);

        void onError(int what, int extra);

        void onSeekComplete();
    }
