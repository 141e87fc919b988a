/*
 * Lets the user set a new password after a verified SMS step. onCreate reads the mobile number,
 * area code and SMS token from the launching Intent, wires the password field to enable the
 * button, and registers a UI event handler. submitNewPassword sends the reset on a background
 * task. The enterWelcomePage callback then closes the progress dialog and opens the main page.
 */
package com.zennorix.huijiao.newlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.newlogin.api.UserProfileApi;
import com.zennorix.huijiao.newlogin.event.UiChangeEventHandler;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 *  重设密码
 */
public class ResetPwdActivity extends LoginBaseActivityRefactor {

    /**
     * Copied from the Intent extras in readIntentExtras and passed unchanged to the reset request;
     * each stays null if the Intent or its extra is missing.
     */
    private String mobile, areaCode, validSmsToken;

    EditText newPwdInput;
    Button resetButton;

    private UiChangeEventHandler resetPageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        newPwdInput = findViewById(R.id.et_input_new_pwd);
        resetButton = findViewById(R.id.btn_reset_pwd);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HuijiaoUtils.isFastDoubleClick()) {
                    return;
                }
                submitNewPassword();
            }
        });
        setTitleBackEnable(true);
        setTitle("创建密码");

        readIntentExtras();
        watchPasswordInput();

        // Created on every onCreate and unregistered in onDestroy, so the event bus holds this
        // page only while the activity lives.
        resetPageListener = new UiChangeEventHandler(ResetPwdActivity.this, "ResetPwdActivity");
        EventBusHelper.getInstance().regist(resetPageListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always returns to the password login page rather than to the screen that opened
        // this one.
        NavigationUtils.toPwdLogin(this);
        this.overridePendingTransition(R.anim.pop_in, R.anim.left_out);
        finish();
    }

    @Override
    protected void onPause() {
        LoginPageState.getInstance().setPageType("");
        if (null != resetPageListener) {
            resetPageListener.setPageType("");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        LoginPageState.getInstance().setPageType("ResetPwdActivity");
        if (null != resetPageListener) {
            resetPageListener.setPageType("ResetPwdActivity");
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (null != resetPageListener) {
            EventBusHelper.getInstance().unregist(resetPageListener);
        }
        super.onDestroy();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            mobile = intent.getStringExtra("mobile");
            areaCode = intent.getStringExtra("areaCode");
            validSmsToken = intent.getStringExtra("validSmsToken");
        }
    }

    private void watchPasswordInput() {
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, including a space, enables the button; a whitespace-only password
                // then reaches submitNewPassword and gets the blank-password toast there.
                if (s.toString().length() > 0) {
                    resetButton.setEnabled(true);
                } else {
                    resetButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submitNewPassword() {
        final String newPwd = newPwdInput.getText().toString();
        if (StringUtils.isNotBlank(newPwd)) {
            // The password must pass passwordIsLawful before any request is sent; if it fails,
            // this method does nothing more, and the keyboard and dialog stay as they were.
            if (HuijiaoUtils.passwordIsLawful(newPwd, this)) {
                ContextUtil.hideSoftKeyboard(newPwdInput);
                showProgressDialog("重设密码中...");

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        UserProfileApi.resetPasswordRequest(mobile, areaCode,
                                newPwd,
                                validSmsToken, -1, true);
                    }
                });
            }
        } else {
            showToast("请填写密码！");
        }
    }

    @Override
    public void enterWelcomePage() {
        dismissProgressDialog();
        enterMainPage();
    }

    @Override
    protected BaseActivity getActivity2() {
        return this;
    }
}
