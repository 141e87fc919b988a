/*
 * Drives an open audio room with signal-server pushes and app-server replies, then checks that the
 * arrival banner and the rocket view react. Each test opens room 1234 as user 77 through
 * HotlineTestSupport.openRoom. The first test pushes common broadcasts and waits with
 * awaitOnScreen for the screen to change. The second serves a progress reply from a local HTTP
 * server and then taps the rocket.
 */
package com.zennorix.huijiao.hotline.room.animbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bilin.Push;

/** Arrival and tycoon (rocket) broadcasts the signal server pushes show on the room's screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomBannersTest {
    @Test
    public void anArrivalSlidesInAndTheRocketFollowsTycoonProgress() throws Exception {
        AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk")).build()).get();
        View arrivals = room.findViewById(R.id.anim_layout);
        View rocket = room.findViewById(R.id.rocket_view);

        // The entry broadcast is JSON whose clientMsg field is itself a JSON string, hence the
        // double escaping; its roomId must match the opened room, 1234, for the banner to belong
        // to this screen.
        HotlineTestSupport.commonPush(Push.MinType_COMMON.ENTRY_SHOW_BROACAST,
                "{\"clientMsg\":\"{\\\"roomId\\\":1234,\\\"detail\\\":{\\\"uid\\\":\\\"600\\\",\\\"notes\\\":\\\"Bob is here\\\",\\\"showType\\\":0}}\"}".getBytes("UTF-8"));
        // Pushes reach the screen asynchronously, so the test waits for the text before asserting
        // it; asserting at once could see the old layout.
        HotlineTestSupport.awaitOnScreen(() -> HotlineTestSupport.shows(arrivals, "Bob is here"));
        assertTrue(HotlineTestSupport.shows(arrivals, "Bob is here"));

        // A rocket (fireType 3) with progress shows; one without progress hides it.
        assertEquals(View.GONE, rocket.getVisibility());
        HotlineTestSupport.commonPush(Push.MinType_COMMON.TYCOON_BROACAST,
                "{\"fireType\":3,\"roomId\":1234,\"progress\":{\"percent\":\"40\",\"level\":1}}".getBytes("UTF-8"));
        HotlineTestSupport.awaitOnScreen(() -> rocket.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rocket.getVisibility());
        // The same fireType 3 broadcast without a progress object is what hides the rocket again,
        // so the two pushes together cover show and hide.
        HotlineTestSupport.commonPush(Push.MinType_COMMON.TYCOON_BROACAST,
                "{\"fireType\":3,\"roomId\":1234}".getBytes("UTF-8"));
        HotlineTestSupport.awaitOnScreen(() -> rocket.getVisibility() == View.GONE);
        assertEquals(View.GONE, rocket.getVisibility());
    }

    @Test
    public void aTapOnARocketWithNoActionOpensNothing() throws Exception {
        // The rocket's progress comes with no action and an empty room id.
        HttpServer server = HotlineTestSupport.serveApp(path -> "{\"code\":0,\"body\":" + JSONObject.quote(path.endsWith("getProgress.do")
                ? "{\"isShow\":1,\"progress\":{\"percent\":\"40\",\"mediaUrl\":\"http://cdn.example/rocket.png\",\"level\":1}}"
                : "{\"actionType\":0,\"actionUrl\":\"\",\"roomId\":\"\"}") + "}");
        // Replies are chosen by path: a path ending in getProgress.do gets isShow 1 with progress
        // 40 at level 1, and every other path gets actionType 0 with an empty actionUrl and
        // roomId; JSONObject.quote turns each body into the string value of a code-0 envelope.
        try {
            AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, Push.AllRoomInfo.newBuilder()
                    .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk")).build()).get();
            View rocket = room.findViewById(R.id.rocket_view);
            // Nothing is pushed here; the rocket becomes visible only from the getProgress.do
            // reply fetched while the room opens.
            HotlineTestSupport.awaitOnScreen(() -> rocket.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, rocket.getVisibility());

            // A down and then an up at the same point (10, 10) make one tap; because the action is
            // empty, no activity may be started, which a null getNextStartedActivity confirms.
            rocket.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            rocket.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            assertNull(shadowOf(room).getNextStartedActivity());
        } finally {
            // Stopping in finally with no delay frees the server even when an assertion fails.
            server.stop(0);
        }
    }
}
