package com.zennorix.huijiao.hotline.videoroom.message.config;

/**
 * Debug settings of the room message list: a custom polling interval (ms) in snapshot builds.
 */
public class MessageConfig {
    private static final MessageConfig instance = new MessageConfig();

    public boolean customIntervalEnabled = false;
    public int customInterval = 500;

    public static MessageConfig getInstance() {
        return instance;
    }
}
