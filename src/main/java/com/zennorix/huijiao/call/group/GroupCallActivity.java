/*
 * Runs the screen for an incoming or ongoing group voice call: it picks the pick page or the talk
 * page from the shared CallState, starts and binds the call service, and reacts to the service's
 * callbacks. While ringing it shows the pick page, plays a ring, may vibrate, and finishes itself
 * after a timeout. Accepting switches to the talk page, which polls the speaker list every 500 ms
 * while the call status allows it. Every exit path goes through finish and releaseCallResources.
 * That method hangs up or refuses, unbinds, and, if talking started, saves or updates a message
 * note that summarises the call.
 */
package com.zennorix.huijiao.call.group;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallBgSwitcher;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.call.service.CallCallback;
import com.zennorix.huijiao.call.service.CallServiceBinder;
import com.zennorix.huijiao.call.service.CallServiceCallback;
import com.zennorix.huijiao.call.service.CallStatusHelper;
import com.zennorix.huijiao.call.service.GroupCallService;
import com.zennorix.huijiao.call.service.NewCallService;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.observer.CallEventBus;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.support.widget.CallCommentTitle;
import com.zennorix.huijiao.utils.ActionRecorder;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.ServiceUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.toolbox.NetworkPoster;
import com.zennorix.network.volley.toolbox.ResponseCallback;
import com.renviren.ndk.dto.GameResult;
import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupMemberInfo;

import java.util.ArrayList;

public class GroupCallActivity extends CallActivity {
    /**
     * Both pages are built lazily, so these fields stay null until the matching getter first runs;
     * other code reads them only through getTalkPage and getPickPage.
     */
    private GroupPickPage pickPage;
    private GroupTalkPage talkPage;
    private CallCommentTitle commentTitle;
    /**
     * Full-screen overlay toggled by showLockView; its touch listener swallows every touch so the
     * controls beneath it cannot be used while it is shown.
     */
    private View lockScreenView;

    private GroupTalkPage getTalkPage(){
        // A ViewStub can be inflated only once, so the inflate and the findViewById of the
        // inflated root sit behind the null check; later calls just return the cached page.
        if (talkPage == null){
            LogUtil.i(TAG, "getGroupTalkPage init");
            talkPage = new GroupTalkPage(this);
            ((ViewStub) findViewById(R.id.view_stub_page_group_talk)).inflate();
            View pageView = findViewById(R.id.call_page_multi_talk);
            talkPage.setContentView(pageView);
        }
        return talkPage;
    }

    private GroupPickPage getPickPage(){
        // Same lazy pattern as getTalkPage: the first call inflates the pick stub and binds the
        // page to its root view, and later calls reuse it.
        if (pickPage == null){
            LogUtil.i(TAG, "getGroupPickPage init");
            pickPage = new GroupPickPage(this);
            ((ViewStub) findViewById(R.id.view_stub_page_group_pick)).inflate();
            View pageView = findViewById(R.id.call_group_pick_page);
            pickPage.setContentView(pageView);
        }
        return pickPage;
    }

    private static final String TAG = "GroupCallActivity";

