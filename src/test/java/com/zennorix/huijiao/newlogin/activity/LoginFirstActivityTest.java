/*
 * Drives the first login page and the SMS code page under Robolectric, and judges each step by the
 * Intent it starts. The first test types a phone, taps login, then hands GetSmsCallback a success
 * answer directly, so the code page opens without a real SMS request. The picker test returns a
 * country code to the page through a shadowed activity result. The captcha tests start a local
 * HTTP server from HotlineTestSupport that answers every path with Err-670 and records the login
 * paths, so the count and kind of login requests can be checked. The last test seeds the saved
 * overseas account through LoginUtil before its page is built.
 */
package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.newlogin.callback.GetSmsCallback;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.ui.activity.CountryCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Phone + SMS login, first page: area code, phone number, then the SMS code page; a login
 * the server asks a captcha for is sent again as the SMS login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class LoginFirstActivityTest {

    @Test
    public void smsSentForThePhoneOpensTheCodePage() {
        // setup() runs create, start and resume, so the views exist and the default area code is
        // already shown.
        LoginFirstActivity page = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        assertEquals("+86", ((TextView) page.findViewById(R.id.tv_mobile_area_code)).getText().toString());

        ((EditText) page.findViewById(R.id.et_input_mobile)).setText("13800138000");
        page.findViewById(R.id.btn_login).performClick();

        // The server's answer to sendSms.html, tagged with the page in front.
        JSONObject answer = new JSONObject();
        answer.put("result", "success");
        // The answer is delivered directly rather than over the network; the Intent checked below
        // must carry the phone, area code and token exactly as passed here.
        new GetSmsCallback("13800138000", "86", "token-1", 7).success(answer);

        // getNextStartedActivity removes the recorded Intent, so a second call would return the
        // next one or null.
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(InputSmsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("mobile"));
        assertEquals("86", next.getStringExtra("areaCode"));
        assertEquals("token-1", next.getStringExtra("smsToken"));
        // fromSrc tells the code page which flow started it; here it must name the first login
        // page.
        assertEquals("LoginFirstPageActivity", next.getStringExtra("fromSrc"));
    }

    @Test
    public void pickedCountryCodeReplacesTheAreaCode() {
        LoginFirstActivity page = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        page.findViewById(R.id.rl_area_code).performClick();

        ShadowActivity shadow = Shadows.shadowOf(page);
        // The picker is started for a result; receiveResult below hands the reply back through
        // onActivityResult with that request's code.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(CountryCodeActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker reports the bare code in country_id and the page adds the plus sign, so 852
        // must show as +852.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("country_id", "852"));

        assertEquals("+852", ((TextView) page.findViewById(R.id.tv_mobile_area_code)).getText().toString());
        assertNotNull(page.findViewById(R.id.et_input_mobile));
    }

    /** A server whose every login answers with a captcha (Err-670); logins notes their paths. */
    private static HttpServer serveCaptchaAnswers(List<String> logins) throws Exception {
        // Matching is by prefix, so any path starting with /loginBiLinUser is recorded whatever
        // its suffix, and every path, login or not, gets the same captcha reply.
        return HotlineTestSupport.serveApp(path -> {
            if (path.startsWith("/loginBiLinUser")) {
                logins.add(path);
            }
            return "{\"result\":\"Err-670\",\"errorMsg\":\"captcha\"}";
        });
    }

    @Test
    public void captchaRetryIsSentAsTheSmsLogin() throws Exception {
        // Copy-on-write because the server thread adds entries while the test thread reads the
        // size and the contents.
        List<String> logins = new CopyOnWriteArrayList<>();
        HttpServer server = serveCaptchaAnswers(logins);
        Intent open = new Intent().putExtra("fromSrc", "LoginFirstPageActivity").putExtra("mobile", "13800138000")
                .putExtra("areaCode", "86").putExtra("smsToken", "t1");
        InputSmsActivity page = Robolectric.buildActivity(InputSmsActivity.class, open).setup().get();
        // Simulates the server accepting the SMS code, which sends the SMS login; its captcha
        // reply then brings up the captcha input.
        page.onValidSmsRequestSucess("valid-1");
        // awaitOnScreen polls until the condition holds, giving the login request and its reply
        // time to arrive.
        HotlineTestSupport.awaitOnScreen(() -> page.findViewById(R.id.bt_submit_vercode) != null);
        ((EditText) page.findViewById(R.id.et_input_vercode)).setText("abcd");
        page.findViewById(R.id.bt_submit_vercode).performClick();
        // A second entry means the first SMS login got the captcha answer and the retry was sent.
        HotlineTestSupport.awaitOnScreen(() -> logins.size() > 1);
        server.stop(0);
        // Both requests must go to the SMS login; the retry keeps the original request method
        // instead of switching to another login path.
        assertEquals(Arrays.asList("/loginBiLinUserBySms.html", "/loginBiLinUserBySms.html"), logins);
    }

    @Test
    public void captchaRetryAfterRotationIsStillSent() throws Exception {
        List<String> logins = new CopyOnWriteArrayList<>();
        HttpServer server = serveCaptchaAnswers(logins);
        Intent open = new Intent().putExtra("fromSrc", "LoginFirstPageActivity").putExtra("mobile", "13800138000")
                .putExtra("areaCode", "86").putExtra("smsToken", "t1");
        ActivityController<InputSmsActivity> controller = Robolectric.buildActivity(InputSmsActivity.class, open).setup();
        // What the SMS login's captcha answer (Err-670) opens.
        HashMap<String, String> params = new HashMap<>();
        params.put("requestMethod", "loginBiLinUserBySms.html");
        params.put("username", "13800138000");
        params.put("localAreaCode", "86");
        params.put("smsToken", "t1");
        // Opens the captcha input directly with the parameters the SMS login's captcha reply would
        // carry, so no first request reaches the server and only the retry is recorded.
        controller.get().showFragmentIdentifyCode("captcha", params);
        // Runs pending main-thread work so the captcha input is in place before the activity is
        // recreated.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and builds a new one as a rotation does; the captcha
        // input must come back still holding its request parameters.
        InputSmsActivity page = controller.recreate().get();
        ((EditText) page.findViewById(R.id.et_input_vercode)).setText("abcd");
        page.findViewById(R.id.bt_submit_vercode).performClick();
        HotlineTestSupport.awaitOnScreen(() -> !logins.isEmpty());
        server.stop(0);
        // Exactly one request, the retry after recreation, and it must still go to the SMS login.
        assertEquals(Arrays.asList("/loginBiLinUserBySms.html"), logins);
    }

    /** The overseas password login shows the account saved by the last one. */
    @Test
    public void overseasLoginShowsTheSavedAccount() {
        // Written before the page is built, because the page is expected to show them as soon as
        // it opens.
        LoginUtil.saveAboardAreaCode("+852");
        LoginUtil.saveAboardMobilePhone("61234567");
        AboardPwdLoginActivity page = Robolectric.buildActivity(AboardPwdLoginActivity.class).setup().get();
        // Runs posted main-thread work so any deferred filling of the fields has happened before
        // the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EditText mobile = page.findViewById(R.id.et_input_mobile);
        assertEquals("61234567", mobile.getText().toString());
        assertEquals("+852", ((TextView) page.findViewById(R.id.tv_mobile_area_code)).getText().toString());
    }
}
