/*
 * Runs as the shared base for app screens that have login state. It locks portrait orientation,
 * sends call-related intents to CallIntentHandler, reports pause and resume to Umeng analytics,
 * and shows the sign-in, reward, evaluation and upgrade dialogs. When afterLoginPage is true,
 * onCreate, onStart, onStop and onDestroy also report the activity to BLHJApplication. In that
 * case onCreate also registers a receiver whose action is the concrete class name, so other code
 * can broadcast to one screen type. The receiver reads a "what" extra and either opens a page or
 * shows a dialog. The account-disabled, device-disabled, server-busy and forced-update dialogs
 * call onLogout first.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Reward;
import com.zennorix.huijiao.call.CallIntentHandler;
import com.zennorix.huijiao.manager.RewardManager;
import com.zennorix.huijiao.networkold.FFBaseFragmentActivity;
import com.zennorix.huijiao.support.widget.ChoiceDialog;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.RewardDialog;
import com.zennorix.huijiao.support.widget.SignInDialog;
import com.zennorix.huijiao.support.widget.TagEvaluationDialog;
import com.zennorix.huijiao.utils.AppUtil;
import com.zennorix.huijiao.utils.CommonUtil;
import com.zennorix.huijiao.utils.GcUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserIdUtil;
import com.zennorix.huijiao.utils.date.DateFormatHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public abstract class BaseFragmentActivity extends FFBaseFragmentActivity {
    /**
     * Set only by the device-disabled and server-busy dialogs. The sign-in, reward and force-hint
     * dialogs each check it and do not open while it is still showing.
     */
    Dialog dialog;
    private ActivityActionReceiver actionReceiver;
    private RewardDialog rewardDialog;
    private RewardManager rewardManager;
    /**
     * Shared by the forced-update dialog, the optional-update dialog and updateApp. Each call
     * replaces the reference, and the listeners dismiss whichever dialog it points to when they
     * run.
     */
    Dialog upgradeDialog;
    protected boolean started = true;//标记activity是否已执行onStart且尚未执行onStop

    /**
     * Must be fixed before onCreate runs its check and must not change afterward. The same value
     * decides both registering and unregistering the receiver, and it pairs createAc with
     * destoryAc.
     */
    private boolean afterLoginPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Screens that set afterLoginPage to false get no broadcast receiver and are not tracked
        // through the application's createAc, startAc, stopAc or destoryAc calls.
        if (isAfterLoginPage()) {
            registerActivityReceiver();
            BLHJApplication application = (BLHJApplication) getApplication();
            application.createAc(this);
        }
        i("onCreate " + getClass().getName());
        // Handled here for the launch intent and again in onNewIntent, so an intent that reaches
        // an existing instance is processed too.
        CallIntentHandler.handleSkipCallIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CallIntentHandler.handleSkipCallIntent(this, intent);
    }

    /**
     * Registers at most once, because the field is checked before creating the receiver. The
     * filter's only action is this subclass's name, so each screen type listens on its own action.
     */
    private void registerActivityReceiver() {
        if (actionReceiver == null) {
            actionReceiver = new ActivityActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getClass().getName());
            i("注册本activity广播 " + getClass().getName());
            // RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts from this app or
            // the system reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(actionReceiver, filter);
            }
        }
    }

    /**
     * 显示登录提示框
     */
    public void showSignInDialog(){
        // Skips the dialog while the blocking device or server dialog is open. Nothing stores the
        // sign-in dialog, so repeated calls at other times can stack several copies.
        if (dialog == null || !dialog.isShowing()) {
            SignInDialog signinDialog = new SignInDialog(this, new SignInDialog.OnSignInClick() {
                @Override
                public void onSignInClick(boolean isLogin) {
                    if(isLogin){
                        Intent intent_login = new Intent();
                        intent_login.setClass(BaseFragmentActivity.this, LoginActivity.class);
                        startActivity(intent_login);
                    }else{
                        Intent intent_register = new Intent();
                        intent_register.setClass(BaseFragmentActivity.this, PhoneNumRegisterActivity.class);
                        startActivity(intent_register);
                    }
                }
            });
            signinDialog.show();
        }
    }
    /**
     * Does nothing if the receiver was never registered, for example when afterLoginPage was false
     * during onCreate.
     */
    private void unregisterActivityReceiver() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    /**
     * 判断今天是否可以赠送鲜花
     *
     * @return
     */
    public boolean isCanSendFlower() {
        // Defaults to true. Only a stored count of exactly 0 under today's key makes the result
        // false.
        boolean isCanSendFlower = true;
        SharedPreferences sp = AppUtil.getSP();
        SharedPreferences.Editor editor = sp.edit();
        //删除昨日是否送花SP记录
        String yesterdayIsRewardFlower = UserIdUtil.getMyUserId() + "TAG_EVALUATION_TODAY_IS_CAN_REWARD_FLOWER" + CommonUtil.getAnyDateString(-1);
        int yesterdayIsCanRewardFlower = sp.getInt(yesterdayIsRewardFlower, -1);
        // Yesterday's entry is removed only when it exists, using -1 as the "absent" marker.
        // Entries older than one day are not touched here.
        if (yesterdayIsCanRewardFlower != -1) {
            editor.remove(yesterdayIsRewardFlower).commit();
        }
        //判断今日送花次数是否超过限制
        String todayIsRewardFlower = UserIdUtil.getMyUserId() + "TAG_EVALUATION_TODAY_IS_CAN_REWARD_FLOWER" + CommonUtil.getAnyDateString(0);
        int todayIsCanRewardFlower = sp.getInt(todayIsRewardFlower, -1);
        // Example: no entry gives -1, so the result is true. A stored 3 gives true. A stored 0
        // gives false.
        if (todayIsCanRewardFlower != -1 && todayIsCanRewardFlower==0) {
            isCanSendFlower = false;
        }
        return isCanSendFlower;
    }

    /**
     * 展示评价弹窗
     *
     * @param userId            对方的id
     * @param nickname          对方的昵称
     * @param icon              对方的头像
     */
    public void showTagEvaluationDialog(String userId, String nickname, String icon, String currentRedid, String logicType) {
        boolean isCanSendFlower = isCanSendFlower();
        String des = "说两句话评价一下他的超能力吧！";
        // When flowers can still be sent, the prompt mentions the five-flower reward for a
        // complete evaluation. Otherwise the shorter prompt is shown.
        if (isCanSendFlower) {
            des = "说两句话评价一下他的超能力吧，评价完善可获得五朵花。";
        }

        TagEvaluationDialog tagEvaluationDialog = new TagEvaluationDialog(this, nickname, userId, icon, currentRedid, logicType, false, des, 140,
                null, 1, 0L);
        tagEvaluationDialog.show();
    }

    public void showRewardDialog() {
        // Two guards apply: no blocking dialog may be open, and no reward dialog may already be
        // visible. This stops repeated SHOW_REWARD_DIALOG broadcasts from stacking rewards.
        if (dialog == null || !dialog.isShowing()) {
            if (rewardDialog == null || !rewardDialog.isShowing()) {
                rewardManager = RewardManager.getInstance();
                Reward reward = rewardManager.getUnShowedReward();
                // RewardManager decides which reward has not been shown yet. A null result means
                // there is nothing to show, so no dialog opens.
                if (reward != null) {
                    rewardDialog = new RewardDialog(this, rewardManager, reward);
                    rewardDialog.show();
                }
            }

        }
    }

    /**
     * 显示设备被禁用的ui
     */
    private void showDeviceDisabledDialog(String msg) {
        // A null or empty message falls back to the built-in device-disabled text.
        String errmsg = msg == null || "".equals(msg) ? "你的设备被禁用！" : msg;
        // The user is logged out before the dialog appears. Confirming then finishes this screen
        // and exits the app.
        BLHJApplication.instance.onLogout();
        dialog = new ConfirmDialog(this, "提示", errmsg, "确定", new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                finish();
                AppUtil.exitApp();
            }
        });

        // Both cancel paths are turned off, so the confirm button is the only way to leave this
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示服务器繁忙的ui
     */
    private void showServerBusyDialog(String msg) {
        String errmsg = msg == null || "".equals(msg) ? "服务器正在升级，请稍候..." : msg;
        BLHJApplication.instance.onLogout();
        dialog = new ConfirmDialog(this, "提示", errmsg, "确定", new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                finish();
                AppUtil.exitApp();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 强制升级提示
     */
    private void showForceUpdateDialog(String msg) {
        // A missing message falls back to the "desc" string from AppUtil's config.
        String errmsg = msg == null || "".equals(msg) ? AppUtil.getStringConfig("desc") : msg;
        BLHJApplication.instance.onLogout();

        // Assigned to upgradeDialog rather than dialog, so it does not block the sign-in or reward
        // dialogs. Auto-dismiss is set to false before showing and set to true inside the confirm
        // handler.
        upgradeDialog = new ConfirmDialog(this, "提示", errmsg, "升级", new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                ((ConfirmDialog) upgradeDialog).setAutoDismiss(true);
            }
        });

        ((ConfirmDialog) upgradeDialog).setAutoDismiss(false);
        upgradeDialog.setCancelable(false);
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.show();
    }

    /**
     * 强制提示升级
     */
    private void showForceHintDialog(final String msg) {
        // Respects the blocking dialog, unlike the forced-update path. The fallback text comes
        // from the "must_desc" config entry.
        if (dialog == null || !dialog.isShowing()) {
            String errmsg = msg == null || "".equals(msg) ? AppUtil.getStringConfig("must_desc") : msg;
            upgradeDialog = new ChoiceDialog(this, "提示", errmsg, "暂不升级", "马上升级", new ChoiceDialog.OnConfirmListener() {

                @Override
                public void onConfirm() {
                }
            }, new ChoiceDialog.OnFinishListener() {
                @Override
                public void onFinish() {
                    upgradeDialog.dismiss();
                }
            });
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.show();
        }
    }

    /**
     * 显示强制下线提示的ui
     */
    private void showLogoutDialog(String msg) {
        // No fallback text here. Every caller in the receiver passes a message, using string
        // resources when the broadcast has none.
        BLHJApplication.instance.onLogout();
        ConfirmDialog bld = new ConfirmDialog(this, "提示", msg, "确定", new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                finish();
                AppUtil.exitApp();
            }
        });

        bld.setCancelable(false);
        bld.setCanceledOnTouchOutside(false);
        bld.show();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Cancels the notification whose id is the current user's integer id each time the screen
        // becomes visible.
        AppUtil.cancelNotify(UserIdUtil.getMyUserIdInt());
        i( "onStart ACTIVITY " + this.getClass().getName());
        started = true;
        // The application gets startAc and stopAc calls on visibility changes only for tracked
        // screens, matching the createAc call made in onCreate.
        if (isAfterLoginPage()) {
            BLHJApplication app = (BLHJApplication) getApplication();
            app.startAc(this);
        }
        GcUtil.randomGc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        if (isAfterLoginPage()) {
            BLHJApplication app = (BLHJApplication) getApplication();
            app.stopAc(this);
        }
        i( "onStop ACTIVITY " + this.getClass().getName());
        GcUtil.randomGc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume are paired so the analytics library can measure time spent on each
        // screen.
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
        // Unregisters the receiver only when afterLoginPage is true. That matches the condition
        // under which onCreate registered it.
        if (isAfterLoginPage()) {
            BLHJApplication app = (BLHJApplication) getApplication();
            app.destoryAc(this);
            unregisterActivityReceiver();
        }
        i( "onDestroy " + this.getClass().getName());
        GcUtil.randomGc();
    }

    public boolean isAfterLoginPage() {
        return afterLoginPage;
    }

    /**
     * Subclasses that use this setter must call it before super.onCreate. A later change would
     * leave the onCreate and onDestroy checks out of step.
     */
    public void setAfterLoginPage(boolean afterLoginPage) {
        this.afterLoginPage = afterLoginPage;
    }

    /**
     * 升级提示，force为true时强制升级
     */
    public void updateApp(String url, String title, String message, String version, boolean force) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message);
        // In forced mode this works like showForceUpdateDialog: it logs the user out and shows a
        // confirm dialog that cannot be cancelled. The difference is that the message is used as
        // given, with no config fallback.
        if (force) {
            BLHJApplication.instance.onLogout();
            upgradeDialog = new ConfirmDialog(this, "提示", message, "升级", new ConfirmDialog.OnConfirmListener() {

                @Override
                public void onConfirm() {
                    ((ConfirmDialog) upgradeDialog).setAutoDismiss(true);
                }
            });
            ((ConfirmDialog) upgradeDialog).setAutoDismiss(false);
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.show();
        } else {
            // In optional mode a two-button choice dialog is shown, with no logout. The finish
            // callback dismisses whatever upgradeDialog points to at that moment.
            upgradeDialog = new ChoiceDialog(this, "提示", message, "暂不升级", "马上升级", new ChoiceDialog.OnConfirmListener() {

                @Override
                public void onConfirm() {
                }
            }, new ChoiceDialog.OnFinishListener() {
                @Override
                public void onFinish() {
                    upgradeDialog.dismiss();
                }
            });
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.show();
        }
    }

    /**
     * Non-static inner class. It holds the activity, which it uses to launch pages and show
     * dialogs.
     */
    class ActivityActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String activityName=intent.getAction();
            LogUtil.i("BaseFragmentActivity","activity收到action:"+activityName);
            // Checks the action again so that only a broadcast named for this exact class is
            // handled.
            if (!BaseFragmentActivity.this.getClass().getName().equals(activityName)) {
                return;
            }
            String what = intent.getStringExtra("what");
            String message = intent.getStringExtra("message");
            LogUtil.i("BaseFragmentActivity", "onReceive what:" + what + "/message:" + message+"&class="+BaseFragmentActivity.this.getClass().getName());
            if ("ACCOUNT_NEED_PERFECTUSERMSG".equals(what)) {
                if (CommonUtil.isNotNeedPerfectInfoPage(BaseFragmentActivity.this.getClass().getSimpleName())) {// 不需要跳转完善信息页面
                    return;
                }
                Intent intent_login = new Intent();
                intent_login.setClass(BaseFragmentActivity.this, RegisterFirstActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // RegisterFirstActivity in the task, so the profile-completion page comes to the
                // front.
                intent_login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_login);
            } else if ("ACCOUNT_DISABLE".equals(what)) {
                // A null or empty message falls back to the account_disable string resource.
                String dialogMsg = message == null || "".equals(message) ? getString(R.string.account_disable) : message;
                showLogoutDialog(dialogMsg);
            } else if ("DEVICE_DISABLE".equals(what)) {
                showDeviceDisabledDialog(message);
            } else if ("SERVER_BUSY".equals(what)) {
                showServerBusyDialog(message);
            } else if ("FORCE_UPDATE_APP".equals(what)) {//强制更新
                showForceUpdateDialog(message);
            } else if ("FORCE_HINT_VERSION".equals(what)) {//强制提示
                LogUtil.i("BaseFragmentActivity","收到强制提醒新版本的广播!!!");
                // The hint time is saved before the dialog is tried. It is recorded even when
                // showForceHintDialog declines to show because a blocking dialog is open.
                String nowTime = DateFormatHolder.DATE_FORMAT.format(new Date(System.currentTimeMillis())) ;
                AppUtil.getSPEditor().putString("version_must_hint_last_time",nowTime).commit();//更新最后一次提示时间
                showForceHintDialog(message);

            } else if ("OTHER_DEVICE_LOGIN".equals(what)) {// 账号已在其他设备上登录
                String dialogMsg = getString(R.string.other_device_login);
                showLogoutDialog(dialogMsg);
            } else if ("REFRESH_TOKEN_DISABLE".equals(what)) {// 登录凭证失效
                String dialogMsg = getString(R.string.refresh_timeout);
                showLogoutDialog(dialogMsg);
            } else if ("SHOW_REWARD_DIALOG".equals(what)) {
                showRewardDialog();
            } else if ("UP_MSG_TO_SMSCENTER".equals(what)) {// 客户端上行消息到短信中心
                // 跳转到UpSMSVerificationActivity
                UpSMSVerificationActivity.skipTo(BaseFragmentActivity.this, message);
            } else if ("SHOW_TAG_EVALUATION_DIALOG".equals(what)) {
                if (message == null) {
                    return;
                }
                // The message must carry at least five comma-separated fields: user id, nickname,
                // avatar, red id and logic type. The limit of -1 keeps trailing empty fields, so
                // "a,b,c,d," still yields five entries, the last one empty.
                String[] param = message.split(",", -1);
                String userId = param[0];
                String nickName = param[1];
                String avatar = param[2];
                String redId = param[3];
                String logicType = param[4];
                LogUtil.i("ZHOU", "广播收到的时间,endTime" + redId + "durationTime" + logicType);

                showTagEvaluationDialog(userId, nickName, avatar, redId, logicType);
            }
        }
    }
}
