package com.zennorix.huijiao.hotline.eventbus;

/**
 * A room notice: its type and text. The text may be null if passed so.
 */
public class IntStringEvent extends BaseEvent2 {
    public IntStringEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public final int type;
    public final String content;
}
