package com.zennorix.huijiao.hotline.eventbus;

/**
 * A speaker's volume (user id and volume). The inherited toString prints both as JSON.
 */
public class TwoIntEvent extends BaseEvent2 {
    public TwoIntEvent(int userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }

    public final int userId;
    public final int volume;
}
