/*
 * Runs the register/login page: a phone field, an area-code picker, a send-SMS button enabled only
 * while the field has text, an agreement link, and QQ, Weibo and WeChat buttons. onCreate binds
 * clicks and builds a title bar whose right-hand action opens password login. initViews then sets
 * up the field, the button watcher, the third-party listeners and the event handler. Sending
 * validates the number and asks LoginApi for an SMS token, after which onSendSmsRequestSuccess
 * forwards the stored area code and number to the SMS page. Back returns to the first login page.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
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
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.tencent.tauth.Tencent;

/**
 * Desc：注册/登录第二页
 *
 */

public class LoginSecondActivity extends LoginBaseActivityRefactor implements View.OnClickListener {

    /**
     * Shows the area code as "+code" once the picker has returned; requestSmsToken strips it to
     * digits.
     */
    private TextView areaCodeView;

    private EditText phoneInput;

    /**
     * Enabled only while the phone field holds at least one character, and also enabled directly
     * when a number is prefilled.
     */
    private Button smsButton;

    private TextView agreementView;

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
     * Set by requestSmsToken and read by onSendSmsRequestSuccess, so it holds the number of the
     * last request.
     */
    private String phoneNum;

    /**
     * Digits-only area code written by requestSmsToken and forwarded by onSendSmsRequestSuccess.
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second);

        areaCodeView = (TextView) findViewById(R.id.tv_mobile_area_code);
        phoneInput = (EditText) findViewById(R.id.et_input_mobile);
        smsButton = (Button) findViewById(R.id.btn_get_sms);
        agreementView = (TextView) findViewById(R.id.tv_agreement);

        bindClickListeners();
        setTitleBackEnable(true);
        setTitle("注册/登录");
        // The title's right-hand action opens password login and closes this page.
        setTitleFunction("密码登录", R.color.color_3462ff, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toPwdLogin(LoginSecondActivity.this);
                finish();
            }
        });
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The framework handles back first; the page then reports the event, opens the first login
        // page with a slide transition and closes itself.
        super.onBackPressed();
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020001,new String[]{"5","2"});
        NavigationUtils.toLoginFirst(LoginSecondActivity.this);
        overridePendingTransition(R.anim.pop_in, R.anim.left_out);
        finish();
    }


    @Override
    protected void onPause() {
        // The page type is cleared while this page is in the background and set again in onResume,
        // so it names this page only while it is visible.
        LoginPageState.getInstance().setPageType("");
        if (null != pageEventHandler) {
            pageEventHandler.setPageType("");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("LoginSecondPageActivity");
        if (null != pageEventHandler) {
            pageEventHandler.setPageType("LoginSecondPageActivity");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (null != pageEventHandler) {
            // Matches the registration in initViews; the null check covers a destroy that happens
            // before initViews created the handler.
            EventBusHelper.getInstance().unregist(pageEventHandler);
        }
        super.onDestroy();
    }

    /**
     * Order matters: setupPhoneInput may fill the field before setupSendButtonState attaches its
     * watcher, so it has to enable the button itself.
     */
    private void initViews() {
        setupPhoneInput();
        setupSendButtonState();



        qqLoginListener = new QqLoginListener(BLHJApplication.instance);
        sinaLoginListener = new WeiboLoginListener(this);

        // The handler is created once, tagged with this page's type, and registered on the event
        // bus.
        if (null == pageEventHandler) {
            pageEventHandler = new UiChangeEventHandler(this, "LoginSecondPageActivity");
        }
        EventBusHelper.getInstance().regist(pageEventHandler);
    }

