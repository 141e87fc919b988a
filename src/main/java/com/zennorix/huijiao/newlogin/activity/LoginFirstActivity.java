/*
 * Runs the first login screen: a phone field with an area-code picker, links for the agreement,
 * password login and online support, and QQ, Weibo and WeChat buttons. onCreate registers a
 * UiChangeEventHandler on the event bus and prefills the number through the PhoneAccount
 * singleton. It also sends a getOpenState request whose reply is only logged. Tapping login
 * validates the number and calls LoginApi.getSmsToken behind a progress dialog, and
 * onSendSmsRequestSuccess then opens the SMS page with the stored area code and number. onResume
 * and onPause set and clear the page type shared by LoginPageState and the handler.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.newlogin.account.PhoneAccount;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.helper.MobileNumVerifier;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.thirdparty.QqLoginListener;
import com.zennorix.huijiao.newlogin.thirdparty.WeiboLoginListener;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.CountryCodeActivity;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.tencent.tauth.Tencent;

/**
 * Desc: 登录页
 *
 */
public class LoginFirstActivity extends LoginBaseActivityRefactor implements View.OnClickListener {

    /**
     * Shows the area code with a leading plus, such as "+86"; requestSmsToken strips it back to
     * digits before use.
     */
    private TextView areaCodeView;

    private EditText phoneInput;
    private TextView pwdLoginView;
    private TextView agreementView;

    private TextView customerServiceView;

    private QqLoginListener qqLoginListener;

    private WeiboLoginListener sinaLoginListener;

    private UiChangeEventHandler pageEventHandler;

    /**
     * Single 11-character length filter, applied while the area code is 86.
     */
    private InputFilter[] phoneFilters;

    /**
     * Single 20-character length filter, applied for every other area code.
     */
    private InputFilter[] longFilters;

    /**
     * Written by requestSmsToken before validation and read by onSendSmsRequestSuccess, so it
     * holds the number of the last request.
     */
    private String phoneNum;

