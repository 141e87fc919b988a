/*
 * Applies UI change events to one login activity. It receives them through EventBus on the main
 * thread and ignores any whose page type differs from its own. It switches on the action string to
 * show or dismiss progress, show toasts and dialogs, navigate, or call page-specific callbacks on
 * the activity. Each payload is type-checked before use; a null or wrongly typed payload falls
 * back to an empty string or skips the action, depending on the case. setPageType changes which
 * events are accepted from then on.
 */
package com.zennorix.huijiao.newlogin.event;

import android.support.annotation.NonNull;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.newlogin.activity.FindPwdActivity;
import com.zennorix.huijiao.newlogin.activity.InputSmsActivity;
import com.zennorix.huijiao.newlogin.activity.LoginBaseActivityRefactor;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.newlogin.activity.LoginSecondActivity;
import com.zennorix.huijiao.newlogin.activity.PwdLoginActivity;
import com.zennorix.huijiao.newlogin.activity.ResetPwdActivity;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.ui.activity.UpSMSVerificationActivity;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiChangeEventHandler {

    private LoginBaseActivityRefactor activity;
    /**
     * Only events carrying this exact page type are handled.
     */
    private String pageType;

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public UiChangeEventHandler(@NonNull LoginBaseActivityRefactor activity, @NonNull String pageType) {
        this.activity = activity;
        this.pageType = pageType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlDissmissProgressViewEvent(DismissProgressEvent event) {
        activity.dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(UiChangeEvent event) {

        // event.pageType is dereferenced, so senders must pass a non-null page type.
        if (event == null || !event.pageType.equals(pageType)) {
            return;
        }

        // An action not listed here matches no case and has no effect.
        switch (event.action) {
            case "showLoginProgressView":
                activity.showProgressDialog(activity.getResources().getString(R.string.new_login_login_ing));
                break;
            case "dismissLoginProgressView":
                String flagData = "";
                if (event.data != null && event.data instanceof String) {
                    flagData = (String) event.data;
                }

                // The reset password page only dismisses on the login step failure tag
                if (activity instanceof ResetPwdActivity && flagData.equals("FAIL_TAG_FOR_LOGIN_STEP")) {
                    activity.dismissProgressDialog();
                } else if (!(activity instanceof ResetPwdActivity)) {
                    activity.dismissProgressDialog();
                }
                break;
            case "showToast":
                String toastContent = "";
                if (event.data != null && event.data instanceof String) {
                    toastContent = (String) event.data;
                }

                if (StringUtils.isNotEmpty(toastContent)) {
                    ToastUtils.showToast(toastContent);
                }

                // Runs even when no toast was shown, so InputSmsActivity reports a validation
                // failure for every showToast event it receives.
                if (activity instanceof InputSmsActivity) {
                    ((InputSmsActivity) activity).reportValidFailEvent();
                }
                break;
            case "showFragmentIdentifyCode":
                String userId = null;
                if (event.data != null && event.data instanceof String) {
                    userId = (String) event.data;
                }

                HashMap<String, String> validInfoMap = null;
                if (event.extra != null && event.extra instanceof HashMap) {
                    // The cast is unchecked; the map is assumed to hold String keys and values.
                    validInfoMap = (HashMap<String, String>) event.extra;
                }

                // Both payloads are required; if either is missing, the progress dialog stays open
                // and nothing is shown.
                if (userId != null && validInfoMap != null) {
                    activity.dismissProgressDialog();
                    activity.showFragmentIdentifyCode(userId, validInfoMap);
                }
                break;
            case "closeIdentifyCode":
                activity.closeIdentifyCode();
                break;
            case "mySingleBtnDialog_login_fail":
                String errorCode = "";
                if (event.data != null && event.data instanceof String) {
                    errorCode = (String) event.data;
                }

                // For example, data "E1" shows "登录失败！(E1)"; empty or non-string data shows the
                // plain text without a code.
                if (StringUtils.isNotEmpty(errorCode)) {
                    new TipDialog(activity, "提示", "登录失败！".concat("(").concat(errorCode).concat(")"), "确定").show();
                } else {
                    new TipDialog(activity, "提示", "登录失败！", "确定").show();
                }
                break;
            case "enterWelcomePage":
                activity.enterWelcomePage();
                break;
            case "enterPerfectUserMsgWithThirdInfo":
                Integer loginType = null;
                if (event.data != null && event.data instanceof Integer) {
                    loginType = (Integer) event.data;
                }

                // Only an Integer payload triggers the navigation; anything else is ignored.
                if (loginType != null) {
                    activity.enterPerfectUserMsgWithThirdInfo(loginType);
                    LogUtils.d("test_stat_for_hiido", "logintype:" + loginType);
                }
                break;
            case "skipToUpSMSVerificationActivity":
                String smsCode = "";
                if (event.data != null && event.data instanceof String) {
                    smsCode = (String) event.data;
                }
                // Navigates even without a payload, passing an empty code.
                UpSMSVerificationActivity.skipTo(activity, smsCode);
                break;
            case "showCurrentAccountLogout":
                String userName = "";
                if (event.data != null && event.data instanceof String) {
                    userName = (String) event.data;
                }
                // Called with an empty name when data is not a String.
                activity.showCurrentAccountLogout(userName);
                break;
            case "mySingleBtnDialog_errorUitl_error":
                String errorMsg = "";
                if (event.data != null && event.data instanceof String) {
                    errorMsg = (String) event.data;
                }
                // The dialog is shown even when the message is empty.
                new TipDialog(activity, "提示", errorMsg, "确定").show();

                if (activity instanceof PwdLoginActivity) {
                    // PwdLoginActivity also reports this dialog to statistics under its own page
                    // code.
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10020002, new String[]{"4", "2"});
                }
                break;
            case "mySingleBtnDialog_GetSmsCallback_error":
                new TipDialog(activity, "提示", "该手机号码已经注册星语，请更换手机号码！", "确定").show();
                break;
            case "sendSmsRequestSuccess":
                String formatPhoneNumber = "";
                if (event.data != null && event.data instanceof String) {
                    formatPhoneNumber = (String) event.data;
                }

                // Each listed activity type receives the formatted number; on any other activity
                // the event is dropped.
                if (activity instanceof LoginFirstActivity) {
                    ((LoginFirstActivity) activity).onSendSmsRequestSuccess(formatPhoneNumber);
                } else if (activity instanceof LoginSecondActivity) {
                    ((LoginSecondActivity) activity).onSendSmsRequestSuccess(formatPhoneNumber);
                } else if (activity instanceof InputSmsActivity) {
                    ((InputSmsActivity) activity).onSendSmsRequestSuccess(formatPhoneNumber);
                } else if (activity instanceof FindPwdActivity) {
                    ((FindPwdActivity) activity).onSendSmsRequestSuccess(formatPhoneNumber);
                }
                break;
            case "validSmsRequestSuccess":

                // Only InputSmsActivity acts on this; its callback receives the String payload, or
                // an empty string when there is none.
                if (!(activity instanceof InputSmsActivity)) {
                    break;
                }

                String phoneNumber = "";
                if (event.data != null && event.data instanceof String) {
                    phoneNumber = (String) event.data;
                }

                ((InputSmsActivity) activity).onValidSmsRequestSucess(phoneNumber);
                break;
        }
    }
}
