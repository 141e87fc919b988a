package com.zennorix.huijiao.hotline.room.refactor;

/**
 * Asks the room to refresh the follow button (after following from the chat).
 */
public class RefreshAttentionViewEvent {
}
