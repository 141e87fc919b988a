/*
 * Lets the user set a password at the end of an SMS-verified flow; the extras from the launching
 * Intent decide what is done with it. The confirm button stays disabled while the field is empty.
 * When clicked, it checks the password and then goes one of three ways: reset the password, bind
 * the mobile number to the current account, or create a new user. The reset and create calls
 * belong to LoginBaseActivity. The binding request is sent from this class, and its callback
 * either broadcasts the result and closes the screen, or goes on to load the user's details.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserIdProvider;

public class CreateNewPasswordActivity extends LoginBaseActivity {

    /**
     * Password field; the confirm button's listener reads it on click, so it is assigned later in
     * onCreate without harm.
     */
    private EditText et_create_new_password;
    private String mobile;
    private String areaCode;
    private String smsToken;
    private Button bt_ok;
    private String userId;
    private String accessToken;
    /**
     * True when an already signed-in user is changing the bound number; on a successful bind the
     * result is broadcast and the screen closes instead of loading user details.
     */
    private boolean isUpdateBind;

    /**
     * Login type passed on to the reset, create and user-detail calls; it is -1 when the Intent
     * has no "loginType" extra.
     */
    private int loginType2;

    /**
     * Takes precedence over the binding flags: when true, the password is always reset, whatever
     * isBindMobile or isUpdateBind hold.
     */
    private boolean isFindPassword;
    private boolean isBindMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the click listener can fire, since it fills mobile, areaCode, smsToken
        // and the mode flags from the Intent.
        isQqSdkReady();
        setContentView(R.layout.activity_create_new_password1);
        sharedPreferences = getSharedPreferences("bl_android_config", Context.MODE_PRIVATE);
        // The user id and token are read once here and sent with a binding request; a new login
        // during this screen's life is not picked up.
        userId = UserIdProvider.getMyUserId();
        accessToken = UserIdProvider.getToken();
        bt_ok = (Button) findViewById(R.id.bt_ok);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.recordRealTime("CLICK", "29-1209",String.valueOf(System.currentTimeMillis()));
                RecordAgent.recordRealTime("REG", "click_passwd_confirm",String.valueOf(System.currentTimeMillis()));

                String password = et_create_new_password.getText().toString();
                // A blank entry only shows a toast. An entry that passes the blank check but fails
                // passwordIsLawful sends nothing, so any message must come from that helper.
                if (StringUtils.isNotBlank(password)) {
                    if (HuijiaoUtils.passwordIsLawful(password, CreateNewPasswordActivity.this)) {
                        if (isFindPassword) {
                            resetPassword(mobile, areaCode, password, smsToken, loginType2, true);
                        } else {
                            // Either binding flag leads to the bind request; only when both are
                            // false (and not resetting) is a new user created.
                            if (isBindMobile || isUpdateBind) {
                                requestSinaUserInfo(password);
                            } else {
                                addBiLinUser(mobile, areaCode, password, smsToken, loginType2, true);
                            }
                        }
                    }
                } else {
                    showToast("\u8bf7\u586b\u5199\u5bc6\u7801\uff01");
                }


            }
        });


        et_create_new_password = (EditText) findViewById(R.id.et_create_new_password);
        et_create_new_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enables the button only when the field has at least one character; trimming is
                // left to the blank check on click.
                if (s == null || s.length() == 0){
                    bt_ok.setEnabled(false);
                }else{
                    bt_ok.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // The watcher fires only on changes, so the button is disabled here to match the empty
        // starting field.
        bt_ok.setEnabled(false);

        findViewById(R.id.rl_look_passwd).setOnClickListener(new View.OnClickListener() {


            private final int hidden = 0;
            private final int shown = 1;

            // State kept inside the listener instance, so each tap flips between shown and hidden,
            // starting from hidden.
            private int lookState = hidden;

            @Override
            public void onClick(View v) {
                et_create_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (lookState == hidden) {

                    et_create_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // HideReturnsTransformationMethod shows the text as typed, and the button
                    // image and label switch to the "hide" state.
                    et_create_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    v.findViewById(R.id.bt_look_passwd).setBackgroundResource(R.drawable.password_look_open);
                    ((Button) v.findViewById(R.id.bt_look_passwd)).setText(R.string.create_password_hide);
                    lookState = shown;
                    RecordAgent.onRecordEvent("29-1210");
                    RecordAgent.recordRealTime("CLICK", "29-1210", String.valueOf(System.currentTimeMillis()));
                } else {

                    et_create_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    v.findViewById(R.id.bt_look_passwd).setBackgroundResource(R.drawable.password_look_close);
                    ((Button) v.findViewById(R.id.bt_look_passwd)).setText(R.string.create_password_look);
                    lookState = hidden;

                }
                String text = et_create_new_password.getText().toString();
                // Changing the transformation can move the cursor, so it is put back at the end.
                // Whitespace-only text counts as blank, so "   " puts the cursor at 0, not 3.
                int position = StringUtils.isBlank(text) ? 0 : text.length();
                et_create_new_password.setSelection(position);

            }
        });
        //弹出键盘
        et_create_new_password.requestFocus();
        ContextUtil.showSoftKeyboard(et_create_new_password);

        RecordAgent.recordRealTime("CLICK","29-9999",String.valueOf(System.currentTimeMillis()));

        setTitle("\u521b\u5efa\u5bc6\u7801");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so this destroyed activity no longer refers to the handler shared through
        // the base class.
        sharedHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("CreateNewPasswordActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("CreateNewPasswordActivity");

    }

    /**
     * Despite its name, only reads the launch extras into fields and logs them, masking smsToken
     * as "***" when present.
     */
    private void isQqSdkReady() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        areaCode = intent.getStringExtra("areaCode");
        smsToken = intent.getStringExtra("smsToken");
        isFindPassword = intent.getBooleanExtra("isFindPassword", false);
        isBindMobile = intent.getBooleanExtra("isBindMobile", false);
        isUpdateBind = intent.getBooleanExtra("isUpdateBind", false);
        loginType2 = intent.getIntExtra("loginType", -1);
        LogUtils.i("CreateNewPasswordActivity", "mobile=" + mobile + "  areaCode=" + areaCode + "  smsToken=" + (smsToken == null ? "null" : "***") + "   isFindPassword=" + isFindPassword
                + "  isBindMobile=" + isBindMobile + "  isUpdateBind=" + isUpdateBind + "  loginType=" + loginType2);

    }

    /**
     * 发送绑定手机请求
     */
    private void requestSinaUserInfo(final String password) {
        String url = ContextUtil.makeUrlBeforeLogin("bindMobile.html");
        // The server receives the MD5 of the MD5 of the password, never the plain text.
        String passwordBin = ContextUtil.MD5(ContextUtil.MD5(password));

        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject jsonRes) {
                LogUtils.e("CreateNewPasswordActivity", "bindMobileRequest");
                String result = jsonRes.getString("result");
                // Only a result of exactly "success" counts; any other value returns false and
                // changes no account state.
                if ("success".equals(result)) {
                    AccountManager accountManager = AccountManager.getInstance();
                    Account currentAccount = accountManager.getCurrentAccount();
                    // The bound flag is saved through AccountManager first, so the stored account
                    // shows the binding before the broadcast or the detail query.
                    currentAccount.setBindMobile(true);
                    accountManager.updateAccount(currentAccount);

                    if (isUpdateBind) {
                        //广播绑定成功
                        Intent onBindMobileIntent = new Intent("com.zennorix.action.ACTION_BIND_MOBILE_RESULT");
                        onBindMobileIntent.putExtra("result", true);
                        sendBroadcast(onBindMobileIntent);
                        CreateNewPasswordActivity.this.finish();
                    } else {
                        UserAccount userAccount = new UserAccount();
                        userAccount.setIsBindMobile("true");
                        //默认是老用户
                        userAccount.setIsNewUser("false");
                        // Continues sign-in as an existing user with the binding set; the
                        // user-detail query belongs to the base class.
                        queryUserDetail(userAccount, loginType2);
                        showToast("\u7ed1\u5b9a\u6210\u529f!");
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject jsonRes) {

                if (jsonRes != null) {
                    String result = jsonRes.getString("result");
                    LogUtils.e("CreateNewPasswordActivity", result);
                    // Only these two error codes show the "already bound" dialog; other error
                    // results are only logged.
                    if ("Err-810".equals(result) || "Err-809".equals(result)) {
                        TipDialog tipDialog = new TipDialog(CreateNewPasswordActivity.this, "\u63d0\u793a", "\u4f60\u5df2\u7ecf\u7ed1\u5b9a\u8fc7\u8fd9\u4e2a\u624b\u673a\u53f7\u5566\uff01", "\u786e\u5b9a");
                        tipDialog.show();
                    }
                } else {
                    TipDialog tipDialog = new TipDialog(CreateNewPasswordActivity.this, "\u63d0\u793a", "\u7ed1\u5b9a\u5931\u8d25", "\u786e\u5b9a");
                    tipDialog.show();
                }
                // Returns true on every failure path, whether or not a dialog was shown.
                return true;
            }
        }, "mobile", mobile, "smsToken", smsToken, "password", passwordBin, "userId", userId,
                "accessToken", accessToken, "areaCode", areaCode);
    }



    @Override
    public void onBackPressed(final View v) {
        // Asks for confirmation before leaving. Only the positive button calls the base back
        // handling, so cancelling keeps the user on this screen.
        ToastDialog toastDialog = new ToastDialog(this, "\u63d0\u793a", "\u786e\u5b9a\u8fd4\u56de\u5e76\u91cd\u65b0\u5f00\u59cb\uff1f", "\u786e\u5b9a",
                "\u53d6\u6d88", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                CreateNewPasswordActivity.super.onBackPressed(v);

            }
        }, null);

    }

    @Override
    public void finish() {
        // The event is recorded after every finish, including the one after a successful bind
        // update.
        super.finish();
        RecordAgent.recordRealTime("CLICK","29-3112",String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected Activity getHostActivity() {
        // Gives the base login code this activity as its host for dialogs and navigation.
        return this;
    }

}
