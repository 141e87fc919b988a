/*
 * Keeps a foreground service that turns call-signalling events into call or chat screens, retries
 * pending uploads when the network comes back, and caches images for random calls. onCreate
 * registers a CallEventHandler on the event bus. onStartCommand sets the static instance,
 * registers the connectivity receiver and starts the message executor. It can also bring the top
 * activity back with SKIP_CALL, and it runs pending push tasks. Handler methods run on the main
 * thread. An ApplyTalkingNotifyEvent with a nonzero source stores a pending apply id, and a later
 * ReportTalkingEvent with that id uses it up. onDestroy cleans up and then asks the system to
 * start this service again.
 */
package com.zennorix.huijiao.call.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.asset.PictureStorage;
import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.call.random.model.ReportTalkingEvent;
import com.zennorix.huijiao.call.random.model.StringListHolder;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusRegistry;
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
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.ServiceUtil;
import com.zennorix.huijiao.utils.UserUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCallService extends Service {

	/**
	 * Set in onStartCommand, not in onCreate, and cleared at the end of onDestroy;
	 * startBeCalledPage builds and starts its intent through this field.
	 */
	public static NewCallService instance;

	/**
	 * callApplyId and isCallPending are set together by ApplyTalkingNotifyEvent (nonzero source,
	 * operation 0). They are reset to 0 and false once the ReportTalkingEvent with the same apply
	 * id has been handled.
	 */
	private long callApplyId;
	private boolean isCallPending;
	/**
	 * Non-null only while registered, so repeated start commands register the receiver once and
	 * destroy unregisters it once.
	 */
	private ConnectivityReceiver connectivityReceiver;
	private CallEventHandler eventHandler;

    /**
     * 获取当前通话的类型
     */
    public static int getCurrentCallType() {
        // The returned instance is discarded; callType is then read as a static field.
        CallStatusManager.getInstance();
        return CallStatusManager.callType;
    }

    public static boolean ifInRandomCall() {
        // Both bounds are inclusive: status 40000 or 40400 counts as a random call, while 40401
        // does not.
        return CallStatusManager.getStatus() >= 40000
                && CallStatusManager.getStatus() <= 40400;
    }

    public static boolean ifInCall(){
        // Strictly greater: status 10500 itself is not treated as in a call, 10501 is.
        return CallStatusManager.getStatus() > 10500;
    }


    @Override
	public IBinder onBind(Intent intent) {
		LogUtil.i("NewCallService", "onBind...");
		// Each bind hands out a fresh CallServiceBinder rather than a shared one.
		return new CallServiceBinder();
	}

	@Override
	public void onCreate() {
		LogUtil.d("NewCallService", "lifecycle onCreate");
		super.onCreate();
		// From API 26 a started service must call startForeground, so it shows a low-importance
		// notification with id 1 on its own channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(1,buildForegroundNotification());
		}
		eventHandler = new CallEventHandler();
		EventBusRegistry.getInstance().regist(eventHandler);
	}

	@TargetApi(Build.VERSION_CODES.O)
	private Notification buildForegroundNotification() {
		// Creating a channel whose id already exists does not fail, so this can run on every start
		// command.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(
				new NotificationChannel("NewCallService", "比邻", NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(this, "NewCallService").setSmallIcon(R.drawable.notify_icon).build();
	}

    /**
     * Obtained lazily from MessageExcutor.getInstance in startMessageTask and stopped in
     * onDestroy.
     */
    MessageExcutor messageExecutor;
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtil.d("NewCallService", "lifecycle onStartCommand uistatus:" + CallStatusManager.getStatus());
		// Repeated on each start command, since onStartCommand can run without a fresh onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(1,buildForegroundNotification());
		}

		instance = this;
        registerNetReceiver();
        startMessageTask();

        LogUtil.i("NewCallService", "onStartCommand end uistatus:" + CallStatusManager.getStatus());
        // With SKIP_CALL the current foreground activity is relaunched with the same extra. A
        // collapsed AudioRoomActivity, or no foreground activity at all, sends it to MainActivity
        // instead.
        if (intent != null && intent.getBooleanExtra("SKIP_CALL", false)) {
            Activity curActivity = BLHJApplication.instance.getForegroundActivity(), targetActivity = null;
            if (curActivity != null) {
                if (curActivity instanceof AudioRoomActivity && ((AudioRoomActivity) curActivity).collapsed()) {
                    targetActivity = null;
                } else {
                    targetActivity = curActivity;
                }
            }
            final Intent curIntent = new Intent();
            curIntent.setClass(BLHJApplication.instance, null == targetActivity ? MainActivity.class : targetActivity.getClass());
            curIntent.putExtra("SKIP_CALL", true);
            // SINGLE_TOP delivers the intent to an existing top instance instead of stacking a
            // copy; NEW_TASK is required because the start comes from a service context.
            curIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            curIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(curIntent);
        }
        LogUtil.d("NewCallService", "lifecycle onStartCommand end");
        // Runs on every start command, after the message task and any SKIP_CALL relaunch.
        executePendingPushTasks();
		return super.onStartCommand(intent, 1, startId);
	}

	@Override
	public void onDestroy() {
        LogUtil.d("NewCallService", "lifecycle onDestroy start");
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			LogUtil.d("NewCallService", "stopForeground");
			// true also removes the foreground notification.
			stopForeground(true);
		}
		stopMessageTask();
		unregisterNetReceiver();
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), NewCallService.class);
		// After teardown the service requests its own start again, so it is relaunched after being
		// destroyed; instance is cleared only after that request.
		ServiceUtil.safeStartService(this, intent);
		instance = null;

        LogUtil.d("NewCallService", "onDestroy end");
		// The handler is unregistered last, so bus events can still arrive during teardown and
		// reach startBeCalledPage after instance is null.
		EventBusRegistry.getInstance().unregist(eventHandler);
	}

	/**
	 * Event-bus subscriber kept separate from the service; all three methods run on the main
	 * thread, so the pending fields are only read and written there.
	 */
	public class CallEventHandler {
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onHandleEvent(ApplyTalkingNotifyEvent event) {
			LogUtil.i("NewCallService", "[YYPush Track] " + event.toString());
			// Source 0 with operation 0 is an incoming request handled at once. If the status is
			// 40400 or 20300, or a room is living, it is answered with operation 2; otherwise the
			// be-called page opens.
			if (event.from == 0) {
				if (event.operation == 0) {
                    if (CallStatusManager.getStatus() == 40400
                            || CallStatusManager.getStatus() == 20300
                            || RoomData.getInstance().getRoomState() == RoomData.ROOM_STATE.LIVING) {
                        LogUtil.i("NewCallService", "ApplyTalkingNotifyEvent: myUid="
                                + UserUtil.getMyUserIdInt() + ", targetUserId=" + event.requestUid
                                + ", operation=2, callinAppluid=" + event.applyId);
                        RandomCallManager.getInstance().applyTalkingRequest(UserUtil.getMyUserIdInt(), event.requestUid, 2, event.applyId);
                    } else {
                        NewCallService.this.startBeCalledPage(event.requestUid, 0, null, event.applyId);
                    }
				}
			} else {
				// Other sources open nothing yet: the apply id is stored and reported with
				// operation 0. The page or chat follows when the matching ReportTalkingEvent
				// arrives.
				if (event.operation == 0) {
					isCallPending = true;
					callApplyId = event.applyId;
					RandomCallManager.getInstance().getReportTalkingRequest(
							UserUtil.getMyUserIdInt(), event.requestUid,
							0, event.applyId);
				}
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onHandleEvent(ReportTalkingEvent event) {
            LogUtil.i("NewCallService", "[YYPush Track] NewCallService's hasCode:" + NewCallService.this.hashCode() + ", callListener's hasCode:" + eventHandler.hashCode() + ", "
					+ event.toString());
			// On the calling side every report event is answered with operation 0, whatever the
			// pending state.
			if(CallState.isCallout()){
				// 主叫
				// 上报聊天应答
				RandomCallManager.getInstance().getReportTalkingRequest(
						UserUtil.getMyUserIdInt(), event.requestUid, 0, event.applyId);
			}else{
				// 被叫
				if (!isCallPending) {
					// 上报聊天应答
					RandomCallManager.getInstance().getReportTalkingRequest(
							UserUtil.getMyUserIdInt(), event.requestUid, 1, event.applyId);
				} else {
					// Only the event whose apply id matches the one stored by
					// ApplyTalkingNotifyEvent is handled. The pending flag and the id are reset
					// afterwards, so a later event is answered as above.
					if (callApplyId == event.applyId) {
						// Operation 0 opens the be-called page; any other operation opens the chat
						// with the requester instead.
						if (event.operation == 0) {
							NewCallService.this.startBeCalledPage(event.requestUid, 0, null, event.applyId);
						} else {
							// Fields of the stored message for the requester fill the chat intent;
							// a target user id of 0 skips the block check.
							MessageNote messageNote = MessageManager.getInstance()
									.getMessageByTargetUserId(
											event.requestUid);
							//假如是被拉黑，则不跳该页面
							if (messageNote.getTargetUserId() != 0
									&& HuijiaoUtils.isNotAllowOperate(messageNote.getTargetUserId())) {
								// Returning here skips the reset below, so the pending flag and
								// apply id stay set.
								return;
							}
							// With no activity in front (app in the background), the chat is
							// started from the service in a new task.
							Activity foreground = BLHJApplication.instance.getForegroundActivity();
							// origin_baseActivity records the class name of the foreground
							// activity, or MainActivity when none. REORDER_TO_FRONT brings an
							// existing ChatActivity forward rather than creating another one.
							Intent intent = new Intent()
									.putExtra("uid", messageNote.getTargetUserId())
									.putExtra("smallUrl", messageNote.getSmallUrl())
									.putExtra("nickName", messageNote.getNickname())
									.putExtra("isMeUser",
											messageNote.getIsMeUser())
									.putExtra(
											"origin_baseActivity",
											(foreground != null ? foreground.getClass() : MainActivity.class)
													.getName())
									.addFlags(
											Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
									.setClass(
											NewCallService.this,
											ChatActivity.class);
							if (foreground != null) {
								foreground.startActivity(intent);
							} else {
								startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}
						isCallPending = false;
						callApplyId = 0;
					}
				}
			}
		}

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(StringListHolder event) {
            // A null list saves nothing, not even img_0. Otherwise img_0 is always the current
            // account's random-call head at 168x168. The items fill img_2 to img_9 in order, each
            // slot with its own square size, and img_1 is never written here. For example, ten
            // URLs save the first eight, then index reaches 10 and the loop breaks.
            if (event.items != null) {
                PictureStorage.savePicture("img_0.png",
                        AccountManager.getInstance().getCurrentAccount().getRandomCallHeadUrl(), 168, 168);
                int index = 2;
                for (String url : event.items) {
                    if (index > 9)
                        break;
                    switch (index) {
                        case 2:
                            PictureStorage.savePicture("img_" + index + ".png", url, 70, 70);
                            index += 1;
                            break;
                        case 3:
                            PictureStorage.savePicture("img_" + index + ".png", url, 90, 90);
                            index += 1;
                            break;
                        case 4:
                            PictureStorage.savePicture("img_" + index + ".png", url, 100, 100);
                            index += 1;
                            break;
                        case 5:
                            PictureStorage.savePicture("img_" + index + ".png", url, 122, 122);
                            index += 1;
                            break;
                        case 6:
                            PictureStorage.savePicture("img_" + index + ".png", url, 60, 60);
                            index += 1;
                            break;
                        case 7:
                            PictureStorage.savePicture("img_" + index + ".png", url, 90, 90);
                            index += 1;
                            break;
                        case 8:
                            PictureStorage.savePicture("img_" + index + ".png", url, 100, 100);
                            index += 1;
                            break;
                        case 9:
                            PictureStorage.savePicture("img_" + index + ".png", url, 100, 100);
                            index += 1;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
	}

    /**
     * 注册网络变化广播接收器
     */
    private void registerNetReceiver() {
        // Guarded by the field, so calling this from every onStartCommand registers only once.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * 取消网络变化广播接收器
     */
    private void unregisterNetReceiver() {
        // Clearing the field lets a later onStartCommand register a new receiver.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Static so the inner receiver can log under the service tag.
     */
    static void logMessage(final String msg) {
        LogUtil.i("NewCallService", msg);
    }


    /**
     * Any exception from stopTask is logged and swallowed, so onDestroy continues with the
     * remaining cleanup.
     */
    protected void stopMessageTask()  {
        try {
            if(messageExecutor != null){
                messageExecutor.stopTask();
            }
        } catch (Exception e) {
            LogUtil.e("NewCallService", "stopTimerTask" + e.getMessage());
        }
    }



    protected void startMessageTask() {
        try {
            if (messageExecutor == null) {
                messageExecutor = MessageExcutor.getInstance();
            }
            // Starts only when the executor is not already running and a user id above 0 exists.
            // Before login the executor stays stopped until a later start command.
            if (!messageExecutor.isRun() && UserUtil.getMyUserIdInt() > 0) {
                messageExecutor.startTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            logMessage("NewCallService AppReceiver onReceive:" + action);
            // Only this action is registered in registerNetReceiver, so the check only filters
            // unexpected broadcasts.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetChanged();
            }
        }

    }

    public void onNetChanged() {
        LogUtil.i("NewCallService", "网络变化回调");
        // Only a connected state triggers work: the retry calls on the dynamic, comment, friend
        // and praise managers. Losing the network does nothing here.
        if (ContextUtil.checkNetworkConnection(false)) {
            LogUtil.i("NewCallService", "有网络");
            DynamicPublishManager.getInstance().rePublishDynamic();
            CommentDynamicManager.getInstance().rePublishComment();
            LogUtil.i("NewCallService",
                    "onNetChanged FriendManager().dealUnSuccessCommitSCS()");
            FriendManager.getInstance().dealUnSuccessCommitSCS();
            PraiseManager.getInstance().rePublishPraise();
        }
    }

    /**
     * All callers shown pass 0 for the call type and null for content. NEW_TASK is needed because
     * the activity is started from the service through the static instance.
     */
    private void startBeCalledPage(int userId, int beautyChat, String callContent, long applyId) {
        logMessage("startBeCalledPage...");
        QueryLabelState.setQueryLabelActivityForCurrent(this);
        final Intent intent = new Intent(instance, DirectCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CALL_MODE", "IN");
        intent.putExtra("TARGET_USER_ID", userId);
        intent.putExtra("INCALL_VERSION", "NEW");
        intent.putExtra("KEY_CALL_TYPE", beautyChat);
        intent.putExtra("KEY_CALL_CONTENT", callContent);
        intent.putExtra("KEY_CALL_APPLYID", applyId);
        final boolean ifbackGround = BLHJApplication.instance.isBackRun2();
        // Tells the call screen whether the app was in the background when the call came in.
        intent.putExtra("APP_STAT_BEFORE_CALL_IN",
                ifbackGround ? "APP_STAT_BACK_GROUND" : "APP_STAT_BEFORE_GROUND");
        logMessage("startBeCalledPage ifbackGround:" + ifbackGround);
        instance.startActivity(intent);
    }


	/**
	 * 执行待处理的推送任务
	 */
	private void executePendingPushTasks() {
		// Delegates to the singleton push task manager on every start command.
		PushPendingTaskManager.getInstance().executeTask();
	}
}
