// Stand-in for the Tingyun APM agent's socket event kinds (short name as the app imports it).
package com.networkbench.agent.impl.h;

public enum j {
    SOCKET_DNS, SOCKET_CONNECT, SOCKET_SSL, SOCKET_WRITE, SOCKET_CONNECT_JAVA
}
