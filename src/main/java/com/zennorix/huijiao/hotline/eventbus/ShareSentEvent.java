package com.zennorix.huijiao.hotline.eventbus;

/**
 * Posted when a room was shared to a friend from the friend search.
 */
public class ShareSentEvent extends FinishActivityEvent {
}
