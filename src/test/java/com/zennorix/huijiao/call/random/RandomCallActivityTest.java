package com.zennorix.huijiao.call.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.random.model.UserListEvent;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import bilin.Push;

/** Job 24: the random call screen opens on its request page and turns to the match on a push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class RandomCallActivityTest {
    private ActivityController<RandomCallActivity> controller;

    private RandomCallActivity open(Intent intent) {
        controller = Robolectric.buildActivity(RandomCallActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Closing unregisters the screen's event subscriber, so later tests get a quiet event bus.
        controller.destroy();
    }


    @Before
    public void holdAnimations() {
        // The matching aim rotates forever; frames run only when a test steps them.
        ShadowChoreographer.setPaused(true);
    }

    private static void signIn(int userId, int sex) {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", String.valueOf(userId));
        User me = new User();
        me.setUserId(userId);
        me.setSex(sex);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
    }

    private static Push.MatchedUser matched(int uid, int sex) {
        return Push.MatchedUser.newBuilder().setUid(uid).setSex(sex).setNick("u" + uid).setIsonline(1).build();
    }

    @Test
    public void opensOnTheRequestPageAndShowsTheMatchOfTwo() {
        signIn(1001, 1);
        RandomCallActivity activity = open(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_request).getVisibility());

        EventBusHelper.getInstance().post(new UserListEvent("m1", Arrays.asList(matched(1001, 1), matched(2002, 0))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(40301, CallStatusManager.getStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_page_matched_female).getVisibility());
    }

    @Test
    public void closesWithoutASignedInUser() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "");
        RandomCallActivity activity = open(new Intent());
        assertTrue(activity.isFinishing());
    }
}
