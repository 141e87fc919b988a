/*
 * Drives a screen for binding a phone number to the signed-in account or replacing the bound one,
 * using a static mode value: 1 shows the currently bound number, 2 asks the user to re-enter and
 * verify that number, and 3 takes a new number with a country code. Sending a code runs getToken,
 * then sendSms with the token getToken returned; when sendSms succeeds, that token is stored and a
 * 30-tick countdown starts that keeps the send button disabled. The next button posts the typed
 * code and the stored token to validSms: success moves mode 2 to 3, or in mode 3 calls
 * modifyBindMobile, which returns to mode 1 and marks the account as bound. In mode 2, before a
 * code is sent, the typed number must match the server's bound number and a per-user attempt
 * counter in config storage is checked. The country selection comes back through onActivityResult
 * and sets the length cap on the phone field.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.control.ErrorCodeHandler;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * Acts as the click listener for every view registered in bindListeners; onClick dispatches on the
 * view id.
 */
public class PhoneNumBindActivity extends BaseActivity implements View.OnClickListener {

    private TextView          tvCountryName;
    private TextView          tvCountryId;
    private EditText          etPhoneNum;
    private EditText          etVerifyCode;
    private Button            btSendVerifyCode, btNext;
    /**
     * Length caps for the phone field: mobileFilters allows 11 characters and is used when the
     * area code is "86", and abroadFilters allows 20 for any other code. Both are built in
     * onCreate before initViews applies the first one.
     */
    private InputFilter[]     mobileFilters;
    private InputFilter[]     abroadFilters;

    /**
     * Static, so its value outlives this activity instance. initViews overwrites it only when one
     * of the intent flags is set; otherwise the value left by an earlier instance, initially 1,
     * decides the starting screen. Values: 1 shows the bound number, 2 verifies the current
     * number, 3 enters a new number.
     */
    private static int        mode                   =                                 1;
    private boolean           isBindMobile           =                             false;
    private boolean           isChangeMobile         =                             false;
    /**
     * SMS token returned by getToken. It is stored only after sendSms succeeds and is sent with
     * the code to validSms, so it stays null until a code has been sent on this screen.
     */
    private String            token;
    private RepeatTimer       countDownTimer;
    /**
     * Length of the resend countdown in ticks. remainingSeconds is reset to this value on every
     * startCountdown and decremented once per tick.
     */
    private int               countdownSeconds       =                                30;
    private int               remainingSeconds       =                 countdownSeconds;

    private String            originActivity;
    /**
     * True while a countdown is running. The phone field's TextWatcher reads it so that typing
     * does not re-enable the send button before the countdown ends.
     */
    boolean                   isSendingCode          =                             false;

