package com.zennorix.huijiao.hotline.eventbus;

/**
 * Asks the current room to be left (from the live tab's room indicator).
 */
public class LeaveRoomEvent {
}
