/*
 * Wires up call-related background work for one host activity. The constructor assigns the host,
 * subscribes a CallEventSubscriber to the event bus, registers a connectivity receiver, starts the
 * message polling executor and runs pending push tasks. release undoes the subscription, the
 * receiver and the polling on the same instance. The subscriber decides what to do with incoming
 * one-to-one call applications, reading the shared CallStatusManager status. Two fields,
 * hasPendingCall and pendingApplyId, remember an application received through one event until a
 * later ReportTalkingEvent with the same applyId opens the call page or a chat. It also saves
 * avatar pictures and handles skip navigation.
 */
package com.zennorix.huijiao.call.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.asset.PictureStorage;
import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.call.random.model.ReportTalkingEvent;
import com.zennorix.huijiao.call.random.model.SkipFlag;
import com.zennorix.huijiao.call.random.model.StringListHolder;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.service.CommentDynamicManager;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.MessageExcutor;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.service.Push.PushPendingTaskManager;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.UserConfig2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话模块对外暴露的api
 */
public class CallServiceModule {

    /**
     * 宿主上下文
     */
    private Activity hostActivity;

    /**
     * 事件处理类
     */
    private CallEventSubscriber eventSubscriber;
    /**
     * 通话中收到的其他用户的通话申请
     */
    private boolean hasPendingCall;
    /**
     * The applyId stored together with hasPendingCall; a ReportTalkingEvent with this id settles
     * the pending application, after which it goes back to 0.
     */
    private long pendingApplyId;
    /**
     * 通话消息轮循
     */
    MessageExcutor messageExcutor;

    /**
     * hostActivity must be set before registerNetworkReceiver, because the receiver is registered
     * on it and later unregistered from it in release.
     */
    public CallServiceModule(Activity hostActivity) {

        AppLogUtil.i("CallServiceModule", "CallModuleStat:" + CallStatusManager.getStatus());

        this.hostActivity = hostActivity;
        eventSubscriber = new CallEventSubscriber();
        //注册事件订阅者
        EventBusHelper.getInstance().regist(eventSubscriber);
        registerNetworkReceiver();
        startMessageTask();

        //处理挂起的推送任务
        handlePushPendingTasks();
    }


    /**
     * 获取当前通话类型
     *
     * @return
     */
    public static int getCurrentCallType() {
        // callType is a static field, so the instance returned by getInstance only serves as a way
        // to reach it.
        return CallStatusManager.getInstance().callType;
    }

    /**
     * 是否随机呼叫
     * @return
     */
    public static boolean ifInRandomCall() {
        // Both bounds are inclusive: 40000 and 40400 count as random call, 40401 and 41300 do not.
        return CallStatusManager.getStatus() >= 40000
                && CallStatusManager.getStatus() <= 40400;
    }

    /**
     * 是否正在通话中
     * @return
     */
    public static boolean ifInCall() {
        // Any status above 10500 counts, so the default status 10000 is false while 20300 or 40000
        // are true.
        return CallStatusManager.getStatus() > 10500;
    }


    /**
     * 断绝通话所有消息
     */
    public void release() {
        // Must run on the same instance that was constructed, since it unregisters that instance's
        // receiver and subscriber; pending push tasks started in the constructor are not undone.
        AppLogUtil.d("CallServiceModule", "lifecycle onDestroy start");
        //停止定时器获取推送
        stopMessageTask();
        unregisterNetworkReceiver();
        EventBusHelper.getInstance().unregist(eventSubscriber);
    }


    /**
     * Null whenever no receiver is registered; register and unregister keep this in step, so a
     * second registration is skipped and a second unregistration does nothing.
     */
    private NetworkChangeReceiver networkReceiver;

