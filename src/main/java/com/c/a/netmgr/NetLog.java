/*
 * Writes a log line to standard output, prefixed with the calling thread's id.
 */
package com.c.a.netmgr;

public class NetLog {
	
	public static void log(String log) {
		long tid = Thread.currentThread().getId();
		System.out.println("smartdns.netmgr - " + tid + " - " + log);
	}
	
}
