/*
 * Turns server error codes into user-facing side effects and reports whether the code was one of
 * the recognised ones the caller need not handle further. needNoticeSystem pulls the numeric code
 * out of a failed HTTP result, lets the handler claim it through serviceErr, and otherwise falls
 * through to the shared switch in handleErrorCode. needNoticeSystemV1 sends an already-parsed code
 * into the same switch. Most cases post a broadcast or toast to the main thread, so they can be
 * triggered from network callback threads. The result is true for every listed code except 819 and
 * for none of the unknown codes.
 */
package com.zennorix.network;

import android.text.TextUtils;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.service.BLTopCast;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.httpresponse.FailureResponse;
import com.zennorix.network.loopj.HttpResultHandler;

/**
 * For the error code that need notice system
 */
public class ErrorCodeHandler {

    /**
     * 處理http请求返回的错误码
     */
    public static boolean needNoticeSystem(HttpResultHandler handler) {
        // A handler without a failure response has nothing to dispatch, so the method returns
        // false before any parsing.
        final FailureResponse failureResponse = handler.getFailureResponse();
        int errNum = -1;
        if (failureResponse == null) {
            return false;
        }
        try {
            // The result is expected as "Err-" followed by digits, so "Err-614" becomes "614" and
            // then 614. A null result or a non-numeric remainder throws, is caught, and is
            // reported as false, so malformed codes never reach the switch.
            final String errStr = failureResponse.getResult().replaceAll("Err-", "");
            errNum = Integer.parseInt(errStr);
        } catch (Exception e) {
            return false;
        }
        final String msg = failureResponse.getErrorMsg();
        // The handler gets the first chance at the code. If serviceErr claims it, the shared
        // switch is skipped and true is returned.
        if (handler.serviceErr(errNum, msg)) {
            return true;
        }
        return handleErrorCode(errNum, msg);
    }

    /**
     * 处理错误码
     */
    public static boolean needNoticeSystemV1(int ret, final String msg) {
        // Entry point for callers that already hold a numeric code, so no handler-level serviceErr
        // check happens here.
        return handleErrorCode(ret, msg);
    }

    /**
     * Handle err code
     */
    private static boolean handleErrorCode(final int ret, final String msg) {
        // Starts true so every matched case reports true unless it clears the flag, as 819 and the
        // default case do.
        boolean needNoticeSystem = true;
        switch (ret) {
            // Codes 614 and 609 both raise the same refresh-token-disabled broadcast; 614 also
            // logs first.
            case 614: //refresh token invalid 刷新token失效
                AppLogUtil.debug(ErrorCodeHandler.class.getSimpleName(), " refreshToken失效");
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyRefreshTokenDisable();
                    }
                });
                break;
            case 609:
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyRefreshTokenDisable();
                    }
                });
                break;
            case 607: // other side's friend number limit
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("对方的好友数量已达上限");
                    }
                });
                break;
            case 606: // own friend number limit
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("您的好友数量已达上限");
                    }
                });
                break;
            case 620: // follow number limit
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("您关注的人已经达到上限");
                    }
                });
                break;
            // Code 803 broadcasts a device block, while 804, 805 and 871 all broadcast an account
            // block; each passes the server message along.
            case 803: // serious device account
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyDeviceDisable(msg);
                    }
                });
                break;
            case 804:
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyAccountDisable(msg);
                    }
                });
                break;
            case 805:
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyAccountDisable(msg);
                    }
                });
                break;
            case 1111: // server busy
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyServerBusy(msg);
                    }
                });
                break;
            case 816:
                // Codes 816, 817, 828 and 873 show the server message when it is non-empty,
                // otherwise a fixed fallback text. They go through showErrorToast rather than
                // TaskExecutor.
                showErrorToast(TextUtils.isEmpty(msg) ? "包含不当内容，发送失败。" : msg);
                break;
            case 817:
                showErrorToast(TextUtils.isEmpty(msg) ? "你的操作过于频繁，请稍后再试" : msg);
                break;
            case 828:
                showErrorToast(TextUtils.isEmpty(msg) ? "你的操作超过限制了" : msg);
                break;
            case 823:
                // Stores a per-user flag under "SPAM_TYPE-" plus the current user id, e.g.
                // "SPAM_TYPE-1234". It uses commit, so the value is written synchronously before
                // the toast is queued.
                ContextUtil.getSPEditor().putInt("SPAM_TYPE" + "-" + UserConfig2.getMyUserId(), 1).commit();
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(R.string.forbid_normal_toast_hint);
                    }
                });
                break;
            case 604:
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 604 toasts the raw server message and has no fallback text.
                        ToastUtils.showToast(msg);
                    }
                });
                break;
            case 871:
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BLTopCast.notifyAccountDisable(msg);
                    }
                });
                break;
            case 872:
                // Code 872 calls showToast directly on whatever thread invoked this method, unlike
                // the other toast cases.
                ToastUtils.showToast(msg);
                break;
            case 873:
                showErrorToast(TextUtils.isEmpty(msg) ? "对方暂时关闭打招呼功能" : msg);
                break;
            case 861: // complete user info
                AppLogUtil.debug(ErrorCodeHandler.class.getSimpleName(), "enter 861");
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLogUtil.debug(ErrorCodeHandler.class.getSimpleName(), "exec 861 code");
                        BLTopCast.notifyPerfectUserinfo();
                    }
                });
                break;
            case 819: {
                // Code 819 always reports false. The force-SMS broadcast fires only when the user
                // id is non-zero and ACCOUNT_EXIST is true; otherwise the code is only logged.
                needNoticeSystem = false;
                if (UserConfig2.getMyUserIdInt() == 0 || !ContextUtil.getBooleanConfig("ACCOUNT_EXIST", false)) {
                    AppLogUtil.info("ErrorCodeHandler", "UpSMSVerificationActivity.skipTo == > 819" + msg);
                } else {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLogUtil.info("ErrorCodeHandler", "runOnUiThread == > 819 " + msg);
                            BLTopCast.notifyForceSendSms(msg);
                        }
                    });
                }

                break;
            }
            default:
                // Unrecognised codes cause no side effect and report false, leaving them to the
                // caller.
                needNoticeSystem = false;
                break;
        }
        return needNoticeSystem;
    }

    /**
     * Wraps ContextUtil.showToast in RepeatTimer.runOnUiThread, so error toasts can be requested
     * from any thread.
     */
    private static void showErrorToast(final String message) {
        RepeatTimer.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          ContextUtil.showToast(message);
                                      }
                                  }
        );
    }
}
