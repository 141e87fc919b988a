package com.zennorix.huijiao.hotline.room.refactor;

/**
 * Asks the user presenter to link mic automatically.
 */
public class AudioRoomAutoLinkMicEvent {
}
