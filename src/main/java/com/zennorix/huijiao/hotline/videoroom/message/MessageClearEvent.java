package com.zennorix.huijiao.hotline.videoroom.message;

/**
 * Posted when the room's message list is to be emptied.
 */
public class MessageClearEvent {
}
