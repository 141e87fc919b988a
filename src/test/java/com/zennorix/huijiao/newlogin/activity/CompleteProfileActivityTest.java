/*
 * Tests CompleteProfileActivity as opened through NavigationUtils.toCompleProfileActivity, whose
 * JSON argument supplies figureurl_qq_2, nickname and gender. Tests that need a logged-in user
 * first set CURRENT_USER_USER_ID and save a matching User through UserDao. The random-head tests
 * run a LocalApi stub that answers named paths. They poll in up to 100 rounds of a 50 ms sleep
 * plus a 50 ms looper idle, waiting for the UI to change, and stop the stub in finally.
 */
package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.ui.maintabs.LocalApi;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * After a QQ sign-up, the profile page is pre-filled from the QQ user info; a user with no
 * city is located for one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class CompleteProfileActivityTest {

    @Test
    public void qqUserInfoFillsNicknameAndGender() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // The gender value in the JSON must check radio_female, and the nickname must fill
        // et_nickname.
        NavigationUtils.toCompleProfileActivity(login, 1,
                "{\"figureurl_qq_2\":\"\",\"nickname\":\"Lily\",\"gender\":\"女\"}");
        Intent open = Shadows.shadowOf(login).getNextStartedActivity();

        CompleteProfileActivity page = Robolectric.buildActivity(CompleteProfileActivity.class, open).setup().get();
        assertEquals("Lily", ((EditText) page.findViewById(R.id.et_nickname)).getText().toString());
        assertTrue(((RadioButton) page.findViewById(R.id.radio_female)).isChecked());
    }

    @Test
    public void aUserWithoutCityIsLocated() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
        // The user saved above has no city, so opening the page should lead to locating, and the
        // location-settings toast must not be the latest one.
        Robolectric.buildActivity(CompleteProfileActivity.class, new Intent()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("请设置定位相关的参数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheNicknameTurnsCompleteOff() throws Exception {
        // randomHeadUrlList.do returns a single head whose URL points at port 1, and
        // modifyHeadUrl.do accepts the change with an empty body.
        LocalApi api = new LocalApi()
                .answer("randomHeadUrlList.do", LocalApi.v1("{\"headUrlList\":[{\"imgId\":5,\"headUrl\":\"http://127.0.0.1:1/h.png\"}]}"))
                .answer("modifyHeadUrl.do", LocalApi.v1("{}"));
        try {
            Activity login = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toCompleProfileActivity(login, 1, "{\"figureurl_qq_2\":\"\",\"nickname\":\"Cathy\",\"gender\":\"女\"}");
            CompleteProfileActivity page = Robolectric.buildActivity(CompleteProfileActivity.class,
                    Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
            // Picking a random head starts the requests, and the loop waits at most 100 rounds for
            // complete to become enabled.
            page.findViewById(R.id.tv_upload_random).performClick();
            for (int i = 0; i < 100 && !page.findViewById(R.id.btn_complete).isEnabled(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(page.findViewById(R.id.btn_complete).isEnabled());
            ((EditText) page.findViewById(R.id.et_nickname)).setText("");
            // Emptying the nickname must disable complete at once, without any idle.
            assertFalse(page.findViewById(R.id.btn_complete).isEnabled());
        } finally {
            api.stop();
        }
    }

    @Test
    public void aRandomHeadTheServerRefusesIsNotStored() throws Exception {
        // A separate user id, 1002, with its own saved User, used for the head that the server
        // refuses.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1002");
        User me = new User();
        me.setUserId(1002);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
        // modifyHeadUrl.do is not answered, so the server refuses the head.
        LocalApi api = new LocalApi()
                .answer("randomHeadUrlList.do", LocalApi.v1("{\"headUrlList\":[{\"imgId\":5,\"headUrl\":\"http://127.0.0.1:1/h.png\"}]}"));
        try {
            CompleteProfileActivity page = Robolectric.buildActivity(CompleteProfileActivity.class, new Intent()).setup().get();
            page.findViewById(R.id.tv_upload_random).performClick();
            // The first loop waits for the add-head icon to hide while the head is applied, and
            // the second waits for it to show again after the refusal. Each loop is capped at 100
            // rounds.
            for (int i = 0; i < 100 && page.findViewById(R.id.rl_add_head_icon).getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            for (int i = 0; i < 100 && page.findViewById(R.id.rl_add_head_icon).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_add_head_icon).getVisibility());
            // After a short extra wait, the current user's smallUrl must not be the refused head's
            // URL.
            Thread.sleep(200);
            assertNotEquals("http://127.0.0.1:1/h.png", UserManager.getInstance().getCurrentLoginUser().getSmallUrl());
        } finally {
            api.stop();
        }
    }
}
