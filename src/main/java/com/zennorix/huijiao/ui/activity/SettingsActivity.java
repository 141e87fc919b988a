/*
 * Shows the account settings screen and sends each tapped entry through onClick to a handler that
 * logs the tap and opens the matching screen. The tone-quality entry gets its own listener and is
 * not routed through onClick. Logout runs in stages: an in-call check, a confirm dialog, a
 * non-cancelable progress dialog and a broadcast, then after a 2000 ms timer the no-argument
 * logoutRequest posts to the server. On success the login state is cleared and MainActivity is
 * brought to the top; on failure the progress dialog is dismissed and a toast is shown. The
 * loggedOut flag is set only once logout has completed, and onPause reads it.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.call.service.CallServiceModule;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.LoadingProgressDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtils;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.DebugConfig;

/**
 * Setting Activity
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private TextView messageRemindingText;
    private TextView invisibleModeText;
    private TextView callDebugText;
    private View envSettingLine;
    private RelativeLayout clearCacheLayout;
    private TextView clearCacheSizeText;
    private TextView aboutText;
    private TextView blacklistText;
    private TextView accountSecurityText;
    private TextView envSettingText;
    private TextView toneQualityText;
    private Button logoutButton;
    /**
     * Set to true only after a logout completes; from then on onPause skips the page-pause record.
     */
    private boolean loggedOut;
    /**
     * Created on first use in showLogoutProgress and reused on later attempts; it is dismissed
     * from onPause or onFail.
     */
    LoadingProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);

        envSettingText = (TextView) findViewById(R.id.rl_env_setting);
        envSettingLine = findViewById(R.id.rl_env_setting_line);
        toneQualityText = (TextView) findViewById(R.id.tv_tone_quality);
        clearCacheSizeText = (TextView) findViewById(R.id.invisible_clear_cache_size);
        accountSecurityText = (TextView) findViewById(R.id.account_security);
        messageRemindingText = (TextView) findViewById(R.id.rl_message_reminding_text);
        invisibleModeText = (TextView) findViewById(R.id.invisible_mode_textView4);
        callDebugText = (TextView) findViewById(R.id.ll_call_debug_text);
        blacklistText = (TextView) findViewById(R.id.blacklist_management_textView4);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        aboutText = (TextView) findViewById(R.id.btn_about);
        logoutButton = (Button) findViewById(R.id.bt_logout);

        accountSecurityText.setOnClickListener(this);
        envSettingText.setOnClickListener(this);
        messageRemindingText.setOnClickListener(this);
        invisibleModeText.setOnClickListener(this);
        callDebugText.setOnClickListener(this);
        blacklistText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // Fills the cache-size label once, when the screen is created.
        refreshCacheSize();

        updateEnvSettingVisibility();
        bindToneQualityClick();
    }

    /**
     * The size from BitmapUtils is printed in MB with two decimals, and only when it exceeds 1.
     * For example, 2.345 shows "  (2.35MB)", while 0.8 or exactly 1 hides the label.
     */
    public void refreshCacheSize() {
        double m = BitmapUtils.getCacheSize();
        if (m > 1) {
            clearCacheSizeText.setText(String.format("  (%.2fMB)", m));
            clearCacheSizeText.setVisibility(View.VISIBLE);
        } else {
            clearCacheSizeText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定音质设置的点击事件
     */
    private void bindToneQualityClick() {
        // Set apart from the onClick switch, so R.id.tv_tone_quality has no case there.
        toneQualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toToneQualityActivity(v.getContext());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("SettingsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLogoutProgress();
        // After a completed logout, RecordAgent.onUserLogout has already been called, and the
        // page-pause event is not recorded.
        if (!loggedOut) {
            RecordAgent.onPagePause("SettingsActivity");
        }
    }

    /**
     * 账号与安全的点击事件
     *
     * @param view
     */
    public void accountSecurity(View view) {
        LogReporter.uploadRealTimeHaveCommHead("SETTING", "click_button", "account");
        skipTo(this, AccountSecurityActivity.class, new Intent());

    }

    /**
     * show env setting entry if debug switch is on or dev channel
     */
    private void updateEnvSettingVisibility() {
        // The entry and its divider are shown if the debug switch is on or the channel meta-data
        // equals "dev". Calling equals on the literal keeps a missing value from throwing and
        // simply hides both.
        if (DebugConfig.uriSwitchEnabled) {
            envSettingText.setVisibility(View.VISIBLE);
            envSettingLine.setVisibility(View.VISIBLE);
        } else {
            if ("dev".equals(ContextUtil.getMetaValue("UMENG_CHANNEL"))) {
                envSettingText.setVisibility(View.VISIBLE);
                envSettingLine.setVisibility(View.VISIBLE);
            } else {
                envSettingText.setVisibility(View.GONE);
                envSettingLine.setVisibility(View.GONE);
            }
        }
    }

    public void envSetting(View view) {
        Intent intent = new Intent(this, TestConfigActivity.class);
        startActivity(intent);
    }

    /**
     * 进入提醒消息的后台设置界面
     *
     * @param view
     */
    public void remindingSetting(View view) {
        LogReporter.uploadRealTimeHaveCommHead("SETTING", "click_button", "msg_remind");
        RecordAgent.onRecordEvent("13-1050");
        SettingMessageActivity.skipTo(this);
    }

    /**
     * 隐身模式的设置
     *
     * @param view
     */
    public void offlineSettings(View view) {
        LogReporter.uploadRealTimeHaveCommHead("SETTING", "click_button", "hiding");
        skipTo(this, CurrentOnlineSetActivity.class, new Intent());
    }

    public void callDebug(View view) {
        LogReporter.Record("USER_CNTER", "click_debug");
        SoundDebugActivity.skipTo(this);
    }

    /**
     * 黑名单
     *
     * @param view
     */
    public void blackList(View view) {
        LogReporter.uploadRealTimeHaveCommHead("SETTING", "click_button", "blacklist");
        skipTo(this, BlackListManagerActivity.class, new Intent());
    }

    /**
     * 记录日志，并且清除缓存
     * 操作分为日志上传和缓存清理。
     *
     * @param view
     */
    public void clearCache(View view) {
        LogReporter.uploadRealTimeHaveCommHead("SETTING", "click_button", "clear_cache");
        RecordAgent.onRecordEvent("72-1101");
        BitmapUtils.clearCache(this);
    }

    /**
     * 关于页面
     *
     * @param view
     */
    public void aboutBilin(View view) {
        LogReporter.Record("SETTING", "click_about");
        RecordAgent.onRecordEvent("13-1053");
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10140001, null);
        skipTo(this, AboutBilinActivity.class, new Intent());
    }

    /**
     * 退出登录
     *
     * @param view
     */
    public void logoutRequest(View view) {
        // When a call is active, only a toast is shown; no dialog opens and nothing is logged.
        if (CallServiceModule.ifInCall()) {
            Toast.makeText(this, "退出前请先关闭当前通话", Toast.LENGTH_SHORT).show();
            return;
        }

        new ConfirmDialog(this, "退出当前账号", "确定退出当前账号？", "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The progress dialog is shown before the broadcast and stays up through the 2000
                // ms wait until navigation, onPause or onFail.
                showLogoutProgress();

                LogReporter.uploadRealTimeHaveCommHead("SETTING", "click_button", "quit");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10130001, null);

                Intent intent = new Intent("com.zennorix.action.LOGOUTING");
                SettingsActivity.this.sendBroadcast(intent);
                // 广播后延时 2 秒再请求退出接口
                new RepeatTimer(2000, new RepeatTimer.TimerCallback() {
                    @Override
                    public boolean run() {
                        logoutRequest();
                        // The task the timer runs is logoutRequest(), the network step below; this
                        // callback returns false.
                        return false;
                    }
                }).start();
            }
        }).show();

    }

    /**
     * 注销后返回主界面
     */
    private void navigateToMainAfterLogout() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // If a MainActivity is already in the task, CLEAR_TOP removes the activities above it,
        // this one included. The "action" extra carries "LOGOUT_CURRENT_ACCOUNT" to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "LOGOUT_CURRENT_ACCOUNT");
        startActivity(intent);
        finish();
    }

    private void showLogoutProgress() {
        // A dialog must not be shown for an activity that is finishing, so this returns early.
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
            progressDialog.setMessage("正 在 注 销 . . .");
            // The dialog cannot be cancelled by back or by an outside touch; the code closes it
            // only through dismissLogoutProgress.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
    }

    private void dismissLogoutProgress() {
        // Safe to call when no dialog exists or it is already hidden, so both onPause and onFail
        // can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 请求退出接口
     */
    public void logoutRequest() {
        // Playback is stopped first, so audio does not keep playing after the account is gone.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }


        // Clears this preference by writing an empty string, using a synchronous commit.
        ContextUtil.getSPEditor().putString("loginweiboneedshare", "").commit();
        String url = ContextUtil.makeUrlBeforeLogin("logout.html");
        int userId = UserConfig2.getMyUserIdInt();


        // A user id of 0 skips the server request: the local logout steps that onSuccess runs
        // happen here straight away.
        if (userId == 0) {
            LoginUtil.onLogout();
            loggedOut = true;
            RecordAgent.onUserLogout();
            navigateToMainAfterLogout();
            return;
        }

        AccountManager instance  =  AccountManager.getInstance();
        Account curAccount = instance.getCurrentAccount();
        // The access token is sent only when the current account passes isValidAccount; otherwise
        // an empty token is posted.
        String accToken = instance.isValidAccount(curAccount) ? curAccount.getAccessToken() : "";
        if(userId == 0 && curAccount != null){
            userId = curAccount.getUserId();
        }

        AppLogUtil.error("SettingsActivity", "请求退出接口");
        // The trailing arguments are key/value pairs, so the request carries userId and
        // accessToken.
        BLHJApplication.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject jsonMsg) {

                LoginUtil.onLogout();
                loggedOut = true;
                RecordAgent.onUserLogout();
                navigateToMainAfterLogout();
                return true;
            }

            @Override
            public boolean onFail(JSONObject jsonMsg) {
                // The activity stays open on failure, so the user can tap logout again.
                dismissLogoutProgress();
                Toast.makeText(getApplicationContext(), "注销失败，请重试", Toast.LENGTH_LONG).show();
                return false;
            }
        }, "userId", userId, "accessToken", accToken);
    }


    @Override
    public void onClick(View v) {
        // Maps each view id registered in onCreate to its handler; any other id is ignored.
        switch (v.getId()) {
            case R.id.account_security:
                accountSecurity(v);
                break;
            case R.id.rl_env_setting:
                envSetting(v);
                break;
            case R.id.rl_message_reminding_text:
                remindingSetting(v);
                break;
            case R.id.invisible_mode_textView4:
                offlineSettings(v);
                break;
            case R.id.ll_call_debug_text:
                callDebug(v);
                break;
            case R.id.blacklist_management_textView4:
                blackList(v);
                break;
            case R.id.rl_clear_cache:
                clearCache(v);
                break;
            case R.id.btn_about:
                aboutBilin(v);
                break;
            case R.id.bt_logout:
                logoutRequest(v);
                break;
            default:
                break;
        }
    }
}
