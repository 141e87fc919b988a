/*
 * Runs the network loop for a LinkEngine on its own thread. Each round waits in the engine's
 * select, drains the queued command messages, runs each one through the engine's direct methods,
 * then checks timers, so all socket and timer work happens on this one thread. stopNetThread
 * clears running and waits up to one second for the loop to end.
 */
package com.c.a.netmgr;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;

@SuppressLint("NewApi") public class NetThread extends Thread {
	
	private LinkEngine manager = null;
	
	@SuppressLint("NewApi")
	private ArrayDeque<NetMessage> pending = new ArrayDeque<NetMessage>();
	
	/**
	 * Volatile, so the loop thread sees the flag that stopNetThread sets.
	 */
	private volatile boolean running = true;
	
	public NetThread(LinkEngine engine) {
		this.manager = engine;
	}
	
	public void stopNetThread() {
		NetLog.log("stop net thread");
		
		this.running = false;
		
		try {
			// A bounded wait: if the loop is still busy after one second, the caller returns
			// anyway.
			this.join(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		while(this.running) {
			
			this.manager.select();
			
			// Checked again after select, so a stop requested while waiting exits without running
			// the queued commands.
			if(!this.running) {
				break;
			}
			
			this.manager.getMsgs(this.pending);
			
			for(NetMessage msg: this.pending) {
				// Codes are 5 connect, 8 bind, 4 send, 6 close, 9 add timer and 10 remove timer.
				// Any other code is skipped.
				switch(msg.msgType) {
				case 5:
					connect(msg.connId, msg.host, msg.port);
					break;
				case 8:
					bind(msg.connId, msg.port);
					break;
				case 4:
					send(msg.connId, msg.payload);
					break;
				case 6:
					close(msg.connId);
					break;
				case 9:
					addTimer(msg.connId, msg.timerDelay, msg.timerIndex);
					break;
				case 10:
					removeTimer(msg.connId);
					break;
				}
			}
			
			// Cleared here because fetch only appends; without this, the same commands would run
			// again next round.
			this.pending.clear();
			
			this.manager.checkTimer();
		}
		
		NetLog.log("exit net thread");
	}

	private void bind(int connId, short port) {
		this.manager.bindDirect(connId, port);
	}
	
	private void connect(int connId, String host, short port) {
		this.manager.connectDirect(connId, host, port);
	}
	
	private void send(int connId, byte[] payload) {
		this.manager.sendDirect(connId, payload);
	}
	
	private void close(int connId) {
		this.manager.closeDirect(connId);
	}
	
	private void addTimer(int connId, int delay, int timerIndex) {
		this.manager.addTimerDirect(connId, delay, timerIndex);
	}
	
	private void removeTimer(int connId) {
		this.manager.removeTimerDirect(connId);
	}

}
