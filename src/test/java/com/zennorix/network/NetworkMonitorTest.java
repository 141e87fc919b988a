/*
 * Sets the shadow ConnectivityManager's active network, hands NetworkMonitor a connectivity
 * broadcast, and collects the NetworkChangeEvents it posts to the default EventBus through this
 * test's own subscriber. Registering before each test and unregistering after keeps one test's
 * events out of another's list.
 */
package com.zennorix.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Connectivity tracking turns CONNECTIVITY_ACTION broadcasts into NetworkChangeEvents. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    /**
     * The assertions read this straight after onReceive returns, so each event must be delivered
     * during the post.
     */
    private final List<NetworkChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(NetworkChangeEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void setNetwork(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        // Calls onReceive directly on a new monitor, with no receiver registered with the system.
        new NetworkMonitor().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void reportsConnectedConnectingAndDisconnected() {
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        // No active network must give a disconnected event whose type is -1.
        setNetwork(null);
        assertEquals(3, events.size());
        assertEquals(NetworkChangeEvent.STATE_CONNECTED, events.get(0).getNetState());
        // The connected event keeps the WiFi type; the connecting event's type is not checked.
        assertEquals(ConnectivityManager.TYPE_WIFI, events.get(0).getType());
        assertEquals(NetworkChangeEvent.STATE_CONNECTING, events.get(1).getNetState());
        assertEquals(NetworkChangeEvent.STATE_DISCONNECTED, events.get(2).getNetState());
        assertEquals(-1, events.get(2).getType());
    }

    @Test
    public void ignoresOtherActions() {
        // An action other than CONNECTIVITY_ACTION must post nothing.
        new NetworkMonitor().onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertEquals(0, events.size());
    }
}
