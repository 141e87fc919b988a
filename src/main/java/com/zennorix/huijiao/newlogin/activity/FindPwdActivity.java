/*
 * Runs the forgot-password screen, where the user enters a mobile number with a country code to
 * request an SMS code. The send button is enabled only while the number field has text. A tap
 * validates the number through MobileNumVerifier and asks LoginApi for an SMS token.
 * onSendSmsRequestSuccess then opens the SMS input screen with the area code, number and token,
 * and closes this one. The country picker result sets the code label and switches the input limit
 * between 11 characters for 86 and 20 for other codes.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.helper.MobileNumVerifier;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.CountryCodeActivity;
import com.zennorix.huijiao.utils.CommonUtils;

public class FindPwdActivity extends LoginBaseActivityRefactor implements View.OnClickListener {

    /** 地区code */
    TextView areaCodeText;
    /** 手机号 */
    EditText mobileEdit;
    /** 获取验证码 */
    Button sendSmsButton;

    /** 手机号和国外手机号允许的最大个字符数量 */
    private InputFilter[] mobileFilters;
    /**
     * Allows 20 characters for numbers under any country code other than 86.
     */
    private InputFilter[] overseasFilters;

    /** 地区编码 */
    private String areaCode;
    /** 手机号 */
    private String mobileNumber;
    /**
     * Registered in onCreate and unregistered in onDestroy; its page type follows onResume and
     * onPause.
     */
    private UiChangeEventHandler pageTypeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        areaCodeText = (TextView) findViewById(R.id.tv_mobile_area_code);
        mobileEdit = (EditText) findViewById(R.id.et_input_mobile);
        sendSmsButton = (Button) findViewById(R.id.btn_get_sms);
        areaCodeText.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        setTitleBackEnable(true);
        setTitle("忘记密码");

        // The 11-character limit is applied at start-up, before any country is picked.
        mobileFilters = new InputFilter[] { new InputFilter.LengthFilter(11) };
        overseasFilters = new InputFilter[] { new InputFilter.LengthFilter(20) };
        mobileEdit.setFilters(mobileFilters);
        pageTypeReceiver = new UiChangeEventHandler(this, "FindPwdActivity");
        EventBusHelper.getInstance().regist(pageTypeReceiver);
        setupMobileWatcher();
    }

    @Override
    public void onBackPressed() {
        // Opens the password login screen with a custom transition and then finishes this one.
        super.onBackPressed();
        NavigationUtils.toPwdLogin(this);
        overridePendingTransition(R.anim.pop_in, R.anim.left_out);
        finish();
    }

    @Override
    protected void onPause() {
        LoginPageState.getInstance().setPageType("");

        if (pageTypeReceiver != null) {
            pageTypeReceiver.setPageType("");
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("FindPwdActivity");

        if (pageTypeReceiver != null) {
            pageTypeReceiver.setPageType("FindPwdActivity");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (pageTypeReceiver != null) {
            EventBusHelper.getInstance().unregist(pageTypeReceiver);
        }
        super.onDestroy();
    }


    private void setupMobileWatcher() {
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is checked without trimming, so input that is only spaces still
                // enables the button.
                if (s.toString().length() > 0) {
                    sendSmsButton.setEnabled(true);
                } else {
                    sendSmsButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_sms:
                requestSmsCode();
                break;
            case R.id.tv_mobile_area_code:
                openCountryCodePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 发送手机号和国家区号，获取对应的验证码
     */
    private void requestSmsCode() {
        String areaCodeStr = areaCodeText.getText().toString().trim();
        // Removes parentheses and plus signs from the label, so "+852" becomes "852".
        areaCode = (areaCodeStr != null) ? areaCodeStr.trim().replaceAll("\\(|\\)|\\+", "") : "86";
        mobileNumber = mobileEdit.getText().toString().trim();
        if (MobileNumVerifier.verifyMobileNumFormat(FindPwdActivity.this, mobileNumber, areaCode, "手机号码错误")) {
            // A request is sent only when the verifier accepts the number for that area code.
            LoginApi.getSmsToken(mobileNumber, areaCode, 2, "", "");
        }
    }

    /**
     * Receives the token once the SMS request succeeds; this screen closes after opening the SMS
     * input page.
     */
    public void onSendSmsRequestSuccess(String sToken) {
        NavigationUtils.toInputSms(this, "FindPwdActivity", areaCode, mobileNumber, sToken);
        finish();
    }

    /**
     * 打开国家，区号的选择
     */
    private void openCountryCodePicker() {
        Intent codeIntent = new Intent(this, CountryCodeActivity.class);
        // Request code 3 matches the check in onActivityResult.
        startActivityForResult(codeIntent, 3);
    }

    /**
     * 处理国家区号的选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 3) {
            // The label gets a "+" prefix, which requestSmsCode strips again before sending.
            String countryCode = data.getStringExtra("country_id");
            areaCodeText.setText("+" + countryCode);
            int length = mobileEdit.getText().toString().trim().length();
            mobileEdit.setSelection(length);
            // Code 86 gets the 11-character filter; every other code gets the 20-character one.
            InputFilter[] filters = "86".equals(countryCode) ? mobileFilters : overseasFilters;
            mobileEdit.setFilters(filters);
        }
    }

    @Override
    protected BaseActivity getActivity2() {
        return this;
    }
}
