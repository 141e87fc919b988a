/*
 * Runs the call-request flow for both the side that applies and the side that agrees. The show
 * methods first turn away users blocked by HuijiaoUtils or by the CallManager relation with a
 * toast. Otherwise they build a confirm dialog whose positive button checks the FriendManager
 * relation again before sending the request. Requests go through a fresh CallRequestSender with
 * this presenter as callback, so the server's answer comes back to the four callback methods
 * below. Those methods send the matching chat message, update chat state and refresh message
 * observers.
 */
package com.zennorix.huijiao.message.apply;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.manager.ChatMessageManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.message.call.request.CallRequestSender;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.service.pushpresenter.ChatHandler;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUser;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

public class CallDialogPresenter implements CallRequestSender.AgreeCallCallback, CallRequestSender.ApplyCallCallback {

    /**
     * Takes a CurOnlineUser and, on confirm, hands it to UserManager.saveUserInfo before the
     * request goes out.
     */
    public void showApplyCallDialogWithCurOnlineUser(Context context, final CurOnlineUser curOnlineUser) {
        final int userId = curOnlineUser.getUserId();
        if (HuijiaoUtils.isNotAllowOperate(userId)) {
            return;
        }
        // Own-blacklist, target-blacklist and LIMITED relations each end with a toast and no
        // dialog; any other relation reaches the dialog.
        CallRelation callRelation = CallManager.getInstance().getCallRelation(userId);
        if (callRelation == CallRelation.IN_MY_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_my_black_list);
        } else if (callRelation == CallRelation.IN_TARGET_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_target_black_list);
        } else if (callRelation == CallRelation.LIMITED) {
            ToastUtils.showToast("已申请，请耐心等待对方回应");
        } else {
            ToastDialog toastDialog = new ToastDialog(context, null, "是否向对方申请通话", "是", "否", null,
                    new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            // The relation is read again at click time, after the dialog was
                            // built: 3 or 4 gives the target-blacklist hint, 2 gives the
                            // own-blacklist hint, and any other value lets the request go out.
                            int relation = FriendManager.getInstance().getRelation(userId);
                            if (relation == 4 || relation == 3) {
                                ToastUtils.showToast(R.string.hint_in_target_black_list);
                            } else if (relation == 4 || relation == 2) {
                                ToastUtils.showToast(R.string.hint_in_my_black_list);
                            } else {
                                UserManager.getInstance().saveUserInfo(curOnlineUser);
                                applyCall(userId);
                            }
                        }
                    });
        }

    }

    /**
     * Same flow as the CurOnlineUser overload, but the OnlineUser is the object passed to
     * saveUserInfo.
     */
    public void showApplyCallDialogWithCurOnlineUser(Context context, final OnlineUser curOnlineUser) {
        final int userId = curOnlineUser.getUserId();
        if (HuijiaoUtils.isNotAllowOperate(userId)) {
            return;
        }
        CallRelation callRelation = CallManager.getInstance().getCallRelation(userId);
        if (callRelation == CallRelation.IN_MY_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_my_black_list);
        } else if (callRelation == CallRelation.IN_TARGET_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_target_black_list);
        } else if (callRelation == CallRelation.LIMITED) {
            ToastUtils.showToast("已申请，请耐心等待对方回应");
        } else {
            ToastDialog toastDialog = new ToastDialog(context, null, "是否向对方申请通话", "是", "否", null,
                    new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            int relation = FriendManager.getInstance().getRelation(userId);
                            if (relation == 4 || relation == 3) {
                                ToastUtils.showToast(R.string.hint_in_target_black_list);
                            } else if (relation == 4 || relation == 2) {
                                ToastUtils.showToast(R.string.hint_in_my_black_list);
                            } else {
                                UserManager.getInstance().saveUserInfo(curOnlineUser);
                                applyCall(userId);
                            }
                        }
                    });
        }

    }




    /**
     * Variant for a bare user id: it saves no user info and records click events named from
     * eventPrefix. For example, prefix "home" gives "home-1230" on confirm and "home-1231" from
     * the second listener, each with the current time in milliseconds as a string.
     */
    public void showApplyCallDialog(Context context, final int userId, final String  eventPrefix) {
        if (HuijiaoUtils.isNotAllowOperate(userId)) {
            return;
        }
        CallRelation callRelation = CallManager.getInstance().getCallRelation(userId);
        if (callRelation == CallRelation.IN_MY_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_my_black_list);
        } else if (callRelation == CallRelation.IN_TARGET_BLACK_LIST) {
            ToastUtils.showToast(R.string.hint_in_target_black_list);
        } else if (callRelation == CallRelation.LIMITED) {
            ToastUtils.showToast("已申请，请耐心等待对方回应");
        } else {
            new ToastDialog(context, null, "是否向对方申请通话", "是", "否", null,
                    new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            // The click is logged before the relation check, so it is recorded
                            // even when a blacklist hint stops the request.
                            RecordAgent.recordRealTime("CLICK", eventPrefix+"-1230", String.valueOf(System.currentTimeMillis()));
                            int relation = FriendManager.getInstance().getRelation(userId);
                            if (relation == 4 || relation == 3) {
                                ToastUtils.showToast(R.string.hint_in_target_black_list);
                            } else if (relation == 4 || relation == 2) {
                                ToastUtils.showToast(R.string.hint_in_my_black_list);
                            } else {
                                applyCall(userId);
                            }
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordAgent.recordRealTime("CLICK", eventPrefix+"-1231", String.valueOf(System.currentTimeMillis()));
                }
            });
        }

    }

    private void applyCall(int userId) {
        new CallRequestSender().applyCall(userId, CallDialogPresenter.this);
    }

    /**
     * Sends the agree request and calls ChatHandler.comeOn right away without waiting for the
     * answer, so comeOn runs even if onAgreeCallFail fires later.
     */
    public void agreeCall(int userId) {
        CallRequestSender requestSender = new CallRequestSender();
        requestSender.agreeCall(userId, this);
        //同时发起对聊
        ChatHandler chatHandler = new ChatHandler();
        chatHandler.comeOn(userId);
    }

    public void showAgreeCallDialog(Context context, final int userId) {
        new ToastDialog(context, null, "对方向你申请通话，是否同意", "同意", "取消", null,
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        agreeCall(userId);
                    }
                });

    }

    @Override
    public void onAgreeCallSuccess(int targetUserId) {
        AppLogUtil.i("ApplyCallPresenter", "onAgreeCallSuccess " + targetUserId);
        // After the server accepts, the agree chat message goes to the target and ChatManager
        // notes the chat between the current user and the target.
        ChatMessageManager.getInstance().sendAgreeCall(targetUserId);
        ChatManager.getInstance().agreeChatNote(UserConfig2.getMyUserIdInt(), targetUserId);

        MessageManager messageManager = MessageManager.getInstance();
        // The two counts come from the same query, once with false and once with true; the -1003
        // target's messages are cleared only when both counts are zero.
        int msgCountOfLogin = messageManager.queryRecentLoginMessage(false).size();
        int msgCountOfOthers = messageManager.queryRecentLoginMessage(true).size();
        AppLogUtil.i("ApplyCallPresenter", "剩余 " + msgCountOfLogin + "/" + msgCountOfOthers);
        if (msgCountOfLogin == 0 && msgCountOfOthers == 0) {
            messageManager.clearMessageByTarget(-1003);
        }
        // Observers are told of a change on every success, whether or not anything was cleared.
        MessageObservers.onMessageChanged();
    }

    @Override
    public void onAgreeCallFail(int targetUserId) {
        AppLogUtil.i("ApplyCallPresenter", "onAgreeCallFail " + targetUserId);
        // Uses the application context because the presenter keeps no Context of its own.
        Toast.makeText(BLHJApplication.instance, "同意失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onApplyCallSuccess(int targetUserId) {
        AppLogUtil.i("ApplyCallPresenter", "onApplyCallSuccess " + targetUserId);
        // Only a request the server confirms leads to the apply-call chat message; onApplyCallFail
        // below only logs.
        ChatMessageManager.getInstance().sendApplyCall(targetUserId);

    }

    @Override
    public void onApplyCallFail(int targetUserId) {
        AppLogUtil.i("ApplyCallPresenter", "onApplyCallFail " + targetUserId);
    }
}
