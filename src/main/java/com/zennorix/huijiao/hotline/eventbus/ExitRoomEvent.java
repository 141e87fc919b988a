package com.zennorix.huijiao.hotline.eventbus;

/**
 * Posted when the room is left; room screens and room-bound players release on it.
 */
public class ExitRoomEvent {
}
