/*
 * Shows the screen where the user types the code sent by text message, either to log in or to
 * recover a password. onCreate reads the mobile number, area code, request token and source page
 * from the intent, starts a 30-second countdown and watches the message inbox. When the pin box is
 * full, the code goes to LoginApi.validSms with a type chosen by the source page. The public
 * methods take the request results: they store a fresh token after a resend, or, given a valid
 * token, start the text-message login or open the password reset page. Registrations made in
 * onCreate are undone in onDestroy.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

public class InputSmsActivity extends LoginBaseActivityRefactor {
    /**
     * Column order matters: the inbox observer reads column 1 as the sender and column 2 as the
     * body.
     */
    private static final String[] SMS_PROJECTION = new String[]{"_id", "address", "body", "date"};
    /**
     * Static, so it holds the time the class was loaded, not the time this screen opened.
     */
    public static long startTimeMillis = System.currentTimeMillis();
    TextView tvMobileHint;
    PinEntryEditText pinEntry;
    RelativeLayout countdownLayout;
    TextView tvCountdown;
    RelativeLayout layoutGetSmsAgain;
    private CodeCountDownTimer countDownTimer;
    private String fromSrc;
    private String mobile;
    private String areaCode;
    private String smsToken;
    private UiChangeEventHandler pageListener;
    /**
     * Built with a Handler on the thread that constructs the activity, so onChange is dispatched
     * there and the inbox query is moved to a background task.
     */
    private SmsContentObserver smsObserver = new SmsContentObserver(new Handler());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_sms);
        tvMobileHint = (TextView) findViewById(R.id.tv_mobile_hint);
        pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        countdownLayout = (RelativeLayout) findViewById(R.id.layout_countdown);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        layoutGetSmsAgain = (RelativeLayout) findViewById(R.id.layout_get_sms_again);
        // This is the resend button, visible after the countdown ends. The type follows the source
        // page: 7 for both login pages, 2 for password recovery. The last two arguments are empty
        // here, while checkIdentifyCode in the base class fills them with the image-code answer
        // and token. An empty or unknown source sends nothing.
        layoutGetSmsAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(fromSrc)) {
                    switch (fromSrc) {
                        case "LoginFirstPageActivity":
                            LoginApi.getSmsToken(mobile, areaCode, 7, "", "");
                            break;
                        case "FindPwdActivity":
                            LoginApi.getSmsToken(mobile, areaCode, 2, "", "");
                            break;
                        case "LoginSecondPageActivity":
                            LoginApi.getSmsToken(mobile, areaCode, 7, "", "");
                            break;
                    }
                }
            }
        });
        setTitleBackEnable(true);
        setTitle("填写验证码");
        initData();
        // Must come after initData, because fromSrc is null until the extras are read; only the
        // two login sources get the password-login shortcut.
        if (StringUtils.isNotEmpty(fromSrc) && (fromSrc.equals("LoginFirstPageActivity") || fromSrc.equals("LoginSecondPageActivity"))) {
            showPwdLoginTitle();
        }
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/inbox"), false, smsObserver);
    }

    private void showPwdLoginTitle() {
        setTitleFunction("密码登录", R.color.color_3462ff, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toPwdLogin(InputSmsActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the source page is reopened with a slide animation
        // and this screen finishes; an empty or unknown source gets only the default back
        // handling.
        super.onBackPressed();
        if (StringUtils.isNotEmpty(fromSrc)) {
            if (fromSrc.equals("LoginFirstPageActivity")) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020004, new String[]{"2"});
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020007, new String[]{"5", "2"});
                NavigationUtils.toLoginFirst(this);
                overridePendingTransition(R.anim.pop_in, R.anim.left_out);
                finish();
            } else if (fromSrc.equals("FindPwdActivity")) {
                NavigationUtils.toPwdLogin(this);
                overridePendingTransition(R.anim.pop_in, R.anim.left_out);
                finish();
            } else if (fromSrc.equals("LoginSecondPageActivity")) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020004, new String[]{"2"});
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020001, new String[]{"5", "2"});
                NavigationUtils.toLoginSecond(this);
                overridePendingTransition(R.anim.pop_in, R.anim.left_out);
                finish();
            }
        }
    }

    /**
     * Order matters: the hint needs mobile and areaCode, and the pin listener branches on fromSrc,
     * so the extras are loaded first.
     */
    private void initData() {
        loadIntentExtras();
        updateMobileHint();
        initPinEntry();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // Without an intent the four fields stay null, and every use checks them with StringUtils
        // before acting.
        if (getIntent() != null) {
            fromSrc = intent.getStringExtra("fromSrc");
            areaCode = intent.getStringExtra("areaCode");
            mobile = intent.getStringExtra("mobile");
            smsToken = intent.getStringExtra("smsToken");
        }
    }

    private void updateMobileHint() {
        if (StringUtils.isNotEmpty(areaCode) && StringUtils.isNotEmpty(mobile)) {
            // No space goes between the code and the number: area code "86" and number "5551234"
            // become "+865551234" after the prefix.
            String hint = "短信已发送至 ".concat("+").concat(areaCode).concat(mobile);
            tvMobileHint.setText(hint);
        }
    }

    private void initPinEntry() {
        // Uses the same page name that onResume sets, and is unregistered in onDestroy.
        pageListener = new UiChangeEventHandler(this, "InputSmsActivity");
        EventBusHelper.getInstance().regist(pageListener);
        // 30000 ms in total with a tick every 1000 ms, so the resend button appears about 30
        // seconds after the screen opens; onSendSmsRequestSuccess starts this same timer again.
        countDownTimer = new CodeCountDownTimer(30000, 1000);
        countDownTimer.start();
        pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // Receives the whole code once the pin boxes are full; nothing is validated for an
                // unknown source.
                String sms = str.toString();
                if (StringUtils.isNotEmpty(fromSrc)) {
                    switch (fromSrc) {
                        case "LoginFirstPageActivity":
                            validateSms(sms);
                            break;
                        case "FindPwdActivity":
                            validateSmsForFindPwd(sms);
                            break;
                        case "LoginSecondPageActivity":
                            validateSms(sms);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Needs both the token and a non-empty code. Otherwise the toast is posted to the main thread,
     * so this may be called from any thread. Type 7 matches the login resend, and
     * validateSmsForFindPwd below differs only in sending 2.
     */
    private void validateSms(String sms) {
        if (StringUtils.isNotEmpty(smsToken) && StringUtils.isNotEmpty(sms)) {
            LoginApi.validSms(smsToken, sms, 7, mobile, areaCode);
        } else {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showToast("token为空，或验证码不全");
                }
            });
        }
    }

    private void validateSmsForFindPwd(String sms) {
        if (StringUtils.isNotEmpty(smsToken) && StringUtils.isNotEmpty(sms)) {
            LoginApi.validSms(smsToken, sms, 2, mobile, areaCode);
        } else {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showToast("token为空，或验证码不全");
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Clears the page type in the shared state and in the handler while the screen is in the
        // background; onResume writes the same name back.
        LoginPageState.getInstance().setPageType("");
        if (pageListener != null) {
            pageListener.setPageType("");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the base class, which sends a progress-dismiss event to
        // the current page type, already sees this page.
        LoginPageState.getInstance().setPageType("InputSmsActivity");
        if (pageListener != null) {
            pageListener.setPageType("InputSmsActivity");
        }
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (pinEntry != null) {
                    ContextUtil.showSoftKeyboard(pinEntry);
                }
            }
        }, 500);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the screen is gone; the
        // handler and observer registrations are also undone here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (pageListener != null) {
            EventBusHelper.getInstance().unregist(pageListener);
        }
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    public void onSendSmsRequestSuccess(String token) {
        // The new token replaces the one from the intent, so later validations use it; the
        // countdown view is shown again and the timer restarted.
        this.smsToken = token;
        countdownLayout.setVisibility(View.VISIBLE);
        layoutGetSmsAgain.setVisibility(View.GONE);
        if (null != countDownTimer) {
            countDownTimer.start();
        }
    }

    public void onValidSmsRequestSucess(String validToken) {
        // An empty token stops here with a toast. Password recovery goes straight to the reset
        // page, while both login sources report statistics first and then log in with the
        // validated token.
        if (StringUtils.isEmpty(validToken)) {
            showToast("校验验证码失败，token为空");
            return;
        }
        if (StringUtils.isNotEmpty(fromSrc)) {
            switch (fromSrc) {
                case "LoginFirstPageActivity":
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020004, new String[]{"1"});
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020007, new String[]{"4", "1"});
                    loginBySms(validToken);
                    break;
                case "FindPwdActivity":
                    navigateToResetPwd(validToken);
                    break;
                case "LoginSecondPageActivity":
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020004, new String[]{"1"});
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020001, new String[]{"4", "1"});
                    loginBySms(validToken);
                    break;
            }
        }
    }

    /**
     * Only the two login sources report a failed check; password recovery reports nothing.
     */
    public void reportValidFailEvent() {
        if (StringUtils.isNotEmpty(fromSrc)) {
            switch (fromSrc) {
                case "LoginFirstPageActivity":
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020007, new String[]{"4", "2"});
                    break;
                case "LoginSecondPageActivity":
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020001, new String[]{"4", "2"});
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field: it is the validated token, not the one sent for validation.
     * The keyboard and progress dialog are handled on the calling thread. The login itself runs on
     * TaskExecutor, with the channel read from the manifest metadata "UMENG_CHANNEL".
     */
    private void loginBySms(final String smsToken) {
        ContextUtil.hideSoftKeyboard(pinEntry);
        showProgressDialog(getResources().getString(R.string.new_login_login_ing));
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginApi.loginBySms(InputSmsActivity.this, mobile, areaCode, smsToken, true, "", "", ContextUtil.getMetaValue("UMENG_CHANNEL"));
            }
        });
    }

    private void navigateToResetPwd(String validToken) {
        NavigationUtils.toResetPwd(this, mobile, areaCode, validToken);
        finish();
    }

    @Override
    protected BaseActivity getActivity2() {
        return this;
    }

    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            layoutGetSmsAgain.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 29990 ms left the text shows "29".
            tvCountdown.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    private class SmsContentObserver extends ContentObserver {

        public SmsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.debug("test_sms_code", "onChange.");
                    String address;
                    String body;
                    // Sorting by date descending puts the newest message first for moveToFirst;
                    // only that one message is read.
                    Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), SMS_PROJECTION, null, null, "date desc");
                    if (cursor != null && !cursor.isClosed()) {
                        if (cursor.moveToFirst()) {
                            address = cursor.getString(1);
                            body = cursor.getString(2);
                            AppLogUtil.debug("test_sms_code", "address:" + address);
                            if (StringUtils.isNotEmpty(body)) {
                                // LoginUtil extracts a six-digit code from the body; an empty
                                // result leaves the pin box unchanged.
                                final String smsCode = LoginUtil.getSixDigitsFromSmsContent(body);
                                if (StringUtils.isNotEmpty(smsCode)) {
                                    // auto-fill the code read from the newest inbox message
                                    TaskExecutor.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pinEntry != null) {
                                                pinEntry.setText(smsCode);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        cursor.close();
                    }
                }
            });
        }
    }
}
