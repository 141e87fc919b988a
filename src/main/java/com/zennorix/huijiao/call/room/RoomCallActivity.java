/*
 * Runs the user's own room call screen. On create it reads the room type, id and topic stored for
 * the logged-in user, and closes at once if there is no user or the type is not 1. Otherwise it
 * starts and binds NewCallService; on connection it registers a callback, asks to enter the room
 * and shows a progress dialog, and a 7-second check ends the call if entry never arrives. Once the
 * service reports that the talk has begun, seats are filled from the message and a background
 * HandlerThread polls for current speakers every 500 ms, while later service events go mostly to
 * RoomSeatView. The shared flags multiTalkStarted and speakerPolling decide whether timeouts still
 * apply and whether polling continues, and endCall is the common exit that stops polling, may send
 * a quit request, unbinds and finishes.
 */
package com.zennorix.huijiao.call.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallBgSwitcher;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.call.service.CallCallback;
import com.zennorix.huijiao.call.service.CallDispatcher;
import com.zennorix.huijiao.call.service.CallServiceBinder;
import com.zennorix.huijiao.call.service.CallServiceCallback;
import com.zennorix.huijiao.call.service.CallStatusHelper;
import com.zennorix.huijiao.call.service.NewCallService;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.selectpicture.SingleFolderImagesActivity;
import com.zennorix.huijiao.ui.activity.ChatBigPictureActivity;
import com.zennorix.huijiao.ui.activity.RandomCallSetActivity;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.ServiceUtils;
import com.zennorix.huijiao.utils.StringUtils2;
import com.zennorix.huijiao.utils.UserUtils;
import com.renviren.ndk.dto.GameResult;
import com.renviren.ndk.dto.MultiCallMemberInfo;
import com.renviren.ndk.dto.MultiCallRMsg;

import java.util.ArrayList;
import java.util.List;

public class RoomCallActivity extends CallActivity implements View.OnClickListener {
    private RoomSeatView roomView;
    private TextView titleView;
    private BroadcastReceiver receiver;
    private IntentFilter receiverFilter;


    private Vibrator vibrator;

    private ProgressDialog progressDialog;
    /**
     * Stays 0 unless the FROM extra is 1 or 2. A value of 2 makes closeRoom call skipRancomCall
     * before finishing.
     */
    private int fromType;


    /**
     * True while the speaker-poll runnable should keep rescheduling itself. endCall and onDestroy
     * clear it so the next run stops the loop.
     */
    private boolean speakerPolling;
    /**
     * The thread, handler and runnable are created lazily on the first onCallBegin. endCall drops
     * all three, so a later onCallBegin would build fresh ones.
     */
    private HandlerThread speakerThread;
    private Handler speakerHandler;
    private Runnable speakerRunnable;
    private long callId;
    private int roomInfoType;
    private String roomTopic;
    private int sex;
    /**
     * Set when the talk begins or when entry times out. Both timeout paths check it, so only the
     * first outcome ends the call.
     */
    private boolean multiTalkStarted;
    /**
     * Full-screen overlay that swallows touches while visible; showLockView drives its visibility.
     * It also carries the delayed entry check.
     */
    private View lockView;
    String userName;
    private CallServiceBinder callService;
    private AudioEffectManager callManager;
    private ServiceConnection serviceConnection;
    private CallServiceCallback callCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setNoTitleBar();
        setContentView(R.layout.activity_call_room_new_layout);
        // FROM defaults to 1. Any other value is ignored and leaves fromType at 0.
        int from = getIntent().getIntExtra("FROM", 1);
        if (1 == from || 2 == from) {
            this.fromType = from;
        }
        bgSwitcher = (CallBgSwitcher) findViewById(R.id.call_bg_switcher);
        lockView = findViewById(R.id.lock_screen);

        lockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // swallow all touches while the lock view is shown
                return true;
            }
        });
        initViews();
        updateTitle();
        ((BLHJApplication) getApplication())
                .setCallCategory(CallCategory.ROOM);
        // Registers this activity as the current call instance before either early-exit branch
        // below.
        CallActivity.setInstance(this);
        User user = LoginUserManager.getCurrentLoginUser();
        // closeRoom only unbinds and finishes, so onCreate sets up nothing more after it.
        if (user == null) {
            closeRoom();
        } else {
            sex = user.getSex();
            // Config keys are a prefix plus the user id; for user 42 this reads
            // MY_ROOM_INFO_TYPE42. A missing type reads as 0, and the room then closes.
            roomInfoType = ConfigUtils.getIntConfig("MY_ROOM_INFO_TYPE"
                    + user.getUserId(), 0);

            if (roomInfoType != 1) {
                // The return skips building the callback and binding the service, since closeRoom
                // has already started finishing.
                closeRoom();
                return;
            }
            callId = ConfigUtils.getLongConfig("MY_ROOM_INFO_ID"
                    + user.getUserId());
            roomTopic = ConfigUtils.getStringConfig("MY_ROOM_INFO_TOPIC"
                    + user.getUserId());

            // Registered with the bound service once it connects. Its methods log each event and
            // hand it to this activity's teardown helpers or to the seat view.
            callCallback = new CallCallback() {

                @Override
                public void onMultiRCallTalk(MultiCallRMsg info) {
                    // Set first so that neither the 7-second entry check nor
                    // onRandomCallOutTimeOut ends the call from now on.
                    multiTalkStarted = true;
                    LogUtil.i("RoomCallActivity", "onMultiRCallTalk");
                    // Used only for the log line: each member's id and nickname, followed by the
                    // empty seat numbers.
                    StringBuilder sb = new StringBuilder();
                    sb.append("onMultiRCallTalk, users:");
                    for (MultiCallMemberInfo mcmi : info
                            .get_multi_rand_member_list()) {
                        sb.append(mcmi.get_user_id() + ", "
                                + mcmi.get_nick_name() + "  ");
                    }
                    sb.append("emptySeats:");
                    int[] emptySeats = info.get_empty_seats();
                    for (int pos : emptySeats) {
                        sb.append(pos + " ");
                    }
                    LogUtil.i("RoomCallActivity", sb.toString());
                    if (callManager != null) {
                        callManager.playOnRoomCallStart();
                    }
                    // Dismisses the entry dialog, fills the seats and starts speaker polling if it
                    // is not already running.
                    onCallBegin(info);
                }

                @Override
                public void onRandomCallOutTimeOut() {
                    // A timeout that arrives after the talk has started, or after an earlier
                    // timeout, is ignored.
                    if (!multiTalkStarted) {
                        exitOnTimeout();
                    }
                }

                @Override
                public void onMultiCallUpdateMeeting(MultiCallRMsg info) {
                    LogUtil.i("RoomCallActivity",
                            "onMultiCallUpdateMeeting");
                    StringBuilder sb = new StringBuilder();
                    sb.append("onMultiCallUpdateMeeting, users:");
                    for (MultiCallMemberInfo mcmi : info
                            .get_multi_rand_member_list()) {
                        sb.append(mcmi.get_user_id() + ", "
                                + mcmi.get_nick_name() + "  ");
                    }
                    sb.append("emptySeats:");
                    int[] emptySeats = info.get_empty_seats();
                    for (int pos : emptySeats) {
                        sb.append(pos + " ");
                    }
                    LogUtil.i("RoomCallActivity", sb.toString());
                    // Only redraws the seats; it neither touches polling nor plays the start
                    // sound.
                    updateSeats(info);
                }

                @Override
                public void onMultiRCallSpeakersInfo(
                        ArrayList<Integer> mkSpeakPoss) {
                    if (roomView != null) {
                        roomView.showSpeakerAnimation(mkSpeakPoss);
                    }
                }

                @Override
                public void onCallHangup() {
                    LogUtil.i("RoomCallActivity", "onCallHangup");
                    // Passing false tears down locally without calling dealRoomCallQuit.
                    endCall(false);
                }

                @Override
                public void onReceiveFlower(int pos) {
                    LogUtil.i("RoomCallActivity", "onReceiveFlower");
                    // Turns the seat position into that seat's name through the seat view before
                    // animating.
                    animReceiveFlower(roomView.getUserMagicName(pos));
                }

                @Override
                public void onNetError() {
                    LogUtil.i("RoomCallActivity", "onNetError..");
                    // Passed true, so closePage shows the network toast before ending.
                    closePage(true);
                }

                @Override
                public void closePage(boolean isLocal) {
                    LogUtil.i("RoomCallActivity", "closePage....");
                    // The toast appears only when isLocal is true. Both paths end the call without
                    // a server quit request.
                    if (isLocal) {
                        Toast.makeText(BLHJApplication.app, "网络连接失败，请检查网络",
                                Toast.LENGTH_SHORT).show();
                    }
                    endCall(false);
                }

                @Override
                public void onMultiCallSensitiveTopic() {
                    LogUtil.i("RoomCallActivity",
                            "onMultiCallSensitiveTopic");
                    if (roomView != null) {
                        roomView.subjectRequestFocus();
                    }
                }

                @Override
                public void onMultiCallKickResult(int seat, String message) {
                    LogUtil.i("RoomCallActivity",
                            "onMultiCallKickResult");
                    if (roomView != null) {
                        roomView.onMultiCallKickResult(seat, message);
                    }
                }

                @Override
                public void onMultiHotTopic(String content, int priority) {
                    LogUtil.i("RoomCallActivity",
                            "onMultiHotTopic,content:" + content + ", priority:"
                                    + priority);
                    if (roomView != null) {
                        roomView.onMultiDynamic(content, priority);
                    }
                }

                @Override
                public void onMultiRGameTopic(String topic) {
                    LogUtil.i("RoomCallActivity",
                            "onMultiRGameTopic");
                    if (roomView != null) {
                        // Game topics reuse the dynamic-message display with a fixed priority of
                        // 4.
                        roomView.onMultiDynamic(topic, 4);
                    }
                }

                @Override
                public void onMultiGameResult(int rtn,
                                              ArrayList<GameResult> results) {
                    LogUtil.i("RoomCallActivity",
                            "onMultiGameResult");
                    if (roomView != null) {
                        roomView.onMultiGameResult(rtn, results);
                    }
                }

                @Override
                public void onMultiGameExit(int rtn) {
                    LogUtil.i("RoomCallActivity",
                            "onMultiGameExit");
                    if (roomView != null) {
                        roomView.onMultiGameExit(rtn);
                    }
                }

                @Override
                public void onTryCreateGroup(int rtn) {
                    LogUtil.i("RoomCallActivity",
                            "onTryCreateGroup");
                    if (roomView != null) {
                        roomView.tryCreateDiscussResult(rtn);
                    }
                }

                @Override
                public void onJoinGroupHandleResult(int rtn, int userId) {
                    LogUtil.i("RoomCallActivity",
                            "onJoinGroupHandleResult");
                    if (roomView != null) {
                        roomView.joinDiscussHandleResult(rtn, userId);
                    }
                }

                @Override
                public void onCreateGroupDone(int rtn) {
                    LogUtil.i("RoomCallActivity",
                            "onCreateGroupDone");
                    if (roomView != null) {
                        roomView.onCreateDiscussDone(rtn);
                    }
                }

                @Override
                public void onCreateGroupTimeout() {
                    LogUtil.i("RoomCallActivity",
                            "onCreateGroupTimeout");
                    if (roomView != null) {
                        roomView.onCreateGroupTimeout();
                    }
                }

                @Override
                public void onCheckMicResult(boolean pass) {
                    checkSoundResult(pass);

                }
            };
            // Plays the room start sound when the talk begins and playOnCallStart in endCall.
            callManager = AudioEffectManager
                    .getInstance(this, CallType.RANDOM_CALL);
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name,
                                               IBinder service) {
                    callService = (CallServiceBinder) service;
                    // The callback is registered before the call-out is dispatched, so replies to
                    // that request reach this activity.
                    callService.registCallback(callCallback);
                    CallDispatcher.dealRommCallout(callId, sex,
                            roomInfoType, roomTopic);
                    showProgress("正在进入我的房间...");

                    // 进入房间7秒后检查是否收到通知，否则提示进入房间失败
                    lockView.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!multiTalkStarted && !isFinishing()) {// 未进入房间

                                LogUtil
                                        .i("RoomCallActivity",
                                                "enter timeout");
                                exitOnTimeout();

                            }

                        }
                    }, 7000);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Only drops the reference; the call is not ended here.
                    callService = null;
                }
            };

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), NewCallService.class);
            // bindService with flags 0 does not create the service, so it is started explicitly
            // first.
            ServiceUtils.safeStartService(this, intent);
            bindService(intent, serviceConnection, 0);
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
    }

    // 进入房间超时
    private void exitOnTimeout() {
        // Marks the talk as started so any other timeout path does nothing. endCall(true) then
        // sends the quit request.
        multiTalkStarted = true;
        showToast("当前网络不佳,请稍后重试");
        endCall(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterReceivers in onStop; the receiver object is built once and reused
        // on later starts.
        registerReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume("RoomCallActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause("RoomCallActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
    }

    @Override
    protected void onDestroy() {
        // roomView is created in initViews, which onCreate runs before any early exit, so it is
        // set here.
        roomView.release();
        speakerPolling = false;
        if (speakerThread != null) {
            // quit stops the looper and drops pending messages, so any queued poll never runs.
            speakerThread.quit();
            speakerThread = null;
        }
        // serviceConnection is nulled by closeRoom after unbinding, so this block runs only if the
        // activity is destroyed while still bound, and it never unbinds twice.
        if (serviceConnection != null) {
            if (callService != null) {
                callService.unregistCallback(callCallback);
            }
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.room_left_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_content);
        LinearLayout roomLayout = (LinearLayout) findViewById(R.id.activity_room_root);
        roomView = new RoomSeatView(this);
        roomLayout.addView(roomView.getView());
    }

    private void updateTitle() {
        // The nickname is looked up again on each call, replacing whatever userName held before.
        userName = LoginUserManager.getInstance().getUser(
                UserUtils.getMyUserIdInt()).getNickname();
        LogUtil.i("RoomCallActivity",
                "my user name=" + userName);
        // Names of up to 6 characters are shown whole; longer ones keep the first 6 plus an
        // ellipsis, so "abcdefgh" becomes "abcdef...的房间".
        if (userName.length() < 7) {
            titleView.setText(userName + "的房间");
        } else {
            userName = userName.substring(0, 6);
            titleView.setText(userName + "...的房间");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_left_back:
                // The back arrow minimises the call instead of leaving the room.
                minimizeCall();
                break;

            default:
                break;
        }

    }

    public void onClickExitRoom() {
        // Leaving from the room UI sends the quit request before tearing down.
        endCall(true);
    }

    private void onRoomMinimized() {
        int callStatus = CallStatusHelper.getStatus();
        LogUtil.i("RoomCallActivity",
                "onRoomCallMin " + callStatus);
        // Any call status other than 41300 closes the picture and settings pages and ends the
        // call; status 41300 leaves everything as it is.
        if (callStatus != 41300) {
            closeRandomPages();
        }
    }

    private void closeRandomPages() {
        LogUtil.i("RoomCallActivity",
                "closeRandomPages");
        // Walks the activity list that CallActivity provides and finishes only the image picker,
        // crop, big-picture and random-call settings pages.
        for (Activity act : activities) {
            LogUtil.i("RoomCallActivity",
                    "allActivities:" + act.getClass().getSimpleName());
            if (act instanceof SingleFolderImagesActivity
                    || act instanceof AllFolderImagesActivity
                    || act instanceof RandomCallSetActivity
                    || act instanceof CutImageActivity
                    || act instanceof ChatBigPictureActivity) {
                act.finish();
                LogUtil.i("RoomCallActivity", "finish activity:"
                        + act.getClass().getSimpleName());
            }
        }
        // After those pages close, the room call ends with a quit request.
        endCall(true);
    }

    private void minimizeCall() {
        doClickMin();
    }

    @Override
    public void showLockView(boolean show) {
        super.showLockView(show);
        if (show) {
            // Shows the view only if it is not already visible; hiding always sets GONE.
            if (lockView.getVisibility() != View.VISIBLE) {
                lockView.setVisibility(View.VISIBLE);
            }
        } else {
            lockView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSpeakerStateChanged(boolean select) {
        LogUtil.i("RoomCallActivity", "updateSpeaker, select:" + select + ", status:" + CallStatusHelper.getStatus());
        roomView.setSpeakerSelect(select);
    }

    public long getCallId() {
        return this.callId;
    }

    private void showProgress(String message) {
        // Skipped while finishing so no dialog is shown on a closing window. The dialog is built
        // once, cannot be cancelled by the user, and gets its message replaced on each call.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Nulled only after a dismiss, so the next showProgress builds a new dialog.
                progressDialog = null;
            }
        }
    }

    private void registerReceivers() {
        LogUtil.i("RoomCallActivity",
                "registReciever.... receiver:" + receiver);
        // The receiver and filter are built once and reused on every onStart.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context,
                                      Intent intent) {
                    // Actions are matched by exact string. BL_BACK2 runs the minimise check, a
                    // head-image change updates this user's own seat avatar when the URL is not
                    // empty, and a name change refreshes the title.
                    if (intent.getAction().equals(
                            "com.zennorix.action.BL_BACK2")) {
                        onRoomMinimized();
                    } else if (intent.getAction().equals(
                            "com.zennorix.ation.HEAD_IMAGE_CHANGED")) {
                        String smallUrl = intent
                                .getStringExtra("smallUrl");
                        if (!StringUtils2.isEmpty(smallUrl)) {
                            roomView.setHeaderUrl(UserUtils.getMyUserIdInt(),
                                    smallUrl);
                        }

                    } else if (intent.getAction().equals(
                            "com.zennorix.ation.ACTION_USER_INFO_NAME_CHANGED")) {
                        userName = intent.getStringExtra("name");
                        updateTitle();
                    }
                }
            };

            receiverFilter = new IntentFilter();
            receiverFilter.addAction("com.zennorix.action.BL_BACK2");
            receiverFilter.addAction("com.zennorix.ation.HEAD_IMAGE_CHANGED");
            receiverFilter.addAction("com.zennorix.ation.ACTION_USER_INFO_NAME_CHANGED");
        }
        registerReceiver(receiver, receiverFilter);
    }

    private void unregisterReceivers() {
        LogUtil.i("RoomCallActivity",
                "unregistReciever receiver");
        if (receiver != null) {
            // Unregisters on every onStop; onStart registers the same receiver again.
            unregisterReceiver(receiver);
        }
    }

    private void stopCall(boolean notifyServer) {
        LogUtil.i("RoomCallActivity",
                "stopCall");
        if (notifyServer) {
            // Sends only the quit request; endCall does the rest of the teardown.
            CallDispatcher.dealRoomCallQuit();
        }
    }

    /**
     * The single exit path: an optional quit request, an audio cue, resetting the app call
     * category to NONE, stopping polling and the dialog, then closeRoom.
     */
    private void endCall(boolean notifyServer) {
        stopCall(notifyServer);
        if (callManager != null) {
            callManager.playOnCallStart();
        }
        ((BLHJApplication) getApplication())
                .setCallCategory(CallCategory.NONE);
        // Clearing the flag makes the next poll run stop rescheduling. Nulling speakerHandler also
        // fails the runnable's handler check, even if it reads the flag first.
        speakerPolling = false;
        if (speakerThread != null) {
            speakerRunnable = null;
            speakerHandler = null;
            speakerThread.quit();
            speakerThread = null;
        }
        dismissProgress();
        closeRoom();
    }

    private void closeRoom() {
        if (serviceConnection != null) {
            if (callService != null) {
                callService.unregistCallback(callCallback);
            }
            unbindService(serviceConnection);
            // With serviceConnection null, onDestroy skips its second unregister and unbind.
            callCallback = null;
            serviceConnection = null;
        }

        // fromType 2 calls skipRancomCall before finishing; other values just finish.
        if (fromType == 2) {
            CallActivity.skipRancomCall(this);
        }
        finish();
    }

    private void onCallBegin(MultiCallRMsg info) {
        LogUtil.i("RoomCallActivity",
                "onRoomCallBegin");
        dismissProgress();
        updateSeats(info);
        // Remembers whether polling was already on, so a repeated onMultiRCallTalk does not post a
        // second self-rescheduling chain, which would double the 500 ms poll rate.
        boolean alreadyPolling = speakerPolling;
        speakerPolling = true;
        if (speakerThread == null) {
            speakerThread = new HandlerThread("RoomSpeaker");
            speakerThread.start();
        }
        if (speakerHandler == null) {
            speakerHandler = new Handler(speakerThread.getLooper());
        }
        if (speakerRunnable == null) {
            speakerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads speakerHandler once into a local, so a concurrent endCall that nulls
                    // the field cannot cause a null dereference between the check and the post.
                    Handler handler = speakerHandler;
                    if (speakerPolling && handler != null) {
                        CallDispatcher.dealRoomCallGetspeaker();
                        // Reschedules itself every 500 ms on the worker looper until polling is
                        // cleared or the handler is dropped.
                        handler.postDelayed(this, 500);
                    }
                }
            };
        }
        if (!alreadyPolling) {
            startSpeakerPolling();
        }
    }

    private void startSpeakerPolling() {
        if (speakerPolling) {
            // The first run is posted at once; after that the runnable keeps itself going.
            speakerHandler.post(speakerRunnable);
        }
    }

    private void updateSeats(MultiCallRMsg info) {
        roomView.setMultiTopic(info.get_meeting_topic());
        int totalNum = info.get_total_num();
        LogUtil.i("RoomCallActivity",
                "setTotalNumber " + totalNum);
        // One marker per seat, sized by the total seat count. Every seat index in the message must
        // lie in 0..totalNum-1.
        boolean[] flag = new boolean[totalNum];
        int[] emptySeats = info.get_empty_seats();
        for (int pos : emptySeats) {
            // Empty seats are cleared and marked so they are not closed below.
            roomView.clearSeat(pos);
            flag[pos] = true;
        }
        List<MultiCallMemberInfo> members = info.get_multi_rand_member_list();
        int count = members.size();
        LogUtil.i("RoomCallActivity",
                "mcmis size : " + count);
        for (int i = 0; i < count; i++) {
            MultiCallMemberInfo mcmi = members.get(i);
            // Occupied seats are filled from member data and marked.
            roomView.setSeatUser(mcmi.get_pos(), mcmi.get_user_id(),
                    mcmi.get_role(), mcmi.get_nick_name(), mcmi.get_sex(),
                    mcmi.get_header_url());
            flag[mcmi.get_pos()] = true;
        }
        // seats neither empty nor occupied are closed
        for (int i = 0; i < totalNum; i++) {
            // Example: with totalNum 6, empty seats {4} and members at 0, 1 and 2, seats 3 and 5
            // stay unmarked and are closed.
            if (!flag[i]) {
                roomView.closeSeat(i);
            }
        }
    }

}
