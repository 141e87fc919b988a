package com.zennorix.huijiao.hotline.eventbus;

/**
 * Carries a final id and text. The text may be null if passed so.
 */
public class IntStringEvent extends BaseEvent2 {
    public IntStringEvent(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public final int id;
    public final String text;
}
