/*
 * Shows a random six-digit code that the user must text to a given number, then asks the server
 * whether that message arrived. The static skipTo is the entry point: a class-locked guard lets
 * only one launch through until finish resets it. A logged-in user without a bound mobile is sent
 * to phone binding instead. Submitting starts a 90-second countdown that keeps the button
 * disabled. Success closes the page; a failed reply or a timeout re-enables the button and draws a
 * new code, so each retry needs a new SMS. Pressing back while logged in logs the account out and
 * returns to the main screen.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 上行验证页面
 **/
public class UpSMSVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to 1 when skipTo launches a page and back to 0 in finish. It is read and written only
     * while holding the lock on this class.
     */
    private static int skip_guard = 0;

    protected TextView titleView;
    protected TextView contentView;
    protected LinearLayout smsCenterLayout;
    protected TextView contentHeadView;
    protected TextView smsCenterView;
    protected TextView contentTailView;
    protected TextView codeView;
    protected Button submitButton;

    private Random random;
    private String verifyCode;
    private String smsCenter;
    private VerifyCountDownTimer countDownTimer;
    /**
     * Together with maxCode, this bounds the code to the inclusive range 100000..999999, so it
     * always has six digits.
     */
    private final int minCode = 100000;
    private final int maxCode = 999999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtil.i("UpSMSVerificationActivity", "onCreate........>");
        setContentView(R.layout.activity_upsms_verification);
        initFields();
        initViews();
    }

    private void initFields() {
        random = new SecureRandom();
        // Counts down 90 seconds and ticks once per second. It is started on submit and cancelled
        // as soon as the server answers.
        countDownTimer = new VerifyCountDownTimer(90 * 1000, 1000);
        // The number the user must send the SMS to. It is shown on screen and copied to the
        // clipboard on click; it is null if the caller gave no "smsCenter" extra.
        smsCenter = getIntent().getStringExtra("smsCenter");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_verycode_tips_title);
        contentView = (TextView) findViewById(R.id.tv_verycode_tips_content);
        smsCenterLayout = (LinearLayout) findViewById(R.id.ll_verycode_tips_smscenter);
        contentHeadView = (TextView) findViewById(R.id.tv_verycode_tips_content1_head);
        smsCenterView = (TextView) findViewById(R.id.tv_verycode_tips_smscenter);
        smsCenterView.setOnClickListener(this);
        contentTailView = (TextView) findViewById(R.id.tv_verycode_tips_content1_tail);
        codeView = (TextView) findViewById(R.id.tv_vercode);
        submitButton = (Button) findViewById(R.id.bt_submit_vercode);

        setTitle("账号安全验证");
        titleView.setText("您的账号存在风险!");
        smsCenterView.setText(smsCenter);
        // Must run after codeView is bound, because generateCode writes the new code into it.
        generateCode();
        submitButton.setText("确认已发送短信， 点击验证");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer starts before the request so the button locks at once; each tick keeps
                // it disabled and shows the seconds left.
                countDownTimer.start();
                updateSubmitButton(false, "");
                String url = ContextUtil.makeUrlBeforeLogin("getValiedUpload.html");
                submitCode(url);
            }
        });
    }

    private void generateCode() {
        // For example, randomInRange(100000, 999999) gives a span of 900000, so a raw draw of
        // 1234567 gives 1234567 % 900000 = 334567, plus 100000 = 434567.
        verifyCode = String.valueOf(randomInRange(minCode, maxCode));
        codeView.setText(verifyCode);
    }

    private void updateSubmitButton(boolean clickable, String text) {
        submitButton.setClickable(clickable);
        submitButton.setSelected(clickable);
        // A null or empty text keeps the current label and changes only the clickable, selected
        // and background state.
        if(!(text == null || "".equals(text))) {
            submitButton.setText(text);
        }
        if(!clickable) {
            submitButton.setBackgroundResource(R.drawable.shape_bg_orange_pressed);
        }
    }

    /**
     * 提交验证码
     *
     * @param url
     */
    protected void submitCode(final String url) {
        // The request has no body. The trailing array pairs each parameter name with its value and
        // sends the code shown when the button was clicked.
        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject jsonObject) {
                AppLogUtil.i("UpSMSVerificationActivity", "realDoSubmit == > " + jsonObject.toString());
                String result = jsonObject.getString("result");
                // Only the exact string "success" counts as verified. Any other result, including
                // a missing one, is recorded as given and takes the retry path.
                if ("success".equals(result)) {
                    RecordAgent.recordRealTime("LOGIN_FUN", "step", "realDoSubmit", "ret", "0");
                    AppLogUtil.i("UpSMSVerificationActivity", "realDoSubmit ==> finish() ==>");
                    countDownTimer.cancel();
                    // Calling finish here also clears skip_guard, so a later skipTo can open the
                    // page again.
                    UpSMSVerificationActivity.this.finish();
                } else {
                    RecordAgent.recordRealTime("LOGIN_FUN", "step", "realDoSubmit", "ret", result);
                    countDownTimer.cancel();
                    updateSubmitButton(true, "验证失败， 重发短信后点击再次验证");
                    // The old code is dropped, so the user must send a new SMS with the newly
                    // shown code before trying again.
                    generateCode();
                }
                return true;
            }

            @Override
            public boolean onFail(JSONObject object) {
                updateSubmitButton(true, "验证失败， 重发短信后点击再次验证");
                countDownTimer.cancel();
                generateCode();
                return true;
            }
        }, new Object[]{"userId", UserConfig2.getMyUserId(), "yzm", verifyCode});
    }

    /**
     * 区间[a-b]内 整型随机数
     *
     * @param a 左区间
     * @param b 右区间
     * @return 区间内的某一个随机数
     */
    protected int randomInRange(int a, int b) {
        // nextInt(Integer.MAX_VALUE) never returns a negative number, so the remainder below stays
        // within 0..b-a and the result within a..b.
        int random = this.random.nextInt(Integer.MAX_VALUE);
        return (random % (b - a + 1) + a);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same class lock as skipTo, so a concurrent skipTo sees either the old value or
        // the reset.
        synchronized (UpSMSVerificationActivity.class) {
            skip_guard = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, which also clears the guard, before the
        // logout check runs.
        super.onBackPressed();
        boolean isAccountExist = ContextUtil.getBooleanConfig("ACCOUNT_EXIST", false);
        // Logs out only when a user id is set and the ACCOUNT_EXIST flag is true; otherwise back
        // just closes the page.
        if(UserConfig2.getMyUserIdInt() != 0 && isAccountExist) {
            AppLogUtil.i("UpSMSVerificationActivity", "登录状态， 返回键===> 退出 ");
            logout();
            LoginUtil.onLogout();
            returnToMain();
        }
    }

    public static void skipTo(Activity activity, String smsdesc) {
        //这些值从上行验证返回时进行改变
        synchronized (UpSMSVerificationActivity.class) {
            AppLogUtil.i("UpSMSVerificationActivity", "skipTo ====>  start: "+ skip_guard);
            // A call made while a page is already pending returns without starting anything.
            if(skip_guard >= 1) {
                return;
            }
            skip_guard = 1;
        }
        AppLogUtil.i("UpSMSVerificationActivity", "smsCenter ==> " + smsdesc);
        Intent it = new Intent();
        Account account = AccountManager.getInstance().getCurrentAccount();
        // Because of short-circuit evaluation, the current account is only dereferenced when a
        // user id is set.
        if(UserConfig2.getMyUserIdInt() != 0 && !account.isBindMobile()) {
            it.putExtra("isBindMobile", true);
            it.putExtra("origin_baseActivity", UpSMSVerificationActivity.class.getName());
            it.setClass(activity, PhoneNumBindActivity.class);
        } else {
            it.setClass(activity, UpSMSVerificationActivity.class);
        }
        // The SMS number travels on both paths, so the binding page can pass it along.
        it.putExtra("smsCenter", smsdesc);
        activity.startActivity(it);
    }

    /**
     * 退出请求
     */
    private void logout() {
        String url = ContextUtil.makeUrlBeforeLogin("logout.html");
        int userId = UserConfig2.getMyUserIdInt();
        AccountManager accountManager = AccountManager.getInstance();
        Account myAcc = accountManager.getCurrentAccount();
        // Stays empty unless the account manager reports the current account as valid.
        String accessTk = "";
        if (accountManager.isValidAccount(myAcc)) {
            accessTk = myAcc.getAccessToken();
        }
        AppLogUtil.e("UpSMSVerificationActivity", "请求退出接口");
        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject jsonObject) {
                String result = jsonObject.getString("result");
                if ("success".equals(result)) {
                    AppLogUtil.e("UpSMSVerificationActivity", result);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject object) {
                return true;
            }
        }, new Object[]{"userId", userId, "accessToken", accessTk});
    }

    private void returnToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Brings an existing MainActivity to the top and clears the activities above it; the extra
        // tells it which account action to take.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "LOGOUT_CURRENT_ACCOUNT");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_verycode_tips_smscenter) {
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Uses the android.text clipboard manager's plain-text setText.
            clip.setText(smsCenter);
            ToastUtils.showToast("号码已复制到剪切板!");
        }
    }

    /**
     * An inner class that drives the submit button of its enclosing activity and regenerates the
     * code when time runs out.
     */
    class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            updateSubmitButton(true, "验证失败，重发后再次验证");
            // On timeout the user gets a fresh code and can submit again. The request already sent
            // is not cancelled.
            generateCode();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, with 85400 ms left, 85400/1000 = 85, so the button shows 85 seconds.
            updateSubmitButton(false, "正在验证中(" + millisUntilFinished/1000 + "秒)");
        }
    }

}
