/*
 * Shows the account-security screen, with one row for mobile binding and one for the password.
 * Each onResume posts getUserBindMobile.html. On a "success" result it marks the current account
 * as bound when a non-empty mobile came back, and stores the mobile in SharedPreferences under
 * "current_bind_mobile" plus the user id. It then calls loadBindMobile, which reads that value on
 * a TaskExecutor thread and posts the row text back to the main thread. The binding row opens
 * PhoneNumBindActivity with "isChangeMobile" for a bound account or "isBindMobile" otherwise, and
 * the password row opens ModifyPasswordSetActivity only for a bound account.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * 账号与安全页
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout bindBilinLayout;
    /**
     * bindBilinText shows the bound mobile, "已绑定" or "未绑定", and only loadBindMobile writes it.
     */
    private TextView securityItemView, bindBilinText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the label after the user returns from
        // PhoneNumBindActivity.
        fetchBindMobile();
        RecordAgent.onPageResume("AccountSecurityActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("AccountSecurityActivity");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogUtil.i("AccountSecurityActivity", " ===>  onRestart");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_bind_bilin) {
            LogReporter.uploadRealTimeHaveCommHead("ACCOUNT", "click_button","mobile");
            openPhoneBind();
        } else if (v.getId() == R.id.rl_account_security) {
            LogReporter.uploadRealTimeHaveCommHead("ACCOUNT", "click_button","password");
            openPasswordModify();
        }
    }

    public void initView() {
        setTitle("账号与安全");
        bindBilinLayout = (LinearLayout) findViewById(R.id.rl_bind_bilin);
        securityItemView = (TextView) findViewById(R.id.rl_account_security);
        bindBilinText = (TextView) findViewById(R.id.tv_bind_bilin);
        bindBilinLayout.setOnClickListener(this);
        securityItemView.setOnClickListener(this);
    }

    /**
     * Reads the binding state off the main thread and posts exactly one label update, because
     * found is set before the first post and gates the second. If the current account is not
     * valid, it returns and leaves the label untouched.
     */
    private void loadBindMobile() {

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                if (!AccountManager.getInstance().isCurrentAccountValid()) {
                    AppLogUtil.d("test_bind", "return");
                    return;
                }
                boolean found = false;
                Account acc = AccountManager.getInstance().getCurrentAccount();
                if (acc != null && acc.isBindMobile()) {
                    // "已绑定" is only the default for an absent key. A stored empty string fails the
                    // length check below, so the label shows "未绑定".
                    final String mobile = ContextUtil.getSP().getString("current_bind_mobile" + UserConfig2.getMyUserId(), "已绑定");
                    AppLogUtil.d("test_bind", "mobile:" + mobile);
                    if (mobile != null && mobile.length() > 0) {
                        found = true;
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {

                                bindBilinText.setText(mobile);

                            }
                        });
                    }
                }
                // This branch covers a null or unbound account as well as an empty stored mobile.
                if (!found) {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            bindBilinText.setText("未绑定");

                        }
                    });
                }


            }
        });

    }

    private void openPhoneBind() {
        if (!HuijiaoUtils.isFastDoubleClick()) {//连击控制
            Account account = AccountManager.getInstance().getCurrentAccount();
            Intent intent = new Intent();
            // The extra tells PhoneNumBindActivity whether to change an existing number or add
            // one. A null account takes the "isBindMobile" path.
            if (account != null && account.isBindMobile()) {
                skipTo(this, PhoneNumBindActivity.class, intent.putExtra("isChangeMobile", true));
            } else {
                skipTo(this, PhoneNumBindActivity.class, intent.putExtra("isBindMobile", true));
            }
        }
    }

    private void openPasswordModify() {
        if (!HuijiaoUtils.isFastDoubleClick()) {
            Account acc = AccountManager.getInstance().getCurrentAccount();
            // Password change is only opened for accounts with a bound mobile. Otherwise a dialog
            // offers binding with "isBindMobile", the flag PhoneNumBindActivity reads.
            if (acc.isBindMobile()) {
                startActivity(new Intent(this, ModifyPasswordSetActivity.class));
            } else {
                new ToastDialog(this, "提示", "你还未绑定手机号！绑定后可以直接使用手机号登录和找回密码", "立即绑定", "取消", null, new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        skipTo(AccountSecurityActivity.this, PhoneNumBindActivity.class, intent.putExtra("isBindMobile", true));
                    }
                }, null);
            }
        }
    }

    /**
     * 发送检查手机号是否绑定接口
     */
    private void fetchBindMobile() {
        String url = ContextUtil.makeUrlBeforeLogin("getUserBindMobile.html");
        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject json) {
                String result = json.getString("result");
                String mobile;
                // Only the result "success" updates anything and returns true. Any other result,
                // or onFail, leaves the account flag, the stored mobile and the label as they
                // were.
                if ("success".equals(result)) {
                    AppLogUtil.e("AccountSecurityActivity", result);
                    mobile = json.getString("mobile");
                    // A missing or empty mobile does not clear an existing bound flag; this code
                    // only ever sets the flag to true.
                    if (mobile != null && mobile.length() > 0) {
                        AccountManager accMgr = AccountManager.getInstance();
                        Account current = accMgr.getCurrentAccount();
                        current.setBindMobile(true);
                        accMgr.updateAccount(current);
                    }
                    AppLogUtil.e("AccountSecurityActivity", "getUserBindMobileRequest()" + mobile);
                    // The mobile is committed before loadBindMobile runs, so the read on the
                    // worker thread sees this response's value. Writing null through putString
                    // removes the key, so a later read falls back to "已绑定" while the account is
                    // flagged bound.
                    ContextUtil.getSP().edit().putString("current_bind_mobile" + UserConfig2.getMyUserId(), mobile).commit();
                    loadBindMobile();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject json) {
                return false;
            }

        });
    }
}
