/*
 * Base activity for call screens that sets up audio routing, audio focus, proximity tracking and
 * listeners when created, and puts audio back to normal when torn down. onCreate picks the
 * speakerphone when the system phone is idle and no wired headset is in. It requests focus on the
 * configured stream and registers a headset-plug receiver and a call-state listener, which forward
 * to the overridable hooks onWiredHeadsetOn and onPhoneStateChanged. releaseCallResources undoes
 * this, restoring the speaker either at once or after delayMillis through a static handler. It
 * sets released so onDestroy does not repeat it.
 */
package com.zennorix.huijiao.call;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.NewStatReceiver;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.call.api.AudioFocusHelper;
import com.zennorix.huijiao.call.api.ProximityManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;

public class BaseCallActivity extends BaseActivity implements ProximityManager.ProximityListener {

    protected AudioManager audioManager;

    /**
     * Created and asked for focus in onCreate and released in releaseCallResources, so it holds
     * focus for the activity's lifetime.
     */
    protected AudioFocusHelper sipCall;

    protected NotificationManager notificationManager;

    /**
     * 接受耳机插拔的广播
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        /**
         * Reads the headset state from audioManager rather than from the intent extras, so the
         * hook gets the current routing; audioManager is set in onCreate before the receiver is
         * registered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogUtil.info("BaseCallActivity", "收到广播：" + action);

            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                boolean present = audioManager.isWiredHeadsetOn();
                AppLogUtil.info("BaseCallActivity", "耳机状态:" + present);
                onWiredHeadsetOn(present);
            }
        }
    }

    /**
     * listener for telephony call state change.
     */
    class CallStateListener extends PhoneStateListener {
        /**
         * Forwards every state, one of the TelephonyManager CALL_STATE_* values, to
         * onPhoneStateChanged, which does nothing unless a subclass overrides it.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AppLogUtil.info("BaseCallActivity", "onCallStateChanged...state:" + state);
            onPhoneStateChanged(state);
        }
    }

    //在手机状态改变的时候执行
    public void onPhoneStateChanged(int state) {
    }

    /**
     * 耳机的插拔事件
     *
     * @param present 是否存在
     */
    public void onWiredHeadsetOn(boolean present) {

    }

    /**
     * Only stored and returned by setMicState and isMicOn; nothing here passes it to AudioManager.
     */
    private boolean micOn = true;


    /**
     * Non-null only while registered; registerReceivers and unregisterReceivers check it so
     * neither registers or unregisters twice.
     */
    private BaseCallActivity.HeadsetPlugReceiver headsetReceiver;

    private BaseCallActivity.CallStateListener phoneStateListener;

    private TelephonyManager telephonyManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The task and handler are static, so a delayed reset posted by an earlier instance's
        // release is cancelled here before it can override this call's speaker setup.
        delayHandler.removeCallbacks(speakerResetTask);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        proximityHelper = new ProximityManager(this, this);
        proximityHelper.startTracking();

        boolean sysCallIdle = false;

        // The system call state comes from the NewStatReceiver singleton, because telephonyManager
        // is not fetched until registerReceivers.
        if (NewStatReceiver.getInstance().getPhoneCallState() == TelephonyManager.CALL_STATE_IDLE)
            sysCallIdle = true;


        boolean headsetOn = audioManager.isWiredHeadsetOn();
        AppLogUtil.info("BaseCallActivity", "onCreate时前系统电话是否空闲:" + sysCallIdle + "/ 当前是否有耳机：" + headsetOn);

        // Idle phone and no headset turns the speaker on; in any other case the speaker setting is
        // left as it is here.
        if (sysCallIdle && !headsetOn) {

            audioManager.setSpeakerphoneOn(true);
        }

        this.sipCall = new AudioFocusHelper(this);
        // The same config key, default 0, is passed as the volume stream in setCallingMode.
        sipCall.request(ContextUtil.getIntConfig("config_sip_param_play", 0));

        // Registered last, after audioManager is set, because the receiver's callback reads it.
        registerReceivers();
    }