    /**
     * Result of queryBoundMobile: errorCode 0 with the server's mobile value on success, or -1
     * with an empty string on any failure.
     */
    public interface ResultCallback {
        void onGetResult(int errorCode, String mobile);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phonenum);
        // readIntentExtras must run before initViews, which picks the mode from the flags read
        // here. The filters must also exist before initViews, because it applies mobileFilters to
        // the phone field.
        readIntentExtras();
        mobileFilters = new InputFilter[] { new InputFilter.LengthFilter(11) };
        abroadFilters = new InputFilter[] { new InputFilter.LengthFilter(20) };
        initViews();
        bindListeners();
        RecordAgent.recordRealTime("CLICK", "26-9999", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void finish() {
        super.finish();
        RecordAgent.recordRealTime("CLICK", "26-3112",
                String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("PhoneNumBindActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("PhoneNumBindActivity");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend timer that startCountdown started and resets the send button when this
        // screen is destroyed.
        stopCountdown();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        isBindMobile = intent.getBooleanExtra("isBindMobile", false);
        isChangeMobile = intent.getBooleanExtra("isChangeMobile", false);
        originActivity = intent.getStringExtra("origin_baseActivity");

    }

    private void initViews() {
        // The change flow starts on the bound-number screen (1), and the bind flow goes straight
        // to new-number entry (3). If neither flag is set, the static mode keeps its previous
        // value.
        if (isChangeMobile) {
            mode = 1;
        } else if (isBindMobile) {
            mode = 3;
        }
        tvCountryName = (TextView) findViewById(R.id.tv_country_name);
        tvCountryId = (TextView) findViewById(R.id.tv_country_id);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etPhoneNum.setFilters(mobileFilters);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btSendVerifyCode = (Button) findViewById(R.id.bt_send_verify_code);
        btNext = (Button) findViewById(R.id.bt_next);

        updateViewsForMode();
    }

    private void updateViewsForMode() {
        // Switches the layout for the current mode. Modes 2 and 3 share the entry panel and differ
        // only in whether the country picker, tips and help button show and in the next button's
        // label. Both clear the fields and disable the buttons, which the TextWatchers re-enable
        // as the user types. Any other mode value changes nothing.
        switch (mode) {
            case 1:
                setTitle("绑定手机号");
                findViewById(R.id.show_bind_mobile_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.update_bind_phone_ll).setVisibility(View.GONE);
                ContextUtil.hideSoftKeyboard(etVerifyCode);
                ContextUtil.hideSoftKeyboard(etPhoneNum);
                // Mode 1 fetches the bound number from the server every time it is shown.
                showBoundMobile();
                break;
            case 2:
                setTitle("当前手机号验证");
                findViewById(R.id.show_bind_mobile_ll).setVisibility(View.GONE);
                findViewById(R.id.update_bind_phone_ll).setVisibility(View.VISIBLE);
                // With the country picker hidden in mode 2, the area code sent later is whatever
                // tvCountryId currently shows.
                findViewById(R.id.ll_country_id).setVisibility(View.GONE);
                findViewById(R.id.verify_phone_tips).setVisibility(View.VISIBLE);
                findViewById(R.id.bt_help).setVisibility(View.VISIBLE);
                btNext.setText("下一步");
                // Clearing the text also fires the TextWatchers, which keep both buttons disabled
                // while their fields are empty.
                etVerifyCode.setText("");
                etPhoneNum.setText("");
                etPhoneNum.requestFocus();
                btSendVerifyCode.setEnabled(false);
                btNext.setEnabled(false);
                ContextUtil.hideSoftKeyboard(etVerifyCode);
                ContextUtil.hideSoftKeyboard(etPhoneNum);
                break;
            case 3:
                setTitle("绑定手机号");
                findViewById(R.id.show_bind_mobile_ll).setVisibility(View.GONE);
                findViewById(R.id.update_bind_phone_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_country_id).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_phone_tips).setVisibility(View.GONE);
                findViewById(R.id.bt_help).setVisibility(View.GONE);
                btNext.setText("完成");
                etVerifyCode.setText("");
                etPhoneNum.setText("");
                etPhoneNum.requestFocus();
                btSendVerifyCode.setEnabled(false);
                btNext.setEnabled(false);
                ContextUtil.hideSoftKeyboard(etVerifyCode);
                ContextUtil.hideSoftKeyboard(etPhoneNum);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showBoundMobile() {
        // The result arrives in a network callback, so both branches post the text change to the
        // main thread through TaskExecutor. A success with a null or empty mobile leaves the label
        // unchanged, and any failure shows the unbound label.
        queryBoundMobile(new ResultCallback() {
            @Override
            public void onGetResult(int errorCode, String Mobile) {
                if (errorCode == 0) {
                    if (Mobile != null && Mobile.length() > 0) {
                        final String formatMobile = StringUtils.getFormatMobile(Mobile);
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView view = (TextView) findViewById(R.id.bind_mobile_text);
                                view.setText(formatMobile);
                            }
                        });
                    }
                } else {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView view = (TextView) findViewById(R.id.bind_mobile_text);
                            view.setText("未绑定");
                        }
                    });
                }
            }
        });
    }

    private void bindListeners() {
        findViewById(R.id.ll_country_id).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        btNext.setOnClickListener(this);
        findViewById(R.id.bt_help).setOnClickListener(this);
        findViewById(R.id.actionbar_ll_back).setOnClickListener(this);
        btSendVerifyCode.setOnClickListener(this);
        etPhoneNum.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Send is enabled only when the phone field has text and no countdown is
                    // running. When a countdown ends, stopCountdown sets the button from the
                    // field's content instead.
                    if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                        btSendVerifyCode.setEnabled(false);
                    } else {
                        if (s != null && s.length() != 0 && !isSendingCode) {
                            btSendVerifyCode.setEnabled(true);
                        } else {
                            btSendVerifyCode.setEnabled(false);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Next is enabled whenever the code field has any text; the code's length is not
                // checked here.
                if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                    btNext.setEnabled(false);
                } else {
                    if (s != null && s.length() != 0) {
                        btNext.setEnabled(true);
                    } else {
                        btNext.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, leaving the previous country and filter in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 3 is the one onClick passes when it starts CountryCodeActivity.
        if (requestCode == 3) {
            String countryName = data.getStringExtra("country_name");
            String countryId = data.getStringExtra("country_id");
            tvCountryName.setText(countryName);
            // The id is shown with a leading "+", which onClick strips again when it builds the
            // area code.
            tvCountryId.setText("+" + countryId);
            String text = etPhoneNum.getText().toString();
            // Moves the cursor to the end of any number already typed.
            int select = text == null ? 0 : text.length();
            etPhoneNum.setSelection(select);
            final InputFilter[] filters;
            // Example: picking id "86" caps the field at 11 characters, and any other id allows
            // 20.
            if ("86".equals(countryId)) {
                filters = mobileFilters;
            } else {
                filters = abroadFilters;
            }
            etPhoneNum.setFilters(filters);
        }
    }

    protected void onSmsTokenReceived(JSONObject obj, String token) {
        // Keeps the token that sendSms succeeded with, for use in validateSmsCode, and locks the
        // send button for the countdown.
        this.token = token;
        startCountdown();
    }

    /**
     * Starts sending a code from either mode. The type comes from the intent flags, not from mode,
     * so a change flow sends type 4 in both mode 2 and mode 3.
     */
    private void requestToken(final String mobile, final String areaCode) {
        // SMS type: 3 = bind mobile, 4 = change bound mobile, 1 = otherwise
        int type = isBindMobile ? 3 : isChangeMobile ? 4 : 1;
        getToken(mobile, areaCode, type, "", "");
    }

    protected void getToken(final String mobile, final String areaCode, final int type, final String authCode,
            final String graphSid) {
        // When checkNetworkConnection(true) returns false, nothing is sent and no countdown
        // starts; the same check also guards sendSms and validateSmsCode.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        // Built with makeUrlBeforeLogin, like the sendSms, bound-number and validSms requests;
        // only modifyBindMobile uses makeUrlAfterLogin.
        String url = ContextUtil.makeUrlBeforeLogin("getToken.html");
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                String result = response.getString("result");
                if ("success".equals(result)) {
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "getTokenRequest", "ret", 0);
                    // In mode 3, a response with isRegist "true" ends the flow with a toast saying
                    // the number is bound to another account, so no SMS is sent. In any other
                    // mode, or when isRegist is not "true", sendSms is called with the response's
                    // data field as the token.
                    if (mode == 3 && "true".equals(response.getString("isRegist"))) {
                        ToastUtils.showToast("该手机号已被其他账号绑定");
                    } else {
                        sendSms(mobile, areaCode, response.getString("data"), type);
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(JSONObject response) {
                if (response != null) {
                    String result = response.getString("result");
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "getTokenRequest", "ret", result);
                    // Only a result starting with "Err" shows the server's errorMsg; any other
                    // failure result shows nothing.
                    if (result.startsWith("Err")) {
                        String errorMsg = response.getString("errorMsg");
                        showToast(errorMsg);
                    }
                } else {
                    showToast("获取验证码失败!");
                }
                return true;
            }
        };
        net.post(url, null, false, false, callback, "mobile", mobile, "areaCode", areaCode, "type", type, "authcode",
                authCode, "graphsid", graphSid);

    }

    /**
     * Second request of the send flow, using the token from getToken. Only a "success" result
     * stores that token and starts the countdown, so after a failed send the button stays usable.
     */
    private void sendSms(final String mobile, final String areaCode, final String token, final int type) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlBeforeLogin("sendSms.html");
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                String result = response.getString("result");
                if ("success".equals(result)) {
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "sendSmsRequest", "ret", 0);
                    showToast("验证码已发送，请查收");
                    onSmsTokenReceived(response, token);
                }
                return true;
            }

            @Override
            public boolean onFail(JSONObject response) {
                AppLogUtil.i("PhoneNumBindActivity", "sendSmsRequest result error" + response);
                if (response != null) {
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "sendSmsRequest", "ret",
                            response.getString("result"));
                }
                showToast("获取验证码失败!");
                return false;
            }
        };

        net.post(url, null, false, false, callback, "mobile", mobile, "areaCode", areaCode, "token", token, "type",
                type);

    }

    /**
     * Fetches the account's bound number with mixed=0. When a callback is given, a null response,
     * a non-success result or onFail each report -1 with an empty string. Otherwise it reports 0
     * with the response's mobile value, which may itself be null.
     */
    private void queryBoundMobile(final ResultCallback callback) {
        String url = ContextUtil.makeUrlBeforeLogin("getUserBindMobile.html");
        NetCallback boundMobileReuestCallback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                if (null != callback) {
                    if (null == response) {
                        callback.onGetResult(-1, "");
                        return false;
                    }
                    final String result = response.getString("result");
                    if (!"success".equals(result)) {
                        callback.onGetResult(-1, "");
                        return false;
                    }
                    String mobile = response.getString("mobile");
                    callback.onGetResult(0, mobile);

                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                if (null != callback) {
                    callback.onGetResult(-1, "");
                }
                return false;
            }
        };
        new HttpRequestBuilder(url).setCallback(boundMobileReuestCallback).addParam("mixed", 0).highPriority(true)
                .withCommonParam(true).withCookie(false).build().execute();

    }

    /**
     * Final step of the change flow, posted with the SMS token that validSms returned rather than
     * the one from getToken. On success it returns to mode 1, stops the countdown, shows the bound
     * number again and marks the current account as bound.
     */
    private void modifyBindMobile(String mobile, String areaCode, String smsToken) {
        AppLogUtil.i("PhoneNumBindActivity", "postModifyBindMobile");
        String url = ContextUtil.makeUrlAfterLogin("modifyBindMobile.html");
        HttpPoster.post(new ResponseCallback() {
                    @Override
                    public boolean onSuccess(String result) {
                        AppLogUtil.i("PhoneNumBindActivity", "postModifyBindMobile onSuccess:" + result);
                        Toast.makeText(PhoneNumBindActivity.this, "更换手机号成功", Toast.LENGTH_LONG).show();
                        PhoneNumBindActivity.mode = 1;
                        stopCountdown();
                        updateViewsForMode();
                        // Marks the locally held current account as bound and saves it through
                        // AccountManager.updateAccount.
                        AccountManager accountManager = AccountManager.getInstance();
                        Account currentAccount = accountManager.getCurrentAccount();
                        currentAccount.setBindMobile(true);
                        accountManager.updateAccount(currentAccount);
                        return true;
                    }

                    @Override
                    public boolean onFail(String result) {
                        AppLogUtil.i("PhoneNumBindActivity", "postModifyBindMobile onFail:" + result);
                        if (null != result) {
                            try {
                                JSONObject jsonResult = JSON.parseObject(result);
                                if (jsonResult.containsKey("result")) {
                                    String code = jsonResult.getString("result");
                                    if (code.startsWith("Err")) {
                                        // Turns a code such as "Err-827" into 827 for
                                        // ErrorCodeHandler. If the handler takes the code, the
                                        // generic failure toast is skipped. A parse exception, or
                                        // a result without an "Err" prefix, falls through to that
                                        // toast.
                                        int errCode = Integer.parseInt(code.replaceAll("Err-",
                                                ""));
                                        String errorMsg = jsonResult.getString("errorMsg");
                                        if (ErrorCodeHandler.handleChangeMobileErrorCode(
                                                PhoneNumBindActivity.this, errCode, errorMsg)) {
                                            return true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(PhoneNumBindActivity.this, "更换手机号失败", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }, url, null, false, "modifyBindMobile.html",
                Request.Priority.NORMAL, "mobile", mobile, "areaCode", areaCode,
                "smsToken", smsToken);
    }

    /**
     * Rate limit per user id, kept in config under first_change_mobile_time and
     * change_mobile_times. If a start time is stored and TimeUtil.getTimeInterval from it to now
     * is at most 30, a count of 5 or more shows a dialog and returns false. If no time is stored
     * or the interval is over 30, a new window starts at now with the count reset to 0.
     */
    private boolean canChangeMobile() {
        long firstChangeMobileTime = ContextUtil.getLongConfig(
                "first_change_mobile_time" + UserConfig2.getMyUserIdInt(), 0L);
        long nowTime = System.currentTimeMillis();
        if (0 != firstChangeMobileTime
                && TimeUtil.getTimeInterval(firstChangeMobileTime, nowTime) <= 30) {
            int changeMobileTimes = ContextUtil.getIntConfig(
                    "change_mobile_times" + UserConfig2.getMyUserIdInt(), 0);
            if (changeMobileTimes >= 5) {
                TipDialog tipDialog = new TipDialog(PhoneNumBindActivity.this, "提示",
                        "操作过于频繁，请30分钟后重试", "确定");
                tipDialog.show();
                return false;
            }
        } else {
            ContextUtil.setLongConfig(
                    "first_change_mobile_time" + UserConfig2.getMyUserIdInt(), nowTime);
            ContextUtil.setIntConfig(
                    "change_mobile_times" + UserConfig2.getMyUserIdInt(), 0);
        }
        return true;
    }

    /**
     * The count is raised before canChangeMobile reads it, and refused attempts still raise it.
     * Example with no stored time: the first attempt raises 0 to 1, then the new window resets it
     * to 0. The next four attempts raise it to 1, 2, 3 and 4 and pass. The one that makes it 5 is
     * refused while the window lasts.
     */
    private void checkAndRequestChange(final String mobile, final String userInputMobileNum,
            final String areaCode) {
        // The typed number must equal the server's bound number as a plain string; the area code
        // is not part of the comparison.
        if (!TextUtils.equals(mobile, userInputMobileNum)) {
            ToastUtils.showToast("手机号错误");
            return;
        } else {
            int times = ContextUtil.getIntConfig(
                    "change_mobile_times" + UserConfig2.getMyUserIdInt(), 0);
            ContextUtil.setIntConfig(
                    "change_mobile_times" + UserConfig2.getMyUserIdInt(), times + 1);
            if (!canChangeMobile()) {
                return;
            }
        }
        requestToken(userInputMobileNum, areaCode);
    }


    /**
     * A null or empty number is refused. For "86" the number is checked with
     * HuijiaoUtils.isMobileNo, and for any other area code with isAbroadMobileNo. Each refusal
     * shows the same toast and returns false.
     */
    private boolean isValidMobile(String mobile, String areaCode, String message) {
        if (mobile != null && mobile.length() > 0) {
            if ("86".equals(areaCode)) {
                if (HuijiaoUtils.isMobileNo(mobile)) {
                    return true;
                } else {
                    ToastUtils.showToast("手机号错误");
                }
            } else {
                if (HuijiaoUtils.isAbroadMobileNo(mobile)) {
                    return true;
                } else {
                    ToastUtils.showToast("手机号错误");
                }
            }
        } else {
            ToastUtils.showToast("手机号错误");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // Leaves the bound-number screen for verification of the current number.
            mode = 2;
            updateViewsForMode();
        } else if (v.getId() == R.id.ll_country_id) {
            RecordAgent.recordRealTime("CLICK", "26-1206",
                    String.valueOf(System.currentTimeMillis()));
            Intent intent = new Intent(this, CountryCodeActivity.class);
            // The picker's result is handled in onActivityResult under request code 3.
            startActivityForResult(intent, 3);
            RecordAgent.onRecordEvent("26-1206");
        } else if (v.getId() == R.id.bt_send_verify_code) {
            // Returns early when HuijiaoUtils.isFastDoubleClick reports a repeated tap; the next
            // button applies the same check.
            if (HuijiaoUtils.isFastDoubleClick()) {
                return;
            }
            final String mobile = etPhoneNum.getText().toString();
            // Strips parentheses and plus signs from the shown country id, so "+86" or "(+86)"
            // becomes "86".
            final String areaCode = String.valueOf(tvCountryId.getText().toString().trim()
                    .replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", ""));
            if (isValidMobile(mobile, areaCode, "手机号码错误")) {
                // Mode 2 first confirms the typed number against the server's bound number; mode 3
                // requests the token straight away. In any other mode, no request is made.
                if (mode == 2) {
                    queryBoundMobile(new ResultCallback() {

                        @Override
                        public void onGetResult(int errorCode, String MobileNum) {
                            if (errorCode == 0) {
                                checkAndRequestChange(MobileNum, mobile, areaCode);
                            } else {
                                TipDialog tipDialog = new TipDialog(PhoneNumBindActivity.this, "提示", "获取绑定手机号失败，请稍后再试！", "确定");
                                tipDialog.show();
                            }
                        }
                    });
                } else if (mode == 3) {
                            requestToken(mobile, areaCode);
                }
            }
        } else if (v.getId() == R.id.bt_next) {
            if (HuijiaoUtils.isFastDoubleClick()) {
                return;
            }

            final String mobile = etPhoneNum.getText().toString();
            final String areaCode = String.valueOf(tvCountryId.getText().toString().trim()
                    .replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", ""));
            String code = etVerifyCode.getText().toString();
            // An empty code stops here; whether the code is correct is left to validSms.
            if (code == null || code.length() <= 0) {
                ToastUtils.showToast("验证码错误");
                return;
            }

            validateSmsCode(code, mobile, areaCode);
        } else if (v.getId() == R.id.bt_help) {
            LogReporter.Record("USER_CNTER", "click_online_customer_service");
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10190003,new String[]{"1"});
            DispatchInfo info = new DispatchInfo();
            info.targetType = 4;
            // With a null or empty user id, the plain support URL is used; otherwise makeUrlOfKF
            // is called with true.
            if ((UserConfig2.getMyUserId() == null) || ("".equals(UserConfig2.getMyUserId()))) {
                info.targetUrl = ContextUtil.makeUrlOfKF("app/im.html");
            } else {
                info.targetUrl = ContextUtil.makeUrlOfKF("app/im.html", true);
            }
            DispatchPageHelper.turnPage(this, info);

        } else if (v.getId() == R.id.actionbar_ll_back) {
            // Back from verification, or from new-number entry reached through the change flow,
            // stops the countdown and returns to the bound-number screen. In every other case,
            // including mode 3 of the bind flow, back is handled by onBackPressed.
            if (mode == 2 || (mode == 3 && isChangeMobile)) {
                stopCountdown();
                mode = 1;
                updateViewsForMode();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Posts the typed code with the token saved by onSmsTokenReceived, using the same type rule as
     * requestToken. The response's data field is a further token that is passed on to
     * modifyBindMobile.
     */
    private void validateSmsCode(final String code, final String mobile, final String areaCode) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlBeforeLogin("validSms.html");
        // SMS type: 3 = bind mobile, 4 = change bound mobile, 1 = otherwise
        int type = isBindMobile ? 3 : isChangeMobile ? 4 : 1;
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                AppLogUtil.e("PhoneNumBindActivity", "validSmsRequest.onSuccess result=" + response.getString("result"));
                String result = response.getString("result");
                String smsToken = response.getString("data");
                if ("success".equals(result)) {
                    String isValid = response.getString("isRegist");
                        // In mode 2, a valid code only confirms the current number and moves to
                        // new-number entry. In mode 3, isRegist is checked again before the
                        // binding is changed. In mode 1, a success does nothing.
                        if (mode == 2) {
                        mode = 3;
                        stopCountdown();
                        updateViewsForMode();
                    } else if (mode == 3) {
                            if ("true".equals(isValid)) {
                                ToastUtils.showToast("该手机号已被其他账号绑定");
                            } else {
                                modifyBindMobile(mobile, areaCode, smsToken);
                            }

                    }

                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onFail(JSONObject response) {
                if (response != null) {
                    String strCode = response.getString("result");
                    String message = null;
                    // Err-827 shows the server's message, Err-814 shows an expired-code message,
                    // and any other result shows a generic wrong-code message.
                    if ("Err-827".equals(strCode)) {
                        message = response.getString("errorMsg");
                    } else if ("Err-814".equals(strCode)) {
                        message = "验证码已失效";
                    } else {
                        message = "验证码错误";
                    }
                    showToast(message);
                } else {
                    showToast("网络请求失败！");
                }
                return true;
            }

        };
        net.post(url, null, false, false, callback, "mobile", mobile, "areaCode", areaCode, "token", token, "yzm",
                code, "type", type);
    }

    /**
     * The timer is created once and reused. Each call resets remainingSeconds to 30, starts the
     * timer and sets isSendingCode.
     */
    private void startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = new RepeatTimer(1000, countdownSeconds, new RepeatTimer.TimerCallback() {
                @Override
                public boolean run() {
                    if (btSendVerifyCode != null) {
                        // Each tick does its view work through btSendVerifyCode.post, which runs
                        // it on the main thread.
                        btSendVerifyCode.post(new Runnable() {

                            @Override
                            public void run() {

                                // Trace from 30: the first tick shows "30秒" and leaves 29. The
                                // tick that shows "1秒" brings the value to 0 and calls
                                // stopCountdown, which restores the label and the button state.
                                if (remainingSeconds == 0
                                        && !TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                                    btSendVerifyCode.setEnabled(true);
                                    btSendVerifyCode.setText("发验证码");
                                } else {
                                    btSendVerifyCode.setText(remainingSeconds + "秒");
                                    btSendVerifyCode.setEnabled(false);

                                }

                                remainingSeconds--;
                                if (remainingSeconds == 0) {
                                    stopCountdown();
                                }
                            }
                        });
                    }
                    return true;
                }

            });
            countDownTimer.runInUIThread(false);
        }
        remainingSeconds = countdownSeconds;
        countDownTimer.start();
        isSendingCode = true;
    }

    /**
     * Resets the button even when no timer exists: it is enabled only if a number is typed, and it
     * gets the send label back. isSendingCode is cleared only once a timer exists, which matches
     * startCountdown being the only place that sets it.
     */
    private void stopCountdown() {
        if (btSendVerifyCode != null) {
            btSendVerifyCode.post(new Runnable() {

                @Override
                public void run() {

                    if (!TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                        btSendVerifyCode.setEnabled(true);
                    } else {
                        btSendVerifyCode.setEnabled(false);
                    }
                    btSendVerifyCode.setText("发验证码");
                }
            });
        }
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.stop();
        isSendingCode = false;
    }
}
