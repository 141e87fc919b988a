package com.zennorix.huijiao.hotline.room.refactor;

/**
 * Posted after the user's first gift in a room.
 */
public class FirstSendGiftEvent {
}
