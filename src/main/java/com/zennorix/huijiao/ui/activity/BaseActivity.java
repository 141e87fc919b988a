/*
 * Base activity that locks the screen to portrait, passes incoming call-handling intents to
 * CallIntentHandler on creation and on each new intent, and, for activities whose afterLoginPage
 * flag is true, reports lifecycle to the application object and listens for broadcasts whose
 * action is its own runtime class name. The receiver reads the "what" and "message" extras and
 * maps each known code to a modal dialog, a page jump or a stored timestamp; several of those
 * paths also log the user out. Objects registered through registOnActivity receive activity
 * results and instance-state save and restore calls. A subclass that opts out with
 * setAfterLoginPage(false) must do so before this onCreate runs, because the flag is read there,
 * again in onStart and onStop, and once more in onDestroy to decide whether to unregister the
 * receiver.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Reward;
import com.zennorix.huijiao.call.CallIntentHandler;
import com.zennorix.huijiao.manager.RewardManager;
import com.zennorix.huijiao.networkold.FFBaseActivity;
import com.zennorix.huijiao.support.widget.ChoiceCallback;
import com.zennorix.huijiao.support.widget.ChoiceDialog;
import com.zennorix.huijiao.support.widget.ConfirmCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.RewardDialog;
import com.zennorix.huijiao.support.widget.SignInDialog;
import com.zennorix.huijiao.support.widget.TagEvaluationDialog;
import com.zennorix.huijiao.ui.maintabs.ActivityCallbacks.ActivityRegistry;
import com.zennorix.huijiao.ui.maintabs.ActivityCallbacks.ActivityResultListener;
import com.zennorix.huijiao.ui.maintabs.ActivityCallbacks.InstanceStateListener;
import com.zennorix.huijiao.util.AppUtil;
import com.zennorix.huijiao.util.CommonConstants;
import com.zennorix.huijiao.util.CommonUtil;
import com.zennorix.huijiao.util.GcUtil;
import com.zennorix.huijiao.util.LogUtil;
import com.zennorix.huijiao.util.UserIdUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseActivity extends FFBaseActivity implements ActivityRegistry {
    private static final String TAG = "BaseActivity";
    /**
     * Set true in onStart and false in onStop, so between those calls it tells subclasses whether
     * the activity is visible.
     */
    protected boolean started = true;
    /**
     * Defaults to true, so every subclass gets the receiver and application bookkeeping unless it
     * clears this flag first.
     */
    private boolean afterLoginPage = true;
    /**
     * Listener list kept free of duplicates by registOnActivity and walked in registration order
     * by the dispatch methods at the end of the class.
     */
    private List<Object> registeredObjects = new ArrayList<>();
    /**
     * Created once in registerActionReceiver; it stays null for activities that never register.
     */
    private ActivityBroadcastReceiver receiver;

    private RewardManager rewardManager;


    /**
     * Kept so showRewardDialog can skip while a previous reward dialog is still on screen.
     */
    private RewardDialog rewardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only post-login pages register the receiver and report to the application; the same flag
        // gates onStart, onStop and onDestroy.
        if (isAfterLoginPage()) {
            registerActionReceiver();
            ((BLHJApplication) getApplication()).createAc(this);
        }
        LogUtil.i(TAG, "onCreate " + getClass().getName());
        // 处理由跳转到UI时包含的请求通话处理信息
        CallIntentHandler.handleSkipCallIntent(this, getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理由跳转到UI时包含的请求通话处理信息
        CallIntentHandler.handleSkipCallIntent(this, intent);
    }

    /**
     * Holds the most recent server-busy, force-logout or device-disabled dialog; several methods
     * skip showing their own dialog while it is visible.
     */
    Dialog alertDialog;
    /**
     * Holds the most recent update or version-hint dialog; none of the show methods check whether
     * it is visible before replacing it.
     */
    Dialog updateDialog;

    public void showSignInDialog() {
        // Shows only when no alert dialog is visible; the amount listener does nothing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            new SignInDialog(this, new SignInDialog.getAmountListener() {

                @Override
                public void getAmount() {

                }
            }).show();
        }

    }

    public void showTagEvaluationDialog(String userName, String title, String avatar, String endTime,
                                        String durationTime) {
        //底部的提示文字
        String hintTips;
        // The hint mentions the flower reward only when today's per-user record allows one.
        if (isCanSendFlower()) {
            hintTips = "说两句话评价一下他的超能力吧，评价完善可获得五朵花。";
        } else {
            hintTips = "说两句话评价一下他的超能力吧！";
        }
        new TagEvaluationDialog(this, title, userName, avatar, endTime, durationTime, false,
                hintTips,
                140, null, 1, 0L).show();
    }

    /**
     * Reads a per-user, per-day int stored under user id, a fixed tag and the date string, where
     * -1 means no record. No record or any non-zero value gives true; only a stored 0 gives false.
     * For example a stored 0 for today returns false, while a missing key returns true.
     */
    public boolean isCanSendFlower() {
        boolean isTodayCanSendFlower = true;
        SharedPreferences sp = AppUtil.getSP();
        SharedPreferences.Editor editor = sp.edit();
        //先删除昨天的
        String yesterdayIsCanReward = UserIdUtil.getMyUserId() +
                "TAG_EVALUATION_TODAY_IS_CAN_REWARD_FLOWER"
                + CommonUtil.getAnyDateString(-1);
        // Removes yesterday's key for this user only if it exists; commit writes synchronously, so
        // the cleanup is done before today's value is read.
        if (sp.getInt(yesterdayIsCanReward, -1) != -1) {
            editor.remove(yesterdayIsCanReward).commit();
        }
        int isCanFlower = sp.getInt(UserIdUtil.getMyUserId() + "TAG_EVALUATION_TODAY_IS_CAN_REWARD_FLOWER" +
                CommonUtil.getAnyDateString(0), -1);
        if (isCanFlower != -1) {
            isTodayCanSendFlower = isCanFlower != 0;
        }
        return isTodayCanSendFlower;
    }

    public void showRewardDialog() {
        // Returns early if any alert dialog or an earlier reward dialog is visible, so a second
        // reward dialog is never stacked over them.
        if ((alertDialog != null && alertDialog.isShowing())
                || (rewardDialog != null && rewardDialog.isShowing())) {
            return;
        }
        rewardManager = RewardManager.getInstance();
        Reward unShowedReward = rewardManager.getUnShowedReward();
        // With no unshown reward left, nothing is displayed.
        if (unShowedReward == null) {
            return;
        }
        rewardDialog = new RewardDialog(this, rewardManager, unShowedReward);
        rewardDialog.show();
    }


    // 服务器繁忙
    private void showServerBusyDialog(String desc) {
        // Falls back to this default only when desc is null or empty.
        String message = "服务器正在升级，请稍候...";
        if (desc != null && !"".equals(desc)) {
            message = desc;
        }
        // Logout runs before the dialog appears, so the user is logged out whether or not they
        // press the button. This dialog is shown without checking for a visible alertDialog.
        BLHJApplication.loginListener.onLogout();
        alertDialog = new ConfirmDialog(this, "提示", message, "确定",
                new ConfirmCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
        // Back and outside taps cannot close it, so confirming, which finishes this activity, is
        // the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // 需要强制升级进行
    private void showForceUpdateDialog(String desc) {
        // Skipped while an alert dialog is visible; an empty desc is replaced by the "desc" config
        // value.
        if (alertDialog == null || !alertDialog.isShowing()) {
            String message;
            if (desc == null || "".equals(desc)) {
                message = AppUtil.getStringConfig("desc");
            } else {
                message = desc;
            }
            BLHJApplication.loginListener.onLogout();
            updateDialog = new ConfirmDialog(this, "提示", message, "升级",
                    new ConfirmCallback() {

                        public void onConfirm() {
                            finish();
                        }

                        public void onCancel() {

                        }

                    });
            ((ConfirmDialog) updateDialog).setAutoDismiss(false);
            // Cannot be cancelled; confirming only finishes this activity.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
    }

    // 需要强制提醒版本进行
    private void showVersionHintDialog(String desc) {
        // Only the alert dialog blocks this hint; an empty desc falls back to the "must_desc"
        // config value.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        String message;
        if (desc == null || "".equals(desc)) {
            message = AppUtil.getStringConfig("must_desc");
        } else {
            message = desc;
        }
        // Both button callbacks and the dismiss listener are empty, so the buttons do only what
        // ChoiceDialog itself does.
        updateDialog = new ChoiceDialog(this, "提示", message, "暂不升级", "马上升级", new ChoiceCallback() {
            public void onCancel() {
            }

            public void onConfirm() {
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    //强制退出登录
    private void showForceLogoutDialog(String desc) {
        // Logout happens before the visibility check, so it runs even when another alert dialog is
        // already showing and this one is skipped.
        BLHJApplication.loginListener.onLogout();
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new ConfirmDialog(this, "提示", desc, "确定", new ConfirmCallback() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Confirming exits through CommonUtil.exit with the application and this
                    // activity.
                    CommonUtil.exit((BLHJApplication) getApplication(), BaseActivity.this);
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    // 设备被禁用
    private void showDeviceDisabledDialog(String message) {
        // A null or empty message is replaced by the default text.
        if (message == null || "".equals(message)) {
            message = "你的设备被禁用！";
        }

        // Logs out and replaces alertDialog without checking whether one is already visible.
        BLHJApplication.loginListener.onLogout();
        alertDialog = new ConfirmDialog(this, "提示", message, "确定", new ConfirmCallback() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void registerActionReceiver() {
        if (receiver == null) {
            receiver = new ActivityBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The action is the runtime subclass's full class name, so a broadcast reaches every
            // live instance of that particular class.
            intentFilter.addAction(this.getClass().getName());
            LogUtil.i(TAG, "注册本activity广播 " + getClass().getName());
            // From Android 13 an export flag is required; RECEIVER_NOT_EXPORTED accepts only
            // broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    private void unregisterActionReceiver() {
        if (receiver != null) {
            // The field is not cleared afterwards, so a later registerActionReceiver on the same
            // instance would not register again.
            unregisterReceiver(receiver);
        }
    }

    /**
     * Maps the "what" extra to one action; unknown codes are ignored and "message" carries
     * optional text or data.
     */
    class ActivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i(TAG, "activity收到action:" + action);
            // Repeats the action check made by the intent filter, so only broadcasts naming this
            // class are handled.
            if (BaseActivity.this.getClass().getName().equals(action)) {
                String what = intent.getStringExtra("what");
                String message = intent.getStringExtra("message");
                LogUtil.i(TAG, "onReceive what:" + what + "/message:" + message);
                if ("ACCOUNT_NEED_PERFECTUSERMSG".equals(what)) {
                    // Pages whose simple class name CommonUtil lists as not needing the profile
                    // page are left alone; others open RegisterFirstActivity with CLEAR_TOP.
                    if (!CommonUtil.isNotNeedPerfectInfoPage(BaseActivity.this.getClass().getSimpleName())) {
                        // 去完善资料页面
                        Intent perfectInfoIntent = new Intent();
                        perfectInfoIntent.setClass(BaseActivity.this, RegisterFirstActivity.class);
                        perfectInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(perfectInfoIntent);
                    }

                } else if ("ACCOUNT_DISABLE".equals(what)) {
                    // 你登录的账号被禁用
                    String logout = getString(R.string.account_disable);
                    // Uses the broadcast message when it is non-empty, otherwise the
                    // account-disabled string resource.
                    showForceLogoutDialog(message == null || "".equals(message) ? logout : message);
                } else if ("DEVICE_DISABLE".equals(what)) {
                    // 你登录的设备被禁用
                    showDeviceDisabledDialog(message);
                } else if ("SERVER_BUSY".equals(what)) {
                    // 服务器普通忙，繁忙中
                    showServerBusyDialog(message);
                } else if ("FORCE_UPDATE_APP".equals(what)) {
                    // 强制升级
                    showForceUpdateDialog(message);
                } else if ("FORCE_HINT_VERSION".equals(what)) {
                    // 强制提示新版本
                    LogUtil.i(TAG, "收到强制提醒新版本的广播!!!");
                    // The current time is stored before the dialog is shown, so the record exists
                    // even if the dialog is skipped.
                    String now = CommonConstants.DateFormatHolder.DATE_FORMAT.format(new Date(System.currentTimeMillis()));
                    AppUtil.getSPEditor().putString("version_must_hint_last_time", now).commit();
                    showVersionHintDialog(message);
                } else if ("OTHER_DEVICE_LOGIN".equals(what)) {
                    String logout = getString(R.string.other_device_login);
                    // The broadcast message is ignored here and for REFRESH_TOKEN_DISABLE; both
                    // use fixed string resources.
                    showForceLogoutDialog(logout);
                } else if ("REFRESH_TOKEN_DISABLE".equals(what)) {
                    String logout = getString(R.string.refresh_timeout);
                    showForceLogoutDialog(logout);
                } else if ("SHOW_REWARD_DIALOG".equals(what)) {
                    showRewardDialog();
                } else if ("UP_MSG_TO_SMSCENTER".equals(what)) {
                    // 跳转到上行短信验证页面
                    UpSMSVerificationActivity.skipTo(BaseActivity.this, message);
                } else if ("SHOW_TAG_EVALUATION_DIALOG".equals(what)) {
                    // Expects five comma-separated fields in the order name, title, avatar, end
                    // time and duration. A null message or fewer than five fields is ignored,
                    // extra fields are dropped, and a comma inside a field shifts the rest;
                    // "a,b,c,d,e" gives userName "a" and durationTime "e".
                    if (message == null) {
                        return;
                    }
                    String[] eventRemark = message.split(",");
                    if (eventRemark.length < 5) {
                        return;
                    }
                    String userName = eventRemark[0];
                    String title = eventRemark[1];
                    String avatar = eventRemark[2];
                    String endTime = eventRemark[3];
                    String durationTime = eventRemark[4];
                    LogUtil.i("EVAL_DEBUG", "广播收到的时间" + "," + "endTime" + endTime + "durationTime" + durationTime);
                    showTagEvaluationDialog(userName, title, avatar, endTime, durationTime);
                }
            }
        }
    }

    /**
     * Detaches the drawable's callback and clears both the image and the background so the view no
     * longer refers to them.
     */
    protected void recycleImageView(ImageView iv) {
        Drawable d = iv.getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        iv.setImageDrawable(null);
        iv.setBackgroundDrawable(null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtil.i(TAG, "onStart ACTIVITY " + getClass().getName());
        // Cancels the notification identified by the current user's id whenever any of these
        // activities becomes visible.
        AppUtil.cancelNotify(UserIdUtil.getMyUserIdInt());

        started = true;
        // The application is told about starts and stops only for post-login pages, matching the
        // registration done in onCreate.
        if (isAfterLoginPage()) {
            ((BLHJApplication) getApplication()).startAc(this);
        }
        GcUtil.randomGc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared before the application is notified, so subclasses see the activity as not
        // visible from here on.
        started = false;
        if (isAfterLoginPage()) {
            ((BLHJApplication) getApplication()).stopAc(this);
        }
        LogUtil.i(TAG, "onStop " + "ACTIVITY " + getClass().getName());

        GcUtil.randomGc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are reported for every subclass, regardless of the login
        // flag.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if the flag is still true, so it must keep the value
        // it had in onCreate.
        if (isAfterLoginPage()) {
            ((BLHJApplication) getApplication()).destoryAc(this);
            unregisterActionReceiver();
            LogUtil.i(TAG, "onDestroy " + getClass().getName());
        }
        GcUtil.randomGc();
    }

    public boolean isAfterLoginPage() {
        return afterLoginPage;
    }

    public void setAfterLoginPage(boolean flag) {
        afterLoginPage = flag;
    }

    /**
     * When must is true, a non-cancellable ConfirmDialog opens url in a viewer and finishes this
     * activity on confirm, and cancelling finishes it only when buttonTitle is "最新版本". Otherwise a
     * ChoiceDialog with empty callbacks is shown. Both log out only in the forced case.
     */
    public void updateApp(String url, String mustDesc, String message, String buttonTitle,
                          boolean must) {
        if (must) {
            BLHJApplication.loginListener.onLogout();
            updateDialog = new ConfirmDialog(this, "提示", message, "升级",
                    new ConfirmCallback() {

                        public void onConfirm() {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                            finish();
                        }

                        public void onCancel() {
                            if ("最新版本".equals(buttonTitle)) {
                                finish();
                            }
                        }

                    });
            ((ConfirmDialog) updateDialog).setAutoDismiss(false);
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        } else {
            updateDialog = new ChoiceDialog(this, "提示", message, "暂不升级", "马上升级", new ChoiceCallback() {
                public void onCancel() {
                }

                public void onConfirm() {
                }
            }, new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
    }

    //sub activity inject

    @Override
    public void registOnActivity(Object listener) {
        // contains uses equals, so an object equal to one already registered is not added twice.
        if (!registeredObjects.contains(listener)) {
            registeredObjects.add(listener);
        }
    }

    @Override
    public void unregistOnActivity(Object listener) {
        // Removing an object that was never registered does nothing.
        if (registeredObjects.contains(listener)) {
            registeredObjects.remove(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult from " + getClass().getSimpleName());
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered object that implements ActivityResultListener gets the result in
        // registration order; listeners must not register or unregister during this loop, or the
        // list iterator throws ConcurrentModificationException.
        if (registeredObjects != null && registeredObjects.size() > 0) {
            for (Object listener : registeredObjects) {
                if (listener instanceof ActivityResultListener) {
                    ((ActivityResultListener) listener).onActivityResult(requestCode,
                            resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.i(TAG, "onSaveInstanceState");
        // The framework saves its own state first, then each InstanceStateListener writes into the
        // same bundle, so keys must not clash between listeners.
        super.onSaveInstanceState(outState);
        if (registeredObjects != null && registeredObjects.size() > 0) {
            for (Object listener : registeredObjects) {
                if (listener instanceof InstanceStateListener) {
                    ((InstanceStateListener) listener).onSaveInstanceState(outState);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onRestoreInstanceState");
        // Listeners read back from the bundle after the framework has restored view state, in the
        // same order used when saving.
        super.onRestoreInstanceState(savedInstanceState);
        if (registeredObjects != null && registeredObjects.size() > 0) {
            for (Object listener : registeredObjects) {
                if (listener instanceof InstanceStateListener) {
                    ((InstanceStateListener) listener).onRestoreInstanceState(savedInstanceState);
                }
            }
        }
    }
}
