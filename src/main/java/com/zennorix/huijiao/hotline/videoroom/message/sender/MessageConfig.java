package com.zennorix.huijiao.hotline.videoroom.message.sender;

/**
 * Settings of the random test-message sender of the video room, shared by the whole process: a
 * random wait between randomStartInterval and randomEndInterval (ms), the size of the pool of
 * prepared messages, the interval (ms) between fetched messages, and switches for sending and
 * for manual sends.
 */
public class MessageConfig {
    private static final MessageConfig instance = new MessageConfig();

    public int randomStartInterval = 500;
    public int randomEndInterval = 500;
    public int cachePoolSize = 6;
    public int messageInterval = 500;
    public boolean enable = false;
    public boolean enableManualSend = false;

    public static MessageConfig getInstance() {
        return instance;
    }
}
