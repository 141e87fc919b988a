package com.zennorix.huijiao.hotline.videoroom.videofragment;

/**
 * What WatchVideoFragment (a guest watching the host's video) asks of and reports to its screen.
 */
public interface GuestVideoInterface {
    int getHostUid();

    void onHostVideoStart();

    void onHostVideoPause(int reason);

    void onVideoRenderChanged(boolean rendering);

    void onVideoStreamState(int state);
}
