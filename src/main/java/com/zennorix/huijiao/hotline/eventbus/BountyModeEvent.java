/*
 * Carries the room's bounty mode, a protobuf enum value fixed at construction.
 */
package com.zennorix.huijiao.hotline.eventbus;

import bilin.Push;

public class BountyModeEvent {
    public final Push.BaseRoomInfo.BOUNTYMODE bountyMode;

    public BountyModeEvent(Push.BaseRoomInfo.BOUNTYMODE bountyMode) {
        this.bountyMode = bountyMode;
    }
}