    private CallServiceBinder serviceBinder;
    private AudioEffectManager callSoundManager;
    private Vibrator vibrator;
    /**
     * True only when the incoming-call intent says the app was in the background; ringTask then
     * vibrates as well as ringing.
     */
    private boolean launchedFromBackground = false;
    /**
     * True when onCreate found the call already in talking state (41), so no ring was started and
     * no pick page was shown; several methods skip stopCallSound or pick-page work when it is set.
     */
    private boolean enteredTalking = false;
    private Handler handler = new Handler();
    /**
     * Carries the timeout, ring and speaker-poll tasks, which releaseCallResources removes;
     * handler is kept apart and is not cleared there.
     */
    private Handler callHandler = new Handler();
    private String statPageId;
    /**
     * Set once turnTalkPage runs; releaseCallResources writes the call summary note only when it
     * is true.
     */
    private boolean talkStarted = false;
    private ScreenOffReceiver screenOffReceiver;
    @Override
    protected void onCreate(Bundle inst) {
        super.onCreate(inst);
        LogUtil.i(TAG, "onCreate");
        // 设置正在通话的状态
        BLHJApplication.instance.setCallCategory(CallCategory.DISCUSS);

        // 设置在锁屏界面的弹出
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 设置没有标题
        setNoTitleBar();

        // 设置界面
        setContentView(R.layout.activity_call_group);
        bgSwitcher = (CallBgSwitcher) findViewById(R.id.call_bg_switcher);
        // 顶部的setting
        commentTitle = (CallCommentTitle) findViewById(R.id.call_common_title);
        lockScreenView = findViewById(R.id.lock_screen);// 待机后屏蔽控件
        // Returning true consumes the whole touch sequence, so nothing under the overlay receives
        // it.
        lockScreenView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        // 设置我的 ID
        setMyUserId(UserUtils.getMyUserIdInt());

        // 第一次加载talkPage
        getTalkPage();

        // 当前的通话状态
        int state = CallState.getState();
        LogUtil.i(TAG, "current call state:" + state);
        // State 41 goes straight to the talk page. State 42 is an incoming ring: it shows the pick
        // page, creates the sound manager and reads the background flag. Any other state finishes
        // the activity.
        if (state == 41) {
            enteredTalking = true;
                // 直接进入通话状态
                turnTalkPage();

        } else if (state == 42) {
            // 被动拨号才有声音
            callSoundManager = AudioEffectManager.getInstance(this, CallType.DIRECT_CALL);
            enteredTalking = false;
            turnPickPage();
            // The extra is optional; when it is absent, launchedFromBackground keeps its default
            // false, so the phone does not vibrate.
            String paramString = getIntent().getStringExtra("APP_STAT_BEFORE_CALL_IN");
            if (paramString != null) {
                launchedFromBackground = isBackgroundStat(paramString);
                LogUtil.i(TAG, "ifvibrator:" + launchedFromBackground + ",tmp:" + paramString);
            }
        }else{
            finish();
        }
        // Registered here and removed in releaseCallResources, where the null guard lets a second
        // release do nothing.
        registerScreenReceiver();
        //唤起service
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, NewCallService.class);
        ServiceUtils.safeStartService(this, serviceIntent);
        // Flags are 0, so the bind does not create the service by itself; the start call above is
        // what gets it running before the connection can arrive.
        this.bindService(serviceIntent, serviceConnection, 0);
        //如果是被叫，加载对方信息并响铃
        if (state == 42) {
            // The ring is posted with a 10 ms delay rather than played inline; ringTask checks the
            // state again when it runs, so a state that has moved on by then produces no sound.
            getPickPage().loadUserInfo(CallState.currentCallTargetUserId());
            callHandler.postDelayed(ringTask, 10);
        }
        setCallReportType(ConfigUtils.ReportSource.BLReportSourceCallingInterfaceForRandomCallMultiMeeting.value());
        LogUtil.i(TAG, "onCreate end");
    }

    /**
     * Exact, case-sensitive match against the extra's value; any other value, including an empty
     * one, counts as foreground.
     */
    private boolean isBackgroundStat(String paramString) {
        return paramString.equals("APP_STAT_BACK_GROUND");
    }

    public CallServiceBinder getBinder() {
        return serviceBinder;
    }

    /**
     * Once connected, the binder is stored for every later service request, and groupCallCallback
     * is registered so service events reach this activity. Until then serviceBinder is null and
     * the click handlers skip their service calls.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.i(TAG, "onServiceConnected");
            serviceBinder = (CallServiceBinder) iBinder;
            serviceBinder.registCallback(groupCallCallback);
            // Repeats the pick-page state choice of turnPickPage because the status may have
            // changed between onCreate and the connection: 55200 shows the accept state, anything
            // else the wait state.
            if (!enteredTalking){
                int status = CallStatusHelper.getStatus();
                if (status == 55200){
                    getPickPage().setCalledAcceptState();
                }else{
                    getPickPage().setCalledWaitState();
                }
            }
        }
    };


    /**
     * Plays only if the call is still in state 42 and the ringer is in normal mode, so silent or
     * vibrate-only modes get no ring from here. Vibration is added only when
     * launchedFromBackground is set.
     */
    Runnable ringTask = new Runnable() {
        @Override
        public void run() {
            if (CallState.getState() == 42 && AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
                callSoundManager.playCalin();
                if (launchedFromBackground){
                    startVibrate();
                }
            }
        }
    };


    //处理呼叫成员变化
    CallServiceCallback groupCallCallback = new CallCallback(){

        // Service events arrive here after registration in onServiceConnected. Failure, close,
        // network error and being kicked all end the screen through finish, while member and
        // speaker updates go to the talk page.
        @Override
        public void onGroupCallFail() {
            LogUtil.i(TAG, "onGroupCallFail");
            //群聊回调失败
            finish();
        }

        @Override
        public void onGroupCallReadyTalk() {
            LogUtil.i(TAG, "onGroupCallReadyTalk");
            getPickPage().setCalledAcceptState();
        }

        @Override
        public void onGroupBeCalledBegin(GroupCallMemberMsg msg) {
            LogUtil.i(TAG, "onGroupCallReadyTalk");
            getTalkPage().setGroupMemberInfo(msg);
        }

        @Override
        public void closePage(boolean isSuccess) {
            LogUtil.i(TAG, "closePage");
            finish();
        }

        @Override
        public void onNetError() {
            LogUtil.i(TAG, "onNetError");
            finish();
        }


        @Override
        public void onMultiRCallKickedOff(String kickedtext) {
            LogUtil.i(TAG, "onMultiRCallKickedOff");
            Toast.makeText(GroupCallActivity.this, kickedtext, Toast.LENGTH_LONG).show();
            finish();
        }

        //更新麦序
        @Override
        public void onUpdateGroupCallMemberList(GroupCallMemberMsg msg) {
            LogUtil.i(TAG, "onUpdateGroupCallMemberList");
            getTalkPage().setGroupMemberInfo(msg);
        }


        @Override
        public void onQuitGroupResult(long groupId, int operatedId, int result) {
            LogUtil.i(TAG, "onQuitGroupResult groupId:"+groupId+"/userId:"+operatedId+"/result:"+result);
            // Quit results for other members are only logged; the screen closes only when the
            // operated user is this user.
            if (operatedId == UserUtils.getMyUserIdInt()){
                LogUtil.i(TAG, "删除的成员是我，那我退了");
                finish();
            }
        }

        @Override
        public void onReceiveFlower(int userId) {
            LogUtil.i(TAG, "onReceiveFlower fromUserid:" + userId);
            // Looks the sender up in the shared member list to get a nickname; if the list is null
            // or no member matches, no animation plays.
            if (CallStatusHelper.groupMemberMsg != null){
                ArrayList<GroupMemberInfo> list = CallStatusHelper.groupMemberMsg.getMemberList();
                if (list != null){
                    for (GroupMemberInfo memberInfo : list){
                        if (memberInfo.get_user_id() == userId){
                            //送鲜花的动画
                            animReceiveFlower(memberInfo.get_nick_name());
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onMultiHotTopic(String topic, int key) {
            LogUtil.i(TAG, "onMultiHotTopic hotTopic:" + topic + ", priotity:" + key);
            // Topic and game events are dropped unless the talk page is visible, so nothing is
            // pushed to it while the pick page is showing.
            if (getTalkPage().getVisibility() == View.VISIBLE){
                getTalkPage().onMultiDynamic(topic, key);
            }
        }

        @Override
        public void onMultiGameResult(int id, ArrayList<GameResult> result) {
            LogUtil.i(TAG, "onMultiGameResult");
            if (getTalkPage().getVisibility() == View.VISIBLE){
                getTalkPage().onMultiGameResult(id, result);
            }
        }

        @Override
        public void onMultiGameExit(int id) {
            LogUtil.i(TAG, "onMultiGameExit");
            if (getTalkPage().getVisibility() == View.VISIBLE){
                getTalkPage().onMultiGameExit(id);
            }
        }

        @Override
        public void onMultiRGameTopic(String gameTopic) {
            LogUtil.i(TAG, "onMultiRGameTopic gameTopic:" + gameTopic);
            if (getTalkPage().getVisibility() == View.VISIBLE){
                // Game topics reuse the dynamic-topic display with a fixed key of 4.
                getTalkPage().onMultiDynamic(gameTopic, 4);
            }
        }

        @Override
        public void onCheckMicResult(boolean isNorm) {
            LogUtil.i(TAG, "onCheckMicResult exception:" + isNorm);
            checkSoundResult(isNorm);
        }

        @Override
        public void onMultiRCallSpeakersInfo(ArrayList<Integer> list) {
            LogUtil.i(TAG, "onMultiRCallSpeakersInfo");
            // Unlike the topic events, speaker updates are forwarded without a visibility check.
            getTalkPage().showSpeakerAnimation(list);
        }

        @Override
        public void onGroupTopicWithSensitive() {
            LogUtil.i(TAG, "onGroupTopicWithSensitive");
            if (getTalkPage().getVisibility() == View.VISIBLE){
                getTalkPage().subjectRequestFocus();
            }
        }
    };

    /**
     * Asks the service for the current speakers whenever the binder is present, then reschedules
     * itself every 500 ms while the status is 55300 or 50200. With any other status it stops;
     * releaseCallResources also removes it.
     */
    Runnable speakerPollTask = new Runnable() {
        public void run() {
            //发起拉取当前麦序的请求
            if (serviceBinder != null){
                serviceBinder.dealMultiRCallGetspeaker();
            }
            final int status = CallStatusHelper.getStatus();
            if (status == 55300 ||
                    status == 50200) {
                callHandler.postDelayed(this, 500);
            }
        }
    };

    //turn to the talk page
    private void turnTalkPage() {
        // The page id string is stored before the page switch begins.
        LogUtil.i(TAG, "turnTalkPage");
        statPageId = "220";
        talkStarted = true;
        // Cancelling the 40 s timeout and any pending ring first keeps an accepted call from being
        // closed or rung over after the switch.
        callHandler.removeCallbacks(timeoutTask);
        callHandler.removeCallbacks(ringTask);//关闭铃声定时器
        // When the call began on the pick page, ring and vibration are still running and must be
        // stopped; in the direct-to-talk case they were never started.
        if (!enteredTalking) {
            stopCallSound();
        }
        //设置正在通话模式
        setCallingMode();

        // Posted rather than run inline, so the first poll happens on the next handler turn, after
        // the page has been set up.
        callHandler.post(speakerPollTask);//发起拉取当前麦序的请求

        postCheckSound();//检测麦克风
        setCallTitleRightFunction(R.drawable.selector_icon_group_call_setting,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG,"点击功能-设置");
                ActionRecorder.record("220-2009");
                Intent intent = new Intent(GroupCallActivity.this,GroupSettingActivity.class);
                startActivity(intent);
            }
        });
        // 界面打开TalkPage
        getTalkPage().show();

        // 把Pick页面关闭
        if (!enteredTalking){
            // Guarded by enteredTalking so the direct-to-talk path never inflates a pick page only
            // to hide it.
            getPickPage().hidden();
        }
        //重新进来的时候设置成员信息
        if (CallStatusHelper.groupMemberMsg != null) {
            // Restores members from the shared CallStatusHelper snapshot when re-entering a call
            // whose member list arrived earlier.
            LogUtil.i(TAG, "enter and gCallMemberInfo isnot null");
            GroupCallMemberMsg memberInfo = CallStatusHelper.groupMemberMsg;
            getTalkPage().setGroupMemberInfo(memberInfo);
        }
        ActionRecorder.record("220-9999");
    }

    /**
     * 停止铃声和振动
     */
    private void stopCallSound() {
        // Both parts are null-checked: the sound manager exists only for incoming rings, and the
        // vibrator only after startVibrate ran.
        if (callSoundManager != null){
            callSoundManager.stopCurrent();
        }
        if (vibrator != null){
            vibrator.cancel();
        }
    }

    //震动提示
    private void startVibrate() {
        LogUtil.i(TAG, "vibrator...");
        if (vibrator == null){
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // The pattern alternates off and on times in ms: wait 100, buzz 400, pause 100, buzz 400,
        // pause 500, buzz 0. Repeat index 0 loops it from the start until vibrator.cancel is
        // called in stopCallSound.
        long[] partten = new long[]{100, 400, 100, 400, 500, 0};
        vibrator.vibrate(partten, 0);
    }

    /**
     * Posted by turnPickPage; if turnTalkPage does not remove it within 40 000 ms, the unanswered
     * call screen closes.
     */
    Runnable timeoutTask = new Runnable() {
        public void run() {
            LogUtil.i(TAG, "callTimeout then finish");
            finish();
        }
    };

    //turn the pick page
    private void turnPickPage(){
        // Status 55200 shows the accept state and any other status the wait state; the 40 s
        // timeout starts as soon as the page is shown.
        setBeforeCallMode();
        int status = CallStatusHelper.getStatus();
        LogUtil.i(TAG, "turnPickPage " + status);
        getPickPage().show();
        if (status == 55200){
            getPickPage().setCalledAcceptState();
        }else{
            getPickPage().setCalledWaitState();
        }
        callHandler.postDelayed(timeoutTask, 40000);
    }


    //拒绝通话
    @Override
    public void onClickRefuse() {
        super.onClickRefuse();
        LogUtil.i(TAG, "onClickRefuse " + CallState.currentGroupCallGroupId());
        // Without a connected binder, no refuse request is sent; finish then runs
        // releaseCallResources, which also skips the service calls while the binder is null.
        if (serviceBinder != null){
            serviceBinder.refuseGroupCall(CallState.currentGroupCallGroupId());//接口方法，拒绝接听语音
        }
        finish();
    }

    //接听
    @Override
    public void onClickAccept() {
        super.onClickAccept();
        LogUtil.i(TAG, "onClickAccept");
        // 显示talkPage
        turnTalkPage();

        // The page switches before the accept is sent, and the accept is skipped entirely if the
        // service has not connected yet.
        if (serviceBinder != null){
            serviceBinder.acceptGroupCall(CallState.currentGroupCallGroupId());
        }
        removeGroupRedPoint();
    }

    @Override
    public void onRandomQuit() {
        super.onRandomQuit();
        LogUtil.i(TAG, "onClickRefuse " + CallState.currentGroupCallGroupId());
        // The refresh uses handler, not callHandler, so releaseCallResources does not cancel it
        // and the group status is still requested 2 s after this activity finishes.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                long[] ids;
                ids = new long[]{CallState.currentGroupCallGroupId()};
                //重新请求服务器的群状态
                LogUtil.i(TAG, "onRandomQuit--" + CallState.currentGroupCallGroupId());
                GroupCallService.getInstance().getGroupStatus(ids);
            }
        }, 2000);
        finish();
    }

    @Override
    public void showLockView(boolean show) {
        super.showLockView(show);
        // Showing checks visibility first to skip a redundant set; hiding always sets GONE.
        if (show) {
            if (lockScreenView.getVisibility() != View.VISIBLE){
                lockScreenView.setVisibility(View.VISIBLE);
            }
        } else {
            lockScreenView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSpeakerStateChanged(boolean select) {
        getTalkPage().setSpeakerSelect(select);
    }


    /**
     * 邀请指定好友或索取请求
     */
    public void summonOneMember(int userId){
        LogUtil.i(TAG, "summonOneMember " + userId);
        if (serviceBinder != null){
            int[] userIds; //用户id，存放请求加入的会议的用户ID，如果没有则取所有接收可加入会议用户id
            userIds = new int[]{userId};
            serviceBinder.summonGroupMember(CallState.currentGroupCallGroupId(), userIds);
        }
    }

    public void summonAllMember(){
        LogUtil.i(TAG, "summonAllMember");
        if (serviceBinder != null){
            int[] userIds; //用户id，存放请求加入的会议的用户ID，如果没有则取所有接收可加入会议用户id
            // An empty id array is sent here, unlike summonOneMember's single id; the inline
            // comment gives the service's rule for that case.
            userIds = new int[0];
            serviceBinder.summonGroupMember(CallState.currentGroupCallGroupId(), userIds);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        // While still ringing, either volume key silences ring and vibration; the key still goes
        // to super, so its normal handling is kept.
        if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode ||
                KeyEvent.KEYCODE_VOLUME_UP == keyCode) &&
                enteredTalking == false) {
            stopCallSound();
        }
        return super.onKeyDown(keyCode, paramKeyEvent);
    }

    @Override
    public void onPhoneIdleChanged() {
        // Any phone-idle change simply ends the group call screen.
        finish();
    }

    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");
        //设置电话为空闲
        BLHJApplication.instance.setCallCategory(CallCategory.NONE);
        // Clearing the call category before release and super.finish marks the app as no longer in
        // a call even if release fails.
        releaseCallResources();
        super.finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Falls back to releasing here when the activity is destroyed without finish having
        // released it, judged by the released flag.
        if (released == false) {
            releaseCallResources();
        }
    }
    @Override
    protected void releaseCallResources() {
        // Everything that can fail is inside the try, so the catch only logs and the finally block
        // still runs the superclass release.
        try{
            LogUtil.i(TAG, "release");
            callHandler.removeCallbacks(timeoutTask);
            callHandler.removeCallbacks(ringTask);
            callHandler.removeCallbacks(speakerPollTask);
            cancelCheckSound();
            if (!enteredTalking) {
                stopCallSound();
            }

            if (serviceBinder != null) {
                // A visible talk page means the call was joined, so it is hung up; otherwise the
                // still-pending invitation is refused. Calling getTalkPage here inflates the talk
                // page if it does not exist yet.
                if (getTalkPage().getVisibility() == View.VISIBLE) {
                    LogUtil.i(TAG, "release hangup call");
                    serviceBinder.hangupGroupCall(CallState.currentGroupCallGroupId());//接口方法，挂断电话
                } else {
                    LogUtil.i(TAG, "release refuse call");
                    serviceBinder.refuseGroupCall(CallState.currentGroupCallGroupId());//接口方法，拒绝接听语音
                }
                serviceBinder.unregistCallback(groupCallCallback);
            }
            // Resets the shared call state so a later ring or ringTask check no longer sees 41 or
            // 42.
            CallState.setCallState(0);
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
            unregisterScreenReceiver();
            LogUtil.i(TAG, "release end");
        }catch(Exception e){
            e.printStackTrace();
            LogUtil.i(TAG, "relase exception " + e);
        }finally{
            LogUtil.i(TAG, "call super.release");
            // The superclass release runs whether or not the block above threw.
            super.releaseCallResources();
        }
        //缓存会话
        if (talkStarted) {
            // This summary runs after the finally block, outside the try. It uses the shared
            // CallStatusHelper group data, which may be null, to record the finished call in the
            // message list.
            removeGroupRedPoint();
            if (CallStatusHelper.groupMemberMsg != null && CallStatusHelper.groupMemberMsg.getMemberList() != null){
                for (GroupMemberInfo member : CallStatusHelper.groupMemberMsg.getMemberList()){
                    LogUtil.i(TAG, "onReloadUserInfoFromServer "+member.get_nick_name()+"///"+member.getCallHeadUrl());
                }
            }
            //刷新会话列表
            CallEventBus.onUpdateGroupCallMemberList(CallStatusHelper.groupMemberMsg);
                MessageManager localMessageManager = MessageManager.getInstance();
                // Group notes are keyed by a negative target id built from the group id: a group
                // id of 3 gives 3 × -1004 = -3012. The same formula is used when a new note is
                // created below.
                MessageNote messageNote = localMessageManager.getMessageByTargetUserId(
                        (int)CallStatusHelper.groupId * -1004);//messageNote的TargetId是负数
                // Elapsed time runs from the talk page's enter time to now, formatted by TimeUtil.
                String duration = TimeUtil.getmmssByMillisSeconds(System.currentTimeMillis()-getTalkPage().getEnterTime());
                if (messageNote != null){
                    messageNote.setNickname(CallStatusHelper.groupName);
                    messageNote.setContent("通话时间:" + duration);
                    messageNote.setTimestamp(System.currentTimeMillis());
                    messageNote.setRelation(17);
                    StringBuilder sb = new StringBuilder();
                    ArrayList<GroupMemberInfo> members = CallStatusHelper.groupMemberMsg != null ? CallStatusHelper.groupMemberMsg.getMemberList() : null;
                    // Collects head URLs of at most the first four members: six members with URLs
                    // a to f give "a,b,c,d" once the trailing comma is cut.
                    for (int i = 0; members != null && i < 4 && i < members.size(); i ++){//4个成员的头像
                        GroupMemberInfo meminfo = members.get(i);
                        String link = meminfo.getCallHeadUrl();
                        sb.append(link).append(",");
                    }
                    // With no members the builder is empty, and the empty-string branch avoids a
                    // substring on length 0.
                    String merge = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    messageNote.setSmallUrl(merge);
                    messageNote.setBelongUserId(UserUtils.getMyUserIdInt());
                    LogUtil.i(TAG, "update groupcall messageNote, id:" + messageNote.getTargetUserId());
                    localMessageManager.updateMessage(messageNote);
                }else{
                    // A new note gets the same group, relation 17, name and content fields as an
                    // updated one, plus an info count of 1.
                    messageNote = new MessageNote();
                    messageNote.setGroupId(CallStatusHelper.groupId);
                    messageNote.setRelation(17);
                    messageNote.setNickname(CallStatusHelper.groupName);
                    messageNote.setTargetUserId((int)CallStatusHelper.groupId * -1004);
                    messageNote.setInfoNum(1);
                    messageNote.setContent("通话时间:" + duration);
                    messageNote.setTimestamp(System.currentTimeMillis());
                    messageNote.setBelongUserId(UserUtils.getMyUserIdInt());
                    StringBuilder sb = new StringBuilder();
                    ArrayList<GroupMemberInfo> members = CallStatusHelper.groupMemberMsg != null ? CallStatusHelper.groupMemberMsg.getMemberList() : null;
                    for (int i = 0; members != null && i < 4 && i < members.size(); i ++){
                        GroupMemberInfo meminfo = members.get(i);
                        String link = meminfo.getCallHeadUrl();
                        sb.append(link).append(",");
                    }
                    String merge = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    messageNote.setSmallUrl(merge);
                    LogUtil.i(TAG, "save groupcall messageNote, id:" + messageNote.getTargetUserId());
                    localMessageManager.saveMessage(messageNote);
                }
            // Observers are notified after the save or update, so list screens refresh with the
            // new summary.
            MessageObservers.onMessageChanged();
        }
    }


    @Override
    public void setCallTitleContent(String content) {
        // Each title method ignores the call while commentTitle is null, which is the case until
        // onCreate has found the title view.
        if (commentTitle != null)
            commentTitle.setTitle(content);
    }

    @Override
    public void setCallTitleLeftFunction(int resid, String defaultText, View.OnClickListener listener) {
        if (commentTitle != null)
            commentTitle.setLeftFunction(resid, defaultText, listener);
    }

    @Override
    public void setCallTitleRightFunction(int resid, View.OnClickListener listener) {
        if (commentTitle != null)
            commentTitle.setRightFunction(resid, listener);
    }

    @Override
    public View getCallTitleRightFunctionView() {
        if (commentTitle != null)
            return commentTitle.getRightFunctionView();
        return null;
    }

    @Override
    public void showCallTitle(boolean left, boolean right) {
        if (commentTitle != null) {
            commentTitle.setLeftVisibility(left?View.VISIBLE:View.GONE);
            commentTitle.setRightVisibility(right?View.VISIBLE:View.GONE);
        }
    }


    private void registerScreenReceiver(){
        // The null check keeps the receiver from being registered twice. Headset-plug broadcasts
        // are also subscribed, but onReceive acts only on screen-off.
        if (screenOffReceiver == null){
            screenOffReceiver = new ScreenOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        }
    }

    private void unregisterScreenReceiver(){
        if (null != screenOffReceiver) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    class ScreenOffReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)){
                LogUtil.i(TAG, "收到屏幕暗了的广播");
                // Turning the screen off while the pick page is ringing silences ring and
                // vibration without refusing the call.
                if (!enteredTalking && getPickPage().getVisibility() == View.VISIBLE){
                    stopCallSound();
                }
            }
        }
    }

    private void removeGroupRedPoint(){
        //删除群消息的红点
        final long groupId = CallState.currentGroupCallGroupId();
        LogUtil.i(TAG, "removeGroupMessageRedPoint "+ groupId);
        // Non-positive group ids are skipped entirely.
        if (groupId > 0){
            // The server is told to clear unread messages only when the local removal reported
            // more than 0 points removed, so a group with no red point sends no request.
            if (MessageManager.getInstance().removeGroupMessagePoint(groupId) > 0) {
                LogUtil.i(TAG, "removeGroupMessageRedPoint and post server");
                new NetworkPoster().post(new ResponseCallback() {

                            @Override
                            public boolean onSuccess(String response) {
                                return false;
                            }

                            @Override
                            public boolean onFail(String failInfo) {
                                return true;
                            }
                        }, ConfigUtils.makeUrlBeforeLogin("clearUnreadTalkGroupMsg.html"),
                        null, false, TAG, Request.Priority.LOW,
                        "userId", UserUtils.getMyUserId(),
                        "groupId", groupId);

            }
        }
    }


}
