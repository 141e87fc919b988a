/*
 * Event object carrying a single mutable integer count to subscribers.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class CountEvent{
	public int count;

	public CountEvent(int count) {
		this.count = count;
	}
}
