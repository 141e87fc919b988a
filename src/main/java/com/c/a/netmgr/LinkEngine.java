/*
 * Owns a map from link id to socket wrapper, a command queue and the link timers. The first create
 * opens the selector and starts the loop thread. Close and timer requests from any thread are
 * queued and the selector is woken. The loop dispatches each ready key to the channel attached to
 * it. The channel reports connects, data and closes to its listener, and closeDirect removes the
 * link and its timer before closing the socket.
 */
package com.c.a.netmgr;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs every link (a UDP or TCP socket, by link id) on one NIO select loop, the NetThread. Other
 * threads post close and timer commands as NetMessages, which the loop applies between selects;
 * the *Direct methods act at once. Each link's events go to its NetEventListener.
 */
public class LinkEngine {
    private static final LinkEngine instance = new LinkEngine();

    /**
     * closeDirect removes the entry, so later Direct calls and timer callbacks for that id find
     * nothing and do nothing.
     */
    private final ConcurrentHashMap<Integer, NetChannel> channels = new ConcurrentHashMap<Integer, NetChannel>();
    /**
     * Ids come from incrementAndGet and so start at 1; the -1 returned on failure is never a valid
     * id.
     */
    private final AtomicInteger lastLinkId = new AtomicInteger(0);
    private final MessageQueue messages = new MessageQueue();
    private final TimerMgr timers = new TimerMgr(this);
    /**
     * Stays null until the first create, so commands posted before then are queued without a
     * wakeup.
     */
    private Selector selector;
    private NetThread thread;

    public static LinkEngine getInstance() {
        return instance;
    }

    /** A new UDP link (tcp false) or TCP link; returns its id, or -1 when no socket could be had. */
    public int create(boolean tcp, NetEventListener listener) {
        return create(tcp, null, listener);
    }

    /** Same, over a TCP socket already connected (one a ServerChannel accepted). */
    public synchronized int create(boolean tcp, SocketChannel socket, NetEventListener listener) {
        try {
            // The method is synchronized, so concurrent first calls open one selector and start
            // one thread; the thread is a daemon and won't keep the process alive.
            if (selector == null) {
                selector = Selector.open();
                thread = new NetThread(this);
                thread.setDaemon(true);
                thread.start();
            }
            int linkId = lastLinkId.incrementAndGet();
            // A UDP link ignores the socket argument; a TCP link with a null socket opens a fresh
            // one.
            NetChannel channel = tcp ? new TcpChannel(this, linkId, selector, listener, socket)
                    : new UdpChannel(this, linkId, selector, listener);
            channels.put(linkId, channel);
            return linkId;
        } catch (IOException e) {
            NetLog.log("create link failed: " + e);
            return -1;
        }
    }

    public void close(int linkId) {
        post(linkId, 6, 0, 0);
    }

    public void addTimer(int linkId, int interval, int timerId) {
        post(linkId, 9, interval, timerId);
    }

    public void removeTimer(int linkId) {
        post(linkId, 10, 0, 0);
    }

    private void post(int linkId, int type, int delay, int timerId) {
        NetMessage msg = new NetMessage();
        msg.connId = linkId;
        msg.msgType = type;
        msg.timerDelay = delay;
        msg.timerIndex = timerId;
        messages.push(msg);
        if (selector != null) {
            // Wakes a select that may be blocking for up to 10 ms, so the loop picks up the
            // message sooner.
            selector.wakeup();
        }
    }

    /** NetThread: waits up to 10 ms for socket events and hands each to its channel. */
    void select() {
        try {
            // The 10 ms timeout returns control to the loop at least that often, even when no
            // socket is ready.
            if (selector.select(10) == 0) {
                return;
            }
            Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
            while (keys.hasNext()) {
                SelectionKey key = keys.next();
                // The selector never clears its selected-key set itself; without this removal the
                // same key would be dispatched again on the next pass.
                keys.remove();
                NetChannel channel = (NetChannel) key.attachment();
                // A key whose socket was closed is cancelled and no longer valid, so events still
                // pending for it are dropped.
                if (!key.isValid() || channel == null) {
                    continue;
                }
                // Only one event is handled per key per pass, with accept first, then connect,
                // then read.
                if (key.isAcceptable()) {
                    channel.onAccept();
                } else if (key.isConnectable()) {
                    channel.onConnected();
                } else if (key.isReadable()) {
                    channel.onRead();
                }
            }
        } catch (IOException e) {
            NetLog.log("select failed: " + e);
        }
    }

    void getMsgs(ArrayDeque<NetMessage> cache) {
        messages.fetch(cache);
    }

    public void connectDirect(int linkId, String host, short port) {
        NetChannel channel = channels.get(linkId);
        if (channel != null) {
            channel.connect(host, port);
        }
    }

    public void bindDirect(int linkId, short port) {
        NetChannel channel = channels.get(linkId);
        if (channel != null) {
            channel.bind(port);
        }
    }

    public void sendDirect(int linkId, byte[] data) {
        NetChannel channel = channels.get(linkId);
        if (channel != null) {
            // The whole array is sent; callers pass exactly the bytes to go out.
            channel.send(data, data.length);
        }
    }

    public void closeDirect(int linkId) {
        // Removing the entry before closing means a second closeDirect for the same id finds
        // nothing and can't close the socket or notify the listener twice.
        NetChannel channel = channels.remove(linkId);
        timers.removeTimer(linkId);
        if (channel != null) {
            channel.close();
        }
    }

    void addTimerDirect(int linkId, int interval, int timerId) {
        // TimerMgr takes the timer id before the interval, the reverse of this method's
        // parameters.
        timers.addTimer(linkId, timerId, interval);
    }

