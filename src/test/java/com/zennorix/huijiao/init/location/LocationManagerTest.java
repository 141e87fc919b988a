/*
 * Checks that LocationManager keeps one location client across repeated init calls and that a
 * listener on that client gets one location. A second init with a wrapped context must return the
 * very same client. The location has to arrive while the main looper idles between start and stop.
 */
package com.zennorix.huijiao.init.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's location client is made once and reports a location to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void keepsOneClientAndDeliversLocations() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = LocationManager.getInstance();
        manager.init(app);
        LocationClient client = manager.getLocationClient();
        assertNotNull(client);
        // A different context object must still leave the first client in place.
        manager.init(new ContextWrapper(app));
        assertSame(client, manager.getLocationClient());

        final List<BDLocation> received = new ArrayList<>();
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                received.add(location);
            }
        });
        client.start();
        // Idling the main looper lets the started client deliver its location before it is
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        client.stop();
        assertEquals(1, received.size());
    }
}
