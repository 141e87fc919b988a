/*
 * Carries no data. Subscribers react only to the event's class.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class ClosePanelEvent {
}
