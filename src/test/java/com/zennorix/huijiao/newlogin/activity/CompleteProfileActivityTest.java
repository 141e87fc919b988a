package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 13: after a QQ sign-up, the profile page is pre-filled from the QQ user info. */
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
}
