package com.zennorix.huijiao.hotline.eventbus;

/**
 * Posted by the room's main module when the user quits the room.
 */
public class QuitRoomEvent {
}
