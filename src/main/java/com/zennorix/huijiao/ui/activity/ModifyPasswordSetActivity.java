/*
 * Changes the user's password from three fields, each watched by a PasswordTextWatcher. The "保存"
 * title action validates the input and posts double-MD5 hashes of the old and new passwords to
 * modifyUserPassword.html. A background read of the current account's password state hides the
 * old-password row and drops its check when the state is "0". The submitEnabled flag blocks repeat
 * saves while a request is in flight, and every failure path sets it back to true.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.PasswordTextWatcher;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

public class ModifyPasswordSetActivity extends BaseActivity {

    /**
     * This starts true, so the old password is required until loadPasswordState finds state "0".
     * It is written on a worker thread and read in the click handler.
     */
    private boolean  hasOldPassword = true;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText repeatPassword;
    private LinearLayout oldpswrdArea;
    /**
     * Cleared just before the request is posted; on success the activity finishes instead of
     * clearing it again.
     */
    boolean submitEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_set);
        bindInputs();
        setTitleFunction("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!submitEnabled) {
                    return;
                }

                String old_password = oldPassword.getText().toString();
                String new_password = newPassword.getText().toString();
                String rep_password = repeatPassword.getText().toString();

                if (hasOldPassword) {
                    if (old_password == null || old_password.length() <= 0) {
                        showToast("旧密码不能为空");
                        return;
                    }
                }

                if (new_password == null || new_password.length() <= 0) {
                    showToast("新密码不能为空");
                    return;
                }
                if (rep_password == null || rep_password.length() <= 0) {
                    showToast("重复密码不能为空");
                    return;
                }
                // When the helper rejects the new password, the click returns with no message of
                // its own; the helper is given the activity.
                if (!HuijiaoUtils.passwordIsLawful(new_password, ModifyPasswordSetActivity.this)) {
                    return;
                }
                // The mismatch check comes after the validity check, so an invalid new password is
                // reported before a mismatch would be.
                if (!new_password.equals(rep_password)) {
                    new TipDialog(ModifyPasswordSetActivity.this, "提示", "对不起，您的密码输入不一致，请重新输入",
                            "确定").show();
                    return;
                }

                submitEnabled = false;
                submitPasswordChange(old_password, new_password);

            }


        });

        // Until this background check finishes, the old-password row is shown and required.
        loadPasswordState();
    }

    private void loadPasswordState() {
        // The account is read on a TaskExecutor worker, and only the view change is posted back to
        // the main thread.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Account account = AccountManager.getInstance().getCurrentAccount();
                if(account != null){
                    String passwordState = account.getPasswordValid();
                    if(StringUtils.isNotEmpty(passwordState)){
                        if(passwordState.equals("0")){   //无邦邦号密码
                            hasOldPassword = false;
                            TaskExecutor.postToMainThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    oldpswrdArea.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("ModifyPasswordSetActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("ModifyPasswordSetActivity");
    }

    private void bindInputs() {
        oldPassword = (EditText) findViewById(R.id.et_old_password);
        oldPassword.addTextChangedListener(new PasswordTextWatcher(oldPassword, ModifyPasswordSetActivity.this));
        newPassword = (EditText) findViewById(R.id.et_new_password);
        newPassword.addTextChangedListener(new PasswordTextWatcher(newPassword, ModifyPasswordSetActivity.this));
        repeatPassword = (EditText) findViewById(R.id.et_repeat_password);
        repeatPassword.addTextChangedListener(new PasswordTextWatcher(repeatPassword, ModifyPasswordSetActivity.this));
        // This is the row hidden by loadPasswordState when the account has no password yet.
        oldpswrdArea = (LinearLayout) findViewById(R.id.rl_old_password);



    }


    private void submitPasswordChange(final String old_password, final String new_password) {


        String url = ContextUtil.makeUrlBeforeLogin("modifyUserPassword.html");
        String oldPasswordMd5 = ContextUtil.MD5(old_password);
        // Each password is hashed twice as MD5(MD5(text)), and only the second hash is sent. When
        // hasOldPassword is false, the field text is still hashed and sent.
        String oldPasswordHash = ContextUtil.MD5(oldPasswordMd5);

        String newPasswordMd5 = ContextUtil.MD5(new_password);
        String newPasswordHash = ContextUtil.MD5(newPasswordMd5);
        net.post(url, "正在提交中...", false, false, new NetCallback() {

            @Override
            public boolean onSuccess(JSONObject object) {
                // On success the screen shows a toast and finishes. Otherwise saving is re-enabled
                // and false is returned to the callback.
                if ("success".equals(object.getString("result"))) {
                    showToast("修改成功");
                    finish();
                } else {
                    submitEnabled = true;
                    return false;
                }

                return true;

            }

            @Override
            public boolean onFail(JSONObject object) {

                if (object != null) {

                    String errorCode = object.getString("result");
                    Constant.ErrorCodes errorCodes = null;
                    // Error 612 shows the wrong-password dialog and re-enables saving. Every other
                    // code is logged and falls through to the generic toast.
                    if (errorCodes.errorCode612.equals(errorCode)) {
                        new TipDialog(ModifyPasswordSetActivity.this, "提示",
                                "对不起，您输入的密码不正确，请重新输入", "确定").show();
                        submitEnabled = true;
                        return true;
                    }

                    AppLogUtil.e("ModifyPasswordSetActivity", "修改密码失败======" + errorCode);
                }
                // This is reached when the response object is null or its code is anything other
                // than 612.
                Toast.makeText(ModifyPasswordSetActivity.this,
                        "密码修改失败", Toast.LENGTH_SHORT).show();
                submitEnabled = true;
                return true;
            }
        }, new Object[]{"oldPassword", oldPasswordHash, "newPassword", newPasswordHash});
    }
}
