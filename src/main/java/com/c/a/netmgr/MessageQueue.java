/*
 * Passes NetMessage commands between threads without locks: any thread may push, and the consumer
 * drains everything queued so far into its own deque in arrival order.
 */
package com.c.a.netmgr;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageQueue {
	
	private ConcurrentLinkedQueue<NetMessage> queue = new ConcurrentLinkedQueue<NetMessage>();
	
	public MessageQueue() {
		
	}
	
	public void push(NetMessage msg) {
		queue.add(msg);
	}
	
	/**
	 * Appends to cache without clearing it, so the caller must empty it between rounds.
	 */
	public void fetch(ArrayDeque<NetMessage> cache) {
		NetMessage msg;
		while ((msg = queue.poll()) != null) {
			cache.add(msg);
		}
	}
	
}
