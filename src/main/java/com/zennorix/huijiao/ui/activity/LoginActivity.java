/*
 * Runs the login screen: it prefills the saved account when the stored area is "86", and keeps the
 * login button enabled only while both fields pass StringUtils.isNotBlank. A single onClick routes
 * taps by view id to forgotten password, account login through the inherited loginBiLinUser, the
 * abroad login screen, and QQ, Weibo and WeChat login. QQ and Weibo results return through
 * onActivityResult, which splits them by request code. The fields sharedPreferences, handler and
 * sharedHandler are inherited, not declared here.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.SourceCodeHolder;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.huijiao.utils.share.WeixinShare;
import com.tencent.tauth.Tencent;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private EditText et_account_num;
    private EditText et_password;
    private Button   bt_login;
    private View     others_login_area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_account_num = (EditText) findViewById(R.id.et_account_num);
        et_password = (EditText) findViewById(R.id.et_password);
        // A missing key gives null, so a fresh install skips the prefill entirely.
        String local_number = sharedPreferences.getString("show_user_area", null);
        // only prefill the account for the domestic area code
        if (local_number != null && "86".equals(local_number)) {
            String userAccount = sharedPreferences.getString("show_user_account", null);
            if (userAccount != null) {
                // The prefill runs before the watchers are attached and before bt_login is looked
                // up, so it does not change the button state.
                et_account_num.setText(userAccount);
            }
        }
        // Both fields get a watcher that calls updateLoginButtonState on every edit, so the button
        // tracks the pair live.
        et_account_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        others_login_area = findViewById(R.id.others_login_area);
        others_login_area.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        findViewById(R.id.tv_Abroad_login).setOnClickListener(this);
        findViewById(R.id.bt_login_qq).setOnClickListener(this);
        findViewById(R.id.bt_login_sina).setOnClickListener(this);
        findViewById(R.id.bt_login_wx).setOnClickListener(this);
        // The button starts disabled even when an account was prefilled, because the password
        // field is still empty; the watchers enable it later.
        bt_login.setEnabled(false);
        RecordAgent.recordRealTimeClick("21-9999");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both fields must pass StringUtils.isNotBlank; one blank field keeps the button disabled.
     */
    private boolean isLoginInputFilled() {
        String account_num = et_account_num.getText().toString();
        String password = et_password.getText().toString();
        return StringUtils.isNotBlank(account_num) && StringUtils.isNotBlank(password);
    }

    private void updateLoginButtonState() {
        // bt_login stays null until onCreate assigns it, so the guard covers any watcher call that
        // arrives before then.
        if (bt_login != null) {
            if (isLoginInputFilled()) {
                bt_login.setEnabled(true);
            } else {
                bt_login.setEnabled(false);
            }
        }
    }

    /**
     * This overload only records a click; it does not close the screen itself.
     */
    @Override
    public void onBackPressed(View v) {
        RecordAgent.recordRealTimeClick("21-3112");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("LoginActivity");
        if (et_account_num != null) {
            // The soft keyboard opens on the account field 500 ms after resume, through the
            // inherited handler.
            handler.postDelayed(new Runnable() {
                public void run() {
                    ContextUtil.showSoftKeyboard(et_account_num);
                }
            }, 500);
            String content = et_account_num.getText().toString();
            // This puts the caret after any existing text: a field holding "abc" gets selection 3,
            // and a blank field gets 0.
            int position = StringUtils.isBlank(content) ? 0 : content.length();
            et_account_num.setSelection(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The inherited sharedHandler is cleared when the activity is destroyed.
        sharedHandler = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("LoginActivity");

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_password) {
            LogReporter.Record("LOGIN_PAGE", "click_forget_passwd");
            // The current account text is passed to the password recovery screen, and the
            // resend-verification source is then set to 2.
            FindPasswordActivity.skipTo(this, et_account_num.getText().toString());
            SourceCodeHolder.getInstance().setSrcToResendVerificationCodeActivity(2);
            RecordAgent.recordRealTimeClick("21-1217");
        } else if (v.getId() == R.id.bt_login) {
            LogReporter.Record("LOGIN_PAGE", "click_login_page_login");
            String account_num = et_account_num.getText().toString();
            String password = et_password.getText().toString();
            // The account is checked first, then the password, then the fast double-click guard.
            // The click is recorded below whichever branch ran.
            if (StringUtils.isBlank(account_num)) {
                showToast("请输入账号");
            } else if (StringUtils.isBlank(password)) {
                showToast("请输入密码");
            } else if (!HuijiaoUtils.isFastDoubleClick()) {
                loginBiLinUser(account_num, password, null, null, null, true);
            }
            RecordAgent.recordRealTimeClick("21-1215");
        } else if (v.getId() == R.id.tv_Abroad_login) {
            Intent intent = new Intent();
            intent.setClass(this, AbroadLoginActivity.class);
            startActivity(intent);
            RecordAgent.recordRealTimeClick("21-1216");
        } else if (v.getId() == R.id.bt_login_qq) {
            LogReporter.Record("LOGIN_PAGE", "click_QQ");
            // All three third-party logins start only when checkNetworkConnection(true) passes,
            // but the click is recorded either way.
            if (ContextUtil.checkNetworkConnection(true)) {
                TencentShareHelper.getInstance().tencentLogin(this, new QqLoginListener());
            }
            RecordAgent.recordRealTimeClick("21-1218");
        } else if (v.getId() == R.id.bt_login_sina) {
            LogReporter.Record("LOGIN_PAGE", "click_weibo");
            if (ContextUtil.checkNetworkConnection(true)) {
                WeiboShareHelper.getInstance().auth(this, new SinaAuthListener());
            }
            RecordAgent.recordRealTimeClick("21-1220");
        } else if (v.getId() == R.id.bt_login_wx) {
            LogReporter.Record("LOGIN_PAGE", "click_weixin");
            if (ContextUtil.checkNetworkConnection(true)) {
                WeixinShare.getInstance().login();
            }
            RecordAgent.recordRealTimeClick("21-1219");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent login request codes go to the QQ listener, everything else to the Weibo auth
        if (requestCode != 11101 && requestCode != 10102) {
            WeiboShareHelper.getInstance().authorizeCallBack(requestCode, resultCode, data);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        }
    }

    /**
     * The base class gets this activity as its host.
     */
    @Override
    protected Activity getHostActivity() {
        return this;
    }


}
