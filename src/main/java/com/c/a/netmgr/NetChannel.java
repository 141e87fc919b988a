/*
 * Base class for one link managed by a LinkEngine, holding its id, the selector it registers with
 * and the listener for its events. Operations and I/O callbacks are no-ops here for subclasses to
 * override. Only timers are wired: requests go to the engine with this link's id, and expiries
 * come back through the listener.
 */
package com.c.a.netmgr;

import java.nio.channels.Selector;

public class NetChannel {
	
	protected LinkEngine manager = null;
	
	/**
	 * Stays -1 until the constructor sets the id assigned by the engine.
	 */
	protected int linkId = -1;
	
	protected Selector selector = null;
	
	protected NetEventListener listener = null;
	
	public NetChannel(LinkEngine manager, int linkId, Selector selector, NetEventListener listener) {
		this.manager = manager;
		this.linkId = linkId;
		this.selector = selector;
		this.listener = listener;
	}
	
	public int getLinkId() {
		return this.linkId;
	}
	
	public void bind(short listenPort) {}
	
	public void connect(String host, short port) {}
	
	public void send(byte[] data, int len) {}
	
	public void close() {}
	
	public void addTimer(int interval, int type) {
		this.manager.addTimer(this.linkId, interval, type);
	}
	
	public void onAccept() {}
	
	public void onConnected() {}
	
	public void onRead() {}
	
	public void onTimer(int type) {
		this.listener.onTimer(type);
	}
}
