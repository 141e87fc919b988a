package com.zennorix.huijiao.hotline.event;

/**
 * The user's Zhima credit binding changed.
 */
public class ZmxyBindChangedEvent {
}
