/*
 * Plain command record: msgType picks the action NetThread performs on link connId, and the other
 * fields carry that action's arguments.
 */
package com.c.a.netmgr;

public class NetMessage {
	
	public int connId = 0;
	
	public int msgType = 0;
	
	public String host = null;
	
	public short port = 0;
	
	public byte[] payload = null;
	
	public int timerDelay = 0;
	
	public int timerIndex = 0;

}
