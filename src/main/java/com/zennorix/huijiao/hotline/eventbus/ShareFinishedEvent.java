package com.zennorix.huijiao.hotline.eventbus;

/**
 * Posted when a room was shared to a friend from the share list.
 */
public class ShareFinishedEvent extends FinishActivityEvent {
}
