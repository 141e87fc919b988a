package com.zennorix.huijiao.hotline.room.refactor;

/**
 * 摘除连麦流event
 */

public class HangupLinkedMicEvent {

}
