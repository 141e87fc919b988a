/*
 * Exercises the push and notification paths end to end under Robolectric. Two tests feed
 * PushMessageListener.onPush a MaxTypeMessage whose push buffer wraps a PushProxyMessage. They
 * then poll the main looper until the local server has answered and the effect shows in the
 * database or in stored config. The other tests tap an offline push or a local dynamic
 * notification and read the intent that gets started, or post chat and mood notices and read what
 * NotificationManager holds. The server tests restore the https scheme and the PRODUCT URI setting
 * in finally, because DebugConfig is static state shared by every test.
 */
package com.zennorix.huijiao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.feature.PushMessageListener;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.service.Push.BLPush;
import com.zennorix.huijiao.service.notification.NotificationCenter;
import com.zennorix.huijiao.service.thirdpartpush.BLPushReceiver;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.ui.activity.NewLoadingActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bilin.Push;

/**
 * Tapping an offline push or a local notification opens the page it names. A
 * message push on the signal link reloads the message list from the app server (here on this
 * machine) into the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PushAndNotificationTest {

    @Test
    public void aSignalMessagePushReloadsTheMessageListIntoTheDatabase() throws Exception {
        final List<String> seen = new CopyOnWriteArrayList<>();
        // The two-argument handler also gets the request text; this test records only the path,
        // and every path except the message-list query gets a bare success reply.
        HttpServer server = HotlineTestSupport.serveApp((String path, String request) -> {
            seen.add(path);
            return path.equals("/queryMsgsInMainPage307.html")
                    ? "{\"result\":\"success\",\"msgsInMainPage\":[{\"targetUserId\":7,\"nickname\":\"Amy\","
                            + "\"content\":\"hi\",\"chatMsgType\":1,\"infoNum\":1,\"timestamp\":1500000000000}]}"
                    : "{\"result\":\"success\"}";
        });
        try {
            ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
            UserAccount login = new UserAccount();
            // The account is created with the id UserConfig2 reports once the config above is set.
            login.setUserId(UserConfig2.getMyUserIdInt());
            AccountManager.getInstance().addAccount(login);

            // The inner message carries the message business type and sender 7, the same target
            // user the server's reply names.
            Push.PushProxyMessage proxy = Push.PushProxyMessage.newBuilder()
                    .setBusiType(BLPush.PUSH_TYPE_MESSAGE).setFromUserid(7).build();
            // The proxy is serialized into the outer message's push buffer with type
            // PUSH_MSG_VALUE, and the outer message is passed as raw bytes.
            new PushMessageListener().onPush(Push.MaxTypeMessage.newBuilder()
                    .setMessageType(Push.MaxType.PUSH_MSG_VALUE).setPushBuffer(proxy.toByteString()).build().toByteArray());
            MessageNote note = null;
            // Polls up to 100 rounds of 50 ms, idling the main looper each time, until the
            // database holds a note for user 7.
            for (int i = 0; i < 100 && note == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                note = MessageManager.getInstance().getMessageByTargetUserId(7);
            }
            assertNotNull(note);
            assertEquals("hi", note.getContent());
            assertTrue(seen.contains("/queryMsgsInMainPage307.html"));
        } finally {
            server.stop(0);
            // DebugConfig is static, so the scheme and URI setting are put back to the product
            // values even when the test fails.
            DebugConfig.scheme = "https://";
            DebugConfig.init(Env.UriSetting.PRODUCT);
        }
    }

    @Test
    public void aSecondFollowerPushAsksOnlyForNoticesAfterTheLastRead() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HotlineTestSupport.serveApp((String path, String request) -> {
            // Only the notice-list query is recorded, with its full request text, so the two pulls
            // can be compared afterwards.
            if (!path.equals("/queryNewestCallShareAndAttentionNoticeList.html")) {
                return "{\"result\":\"success\"}";
            }
            asked.add(request);
            // The currTime in this answer is the value the next pull has to send as lastReadTime.
            return "{\"result\":\"success\",\"currTime\":1500000000123,\"NoticeList\":[]}";
        });
        try {
            ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
            // The same bytes are pushed twice: a HOLD_BY_OTHER push from user 7, wrapped the same
            // way as the message push above.
            byte[] followed = Push.MaxTypeMessage.newBuilder().setMessageType(Push.MaxType.PUSH_MSG_VALUE)
                    .setPushBuffer(Push.PushProxyMessage.newBuilder().setBusiType(BLPush.PUSH_TYPE_HOLD_BY_OTHER)
                            .setFromUserid(7).build().toByteString()).build().toByteArray();
            new PushMessageListener().onPush(followed);
            // Waits until the first answer's time is stored under the key for user 1001 before the
            // second push, so the second pull can read that time.
            for (int i = 0; i < 100 && ContextUtil.getLongConfig("attentionNoticeLastTime1001") == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            new PushMessageListener().onPush(followed);
            // Then waits until both requests have been recorded.
            for (int i = 0; i < 100 && asked.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The second pull asks from the time the first answer gave, not for every notice again.
            assertEquals(2, asked.size());
            // 1500000000123 is the currTime the first answer returned, so the second request
            // starts from there.
            assertTrue(asked.get(1), asked.get(1).contains("lastReadTime=1500000000123"));
        } finally {
            server.stop(0);
            DebugConfig.scheme = "https://";
            DebugConfig.init(Env.UriSetting.PRODUCT);
        }
    }

    @Test
    public void aTappedPushOpensTheAppOnItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        String body = "{\"push_type\":\"9\",\"msgId\":\"77\",\"action\":\"renviren://user_profile?userId=5\"}";
        // The body is passed as UTF-8 bytes, which is the form the receiver takes it in.
        new BLPushReceiver().onNotificationClicked(3L, body.getBytes(StandardCharsets.UTF_8), "1", app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The tap opens NewLoadingActivity rather than the target page itself, and the action URL
        // travels unchanged in KEY_DISPATCH_PAGE.
        assertEquals(NewLoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("renviren://user_profile?userId=5", started.getStringExtra("KEY_DISPATCH_PAGE"));
    }

    @Test
    public void aTappedDynamicNotificationOpensTheDynamic() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationCenter.FriendDynamicMessage message = new NotificationCenter.FriendDynamicMessage();
        message.dynamicId = 12;
        message.dynamicUserId = 34;
        // The tap is simulated as an intent to NotificationService that carries the action name
        // and the message object as extras.
        Intent tap = new Intent(app, NotificationService.class)
                .putExtra("action", NotificationCenter.FriendDynamicAction)
                .putExtra("message", message);
        // startCommand with flags 0 and start id 1 delivers the intent, and idling then runs any
        // work the service posted to the main thread.
        Robolectric.buildService(NotificationService.class, tap).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DynamicDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A chat notice posted while the app is in the background rings the app's own sound. */
    @Test
    public void aChatNoticeInTheBarRingsTheAppsNotifySound() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up a logged-in account 1001 with message notices and sound turned on, so the chat
        // notice is posted with a sound.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        UserAccount login = new UserAccount();
        login.setUserId(1001);
        AccountManager.getInstance().addAccount(login);
        ContextUtil.setBooleanConfig("ACCOUNT_EXIST", true);
        AccountManager.getInstance().setNotifyMessage(true);
        AccountManager.getInstance().setSoundEnable(true);
        NoticeCount count = new NoticeCount();
        count.addChat(7, "Amy", "hi", 1, System.currentTimeMillis(), 0, 1L);
        count.notice();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(notice.sound);
        // The sound is a resource URI whose last segment is the resource id, and a type name of
        // raw shows that the sound comes from the app's own raw resources.
        int sound = Integer.parseInt(notice.sound.getLastPathSegment());
        assertEquals("raw", app.getResources().getResourceTypeName(sound));
    }

    @Test
    public void aMoodNoticeWithSoundAndVibrationOffIsSilent() {
        Application app = RuntimeEnvironment.getApplication();
        // 34 is the id the notice is read back by below.
        NoticeCenter.notifyMood(5, "mood", "Amy", "Amy", "a new mood", false, false, 34);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(34);
        // Neither the default-sound bit nor the default-vibrate bit may be set; other default bits
        // are not checked.
        assertEquals(0, notice.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
    }
}
