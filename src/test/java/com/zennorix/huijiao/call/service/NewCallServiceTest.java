/*
 * Tests `NewCallService`, which turns call events posted on `EventBusHelper` into started screens
 * and signal requests. `@Before` fakes `MainActivity` as the top task, resets the call status to 0
 * and starts the service, and `@After` destroys it. The tests check three things: which activity
 * the application shadow records as started, the service's foreground notification, and what
 * `HotlineTestSupport`'s signal server receives. A request whose last argument is 1, followed by
 * its report, should open the chat rather than the call page. The shared helper sets that case up
 * for three tests, one of them with `MainActivity`'s call module in place of the service.
 */
package com.zennorix.huijiao.call.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.call.random.model.ReportTalkingEvent;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.ui.maintabs.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import bilin.match.Messages.ReportTalkingRequest;

/** An incoming call request pushed to the call service opens the incoming call page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class NewCallServiceTest {
    private ServiceController<NewCallService> service;

    @Before
    public void start() {
        // The app's main screen is on top when the request arrives.
        Application app = RuntimeEnvironment.getApplication();
        // Sets the faked task list so that `MainActivity` reads as the top activity when requests
        // arrive.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // Each test starts from call status 0, because `CallStatusManager`'s status can carry over
        // from earlier tests.
        CallStatusManager.setStatus(0);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        service = Robolectric.buildService(NewCallService.class).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        service.destroy();
    }

    @Test
    public void aCallRequestOpensTheIncomingCallPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Drops intents started during setup so the next read returns the one this post causes.
        shadowOf(app).clearNextStartedActivities();
        // The assertions below show that 2002 is the caller and 77 the apply id carried into the
        // page. The last argument is 0 here, against 1 in the chat helper.
        EventBusHelper.getInstance().post(new ApplyTalkingNotifyEvent(2002, 0, 77L, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DirectCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("IN", next.getStringExtra("CALL_MODE"));
        assertEquals(2002, next.getIntExtra("TARGET_USER_ID", 0));
        assertEquals(77L, next.getLongExtra("KEY_CALL_APPLYID", 0));
    }

    @Test
    public void aRequestDuringATalkOpensNoPage() {
        // Sets the status to 40400 in place of the 0 from `@Before`. The test name treats that as
        // being in a talk, and with it no page should be started.
        CallStatusManager.setStatus(40400);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EventBusHelper.getInstance().post(new ApplyTalkingNotifyEvent(2002, 0, 78L, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(next);
    }

    /** The service's foreground notification (Android 8 on) is posted to a channel the app created. */
    @Test
    public void theForegroundNotificationHasACreatedChannel() {
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shown.getChannelId());
        // `getNotificationChannel` returns null for an id the app never created, so a non-null
        // result proves the channel exists.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
    }

    /** A request the caller turns into a chat opens the chat, also with no screen of the app in front. */
    @Test
    public void aRequestTurnedIntoAChatOpensTheChatFromTheBackground() {
        assertRequestTurnedIntoAChatOpensTheChat();
    }

    /** The main screen's call module, kept while the main screen is in the background, does the same. */
    @Test
    public void theMainScreensCallModuleOpensTheChatFromTheBackground() {
        // Destroys the service first so only `MainActivity`'s call module can react to the events.
        // The activity is then set up and moved to the background by pause and stop.
        service.destroy();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertRequestTurnedIntoAChatOpensTheChat();
    }

    /** Once that request is handled, a report for a later one is answered with operation 1. */
    @Test
    public void aReportAfterAHandledRequestIsAnswered() throws Exception {
        assertRequestTurnedIntoAChatOpensTheChat();
        HotlineTestSupport.SignalServer server = HotlineTestSupport.SignalServer.get();
        // A report with a new user 2003 and report id 80 follows the handled request 79.
        EventBusHelper.getInstance().post(new ReportTalkingEvent(2003, 1, 80L));
        // Waits until the signal server receives a ReportTalking request and parses its bytes.
        ReportTalkingRequest sent = ReportTalkingRequest.parseFrom(server.await("ReportTalking"));
        assertEquals(80L, sent.getReportid());
        assertEquals(1, sent.getStatus());
    }

    /**
     * Stores a message from 2002 for signed-in user 1001 and posts a request from 2002 with last
     * argument 1. It then clears the started activities, so any page the request itself opened is
     * discarded. Finally it posts a report with the same id 79 and expects a chat intent for 2002.
     */
    private static void assertRequestTurnedIntoAChatOpensTheChat() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MessageNote note = new MessageNote();
        note.setBelongUserId(1001);
        note.setTargetUserId(2002);
        note.setNickname("小红");
        note.setTimestamp(System.currentTimeMillis());
        MessageManager.getInstance().saveMessage(note);
        EventBusHelper.getInstance().post(new ApplyTalkingNotifyEvent(2002, 0, 79L, 1));
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The report id 79 matches the apply id of the request above.
        EventBusHelper.getInstance().post(new ReportTalkingEvent(2002, 1, 79L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2002, next.getIntExtra("uid", 0));
    }
}