    /**
     * Installs the 11-character filter and a watcher that mirrors every edit into PhoneAccount. It
     * then restores a stored number, builds the agreement link and tries the saved number.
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

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNum = editable.toString();
                PhoneAccount.getInstance().setPhoneNum(phoneNum);
            }
        });
        if (StringUtils.isNotEmpty(PhoneAccount.getInstance().getPhoneNum())) {
            phoneInput.setText(PhoneAccount.getInstance().getPhoneNum());
            // The button watcher is not attached yet, so setText alone would leave the button
            // disabled.
            smsButton.setEnabled(true);
        }

        setupAgreementLink();
        // Runs last, so a saved number replaces whatever PhoneAccount supplied.
        fillSavedPhoneNum();
    }

    private void fillSavedPhoneNum() {
        String areaCode = areaCodeView.getText().toString();
        // Runs only when the label text equals "86" exactly; a label such as "+86" does not match.
        if ("86".equals(areaCode)) {
            String savedPhoneNum = LoginUtil.getSavedPhoneNum();
            if (StringUtils.isNotEmpty(savedPhoneNum)) {
                phoneInput.setText(savedPhoneNum);
                smsButton.setEnabled(true);
            }
        }
    }

    private void setupAgreementLink() {
        String allText = getResources().getString(R.string.new_login_agreement);
        SpannableStringBuilder clickableProtocol = new SpannableStringBuilder(allText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DispatchInfo info = new DispatchInfo();
                info.targetType = 1;
                info.targetUrl = "https://service.example/fuwuxieyi.html";
                DispatchPageHelper.turnPage(LoginSecondActivity.this, info);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // The link runs from the first "《" to the end of the text, drawn in the paint's link
        // colour without an underline.
        int start = allText.indexOf("《");
        clickableProtocol.setSpan(clickableSpan, start, allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets taps reach the ClickableSpan.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(clickableProtocol);
    }

    private void setupSendButtonState() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables the button, and any text, even one digit, enables it;
                // format checks are left to requestSmsToken.
                if (s.length() <= 0){
                    smsButton.setEnabled(false);
                } else {
                    smsButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
            case 3: // 返回区域码
                String countryId = data.getStringExtra("country_id");
                // Example: country_id "852" shows "+852" and selects the 20-character filter,
                // while "86" keeps 11. New filters affect later edits only.
                areaCodeView.setText("+" + countryId);
                int length = phoneInput.getText().toString().trim().length();
                phoneInput.setSelection(length);

                InputFilter[] filters = phoneFilters;
                if (!"86".equals(countryId)) {
                    filters = longFilters;
                }
                phoneInput.setFilters(filters);
                break;
            case 10102: // qq
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                break;
            case 11101: // qq
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                break;
            default:
                // Every request code not listed above falls through to this call.
                WeiboShareHelper.getInstance().authorizeCallBack(requestCode, resultCode, data); // 微博账号授权
        }
    }

    private void bindClickListeners() {
        // On this page the area-code label itself opens the picker.
        areaCodeView.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when isFastDoubleClick reports a repeated tap, so a double tap does not
        // run an action twice.
        if (HuijiaoUtils.isFastDoubleClick()){
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.btn_get_sms:
                requestSmsToken("LoginSecondPageActivity");
                break;
            case R.id.tv_mobile_area_code:
                openCountryCodePicker();
                break;
            case R.id.btn_login_qq:
                // The first value 2 marks this page. The second is the channel: 1 WeChat, 2 QQ, 3
                // Weibo, and 4 for a validated SMS request.
                StatisticsReporter.reportTimesEvent("1002-0009",new String[]{"2","2"});
                loginByQq("LoginSecondPageActivity", qqLoginListener);
                break;
            case R.id.btn_login_sina:
                StatisticsReporter.reportTimesEvent("1002-0009",new String[]{"2","3"});
                loginByWeibo("LoginSecondPageActivity", sinaLoginListener);
                break;
            case R.id.btn_login_wx:
                StatisticsReporter.reportTimesEvent("1002-0009",new String[]{"2","1"});
                loginByWechat("LoginSecondPageActivity");
                break;
            default:
                break;
        }
    }


    private void openCountryCodePicker() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, 3); // 选择区域码，结果以 requestCode 3 返回
    }

    private void requestSmsToken(String pageType) {

        String areaCodeGot = areaCodeView.getText().toString().trim();

        // 去除+和括号
        if (areaCodeGot != null) {
            // Removes the plus sign and parentheses, so "+86" becomes "86".
            areaCode = areaCodeGot.trim().replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }
        phoneNum = phoneInput.getText().toString().trim();

        // 验证手机号
        if (MobileNumVerifier.verifyMobileNumFormat(LoginSecondActivity.this, phoneNum, areaCode, "手机号码错误")) {
            StatisticsReporter.reportTimesEvent("1002-0009",new String[]{"2","4"});
            ContextUtil.hideSoftKeyboard(phoneInput);
            showProgressDialog(getResources().getString(R.string.new_login_sms_token_getting));

            LoginApi.getSmsToken(phoneNum, areaCode, 7, "", "");
        }
    }

    /**
     * Opens the SMS input page with this page's type, the area code and number stored by the last
     * requestSmsToken, and the given digest, then closes this page.
     */
    public void onSendSmsRequestSuccess(String md5Digest) {
        NavigationUtils.toInputSms(this, "LoginSecondPageActivity", areaCode, phoneNum, md5Digest);
        finish();
    }



    /**
     * Hands this activity to the base class as its BaseActivity.
     */
    @Override
    protected BaseActivity getActivity2() {
        return this;
    }

}
