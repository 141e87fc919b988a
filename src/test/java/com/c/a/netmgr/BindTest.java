/*
 * Checks that the network engine binds its links and a ServerChannel to local ports, and that it
 * reports bind failures through onDisconnected, which the listener here counts. JUnit builds a new
 * instance for each test, so each test starts with a count of zero.
 */
package com.c.a.netmgr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;

/** The engine's links, and a ServerChannel, bound to ports of this machine. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private volatile int disconnects;
    private final NetEventListener listener = new NetEventListener() {
        public NetEventListener onAccept() { return null; }
        public void onConnected(int linkId) {}
        public void onDisconnected() { disconnects++; }
        public void onData(ByteBuffer bb) {}
        public void onTimer(int timerType) {}
    };

    private ServerChannel channel() throws Exception {
        return new ServerChannel(LinkEngine.getInstance(), 1, Selector.open(), listener);
    }

    @Test
    public void listensOnAPortAbove32767() throws Exception {
        // Opening and closing a socket on port 0 yields a free port. Casting it to short turns a
        // port such as 40000 into -25536, and the connect succeeding shows the channel still
        // listened on the real port.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        ServerChannel channel = channel();
        channel.bind((short) port);
        new Socket("127.0.0.1", port).close();
        channel.close();
    }

    @Test
    public void aPortInUseIsReportedToTheListener() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            ServerChannel channel = channel();
            channel.bind((short) taken.getLocalPort());
            // Nothing waits here, so the failure must be counted before bind returns.
            assertEquals(1, disconnects);
            channel.close();
        }
    }

    @Test
    public void aUdpPortInUseClosesTheLink() throws Exception {
        try (DatagramSocket taken = new DatagramSocket(0)) {
            int linkId = LinkEngine.getInstance().create(false, listener);
            LinkEngine.getInstance().bindDirect(linkId, (short) taken.getLocalPort());
            // Polls up to 100 times 20 ms, about two seconds, because the UDP bind failure may be
            // reported after bindDirect returns.
            for (int i = 0; i < 100 && disconnects == 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(1, disconnects);
        }
    }
}