    /**
     * Digits-only area code, such as "86", set by requestSmsToken and passed on by
     * onSendSmsRequestSuccess.
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_first);

        areaCodeView = (TextView) findViewById(R.id.tv_mobile_area_code);
        phoneInput = (EditText) findViewById(R.id.et_input_mobile);
        pwdLoginView = (TextView) findViewById(R.id.tv_pwd_login);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        customerServiceView = (TextView) findViewById(R.id.tv_online_customer_service);
        setNoTitleBar();
        // The handler is created once, tagged with this page's type, and registered here;
        // onDestroy unregisters it.
        if (null == pageEventHandler) {
            pageEventHandler = new UiChangeEventHandler(this, "LoginFirstPageActivity");
        }
        EventBusHelper.getInstance().regist(pageEventHandler);
        // The QQ listener is built on the application instance and the Weibo listener on this
        // activity; onClick hands them to the base class login calls.
        qqLoginListener = new QqLoginListener(BLHJApplication.instance);
        sinaLoginListener = new WeiboLoginListener(this);

        // 如果没有保存的号码，将本机检测的号码放置在输入框
        if (StringUtils.isEmpty(PhoneAccount.getInstance().getPhoneNum())
                && !PhoneAccount.getInstance().isTagModify()) {
            // Must run before setupPhoneInput: it only stores a number in PhoneAccount, and
            // setupPhoneInput copies that stored number into the field.
            fillSavedPhoneNum(); // 填充新用户号码
        }
        setupPhoneInput();

        bindClickListeners();

        // 检测AB测试开关
        MainActivity.checkABTestSwitch();
        // 获取状态
        HttpPoster.post(new StringCallback() {
            @Override
            protected boolean onSuccess(String response) {
                // Both callbacks return false, and only the success path logs the reply; nothing
                // on this page reads the open state.
                return logResponse(response);
            }

            protected boolean logResponse(String responseInfo) {
                AppLogUtil.i("response = " + responseInfo);
                return false;
            }

            @Override
            protected boolean onFail(String response) {
                return false;
            }
        }, ContextUtil.makeUrlAfterLogin("getOpenState.html"), "getOpenState", false,
                "getOpenState", Request.Priority.NORMAL,
                new Object[]{"clientType", "ANDROID", "imei", ContextUtil.getIMEI(), "platform",
                ContextUtil.getMetaValue("UMENG_CHANNEL"), "setupMark", ContextUtil.getDeviceUUID(),
                "userId", "0", "version", ContextUtil.getAppVersionName()});

        BLHJApplication.instance.launchedFromMinimized = true;
        AppLogUtil.d("LoginFirstActivity", "onCreate versionName = " + ContextUtil.getAppVersion());
    }


    /**
     * Installs the 11-character filter and a watcher that resizes the text and mirrors it into
     * PhoneAccount, then loads any stored number and builds the three links. The watcher is added
     * before setText, so that load also passes through it.
     */
    private void setupPhoneInput() {
        int maxPhoneLength = 11;
        phoneFilters = new InputFilter[]{
                new InputFilter.LengthFilter(maxPhoneLength)
        };

        int longPhoneLength = 20;
        longFilters = new InputFilter[]{
                new InputFilter.LengthFilter(longPhoneLength)
        };

        phoneInput.setFilters(phoneFilters);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged resets to 18sp and onTextChanged raises to 22sp once the field
                // holds text, so deleting the last digit drops it back to 18sp.
                phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNum = editable.toString();
                // Keeps PhoneAccount equal to the field after every edit, so the next onCreate or
                // setupPhoneInput prefills from the latest digits.
                PhoneAccount.getInstance().setPhoneNum(phoneNum);
            }
        });
        if (StringUtils.isNotEmpty(PhoneAccount.getInstance().getPhoneNum())) {
            phoneInput.setText(PhoneAccount.getInstance().getPhoneNum());
        }

        setupAgreementLink();

        setupPwdLoginLink();

        setupCustomerServiceLink();
    }

    /**
     * The whole label becomes one link that opens the support page through DispatchPageHelper and
     * reports a statistics event.
     */
    private void setupCustomerServiceLink() {
        String allText = getResources().getString(R.string.activity_my_home_online_customer_service);
        SpannableStringBuilder clickableProtocol = new SpannableStringBuilder(allText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DispatchInfo info = new DispatchInfo();
                info.targetType = 4;
                String url = ContextUtil.makeUrlOfKF("app/im.html");
                info.targetUrl = url;
                DispatchPageHelper.turnPage(LoginFirstActivity.this, info);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10190003, new String[]{"1"});
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.hotline_blue_sex));
                ds.setUnderlineText(true);
            }
        };
        clickableProtocol.setSpan(clickableSpan, 0, allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what lets taps reach the ClickableSpan; without it the span only
        // changes how the text is drawn.
        customerServiceView.setMovementMethod(LinkMovementMethod.getInstance());
        customerServiceView.setText(clickableProtocol);
    }

    /**
     * The whole label links to the password login page and closes this one; onClick gives
     * tv_pwd_login the same action.
     */
    private void setupPwdLoginLink() {
        String pwdLogin = getResources().getString(R.string.new_login_pwd_login_for_login_first_page);
        SpannableStringBuilder clickablePwdLogin = new SpannableStringBuilder(pwdLogin);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到密码登录页
                NavigationUtils.toPwdLogin(LoginFirstActivity.this);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_fac200));
                ds.setUnderlineText(true);
            }
        };
        clickablePwdLogin.setSpan(clickableSpan, 0, pwdLogin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        pwdLoginView.setMovementMethod(LinkMovementMethod.getInstance());
        pwdLoginView.setText(clickablePwdLogin);
    }

    private void setupAgreementLink() {
        String allText = getResources().getString(R.string.new_login_agreement_for_login_first_page);
        SpannableStringBuilder clickableProtocol = new SpannableStringBuilder(allText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DispatchInfo info = new DispatchInfo();
                info.targetType = 1;
                info.targetUrl = "https://service.example/fuwuxieyi.html";
                DispatchPageHelper.turnPage(LoginFirstActivity.this, info);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.revenue_black_565656));
                ds.setUnderlineText(true);
            }
        };
        // Only the text from "用户条款" to the end is clickable and underlined; the words before it
        // stay plain.
        int start = allText.indexOf("用户条款");
        clickableProtocol.setSpan(clickableSpan, start, allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(clickableProtocol);
    }

    @Override
    protected void onPause() {
        // The shared page type is cleared while this page is not in front, and onResume sets it
        // again, so it names this page only while this page is visible.
        LoginPageState.getInstance().setPageType("");
        if (null != pageEventHandler) {
            pageEventHandler.setPageType("");
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key leaves this page open and only logs.
        AppLogUtil.d("LoginFirstActivity", "onBackPressed");
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("LoginFirstPageActivity");
        if (null != pageEventHandler) {
            pageEventHandler.setPageType("LoginFirstPageActivity");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (null != pageEventHandler) {
            EventBusHelper.getInstance().unregist(pageEventHandler);
        }
        super.onDestroy();
    }

    /**
     * Every tap is routed to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.rl_area_code).setOnClickListener(this);
        pwdLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_login_wx:
                // The first value 1 marks this page. The second names the channel: 1 WeChat, 2 QQ,
                // 3 Weibo, and 4, which requestSmsToken reports only after the number passes
                // validation.
                StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"1", "1"});
                loginByWechat("LoginFirstPageActivity");
                break;
            case R.id.btn_login_qq:
                StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"1", "2"});
                loginByQq("LoginFirstPageActivity", qqLoginListener);
                break;
            case R.id.btn_login_sina:
                StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"1", "3"});
                loginByWeibo("LoginFirstPageActivity", sinaLoginListener);
                break;
            case R.id.btn_login:
                requestSmsToken("LoginFirstPageActivity");
                break;
            case R.id.rl_area_code:
                openCountryCodePicker();
                break;
            case R.id.tv_pwd_login:
                // Same action as the span on this label: open password login and close this page.
                NavigationUtils.toPwdLogin(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the area code and number from the views and stores both in fields for
     * onSendSmsRequestSuccess. Only if MobileNumVerifier accepts them does it hide the keyboard,
     * show the progress dialog and ask LoginApi for the SMS token.
     */
    private void requestSmsToken(String pageType) {

        String areaCodeGot = areaCodeView.getText().toString().trim();

        // 去除+和括号
        if (areaCodeGot != null) {
            // Removes the plus sign and parentheses, so "+86" and "(+86)" both become "86".
            areaCode = areaCodeGot.trim().replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }
        phoneNum = phoneInput.getText().toString().trim();

        // 验证手机号
        if (MobileNumVerifier.verifyMobileNumFormat(LoginFirstActivity.this, phoneNum, areaCode,
                "手机号码错误")) {
            StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"1", "4"});
            ContextUtil.hideSoftKeyboard(phoneInput);
            showProgressDialog(getResources().getString(R.string.new_login_sms_token_getting));

            LoginApi.getSmsToken(phoneNum, areaCode, 7, "", "");
        }
    }

    private void openCountryCodePicker() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, 3); // 选择区域码，结果以 requestCode 3 返回
    }

    /**
     * Opens the SMS input page with this page's type, the area code and number stored by the last
     * requestSmsToken, and the given digest, then closes this page.
     */
    public void onSendSmsRequestSuccess(String md5Digest) {
        NavigationUtils.toInputSms(this, "LoginFirstPageActivity", areaCode, phoneNum, md5Digest);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK stops here. A cancel also hides the progress dialog, such as
        // one left open by requestSmsToken.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                dismissProgressDialog();
            }
            return;
        }
        switch (requestCode) {
            case 10102: // qq
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                break;
            case 11101: // qq
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                break;
            case 3: // 返回区域码
                String countryId = data.getStringExtra("country_id");
                // Example: country_id "852" shows "+852" here and selects the 20-character filter
                // below, while "86" keeps the 11-character one.
                areaCodeView.setText("+" + countryId);
                int length = phoneInput.getText().toString().trim().length();
                // Moves the cursor after the digits already entered.
                phoneInput.setSelection(length);
                InputFilter[] filters = phoneFilters;
                if (!"86".equals(countryId)) {
                    filters = longFilters;
                }
                // New filters govern later edits; digits already in the field are not cut back.
                phoneInput.setFilters(filters);
                break;
            default:
                // Every request code not listed above falls through to this call.
                WeiboShareHelper.getInstance().authorizeCallBack(requestCode, resultCode, data); // 微博账号授权
        }
    }

    /**
     * 获取本机的电话号码
     */
    private void fillSavedPhoneNum() {

        String mobile = null;
        String area_code = areaCodeView.getText().toString();

        // A saved number wins. The device number is read only when none is saved and the label
        // reads exactly "+86".
        String savedPhoneNum = LoginUtil.getSavedPhoneNum();
        if (StringUtils.isNotEmpty(savedPhoneNum)) {
            AppLogUtil.d("testing_get_mobile", "savedPhoneNum:" + savedPhoneNum);

            PhoneAccount.getInstance().setPhoneNum(savedPhoneNum);
        } else {
            // 只有默认国家为86-中国的情况才去读取手机号
            if (StringUtils.isNotEmpty(area_code) && area_code.equals("+86")) {
                mobile = LoginUtil.getMobilePhoneNum();
                AppLogUtil.d("testing_get_mobile", "mobile:" + mobile);

            }

            // 只处理 +86 开头的号码，取 +86 之后的11位
            if (StringUtils.isNotEmpty(mobile) && mobile.startsWith("+86")
                    && mobile.length() >= 14) {
                // Example: "+8612345678901" has length 14, and substring(3, 14) keeps
                // "12345678901". Strings shorter than 14 or without "+86" store nothing.
                mobile = mobile.substring(3, 14);

                PhoneAccount.getInstance().setPhoneNum(mobile);
            }
        }
    }

    /**
     * Hands this activity to the base class as its BaseActivity.
     */
    @Override
    protected BaseActivity getActivity2() {
        return this;
    }
}
