package com.zennorix.huijiao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.service.notification.NotificationCenter;
import com.zennorix.huijiao.service.thirdpartpush.BLPushReceiver;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.ui.activity.NewLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** Jobs 80 and 82: tapping an offline push or a local notification opens the page it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PushAndNotificationTest {

    @Test
    public void aTappedPushOpensTheAppOnItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        String body = "{\"push_type\":\"9\",\"msgId\":\"77\",\"action\":\"renviren://user_profile?userId=5\"}";
        new BLPushReceiver().onNotificationClicked(3L, body.getBytes(StandardCharsets.UTF_8), "1", app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewLoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("renviren://user_profile?userId=5", started.getStringExtra("KEY_DISPATCH_PAGE"));
    }

    @Test
    public void aTappedDynamicNotificationOpensTheDynamic() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationCenter.FriendDynamicMessage message = new NotificationCenter.FriendDynamicMessage();
        message.dynamicId = 12;
        message.dynamicUserId = 34;
        Intent tap = new Intent(app, NotificationService.class)
                .putExtra("action", NotificationCenter.FriendDynamicAction)
                .putExtra("message", message);
        Robolectric.buildService(NotificationService.class, tap).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DynamicDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
