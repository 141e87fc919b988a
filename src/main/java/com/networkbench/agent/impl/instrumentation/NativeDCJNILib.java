/*
 * Loads a native library, starts its socket monitor, and files the SocketEvent objects it reports
 * into a_2.a(), keyed by event type and host. A background thread polls getSocketEvent and hands
 * each event to addDNSData. Connect events with error number 115 wait in a_2.b() under their
 * descriptor until a SOCKET_WRITE on that descriptor completes them. isJavaConnectExist skips libc
 * connects already covered by a SOCKET_CONNECT_JAVA record for the same host.
 */
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.d.c_2;
import com.networkbench.agent.impl.d.d;
import com.networkbench.agent.impl.h.a_2;
import com.networkbench.agent.impl.h.i;
import com.networkbench.agent.impl.h.j;
import com.networkbench.agent.impl.tracing.SocketEvent;

public class NativeDCJNILib
{
  private static final c_2 log = d.a();
  
  public static native void init();
  
  static {
	  System.loadLibrary("nbsdc-jni1.1.0");
  }
  
  public static native SocketEvent getSocketEvent();
  
  public static void startSocketMonitor() {
	  init();
	  // Polls the native layer for socket events, backing off while none arrive
	  Thread t = new Thread() {
		  public void run() {
			  // Each empty poll adds one to tryCount, capped at 5, and the thread sleeps 1000 *
			  // tryCount ms, so idle waits grow as 1 s, 2 s, 3 s, 4 s, then stay at 5 s. Any event
			  // resets the count, so the next empty poll waits only 1 s.
			  int tryCount = 0;
			  SocketEvent event = null;
			  while (true) {
				  event = NativeDCJNILib.getSocketEvent();
				  if (event != null) {
					  tryCount = 0;
				  }
				  else {
					  tryCount++;
					  if (tryCount > 5) {
						  tryCount = 5;
					  }
					  try
					  {
						  sleep(1000 * tryCount);
					  }
					  catch (InterruptedException e) {
						  
						  break;
					  }
					  continue;
				  }
				  NativeDCJNILib.addDNSData(event);
			  }
		  }
	  };
	  t.start();
  }
  
  static void addDNSData(SocketEvent event) {
	  try {
		  if (event != null) {
			  String hostName = event.getHost();
			  if ((hostName == null) || (hostName.equals("null")) || (hostName.equals(""))) {
				  if (j.values()[event.getSocketType()].name().equals("SOCKET_WRITE")) {
					  int fd = event.getFd();
					  SocketEvent pendingConnectEvent = a_2.b().get(fd);
					  if (pendingConnectEvent != null) {
						  a_2.b().remove(fd);
						  // Elapsed time is the write start minus the pending connect start,
						  // clamped at 0; a connect at 1000 and a write at 1040 give 40, and a
						  // write that starts earlier gives 0.
						  int elapsed = (int)(event.getStartTime() - pendingConnectEvent.getStartTime());
						  pendingConnectEvent.setTimeElapsed(elapsed <= 0 ? 0 : elapsed);
						  pendingConnectEvent.setErrorNumber(0);
						  
						  if (!isJavaConnectExist(pendingConnectEvent)) {
							  a_2.a().put(new i(j.SOCKET_CONNECT, pendingConnectEvent
							  .getHost()), pendingConnectEvent);
							  log.a(
							  		new StringBuilder().append("libc connect from socket_write:")
							  		.append(pendingConnectEvent.toString()).toString());
						  }
					  }
				  }
			  } else {
				  String enumName = j.values()[event.getSocketType()].name();
				  if (enumName.equals("SOCKET_DNS")) {
					  if ((!hostName.contains("networkbench")) && (a_2.a(hostName))) {
						  i ik = new i(j.SOCKET_DNS, hostName);
						  a_2.a().put(ik, event);
						  log.a(
						  		new StringBuilder().append("dns:")
						  		.append(event.toString()).toString());
					  }

				  } else if (enumName.equals("SOCKET_SSL")) {
					  if (a_2.b(hostName)) {
						  i key = new i(j.SOCKET_SSL, hostName);
						  a_2.a().put(key, event);
						  log.a(
						  		new StringBuilder().append("ssl:")
						  		.append(event.toString()).toString());
					  }

				  } else if (enumName.equals("SOCKET_CONNECT"))
					  if (a_2.b(hostName)) {
						  if (!isJavaConnectExist(event)) {
							  if (event.getErrorNumber() != 115) {
								  i key = new i(j.SOCKET_CONNECT, hostName);
								  a_2.a().put(key, event);
								  log.a(
								  		new StringBuilder().append("libc connect:")
								  		.append(event.toString()).toString());
							  } else {
								  // Non-blocking connect in progress; completed later by SOCKET_WRITE on the same fd
								  a_2.b().put(event.getFd(), event);
								  log.a(
								  		new StringBuilder().append("errornumber 115 connect:")
								  		.append(event.toString()).toString());
							  }
						  }
					  }
			  }
		  }
	  } catch (Exception e) {
		  // Any exception, such as a socket type that is not a valid index into j.values(), is
		  // only logged and the event dropped, so the polling thread keeps running.
		  log.d(
		  		new StringBuilder().append("add data from so error, msg = ")
			  		.append(e.getMessage()).toString());
	  }
	  
  }
  
  /**
   * True only when a SOCKET_CONNECT_JAVA event exists for the host and this event's start and end
   * both fall inside its span; a libc span of 10 to 20 inside a Java span of 5 to 25 counts, while
   * one ending at 30 does not.
   */
  private static boolean isJavaConnectExist(SocketEvent event) {
	  i javaConnectItem = new i(j.SOCKET_CONNECT_JAVA, event.getHost());
	  SocketEvent javaConnectEvent = a_2.a().get(
			  javaConnectItem);
	  if (javaConnectEvent != null) {
		  double libcConnectSt = event.getStartTime();
		  double libcConnectEt = event.getEndTime();
		  if ((libcConnectSt >= javaConnectEvent.getStartTime()) && (libcConnectEt <= javaConnectEvent.getEndTime())) {
			  return true;
		  }
	  }

	  return false;
  }
  
  @Deprecated
  void a()
  {	  
  }
}