    private void registerNetworkReceiver() {
        AppLogUtil.i("CallServiceModule", "注册系统广播");
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the host activity, so it has to be unregistered from that same
            // activity, which unregisterNetworkReceiver does.
            hostActivity.registerReceiver(networkReceiver , intentFilter);
        }
    }

    private void unregisterNetworkReceiver() {
        AppLogUtil.i("CallServiceModule", "注销系统广播");
        if(networkReceiver != null){
            // Clearing the field lets registerNetworkReceiver register a fresh receiver later.
            hostActivity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogUtil.i("CallServiceModule", "AppReceiver onReceive:" + action);

            // The filter only adds CONNECTIVITY_ACTION, so this check passes for every broadcast
            // delivered through it.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                AppLogUtil.i("CallServiceModule", "收到网络变化的广播");
                onNetChanged();
            }
        }
    }

    protected void stopMessageTask() {
        AppLogUtil.i("CallServiceModule", "call method stopTimerTask");
        // Exceptions from stopTask are only logged, so release still goes on to unregister the
        // receiver and the subscriber.
        try {
            if (messageExcutor != null) {
                messageExcutor.stopTask();
            }

        } catch (Exception e) {
            AppLogUtil.e("CallServiceModule", "stopTimerTask" + e.getMessage());
        }
    }

    protected void startMessageTask() {
        AppLogUtil.i("CallServiceModule", "call method pullMessage");
        try {
            // The executor is a shared singleton, cached on first use.
            if (messageExcutor == null) {
                messageExcutor = MessageExcutor.getInstance();
            }
            // Polling starts only when it is not already running and a user id greater than 0 is
            // set; otherwise nothing starts and no retry is scheduled here.
            if (!messageExcutor.isRun()){
                if(UserConfig2.getMyUserIdInt() > 0) {
                    messageExcutor.startTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络变化时，如果有网络则重新提交失败的动态、评论、好友数据和点赞
     */
    public void onNetChanged() {
        AppLogUtil.i("CallServiceModule", "网络变化回调");
        //当前是否有网络
        boolean isNetWorkConnection = ContextUtil.checkNetworkConnection(false);
        // When there is no connection nothing is resubmitted; the next connectivity broadcast
        // gives another chance.
        if(isNetWorkConnection) {
            AppLogUtil.i("CallServiceModule", "有网络");

            //重新发布动态
            DynamicPublishManager.getInstance().rePublishDynamic();
            //重新发布评论
            CommentDynamicManager.getInstance().rePublishComment();
            //处理未成功提交的好友数据
            AppLogUtil.i("CallServiceModule", "onNetChanged FriendManager().dealUnSuccessCommitSCS()");
            FriendManager.getInstance().dealUnSuccessCommitSCS();
            //重新提交点赞
            PraiseManager.getInstance().rePublishPraise();
        }
    }

    /**
     * 启动被叫用户接听界面
     */
    private void startBeCalledPage(int targetUserId, int type, String callType, long applyId) {
        AppLogUtil.i("CallServiceModule", "startBeCalledPage...");

        // Records the host activity with QueryLabelState before the incoming-call page opens.
        QueryLabelState.setQueryLabelActivityForCurrent(hostActivity);
        Intent intent = new Intent(hostActivity, DirectCallActivity.class);
        // NEW_TASK lets the page start even when the host is not the activity in front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CALL_MODE", "IN");
        intent.putExtra("TARGET_USER_ID", targetUserId);
        intent.putExtra("INCALL_VERSION", "NEW");
        intent.putExtra("KEY_CALL_TYPE", type);
        intent.putExtra("KEY_CALL_CONTENT", callType);
        intent.putExtra("KEY_CALL_APPLYID", applyId);

        // A true result is passed on as "APP_STAT_BACK_GROUND", a false one as
        // "APP_STAT_BEFORE_GROUND", for the call page to read.
        boolean ifbackGround = BLHJApplication.instance.isBackRun2();
        intent.putExtra("APP_STAT_BEFORE_CALL_IN", ifbackGround ? "APP_STAT_BACK_GROUND" : "APP_STAT_BEFORE_GROUND");
        AppLogUtil.i("CallServiceModule", "startBeCalledPage ifbackGround:" + ifbackGround);

        hostActivity.startActivity(intent);

    }

    /**
     * Called last in the constructor, after the subscriber is registered, so events these tasks
     * may post can reach it.
     */
    public void handlePushPendingTasks() {
        PushPendingTaskManager.getInstance().executeTask();
    }

    /**
     * 通话事件集中处理类
     */
    public class CallEventSubscriber {

        /*========================================
         // 1:1呼叫：对方申请通话的通知
         -------------------------------------*/
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ApplyTalkingNotifyEvent applyTalkingNotifyEvent) {
            // Only operation 0 is acted on. With from 0, the call page opens unless the status is
            // 40400 or 20300 or a room is living, in which case the caller gets operation 2. With
            // any other from, the application is stored as pending and reported with 0.
            AppLogUtil.i("CallServiceModule", "[YYPush Track] " + applyTalkingNotifyEvent.toString());

            if (applyTalkingNotifyEvent.from == 0) {
                if (applyTalkingNotifyEvent.operation == 0) {
                    if (CallStatusManager.getStatus() != 40400 &&
                            CallStatusManager.getStatus() != 20300 &&
                            RoomData.getInstance().getRoomState() != RoomData.ROOM_STATE.LIVING) {
                        startBeCalledPage(applyTalkingNotifyEvent.requestUid, 0, null, applyTalkingNotifyEvent.applyId);
                    } else {
                        // 正在通话或直播中，回复申请者等待
                        AppLogUtil.i("CallServiceModule", "ApplyTalkingNotifyEvent: myUid=" + UserConfig2.getMyUserIdInt() + ", targetUserId="
                                + applyTalkingNotifyEvent.requestUid + ", operation=2, callinAppluid=" + applyTalkingNotifyEvent.applyId);
                        RandomCallManager.getInstance().applyTalkingRequest(
                                UserConfig2.getMyUserIdInt(),
                                applyTalkingNotifyEvent.requestUid,
                                2,
                                applyTalkingNotifyEvent.applyId);
                    }
                }
            } else if (applyTalkingNotifyEvent.operation == 0) {
                // Remembered so that the matching ReportTalkingEvent, identified by applyId, can
                // accept the call or open a chat later.
                hasPendingCall = true;
                pendingApplyId = applyTalkingNotifyEvent.applyId;
                RandomCallManager.getInstance().getReportTalkingRequest(
                        UserConfig2.getMyUserIdInt(),
                        applyTalkingNotifyEvent.requestUid,
                        0,
                        applyTalkingNotifyEvent.applyId);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ReportTalkingEvent reportTalkingEvent) {
            AppLogUtil.i("CallServiceModule", "[YYPush Track] CallServiceModule's hashCode:" + hashCode() + ", callListener's hasCode:" + eventSubscriber.hashCode() + ", " + reportTalkingEvent.toString());

            // Checked in this order: an outgoing call reports 0, no pending application reports 1,
            // and a pending one with the same applyId is settled; a pending one with a different
            // applyId is left untouched.
            if (CallState.isCallout()) {
                RandomCallManager.getInstance().getReportTalkingRequest(
                        UserConfig2.getMyUserIdInt(),
                        reportTalkingEvent.requestUid,
                        0,
                        reportTalkingEvent.applyId);
            }
            else if (!hasPendingCall){
                RandomCallManager.getInstance().getReportTalkingRequest(
                        UserConfig2.getMyUserIdInt(),
                        reportTalkingEvent.requestUid,
                        1,
                        reportTalkingEvent.applyId);
            }
            //同一个申请：接听，或者打开与对方的聊天界面
            else if (pendingApplyId == reportTalkingEvent.applyId){
                //接听
                if(reportTalkingEvent.operation == 0) {
                    // Operation 0 on the matching application opens the incoming-call page, as the
                    // from 0 branch of the apply handler does.
                    startBeCalledPage(reportTalkingEvent.requestUid, 0, null, reportTalkingEvent.applyId);
                }//否则打开聊天界面
                else{
                    MessageNote messsage = MessageManager.getInstance().getMessageByTargetUserId(reportTalkingEvent.requestUid);
                    // The early return also skips the reset below, so the pending application
                    // stays recorded.
                    if (messsage.getTargetUserId() != 0 && HuijiaoUtils.isNotAllowOperate(messsage.getTargetUserId())) {
                        return;
                    }
                    // With no activity in front (app in the background), the host activity
                    // starts the chat.
                    Activity foreground = BLHJApplication.instance.getForegroundActivity();
                    if (foreground == null) {
                        foreground = hostActivity;
                    }
                    Intent intent= new Intent()
                            .putExtra("uid", messsage.getTargetUserId())
                            .putExtra("smallUrl", messsage.getSmallUrl())
                            .putExtra("nickName",messsage.getNickname())
                            .putExtra("isMeUser", messsage.getIsMeUser())
                            .putExtra("origin_baseActivity", foreground.getClass().getName())
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            .setClass(foreground, ChatActivity.class);

                    foreground.startActivity(intent);
                }
                // Reset after either branch, so a repeated event with the same applyId falls into
                // the no-pending case.
                hasPendingCall = false;
                pendingApplyId = 0;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(StringListHolder stringListHolder) {
            // With a null list nothing is saved, not even the user's own avatar.
            if (stringListHolder.items != null) {
                //保存用户头像
                PictureStorage.savePicture("img_0.png",
                        AccountManager.getInstance().getCurrentAccount().getRandomCallHeadUrl(),
                        168,
                        168);

                // Each URL takes the next slot from img_2 upward with that slot's size. For
                // example, three URLs give img_2 at 70, img_3 at 90 and img_4 at 100. After the
                // eighth URL, i is 10 and the default case returns, so any further URLs are
                // ignored.
                int i = 2;
                for (String url : stringListHolder.items) {
                    switch (i) {
                        case 2:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    70, 70);
                            i++;
                            break;
                        case 3:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    90, 90);
                            i++;
                            break;
                        case 4:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    100, 100);
                            i++;
                            break;
                        case 5:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    122, 122);
                            i++;
                            break;
                        case 6:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    60, 60);
                            i++;
                            break;
                        case 7:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    90, 90);
                            i++;
                            break;
                        case 8:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    100, 100);
                            i++;
                            break;
                        case 9:
                            PictureStorage.savePicture("img_" + i + ".png", url,
                                    100, 100);
                            i++;
                            break;
                        default:
                            return;

                    }

                }

            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(SkipFlag skipFlag) {
            // A false flag does nothing.
            if (skipFlag.isSkip()) {
                Intent intent = new Intent();
                Activity baseActivity = BLHJApplication.instance.getForegroundActivity();
                // A collapsed AudioRoomActivity is treated as no foreground activity, so the
                // intent falls back to MainActivity.
                if (null != baseActivity && baseActivity instanceof AudioRoomActivity && ((AudioRoomActivity) baseActivity).collapsed()) { //如果悬浮窗模式，则到主界面
                    baseActivity = null;
                }
                // The activity in front is relaunched with SKIP_CALL; with SINGLE_TOP, an instance
                // already on top receives the intent through onNewIntent instead of a new copy
                // being created.
                Class cls = baseActivity != null ? baseActivity.getClass() : MainActivity.class;
                intent.setClass(BLHJApplication.instance, cls);
                intent.putExtra("SKIP_CALL", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        }


    }


}
