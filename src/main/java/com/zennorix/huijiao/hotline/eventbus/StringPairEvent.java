package com.zennorix.huijiao.hotline.eventbus;

/**
 * Carries two final strings. Either one may be null if passed so.
 */
public class StringPairEvent extends BaseEvent2 {
    public StringPairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String first;
    public final String second;
}
