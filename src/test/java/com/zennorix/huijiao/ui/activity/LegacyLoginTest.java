/*
 * Runs the older account screens against a local ApiServer that is created before each test and
 * stopped after it. It covers phone login and the abroad-login link, third-party sign-in, the
 * forgotten-password path from code entry to reset, phone binding, SMS code entry, and the
 * register profile page with its birthday wheels. Screens are chained by taking the intent each
 * one starts and building the next activity from it, and sent requests are read back from the
 * server by path so their parameters can be checked. The turn and birthdayPicker helpers act on
 * the date picker dialog as a user would.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.newlogin.activity.InputSmsActivity;
import com.zennorix.huijiao.newlogin.activity.ThirdPartyLoginTest;
import com.zennorix.huijiao.support.widget.BLWheelView;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.ui.dialog.DatePickerDialog2;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.config.DebugConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The old login, forgotten-password, register and phone-binding screens; the SMS code page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class LegacyLoginTest {
    /**
     * A new server for each test, so replies set in one test do not carry over to the next.
     */
    private ApiServer api;

    @Before
    public void start() throws Exception {
        api = new ApiServer();
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Waits for the activity to start something and returns that intent; the one-slot array lets
     * the lambda keep what it read, because getNextStartedActivity removes the intent it returns
     * and a second call would give the next one.
     */
    private static Intent next(Activity from) throws InterruptedException {
        Intent[] got = new Intent[1];
        ApiServer.await(() -> (got[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        // Fails the test here when the wait ends with no activity started.
        assertNotNull(got[0]);
        return got[0];
    }

    @Test
    public void loginSendsHashedPasswordAndLeadsAbroad() throws Exception {
        // A plain activity starts LoginActivity, so the login page is built from a real start
        // intent.
        Activity register = Robolectric.buildActivity(Activity.class).setup().get();
        register.startActivity(new Intent(register, LoginActivity.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(register)).setup().get();
        // With both fields empty the login button is disabled; filling in the account and the
        // password must enable it.
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_account_num)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        login.findViewById(R.id.bt_login).performClick();
        // The login request must carry the phone number as username, the password hashed twice
        // with ContextUtil.MD5, and areaCode=86.
        String sent = api.request("loginBiLinUser.html");
        assertTrue(sent, sent.contains("username=13800138000")
                && sent.contains("password=" + ContextUtil.MD5(ContextUtil.MD5("secret1"))) && sent.contains("areaCode=86"));

        login.findViewById(R.id.tv_Abroad_login).performClick();
        Intent abroad = next(login);
        assertEquals(AbroadLoginActivity.class.getName(), abroad.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(AbroadLoginActivity.class, abroad).setup().get().isFinishing());
    }

    @Test
    public void wechatSignInGoesOnFromTheOldLoginPage() throws Exception {
        // Each sign-in path is answered with what the shared helper's wechatReply returns for that
        // path with a leading slash.
        for (String path : new String[] {"sns/oauth2/access_token", "sns/oauth2/refresh_token", "sns/userinfo"}) {
            api.answer(path, ThirdPartyLoginTest.wechatReply("/" + path));
        }
        // A login page only has to exist; wechatSignsIn then runs the sign-in against the test
        // host.
        Robolectric.buildActivity(LoginActivity.class).setup();
        ThirdPartyLoginTest.wechatSignsIn(DebugConfig.bilinTestHost);
        // The account request must carry the platform type and the values at1, o1 and u1, which
        // must come from the helper's replies.
        String sent = api.request("addOtherPlatfromUser.html");
        assertTrue(sent, sent.contains("accountType=WEIXIN") && sent.contains("authToken=at1")
                && sent.contains("openId=o1") && sent.contains("unionId=u1"));
        // The old page itself tells of the server's refusal.
        ApiServer.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
    }

    @Test
    public void forgottenPasswordGoesFromSmsCodeToReset() throws Exception {
        // answer returns the server, so replies can be chained: token, SMS send and SMS check all
        // reply with success, and the check returns tok2.
        api.answer("getToken.html", "{\"result\":\"success\",\"data\":\"tok1\"}")
                .answer("sendSms.html", "{\"result\":\"success\"}")
                .answer("validSms.html", "{\"result\":\"success\",\"data\":\"tok2\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account_num)).setText("13800138000");
        login.findViewById(R.id.tv_forget_password).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next(login)).setup().get();
        assertEquals("13800138000", ((TextView) find.findViewById(R.id.et_phone_num)).getText().toString());
        find.findViewById(R.id.bt_next).performClick();

        // Once the code page has started, getToken and sendSms must have been called, and the page
        // must carry tok1 from getToken's reply.
        Intent codePage = next(find);
        assertTrue(api.request("getToken.html").contains("areaCode=86"));
        assertEquals("tok1", codePage.getStringExtra("token"));
        assertTrue(api.request("sendSms.html").contains("type=2"));
        ResendVerificationCodeActivity code = Robolectric.buildActivity(ResendVerificationCodeActivity.class, codePage).setup().get();
        ((EditText) code.findViewById(R.id.et_create_new_yzm)).setText("1234");
        code.findViewById(R.id.bt_submit).performClick();

        // Submitting code 1234 must lead to the reset page, which gets tok2 from validSms's reply
        // under smsToken.
        Intent passwordPage = next(code);
        assertEquals("tok2", passwordPage.getStringExtra("smsToken"));
        CreateNewPasswordActivity reset = Robolectric.buildActivity(CreateNewPasswordActivity.class, passwordPage).setup().get();
        EditText password = (EditText) reset.findViewById(R.id.et_create_new_password);
        password.setText("abc12345");
        // The new password starts hidden; tapping the look row must show it and relabel the button
        // "隐藏".
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        reset.findViewById(R.id.rl_look_passwd).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("隐藏", ((TextView) reset.findViewById(R.id.bt_look_passwd)).getText().toString());
        reset.findViewById(R.id.bt_ok).performClick();
        // The reset request must carry tok2 and the phone number that came from the login page.
        String sent = api.request("resetPassword.html");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("tok2") && sent.contains("13800138000"));
    }

    @Test
    public void bindingAPhoneAsksForACodeFor86() throws Exception {
        // Built directly with isBindMobile set to true; sending a code must first ask getToken
        // with areaCode=86.
        Intent bind = new Intent(BLHJApplication.instance, PhoneNumBindActivity.class).putExtra("isBindMobile", true);
        PhoneNumBindActivity page = Robolectric.buildActivity(PhoneNumBindActivity.class, bind).setup().get();
        ((EditText) page.findViewById(R.id.et_phone_num)).setText("13800138000");
        page.findViewById(R.id.bt_send_verify_code).performClick();
        assertTrue(api.request("getToken.html").contains("areaCode=86"));
    }

    @Test
    public void smsCodePageSendsTheSixDigits() throws Exception {
        // The page is given the phone number, area code 86 and token tok1 directly.
        Intent sms = new Intent(BLHJApplication.instance, InputSmsActivity.class).putExtra("fromSrc", "LoginFirstPageActivity")
                .putExtra("mobile", "13800138000").putExtra("areaCode", "86").putExtra("smsToken", "tok1");
        InputSmsActivity page = Robolectric.buildActivity(InputSmsActivity.class, sms).setup().get();
        ((EditText) page.findViewById(R.id.txt_pin_entry)).setText("123456");
        // Typing all six digits, with no button press, must be enough to send validSms with
        // yzm=123456.
        assertTrue(api.request("validSms.html").contains("yzm=123456"));
    }

    @Test
    public void registerProfileWaitsForAvatarAndName() {
        Intent perfect = new Intent(BLHJApplication.instance, RegisterFirstActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RegisterFirstActivity register = Robolectric.buildActivity(RegisterFirstActivity.class, perfect).setup().get();
        ((EditText) register.findViewById(R.id.et_nick_name)).setText("Amy");
        // With a nickname typed but no avatar chosen, the finish button must stay disabled.
        assertFalse(register.findViewById(R.id.bt_finish).isEnabled());
    }

    @Test
    public void registerProfileFillsInTheStoredNickname() {
        // A stored user named Amy must fill in the nickname field when the page starts with no
        // intent.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("Amy");
        UserManager.getInstance().updateUser(me);
        RegisterFirstActivity register = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        assertEquals("Amy", ((EditText) register.findViewById(R.id.et_nick_name)).getText().toString());
    }

    /** Turns a wheel of the register page's birthday picker as a finger would. */
    private static void turn(DatePickerDialog2 picker, int wheel, int item) {
        BLWheelView view = picker.findViewById(wheel);
        // A negative item means the wheel's last value, e.g. -1 on the year wheel selects
        // getMaxValue().
        view.setCurrentItem(item < 0 ? view.getMaxValue() : item);
        // The dialog is told of the change directly, through onChanged with the wheel's current
        // item.
        picker.onChanged(view, view.getCurrentItem());
    }

    private static DatePickerDialog2 birthdayPicker(RegisterFirstActivity register) {
        // Clicking the birthday row shows the picker, which is then the latest dialog.
        register.findViewById(R.id.ll_edit_my_info_birth).performClick();
        return (DatePickerDialog2) ShadowDialog.getLatestDialog();
    }

    @Test
    public void registerBirthdayWheelReachesThisYear() {
        RegisterFirstActivity register = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        DatePickerDialog2 picker = birthdayPicker(register);
        // The year wheel is turned to its last item; after confirming, the text must be the
        // current calendar year followed by "-2-14", so the last year is this year, month and day
        // stay at 2 and 14, and nothing is zero-padded.
        turn(picker, R.id.picker_year, -1);
        picker.findViewById(R.id.tv_ensure).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-2-14",
                ((TextView) register.findViewById(R.id.tv_edit_my_info_birth)).getText().toString());
    }

    @Test
    public void registerBirthdayWheelsPickTheMonthAndDayTurnedTo() {
        RegisterFirstActivity register = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        DatePickerDialog2 picker = birthdayPicker(register);
        // Wheel items start at zero: month item 11 is December and day item 30 is the 31st, which
        // with the default year 1990 gives "1990-12-31".
        turn(picker, R.id.picker_month, 11);
        turn(picker, R.id.picker_day, 30);
        picker.findViewById(R.id.tv_ensure).performClick();
        assertEquals("1990-12-31", ((TextView) register.findViewById(R.id.tv_edit_my_info_birth)).getText().toString());
    }
}
