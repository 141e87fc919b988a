/*
 * Callbacks a channel raises for one link's lifecycle, data and timers.
 */
package com.c.a.netmgr;

import java.nio.ByteBuffer;

public interface NetEventListener {
	
	/**
	 * Called on the listening side for each accepted connection; the returned listener serves the
	 * new link.
	 */
	public NetEventListener onAccept();
	
	public void onConnected(int linkId);
	
	public void onDisconnected();
	
	public void onData(ByteBuffer bb);
	
	public void onTimer(int timerType);
	

}
