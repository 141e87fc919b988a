/*
 * Carries one immutable auto-link flag, read with isAutoLink.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class AutoLinkEvent {
    private boolean autoLink;

    public AutoLinkEvent(boolean autoLink) {
        this.autoLink = autoLink;
    }

    public boolean isAutoLink() {
        return autoLink;
    }
}
