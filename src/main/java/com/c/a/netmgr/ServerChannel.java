/*
 * A listening TCP endpoint built on a non-blocking ServerSocketChannel. bind registers it with the
 * selector for accept events and attaches itself to the key. onAccept takes one client, gets a
 * listener for it from this channel's listener, registers it with the LinkEngine singleton and
 * reports it as connected. close shuts down every link it accepted before closing the listening
 * socket.
 */
package com.c.a.netmgr;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public class ServerChannel extends NetChannel {
	
	private ServerSocketChannel serverSocket;
	
	/**
	 * Ids of the links created from accepted clients, kept so close can shut them down.
	 */
	private List<Integer> acceptedIds = new ArrayList<Integer>();
	
	public ServerChannel(LinkEngine manager, int linkId, Selector selector, NetEventListener listener) {
		super(manager, linkId, selector, listener);
		try {
			this.serverSocket = ServerSocketChannel.open();
			// The channel must be non-blocking before it can be registered with a selector.
			this.serverSocket.configureBlocking(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void bind(short isten_port) {
		try {
			// The mask turns the signed short back into the range 0..65535: port 50000 arrives as
			// -15536 and binds to 50000.
			this.serverSocket.socket().bind(new InetSocketAddress(isten_port & 0xffff));
			this.serverSocket.register(this.selector, SelectionKey.OP_ACCEPT);
			// The attachment lets the selector loop route accept events back to this channel.
			this.serverSocket.keyFor(this.selector).attach(this);
		} catch (IOException e) {
			e.printStackTrace();
			// A failure to bind or register is reported to the listener as a disconnect.
			this.listener.onDisconnected();
		}
	}
	
	@Override
	public void onAccept() {
		try {
			SocketChannel client_socket = this.serverSocket.accept();
			
			NetEventListener client_listener = this.listener.onAccept();
			int client_link_id = LinkEngine.getInstance().create(true, client_socket, client_listener);
			
			this.acceptedIds.add(client_link_id);
			
			// The new id is recorded before the listener is notified, so a later close covers this
			// link.
			client_listener.onConnected(client_link_id);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void close() {
		for(Integer linkId: this.acceptedIds) {
			LinkEngine.getInstance().close(linkId);
		}
		if (this.serverSocket != null) {
			try {
				this.serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
