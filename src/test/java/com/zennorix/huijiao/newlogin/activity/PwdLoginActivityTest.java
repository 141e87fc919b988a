/*
 * Checks the password login page's empty-field check and the forgot-password page's hand-off to
 * the SMS code page under Robolectric. The first test reaches the password page through the Intent
 * the first login page starts. Both tests move the shadow clock forward so the tap guard does not
 * drop the click. The second test hands GetSmsCallback a success answer directly instead of
 * waiting on a server.
 */
package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.newlogin.callback.GetSmsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Password login asks for both fields; forgot password sends an SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PwdLoginActivityTest {

    @Test
    public void passwordLoginNeedsAccountAndPassword() {
        LoginFirstActivity first = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        // The Intent the first page starts is reused below to build the password page, so any
        // extras it carries reach that page.
        first.findViewById(R.id.tv_pwd_login).performClick();
        Intent toPwd = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(PwdLoginActivity.class.getName(), toPwd.getComponent().getClassName());

        PwdLoginActivity page = Robolectric.buildActivity(PwdLoginActivity.class, toPwd).setup().get();
        // Taps within 500 ms of any earlier accepted tap are dropped; step past that window.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Both fields are empty, so the account check is the one whose toast must appear.
        page.findViewById(R.id.btn_login_pwd).performClick();
        // Runs queued main-thread work so the toast has been posted before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSendsCodeAndOpensTheCodePage() {
        FindPwdActivity page = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_input_mobile)).setText("13800138000");
        // Same step past the tap guard as in the password test.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        page.findViewById(R.id.btn_get_sms).performClick();

        JSONObject answer = new JSONObject();
        answer.put("result", "success");
        // The tag 2 here and 7 in the first-page test lead to different fromSrc values, so the tag
        // decides which page the code page reports as its source.
        new GetSmsCallback("13800138000", "86", "token-2", 2).success(answer);

        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(InputSmsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FindPwdActivity", next.getStringExtra("fromSrc"));
        assertEquals("token-2", next.getStringExtra("smsToken"));
    }
}
