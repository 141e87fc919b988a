// Stand-in for the Tingyun APM agent's socket event store (short name as the app imports it):
// events by kind and host, pending connects by file descriptor, and which hosts are recorded.
package com.networkbench.agent.impl.h;

import com.networkbench.agent.impl.tracing.SocketEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final Map<i, SocketEvent> events = new ConcurrentHashMap<>();
    private static final Map<Integer, SocketEvent> pendingConnects = new ConcurrentHashMap<>();

    public static Map<i, SocketEvent> a() {
        return events;
    }

    public static Map<Integer, SocketEvent> b() {
        return pendingConnects;
    }

    /** Whether a DNS lookup of this host is recorded. */
    public static boolean a(String host) {
        return host != null && !host.isEmpty();
    }

    /** Whether a connect or SSL handshake to this host is recorded. */
    public static boolean b(String host) {
        return host != null && !host.isEmpty();
    }
}