    /**
     * 通话模式
     */
    public void setCallingMode() {
        // Config mode 0 gives MODE_IN_CALL, 1 gives MODE_IN_COMMUNICATION and any other value
        // MODE_NORMAL; below API 12 the mode is always MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= 12) {
            int mode = ContextUtil.getIntConfig("config_sip_param_mode", 0);
            if (mode == 0) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            } else if (mode == 1) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        int volumeType = ContextUtil.getIntConfig("config_sip_param_play", 0);
        AppLogUtil.info("BaseCallActivity", "volume type " + volumeType);
        // Makes the hardware volume keys adjust this stream while the activity is in front.
        setVolumeControlStream(volumeType);
    }

    /**
     * 拨打电话之前的模式
     */
    public void setBeforeCallMode() {


        audioManager.setMode(AudioManager.MODE_NORMAL);

        // Hands the volume keys back to the music stream, undoing setCallingMode.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    public void setMicState(boolean state) {
        micOn = state;
    }

    public boolean isMicOn() {
        return micOn;
    }

    /**
     * Set by releaseCallResources, so onDestroy does not release a second time after a subclass already did.
     */
    protected boolean released = false;
    /**
     * Static, so a delayed reset outlives the instance that posted it and can be cancelled by the
     * next instance's onCreate.
     */
    private static Handler delayHandler = new Handler();
    /**
     * Zero or negative restores audio at once in releaseCallResources; a positive value defers the
     * restore by that many milliseconds.
     */
    protected long delayMillis = 0;

    /**
     * Repeats the immediate branch of releaseCallResources, but takes AudioManager from the
     * application context because a static task cannot use the activity's field.
     */
    private static Runnable speakerResetTask = new Runnable() {
        @Override
        public void run() {

            AudioManager audioManager = (AudioManager) BLHJApplication.getContextObject()
                    .getSystemService(Context.AUDIO_SERVICE);

            audioManager.setMode(AudioManager.MODE_NORMAL);

            boolean sysCallIdle = false;
            if (NewStatReceiver.getInstance().getPhoneCallState() == TelephonyManager.CALL_STATE_IDLE)
                sysCallIdle = true;

            boolean headsetOn = audioManager.isWiredHeadsetOn();
            AppLogUtil.info("BaseCallActivity", "onDestroy时系统电话是否空闲:" + sysCallIdle + "/ 当前是否有耳机：" + headsetOn);

            if (sysCallIdle && !headsetOn) {
                // 如果系统电话空闲并且没有耳机,再恢复
                audioManager.setSpeakerphoneOn(true);
            } else {
                // 否则恢复为听筒
                audioManager.setSpeakerphoneOn(false);
            }

        }
    };


    @Override
    protected void onDestroy() {
        // A subclass may already have called releaseCallResources before this point.
        super.onDestroy();

        // Skipped if releaseCallResources already ran.
        if (!released)
            this.releaseCallResources();
    }

    /**
     * 释放通话相关资源
     */
    protected void releaseCallResources() {
        AppLogUtil.info("BaseCallActivity", "release...");
        // Set first, so a later onDestroy skips the release even if a step below throws.
        released = true;
        proximityHelper.stopTracking();
        // Example: with delayMillis 500 the mode and speaker are reset half a second later by
        // speakerResetTask.
        if (delayMillis <= 0) {

            audioManager.setMode(AudioManager.MODE_NORMAL);

            boolean sysCallIdle = false;
            if (NewStatReceiver.getInstance().getPhoneCallState() == TelephonyManager.CALL_STATE_IDLE)
                sysCallIdle = true;

            boolean headsetOn = audioManager.isWiredHeadsetOn();
            AppLogUtil.info("BaseCallActivity", "onDestroy时系统电话是否空闲:" + sysCallIdle + "/ 当前是否有耳机：" + headsetOn);

            // Idle and no headset leaves the speaker on; a headset or an active system call routes
            // to the earpiece.
            if (sysCallIdle && !headsetOn) {
                // 如果系统电话空闲并且没有耳机,再恢复
                audioManager.setSpeakerphoneOn(true);
            } else {
                // 否则恢复为听筒
                audioManager.setSpeakerphoneOn(false);
            }
        } else {
            delayHandler.postDelayed(speakerResetTask, delayMillis);
        }

        // Focus and listeners are released at once, even when the speaker reset is delayed.
        sipCall.release();
        unregisterReceivers();

    }

    private void registerReceivers() {
        AppLogUtil.debug("BaseCallActivity", "registReceiver");

        if (headsetReceiver == null) {
            headsetReceiver = new BaseCallActivity.HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            this.registerReceiver(headsetReceiver, filter);
        }

        // Kept in a field because unregisterReceivers needs the same manager to stop the listener.
        this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (phoneStateListener == null) {
            phoneStateListener = new BaseCallActivity.CallStateListener();
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }

    private void unregisterReceivers() {
        AppLogUtil.debug("BaseCallActivity", "unregistReceiver");

        if (headsetReceiver != null) {
            this.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }

        if (phoneStateListener != null) {
            // LISTEN_NONE stops call-state callbacks for this listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////
    /////////////////////////接近感应器
    //////////////////////////////////////////////////////////////////////////////////


    private ProximityManager proximityHelper;

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onProximityChange(boolean near) {

    }

    @Override
    public void onProximityTrackingChanged(boolean near) {

        onProximityChange(near);

    }

    /**
     * Returns true without any check; a subclass can override it to return false.
     */
    @Override
    public boolean shouldActivateProximity() {
        return true;
    }
}
