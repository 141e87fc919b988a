/*
 * Opens room 1234 as user 77 against a local app server, leaves it through the back dialog's
 * ib_cfpoq_packup button, and then checks three routes that must make that room screen finish. The
 * routes are opening a second room, posting a CloseViewClickEvent on the bus, and clicking
 * btn_close on a TabLiveImageView. Each test asserts isFinishing on the screen kept in the room
 * field.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.eventbus.CloseViewClickEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.support.TabLiveImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A minimised room quits when another room is entered or the live tab closes its float. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomQuitTest {
    private HttpServer server;
    private ActivityController<AudioRoomActivity> room;

    @Before
    public void openAndMinimiseARoom() throws Exception {
        // The lambda ignores the path, so every request gets the same reply: code 0 with a nested
        // body string holding a token and an expire value.
        server = HotlineTestSupport.serveApp(path -> "{\"code\":0,\"body\":\"{\\\"token\\\":\\\"t1\\\",\\\"expire\\\":99}\"}");
        room = HotlineTestSupport.openRoom(1234, 77, AudioRoomReentryTest.room(1234, "Night talk"));
        // The back press only shows a dialog; the click on its ib_cfpoq_packup button is what
        // leaves the room screen running in the background.
        room.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_cfpoq_packup).performClick();
    }

    @After
    public void stopServer() {
        // Stops at once with no grace delay, so the port is released before the next test starts
        // its own server.
        server.stop(0);
    }

    @Test
    public void enteringAnotherRoomQuitsTheMinimisedOne() throws Exception {
        // The second room is opened with the same user, 77, and only a different room id, 5678.
        HotlineTestSupport.openRoom(5678, 77, AudioRoomReentryTest.room(5678, "Morning talk"));
        assertTrue(room.get().isFinishing());
    }

    @Test
    public void closingTheMinimisedRoomFromTheLiveTabQuitsIt() {
        // What the live tab's close button on the room float posts.
        EventBusHelper.getInstance().post(new CloseViewClickEvent());
        assertTrue(room.get().isFinishing());
    }

    @Test
    public void closingTheMinimisedRoomOnTheMainTabBarQuitsIt() {
        // The main screen's live tab shows the minimised room with a close button.
        TabLiveImageView tab = new TabLiveImageView(room.get());
        // The last argument is true, as the tab needs when it shows a room that is still open,
        // which is what gives it the btn_close view tapped next.
        tab.enterTheLiveRoom("Night talk", "host", "", true);
        tab.findViewById(R.id.btn_close).performClick();
        assertTrue(room.get().isFinishing());
    }
}