    void removeTimerDirect(int linkId) {
        timers.removeTimer(linkId);
    }

    void checkTimer() {
        timers.check();
    }

    void timerDirect(int linkId, int timerId) {
        NetChannel channel = channels.get(linkId);
        if (channel != null) {
            channel.onTimer(timerId);
        }
    }

    /** A connected UDP socket: each datagram read goes to onData. */
    static class UdpChannel extends NetChannel {
        private final DatagramChannel socket;
        /**
         * One 64 KiB buffer per link, reused by every read; it holds any UDP payload.
         */
        private final ByteBuffer buffer = ByteBuffer.allocate(65536);

        UdpChannel(LinkEngine manager, int linkId, Selector selector, NetEventListener listener) throws IOException {
            super(manager, linkId, selector, listener);
            socket = DatagramChannel.open();
            socket.configureBlocking(false);
        }

        @Override
        public void bind(short port) {
            try {
                // The mask turns the signed short into 0 to 65535, e.g. (short) -15536 becomes
                // 50000.
                socket.socket().bind(new InetSocketAddress(port & 0xffff));
                register();
            } catch (IOException e) {
                NetLog.log("udp bind failed: " + e);
                // A failed bind posts a close, so the link is torn down later on the loop thread.
                manager.close(linkId);
            }
        }

        @Override
        public void connect(String host, short port) {
            try {
                // A connected datagram socket only exchanges packets with this peer; there is no
                // handshake, so onConnected fires right away.
                socket.connect(new InetSocketAddress(host, port & 0xffff));
                register();
                listener.onConnected(linkId);
            } catch (IOException e) {
                NetLog.log("udp connect failed: " + e);
                manager.close(linkId);
            }
        }

        private void register() throws IOException {
            // Register can block while another thread sits in select on the same selector; the
            // wakeup lets it through.
            selector.wakeup();
            socket.register(selector, SelectionKey.OP_READ, this);
        }

        @Override
        public void send(byte[] data, int len) {
            try {
                socket.write(ByteBuffer.wrap(data, 0, len));
            } catch (IOException e) {
                NetLog.log("udp send failed: " + e);
            }
        }

        @Override
        public void onRead() {
            try {
                buffer.clear();
                // receive gives null when no datagram is waiting, and a zero-length datagram is
                // skipped.
                if (socket.receive(buffer) != null && buffer.position() > 0) {
                    // The listener reads from 0 up to the bytes received and must consume them
                    // before returning, because the next read overwrites the buffer.
                    buffer.flip();
                    listener.onData(buffer);
                }
            } catch (IOException e) {
                NetLog.log("udp read failed: " + e);
            }
        }

        @Override
        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
                NetLog.log("udp close failed: " + e);
            }
            // The listener is told even when closing the socket failed.
            listener.onDisconnected();
        }
    }

    /** A TCP socket: connects without blocking; what it reads goes to onData, the peer closing to onDisconnected. */
    static class TcpChannel extends NetChannel {
        private final SocketChannel socket;
        private final ByteBuffer buffer = ByteBuffer.allocate(65536);

        TcpChannel(LinkEngine manager, int linkId, Selector selector, NetEventListener listener,
                   SocketChannel accepted) throws IOException {
            super(manager, linkId, selector, listener);
            // An accepted socket is already connected, so it is watched for reads at once; a fresh
            // one waits for connect.
            socket = accepted != null ? accepted : SocketChannel.open();
            socket.configureBlocking(false);
            if (accepted != null) {
                selector.wakeup();
                socket.register(selector, SelectionKey.OP_READ, this);
            }
        }

        @Override
        public void connect(String host, short port) {
            try {
                selector.wakeup();
                // A non-blocking connect that completes at once (true) goes straight to reads;
                // otherwise OP_CONNECT routes the ready key to onConnected.
                if (socket.connect(new InetSocketAddress(host, port & 0xffff))) {
                    socket.register(selector, SelectionKey.OP_READ, this);
                    listener.onConnected(linkId);
                } else {
                    socket.register(selector, SelectionKey.OP_CONNECT, this);
                }
            } catch (IOException e) {
                NetLog.log("tcp connect failed: " + e);
                manager.close(linkId);
            }
        }

        @Override
        public void onConnected() {
            try {
                // finishConnect throws when the peer refused; registering again with OP_READ
                // replaces the OP_CONNECT interest.
                socket.finishConnect();
                socket.register(selector, SelectionKey.OP_READ, this);
                listener.onConnected(linkId);
            } catch (IOException e) {
                NetLog.log("tcp connect failed: " + e);
                manager.closeDirect(linkId);
            }
        }

        @Override
        public void send(byte[] data, int len) {
            try {
                ByteBuffer out = ByteBuffer.wrap(data, 0, len);
                // A non-blocking write may take only part of the buffer, so it repeats until every
                // byte is out.
                while (out.hasRemaining()) {
                    socket.write(out);
                }
            } catch (IOException e) {
                NetLog.log("tcp send failed: " + e);
            }
        }

        @Override
        public void onRead() {
            try {
                buffer.clear();
                int n = socket.read(buffer);
                // -1 means the peer closed its side; closeDirect then closes the socket and calls
                // onDisconnected. A read of 0 bytes is ignored.
                if (n < 0) {
                    manager.closeDirect(linkId);
                } else if (n > 0) {
                    buffer.flip();
                    listener.onData(buffer);
                }
            } catch (IOException e) {
                manager.closeDirect(linkId);
            }
        }

        @Override
        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
                NetLog.log("tcp close failed: " + e);
            }
            listener.onDisconnected();
        }
    }
}
