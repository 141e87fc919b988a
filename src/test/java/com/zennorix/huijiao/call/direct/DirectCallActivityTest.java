/*
 * Tests `DirectCallActivity`, the one-to-one call screen. Each test opens it through `open` with
 * TARGET_USER_ID and CALL_MODE extras, after `@Before` has signed in user 1001, and `@After`
 * destroys the controller that `open` kept. The tests drive timed behaviour by advancing the main
 * looper's clock: the float window, the in-app call bar when another activity comes to the front,
 * the label prompt after a long call, and the 40 s timeout of an unanswered call out. The timeout
 * test also runs a local HTTP server for the peer's details.
 */
package com.zennorix.huijiao.call.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.WindowViewManager;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.ui.activity.SettingsActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.QueryLabelState;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** A direct call out shows the wait page; an intent without a call mode closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class DirectCallActivityTest {
    /**
     * Shared by `open` and `close`. Every test here calls `open`, since `close` destroys this
     * controller unconditionally.
     */
    private ActivityController<DirectCallActivity> controller;

    private DirectCallActivity open(Intent intent) {
        // `setup()` takes the activity through create, start and resume, so the checks see a shown
        // screen.
        controller = Robolectric.buildActivity(DirectCallActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Closing unregisters the screen's event subscriber, so later tests get a quiet event bus.
        controller.destroy();
    }


    @Before
    public void signIn() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
    }

    @Test
    public void callingOutShowsTheWaitPage() {
        User peer = new User();
        peer.setUserId(2002);
        peer.setNickname("peer");
        peer.setSmallUrl("http://127.0.0.1:1/peer.png");
        UserDao.getInstance().saveUser(peer);
        Intent intent = new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "OUT");
        DirectCallActivity activity = open(intent);
        // Runs the work the screen posted while starting, such as the page switch, before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // `CallState` is static, so an OUT call leaves this flag set for whatever runs next in the
        // process.
        assertTrue(CallState.isCallout());
        assertEquals(2002, activity.getTargetUserId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_wait).getVisibility());
        // The peer's avatar, blurred, goes into the page's background switcher.
        assertNotNull(activity.bgSwitcher.getNextView().getDrawable());
    }

    @Test
    public void anIntentWithoutCallModeCloses() {
        Intent intent = new Intent().putExtra("TARGET_USER_ID", 2002);
        DirectCallActivity activity = open(intent);
        // With no CALL_MODE, the screen is already finishing straight after setup.
        assertTrue(activity.isFinishing());
    }

    /** Leaving a ringing call page for another app shows the float window 2 s later. */
    @Test
    public void leavingTheCallPageShowsTheFloatWindow() throws Exception {
        open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        // Pausing and stopping without starting another activity of the app stands for leaving to
        // another app. The 3 s idle passes the 2 s delay named above.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // `phoneWindowView` is private, so it is read by reflection. A non-null value means the
        // float window was created.
        Field window = WindowViewManager.class.getDeclaredField("phoneWindowView");
        window.setAccessible(true);
        assertNotNull(window.get(WindowViewManager.getInstance()));
    }

    /** Moving from a ringing call page to another screen shows the in-app call bar, its word whole. */
    @Test
    public void anotherScreenShowsTheCallBarWithItsWordWhole() throws Exception {
        open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        // The steps follow Android's order when one activity replaces another: pause the call
        // page, bring up the settings page, then stop the call page.
        controller.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.stop();
        shadowOf(Looper.getMainLooper()).idle();

        Field window = WindowViewManager.class.getDeclaredField("callWindowView");
        window.setAccessible(true);
        View word = ((View) window.get(WindowViewManager.getInstance())).findViewById(R.id.click_view);
        Rect shown = new Rect();
        // The bar's word counts as whole only if part of it is visible on screen and the visible
        // part is as tall as the view, meaning nothing clips it.
        assertTrue(word.getGlobalVisibleRect(shown) && shown.height() == word.getHeight());
        settings.pause().stop().destroy();
    }

    /** A call of a minute or more with a man, ended behind another screen, has that screen take up the label prompt. */
    @Test
    public void aLongCallEndedBehindAnotherScreenHasThatScreenTakeUpTheLabelPrompt() throws Exception {
        open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "IN"));
        controller.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.stop();
        // Fakes the running-task list so that `SettingsActivity` reads as the top activity.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(settings.get(), SettingsActivity.class);
        shadowOf((ActivityManager) settings.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        Field sex = DirectCallActivity.class.getDeclaredField("targetSex");
        sex.setAccessible(true);
        // `targetSex` is set to 1 through reflection, the value this test uses for the man in its
        // title.
        sex.set(controller.get(), 1);

        // The start time lies 61,000 ms in the past and the duration text is "61", so the ended
        // call lasts just over a minute.
        controller.get().onCallStatusEvent(2002, System.currentTimeMillis() - 61_000, "61", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The resumed screen takes the prompt up (and asks the server for the label state).
        assertFalse(QueryLabelState.isIsNeedQueryLabelDialog());
        settings.pause().stop().destroy();
    }

    /** A call out that the peer neither answers nor refuses ends by itself after 40 s. */
    @Test
    public void anUnansweredCallOutEndsAfterFortySeconds() throws Exception {
        // Serves the friend-detail path with a user 2002 named "peer" and answers every other path
        // with a bare success.
        HttpServer server = HotlineTestSupport.serveApp(path -> path.equals("/queryFriendDetailByCall.html")
                ? "{\"result\":\"success\",\"User\":{\"userId\":2002,\"nickname\":\"peer\"},\"UserRelation\":{}}"
                : "{\"result\":\"success\"}");
        try {
            // Clearing the name first makes the wait on the next lines wait for this test's own
            // load of the peer, not a leftover value.
            CallState.setTargetName(null);
            DirectCallActivity activity = open(new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "OUT"));
            HotlineTestSupport.awaitOnScreen(() -> CallState.getTargetName() != null);
            // 39 s, then 2 s more, brackets the 40 s limit: still open at 39 s, finishing by 41 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
            assertFalse(activity.isFinishing());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(activity.isFinishing());
        } finally {
            // `stop(0)` closes the server at once, in `finally`, so a failed assert doesn't leave
            // the port bound.
            server.stop(0);
        }
    }
}
