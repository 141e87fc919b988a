/*
 * Signs a user in with a phone number and password, and also offers links to overseas login,
 * password recovery and WeChat, QQ and Weibo login. onCreate wires both text fields so the login
 * button is enabled only while both hold text, and it registers a UI event handler that onDestroy
 * unregisters. onResume and onPause set this page's name on the shared LoginPageState and on that
 * handler, and clear it again, so both carry the name only while the page is in the foreground.
 * The password login runs on a background task, while results from the QQ and Weibo screens come
 * back through onActivityResult.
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

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.newlogin.account.PhoneAccount;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.thirdparty.QqLoginListener;
import com.zennorix.huijiao.newlogin.thirdparty.WeiboLoginListener;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.tencent.tauth.Tencent;

public class PwdLoginActivity extends LoginBaseActivityRefactor implements View.OnClickListener {

    /**
     * Set once, when the class is first initialized, not on each onCreate, so later launches of
     * the page keep the first value.
     */
    public static long launchTimeMillis = System.currentTimeMillis();

    EditText mobileInput, pwdInput;
    Button loginPwdButton;
    private QqLoginListener qqLoginHandler;
    private WeiboLoginListener sinaLoginHandler;
    private UiChangeEventHandler pageEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        mobileInput = findViewById(R.id.et_input_mobile);
        pwdInput = findViewById(R.id.et_input_pwd);
        loginPwdButton = findViewById(R.id.btn_login_pwd);
        setTitleBackEnable(true);
        setTitle("密码登录");
        setTitleFunction("免密码登录",R.color.color_3462ff, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.toLoginSecond(PwdLoginActivity.this);
                finish();
            }
        });
        // The QQ handler is built with the application object, while the Weibo handler gets this
        // activity, and onActivityResult later passes the QQ handler to the Tencent SDK.
        qqLoginHandler = new QqLoginListener(BLHJApplication.app);
        sinaLoginHandler = new WeiboLoginListener(this);
        if (null == pageEventListener) {
            pageEventListener = new UiChangeEventHandler(PwdLoginActivity.this, "PwdLoginActivity");
        }
        // Registered here and unregistered only in onDestroy, so the two calls must stay paired or
        // the event bus keeps a reference to a finished activity.
        EventBusHelper.getInstance().regist(pageEventListener);
        // Caps the number field at 11 characters, so typed or pasted text longer than that is cut
        // off at 11.
        InputFilter inputFilter[] = {new InputFilter.LengthFilter(11)};
        mobileInput.setFilters(inputFilter);

        // The stored number is filled in before the watcher below is attached, so this setText
        // does not write it back and does not change the button's enabled state.
        if (StringUtils.isNotEmpty(PhoneAccount.getInstance().getPhoneNum())) {
            mobileInput.setText(PhoneAccount.getInstance().getPhoneNum());
        }
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String input = s.toString();
                AppLogUtil.debug("test_edit_mobile", "s:" + input);

                // Every edit is written to the shared PhoneAccount, so other login pages see the
                // latest number; clearing the field stores an empty string.
                PhoneAccount.getInstance().setPhoneNum(input);

                if (isInputValid()) {
                    loginPwdButton.setEnabled(true);
                } else {
                    loginPwdButton.setEnabled(false);
                }
            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInputValid()) {
                    loginPwdButton.setEnabled(true);
                } else {
                    loginPwdButton.setEnabled(false);
                }
            }
        });
        bindClickListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020002, new String[]{"5", "2"});
        NavigationUtils.toLoginFirst(this);
        this.overridePendingTransition(R.anim.pop_in, R.anim.left_out);
        finish();
    }

    /**
     * Uses isNotEmpty, so whitespace counts as input: a mobile field of "  " with any password
     * enables the button, and doPwdLogin then rejects it with its isBlank check.
     */
    private boolean isInputValid() {
        return StringUtils.isNotEmpty(mobileInput.getText().toString())
                && StringUtils.isNotEmpty(pwdInput.getText().toString());
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the page name is removed as soon as the page leaves the
        // foreground.
        LoginPageState.getInstance().setPageType("");
        if (null != pageEventListener) {
            pageEventListener.setPageType("");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("PwdLoginActivity");
        if (null != pageEventListener) {
            pageEventListener.setPageType("PwdLoginActivity");
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (null != pageEventListener) {
            EventBusHelper.getInstance().unregist(pageEventListener);
        }
        super.onDestroy();
    }

    private void bindClickListeners() {
        loginPwdButton.setOnClickListener(this);
        findViewById(R.id.tv_aboard_login).setOnClickListener(this);
        findViewById(R.id.tv_find_pwd).setOnClickListener(this);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the double-click window are dropped, so one tap cannot start two
        // logins or open two screens.
        if (HuijiaoUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_login_pwd:
                doPwdLogin();
                break;
            case R.id.tv_aboard_login:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020002, new String[]{"6"});
                NavigationUtils.toAboardPwdLogin(this);
                // Finishing here means Back on the next screen does not return to this page.
                finish();
                break;

            case R.id.tv_find_pwd:
                NavigationUtils.toFindPwd(this);
                finish();
                break;
            case R.id.btn_login_wx:
                StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"3", "1"});
                loginByWechat("PwdLoginActivity");
                break;
            case R.id.btn_login_qq:
                StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"3", "2"});
                loginByQq("PwdLoginActivity", qqLoginHandler);
                break;
            case R.id.btn_login_sina:
                StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"3", "3"});
                loginByWeibo("PwdLoginActivity", sinaLoginHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and checks the mobile number first, then the password, so a blank number
     * shows only the account toast. The progress dialog appears only after both checks pass. The
     * network call runs through TaskExecutor, so this method returns at once and does not dismiss
     * the dialog itself.
     */
    private void doPwdLogin() {

        ContextUtil.hideSoftKeyboard(mobileInput);
        ContextUtil.hideSoftKeyboard(pwdInput);

        final String mobile = mobileInput.getText().toString();
        final String pwd = pwdInput.getText().toString();

        if (StringUtils.isBlank(mobile)) {
            showToast("请输入账号");
            return;
        }

        if (StringUtils.isBlank(pwd)) {
            showToast("请输入密码");
            return;
        }

        showProgressDialog(getResources().getString(R.string.new_login_login_ing));
        StatisticsReporter.reportTimesEvent("1002-0009", new String[]{"3", "5"});

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginApi.loginByPwd(PwdLoginActivity.this,
                        mobile, pwd, null, null, null, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result skips the SDK callbacks; only a cancel dismisses the progress dialog,
        // and other codes leave it showing.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                dismissProgressDialog();
            }
            return;
        }
        // QQ request codes go to the Tencent SDK, everything else to Weibo authorization
        switch (requestCode) {
            case 10102:
            case 11101:
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginHandler);
                break;
            default:
                // Every request code that is not in the QQ pair is handed to the Weibo helper,
                // including codes from any other screen started by this activity.
                WeiboShareHelper.getInstance()
                        .authorizeCallBack(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected BaseActivity getActivity2() {
        return this;
    }
}
