package com.zennorix.huijiao.utils;

import com.zennorix.huijiao.player.MediaPlayerManager;

/** Voice playback for short media (records, voice messages) through the app's MediaPlayerManager. */
public class MediaPlayerUtil {
    private static final Player player = new Player();

    public static class Player {
        /** Plays a url or a local path. */
        public void playMediaSource(String source) {
            MediaPlayerManager.getInstance().playUrl(source);
        }
    }

    public static Player getMediaPlayerManager() {
        return player;
    }

    public static void stop() {
        MediaPlayerManager.getInstance().stop();
    }
}
