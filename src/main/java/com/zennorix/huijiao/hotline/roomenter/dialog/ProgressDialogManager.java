/*
 * Process-wide singleton that shows one non-cancellable loading dialog at a time. showProgress
 * dismisses any current dialog first, then builds one for the given activity. dismissProgress
 * cancels the dialog unless that activity is finishing, and drops both references. showing()
 * reports whether those references are set, not whether the dialog is on screen.
 */
package com.zennorix.huijiao.hotline.roomenter.dialog;

import android.app.Activity;

import com.zennorix.huijiao.support.widget.LoadingProgressDialog;
import com.zennorix.huijiao.utils.AppLogUtil;

public class ProgressDialogManager {



    private LoadingProgressDialog progressDialog;
    protected Activity activity;


    public static ProgressDialogManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean showing() {
        return activity != null && progressDialog != null;
    }

    /**
     * 单例持有
     */
    private static class InstanceHolder {
        private static final ProgressDialogManager instance = new ProgressDialogManager();
    }

    /**
     * 显示加载中dialog
     *
     * @param activity
     * @param showMsg  是否显示加载文本
     */
    public void showProgress(Activity activity, String msg, boolean showMsg) {
        AppLogUtil.info("AlertDialog", "showProgress");
        // Dismissing first releases a dialog built for an earlier activity before this activity is
        // stored.
        dismissProgress();
        this.activity = activity;
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (showMsg) {
            progressDialog.setMessage(msg);
        } else {
            progressDialog.setMessage("");
        }
        if (!progressDialog.isShowing()) {
            AppLogUtil.info("AlertDialog", "progress show");
            // An exception from show is swallowed, and the references stay set.
            try {
                progressDialog.show();
            } catch (Exception e) {

            }

        }
    }

    /**
     * 关闭加载中dialog
     */
    public void dismissProgress() {
        if (activity != null && progressDialog != null) {
            // For a finishing activity only the references are dropped. The dialog is released
            // without being cancelled.
            if (activity.isFinishing()) {
                activity = null;
                progressDialog = null;
                return;
            }

            activity = null;
        } else {
            return;
        }
        // Reached only for an activity that is not finishing. Cancel errors are swallowed, and the
        // reference is dropped either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.cancel();
            } catch (Exception e) {

            }
        }
        progressDialog = null;
    }
}
