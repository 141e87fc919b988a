/*
 * Watches connectivity broadcasts and tells a SmartDnsContext when the network state changes.
 * register installs one receiver and sets connected. Each qualifying broadcast starts a short
 * thread that calls onNetStateChanged while holding lock. unregister takes the same lock, so it
 * cannot run while a callback is in progress, and callbacks that start after it see connected as
 * false and do nothing.
 */
package com.c.a.netinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkMonitor2 {
	
	private SmartDnsContext listener = null;
	/**
	 * Shared monitor between the callback threads and unregister; only its identity matters.
	 */
	private Integer lock = new Integer(0);
	/**
	 * True between register and unregister. It blocks double registration and gates callbacks.
	 */
	private AtomicBoolean connected = new AtomicBoolean(false);
	
	public NetworkMonitor2(SmartDnsContext listener) {
		this.listener = listener;
	}
	
	public static NetworkInfo getActiveNetwork(Context c) {
		if (c == null) {
			return null;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return null;
		}
		return connectivityManager.getActiveNetworkInfo();
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				return;
			}
			NetworkInfo networkInfo = getActiveNetwork(context);
			// Broadcasts with no active network, such as a full disconnect, never reach the
			// listener.
			if (networkInfo == null) {
				return;
			}
			Log.i(SmartDnsConstants.TAG, " this is main thread??, tid=" + Thread.currentThread().getId());
			if (connected.get() == false) {
				return;
			}
			// The listener runs off the broadcast thread, so it can block without holding up the
			// receiver.
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						// Checked again under the lock because unregister may have run between the
						// first check and the start of this thread.
						if (connected.get() == false) {
							return;
						}
						listener.onNetStateChanged();
					}
				}
			}).start();
		}
	};
	
	public void register(Context c) {
		if (c == null) {
			return;
		}
		// A second register while already registered is ignored, so the receiver is never
		// registered twice.
		if (connected.get() == true) {
			return;
		}
		IntentFilter networkChangeFilter = new IntentFilter();
		networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		c.registerReceiver(receiver, networkChangeFilter);
		connected.set(true);
	}
	
	public void unregister(Context c) {
		if (c == null) {
			return;
		}
		synchronized (lock) {
			c.unregisterReceiver(receiver);
			connected.set(false);
		}
	}
}
