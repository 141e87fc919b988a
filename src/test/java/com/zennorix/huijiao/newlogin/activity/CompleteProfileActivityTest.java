package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: after a QQ sign-up, the profile page is pre-filled from the QQ user info; a user with no
 * city is located for one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class CompleteProfileActivityTest {

    @Test
    public void qqUserInfoFillsNicknameAndGender() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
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
        Robolectric.buildActivity(CompleteProfileActivity.class, new Intent()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("请设置定位相关的参数", ShadowToast.getTextOfLatestToast());
    }
}
