/*
 * Builds and shows the main screen's modal dialogs for one Activity: device and server blocks,
 * forced and optional update prompts, account notices and global pop-ups. Status, account and
 * pop-up dialogs share the dialog field, whose isShowing check stops a second one stacking on top,
 * while update prompts go into updateDialog. Many paths call LoginUtil.onLogout() before showing.
 * Update prompts report a show event and a click event tagged auto or manual, with 4 for forced
 * and 3 for optional.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.PopUpGlobalDialog;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserIdProvider;

public class MainDialogManager {

    /**
     * Shared slot read by the isShowing checks below; cancelCurrentDialog cancels only this one.
     */
    private Dialog dialog;
    /**
     * Holds the current update prompt so its button handlers can dismiss it.
     */
    private Dialog updateDialog;
    /**
     * Context for every dialog, toast and intent; the account and pop-up methods skip showing when
     * it is null or finishing.
     */
    private Activity activity;

    public MainDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null or empty desc falls back to a fixed message. Logs out, then shows a dialog that neither
     * back key nor outside touch can cancel; its only button kills the app process. The dialog
     * field is replaced without checking whether one is showing.
     */
    public void showDeviceDisableDialog(String desc) {
        if (desc == null || "".equals(desc)) {
            desc = "你的设备被禁用！";
        }
        LoginUtil.onLogout();
        dialog = new TipDialog(activity, "提示", desc, "确定", new View.OnClickListener() {
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same flow as showDeviceDisableDialog with a different default text.
     */
    public void showServerBusyDialog(String desc) {
        if (desc == null || "".equals(desc)) {
            desc = "服务器正在升级，请稍候...";
        }
        LoginUtil.onLogout();
        dialog = new TipDialog(activity, "提示", desc, "确定", new View.OnClickListener() {
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A null desc returns at once, while an empty one still goes through. The ToastDialog is kept
     * in neither field, so cancelCurrentDialog cannot reach it; its confirm callback does nothing,
     * and construction errors are printed and swallowed.
     */
    public void showIrregularitiesCloseDailog(String desc) {
        if (desc == null) {
            return;
        }
        try {
            new ToastDialog(activity, null, desc,
                    activity.getString(R.string.ensure_dialog_ensure), null, null,
                    new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                        }
                    }, null);
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    public void showForceUpdateVersionDialog(String desc) {
        // Only the dialog field is checked, so an open status or account dialog suppresses this
        // prompt.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (desc == null || "".equals(desc)) {
            // Version and download URL are read from config later, at click time.
            desc = ContextUtil.getStringConfig("desc");
        }
        LoginUtil.onLogout();
        updateDialog = new TipDialog(activity, "提示", desc, "升级", new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150010,
                        new String[]{null, "auto", "4"});
                // The download starts only when external storage is mounted; otherwise a toast
                // asks for an SD card.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String lastversion = ContextUtil.getStringConfig("lastversion");
                    String lastversionUrl = ContextUtil.getStringConfig("lastversion_url");
                    HuijiaoUtils.updateVersion(lastversion, activity, lastversionUrl);
                } else {
                    Toast.makeText(activity, "请先安装SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((TipDialog) updateDialog).setAutoDismiss(false);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        // Pairs with the click event code10150010 above; both carry {null, "auto", "4"} for the
        // forced prompt.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150009,
                new String[]{null, "auto", "4"});
    }

    public void showForceHintNewVersionDialog(String desc) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (desc == null || "".equals(desc)) {
            desc = ContextUtil.getStringConfig("must_desc");
        }
        // Unlike the forced prompt this one does not log out, and both buttons dismiss it; the
        // upgrade button reports with auto and 3 before downloading.
        updateDialog = new ConfirmDialog(activity, "提示", desc, "暂不升级", "马上升级", new View.OnClickListener() {
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150010,
                        new String[]{null, "auto", "3"});
                updateDialog.dismiss();
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String lastVersion = ContextUtil.getStringConfig("lastversion");
                    String lastversionUrl = ContextUtil.getStringConfig("lastversion_url");
                    HuijiaoUtils.updateVersion(lastVersion, activity, lastversionUrl);
                } else {
                    Toast.makeText(activity, "请先安装SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150009,
                new String[]{null, "auto", "3"});
    }

    public void showCurrentAccountDisable(String desc) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Target type 4 with a service page URL is opened when the service button is tapped. The
        // user id is read before LoginUtil.onLogout() runs; with an id present the two-argument
        // makeUrlOfKF variant is used.
        final DispatchInfo dispatchInfo = new DispatchInfo();
        dispatchInfo.targetType = 4;
        if (UserIdProvider.getMyUserId() == null || "".equals(UserIdProvider.getMyUserId())) {
            dispatchInfo.targetUrl = ContextUtil.makeUrlOfKF("app/im.html");
        } else {
            dispatchInfo.targetUrl = ContextUtil.makeUrlOfKF("app/im.html", true);
        }
        LoginUtil.onLogout();
        // A null or finishing activity skips the dialog, but the logout above has already
        // happened.
        if (activity != null && !activity.isFinishing()) {
            dialog = new ConfirmDialog(activity, "提示", desc, "在线客服", "我知道了", new View.OnClickListener() {
                public void onClick(View v) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10190003, new String[]{"3"});
                    DispatchPageHelper.turnPage(activity, dispatchInfo);
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    // When the dialog is already on LoginFirstActivity this handler does nothing
                    // further.
                    if (!(activity instanceof LoginFirstActivity)) {
                        Intent intent = new Intent(activity, LoginFirstActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            });
            // Only outside touches are blocked; back-key cancellation is left at the dialog's
            // default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    public void showCurrentAccountLogout(String desc) {
        // Logout runs before the isShowing check, so it happens even when an open dialog
        // suppresses this one; the overload below checks first.
        LoginUtil.onLogout();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            dialog = new TipDialog(activity, "提示", desc, "确定", new View.OnClickListener() {
                public void onClick(View v) {
                    // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity
                    // and, if it is on top, hands it this intent through onNewIntent; the action
                    // extra tells it the account was logged out.
                    Intent logoutIntent = new Intent();
                    logoutIntent.setClass(activity, MainActivity.class);
                    logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    logoutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    logoutIntent.putExtra("action",
                            "LOGOUT_CURRENT_ACCOUNT");
                    activity.startActivity(logoutIntent);
                    activity.finish();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }


    public void showCurrentAccountLogout(String desc, View.OnClickListener clickListener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LoginUtil.onLogout();
        if (activity != null && !activity.isFinishing()) {
            dialog = new TipDialog(activity, "提示", desc, "确定", clickListener);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    /**
     * An open dialog is dismissed and replaced rather than blocking this one. A null info still
     * reaches PopUpGlobalDialog; only the report, carrying title, jump URL and 2, is skipped.
     */
    public void showGlobalPopUp(final CashPrizeReport info) {
        LogUtils.d("test_global_pop_up", "showGlobalPopUp dialog:" + dialog + "activity:" + activity);
        if (dialog != null && dialog.isShowing()) {
            LogUtils.d("test_global_pop_up", "dialog.dismiss()");
            dialog.dismiss();
        }

        if (activity != null && !activity.isFinishing()) {
            LogUtils.d("test_global_pop_up", "dialog show");
            dialog = new PopUpGlobalDialog(activity, info);
            dialog.show();
            if (info != null) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150009,
                        new String[]{info.title, info.jumpUrl, "2"});
            }
        }
    }

    /**
     * If the activity is null or finishing, the old dialog is still dismissed but the caller's
     * dialog is neither stored nor shown.
     */
    public void showPopUpToOneRandomLive(ToastDialog dialog) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (activity != null && !activity.isFinishing()) {
            this.dialog = dialog;
            this.dialog.show();
        }
    }

    /**
     * isforce picks a non-cancellable single-button prompt that logs out first, otherwise a
     * two-button optional one; reports use manual in place of auto.
     */
    public void updateApp(final String version,String title,
                          final String message, final String url, boolean isforce) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message);
        if(isforce) {
            LoginUtil.onLogout();
            updateDialog = new TipDialog(activity, "提示", message, "升级", new View.OnClickListener() {
                public void onClick(View v) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150010,
                            new String[]{null, "manual", "4"});
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        HuijiaoUtils.updateVersion(version, activity, url);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.sdcard_unuseable), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ((TipDialog)updateDialog).setAutoDismiss(false);
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150009,
                    new String[]{null, "manual", "4"});
        }else{
            updateDialog = new ConfirmDialog(activity, "提示", message, "暂不升级", "马上升级", new View.OnClickListener() {
                public void onClick(View v) {
                    // Declining records the configured lastversion under
                    // SET_UPDATE_APP_HINT_VERSION before dismissing.
                    String hintVersion = ContextUtil.getStringConfig("lastversion");
                    ContextUtil.getSPEditor().putString(
                            "SET_UPDATE_APP_HINT_VERSION",
                            hintVersion).commit();
                    updateDialog.dismiss();
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150010,
                            new String[]{null, "manual", "3"});
                    updateDialog.dismiss();
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        // This branch takes version and URL from config, not the parameters, and
                        // records that version before downloading.
                        String lastVersion = ContextUtil.getStringConfig("lastversion");
                        String url = ContextUtil.getStringConfig("lastversion_url");
                        ContextUtil.getSPEditor().putString(
                                "SET_UPDATE_APP_HINT_VERSION", lastVersion).commit();
                        HuijiaoUtils.updateVersion(lastVersion, activity, url);
                    } else {
                        Toast.makeText(activity, "请先安装SD卡", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150009,
                    new String[]{null, "manual", "3"});
        }
    }

    /**
     * An open update prompt in updateDialog is left as is.
     */
    public void cancelCurrentDialog(){
        if(dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
