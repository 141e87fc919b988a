package com.zennorix.huijiao.hotline.eventbus;

/**
 * The chat bubble backgrounds of a room (host's and others'). Either one may be null if passed so.
 */
public class StringPairEvent extends BaseEvent2 {
    public StringPairEvent(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public final String key;
    public final String url;
}
