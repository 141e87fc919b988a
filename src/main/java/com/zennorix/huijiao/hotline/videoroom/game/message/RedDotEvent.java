/*
 * Carries one red-dot visibility flag, read by GameAdapter.onRedDotStatusChange.
 */
package com.zennorix.huijiao.hotline.videoroom.game.message;

public class RedDotEvent {

    public final boolean redDotVisible;

    public RedDotEvent(boolean redDotVisible) {
        this.redDotVisible = redDotVisible;
    }
}
