/*
 * Drives a password login screen for a phone number with a selectable area code. onCreate binds
 * the views and registers a UiChangeEventHandler on the event bus, which onDestroy unregisters. It
 * also caps the phone field at 11 characters, enables the login button only while both fields have
 * text, and restores the last saved area code and phone. Tapping login saves the number and area
 * code and runs LoginApi.loginByPwd on a background task. The QQ, WeChat and Weibo buttons go
 * through base-class helpers, and onActivityResult sends results to the country picker, Tencent or
 * the Weibo helper. onResume writes this page's name into LoginPageState and the handler, and
 * onPause blanks both.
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

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.thirdparty.QqLoginListener;
import com.zennorix.huijiao.newlogin.thirdparty.WeiboLoginListener;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.CountryCodeActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.tencent.tauth.Tencent;

public class AboardPwdLoginActivity extends LoginBaseActivityRefactor implements View.OnClickListener {

    EditText mobileInput;
    EditText passwordInput;
    Button loginButton;
    TextView areaCodeView;

    /**
     * Two length caps shared by the phone field: 11 characters for the +86 area code, and 20
     * characters for any other area code.
     */
    private InputFilter[] mobileFilters;
    private InputFilter[] passwordFilters;

    private QqLoginListener qqLoginListener;
    private WeiboLoginListener weiboLoginListener;
    private UiChangeEventHandler pageEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboard_pwd_login);

        areaCodeView = (TextView) findViewById(R.id.tv_mobile_area_code);
        mobileInput = (EditText) findViewById(R.id.et_input_mobile);
        passwordInput = (EditText) findViewById(R.id.et_input_pwd);
        loginButton = (Button) findViewById(R.id.btn_login_pwd);

        qqLoginListener = new QqLoginListener(BLHJApplication.instance);
        weiboLoginListener = new WeiboLoginListener(this);

        // The handler is only built if absent, so one instance serves this activity and the same
        // object is later unregistered in onDestroy.
        if(pageEventListener == null){
            pageEventListener = new UiChangeEventHandler(this, "AboardPwdLoginActivity");
        }
        // Registration here is paired with unregist in onDestroy, which keeps the handler from
        // receiving events after the activity is gone.
        EventBusHelper.getInstance().regist(pageEventListener);

        // The +86 limit is the default because the area code view starts without a restored value
        // until restoreSavedAccount runs.
        mobileFilters = new InputFilter[] { new InputFilter.LengthFilter(11) };
        passwordFilters = new InputFilter[] { new InputFilter.LengthFilter(20) };
        mobileInput.setFilters(mobileFilters);
        mobileInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Both watchers run the same check, so clearing either field disables the button
                // again.
                if (isInputFilled()) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (isInputFilled()) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

            }
        });
        // The watchers are attached before restoring, so the restored phone text also runs
        // afterTextChanged; the password field is still empty, so the button stays disabled.
        restoreSavedAccount();
        bindClickListeners();
    }

    private void restoreSavedAccount() {
        // Posting to the main thread queue defers the restore until after onCreate has returned.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                String areaCodeStr = LoginUtil.getAboardAreaCode();
                // Nothing is restored without a saved area code, and a saved area code with an
                // empty saved phone also leaves the view unchanged.
                if (StringUtils.isNotEmpty(areaCodeStr)) {
                    String accountString = LoginUtil.getAboardMobilePhone();
                    if (!areaCodeStr.equals("+86")) {
                        if (StringUtils.isNotEmpty(accountString)) {
                            areaCodeView.setText(areaCodeStr);
                            // The 20-character cap is set before setText so that a saved foreign
                            // number longer than 11 characters is not cut when it is written back.
                            mobileInput.setFilters(passwordFilters);
                            mobileInput.setText(accountString);
                        }
                    } else {
                        if (StringUtils.isNotEmpty(accountString)) {
                            areaCodeView.setText("+86");
                            // A saved +86 number gets the 11-character cap before its text is set.
                            mobileInput.setFilters(mobileFilters);
                            mobileInput.setText(accountString);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this opens the ordinary password login screen and
        // closes this one with a slide animation.
        NavigationUtils.toPwdLogin(this);

        overridePendingTransition(R.anim.pop_in, R.anim.left_out);
        finish();
    }

    private boolean isInputFilled() {
        // Whitespace-only text counts as filled here, but loginWithPassword rejects blank values
        // with a toast.
        return StringUtils.isNotEmpty(mobileInput.getText().toString())
                && StringUtils.isNotEmpty(passwordInput.getText().toString());
    }

    @Override
    protected void onPause() {
        // Blanking the page type while paused means events tagged for this page no longer match
        // once another screen is in front; onResume restores it.
        LoginPageState.getInstance().setPageType("");
        if(pageEventListener != null){
            pageEventListener.setPageType("");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("AboardPwdLoginActivity");
        if(pageEventListener != null){
            pageEventListener.setPageType("AboardPwdLoginActivity");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(pageEventListener != null){
            EventBusHelper.getInstance().unregist(pageEventListener);
        }
        super.onDestroy();
    }

    //点击监听添加、绑定
    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        findViewById(R.id.tv_find_pwd).setOnClickListener(this);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any action is dispatched.
        if(HuijiaoUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_find_pwd:
                NavigationUtils.toFindPwd(this);
                break;
            case R.id.btn_login_pwd:
                loginWithPassword();
                break;
            case R.id.tv_mobile_area_code:
                openCountryCodePicker();
                break;
            case R.id.btn_login_wx:
                // Each third-party login passes this page's name so that progress events can be
                // addressed to it.
                loginByWechat("AboardPwdLoginActivity");
                break;
            case R.id.btn_login_qq:
                loginByQq("AboardPwdLoginActivity", qqLoginListener);
                break;
            case R.id.btn_login_sina:
                loginByWeibo("AboardPwdLoginActivity", weiboLoginListener);
                break;

        }
    }

    /**
     * 密码登录
     */
    private void loginWithPassword() {
        final String mobile = mobileInput.getText().toString();
        final String password = passwordInput.getText().toString();

        // The blank checks run before the keyboard is hidden and the progress dialog is shown, so
        // invalid input only shows a toast.
        if (StringUtils.isBlank(mobile)) {
            showToast("请输入账号");
            return;
        }
        if (StringUtils.isBlank(password)) {
            showToast("请输入密码");
            return;
        }

        ContextUtil.hideSoftKeyboard(mobileInput);
        ContextUtil.hideSoftKeyboard(passwordInput);
        showProgressDialog(getResources().getString(R.string.new_login_login_ing));
        // The area code text, such as "+852", is read on the main thread before the background
        // task starts; LoginApi strips the plus sign.
        final String areaCode = areaCodeView.getText().toString();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginUtil.saveAboardAreaCode(areaCode);
                LoginUtil.saveAboardMobilePhone(mobile);
                // The request always uses HTTPS here and passes no auth code or graph id.
                LoginApi.loginByPwd(AboardPwdLoginActivity.this, mobile, password, areaCode, null, null, true);
            }
        });
     }

     private void openCountryCodePicker() {
        Intent countryCodeActivity = new Intent(this, CountryCodeActivity.class);
        // Request code 3 is what onActivityResult uses to recognise the country picker's reply.
        startActivityForResult(countryCodeActivity, 3);
     }

      @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed by request code; a cancelled result just dismisses the
        // progress dialog that a login flow may have shown.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // These two request codes are forwarded to the Tencent SDK together with the
                    // QQ listener.
                    case 10102:
                        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                        break;
                    case 11101:
                        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                        break;
                    case 3:
                        // The picker returns digits such as "852", which are shown as "+852", and
                        // the cursor is moved to the end of the current phone text.
                        String code = data.getStringExtra("country_id");
                        areaCodeView.setText("+" + code);
                        String mobile = mobileInput.getText().toString();
                        int length = mobile == null ? 0 : mobile.length();
                        mobileInput.setSelection(length);

                        // Only "86" selects the 11-character cap; every other code allows 20
                        // characters.
                        InputFilter[] filters = "86".equals(code) ? mobileFilters : passwordFilters;
                        mobileInput.setFilters(filters);
                        break;
                    default:
                        // Any other OK result is treated as a Weibo authorization callback.
                        WeiboShareHelper.getInstance().authorizeCallBack(requestCode, resultCode, data);
                        break;
                }
                break;

            case RESULT_CANCELED:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseActivity getActivity2() {
        return this;
    }
}
