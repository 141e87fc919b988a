/*
 * Drives the YYLive SDK for one user in one voice room at a time. init sets up the SDK and its
 * notification handler. joinRoom first fetches a token through TokenApi when no user is logged in;
 * doJoinRoom then records the room, joins its media and starts pulling the room's audio group.
 * openMic publishes the user's stream into that group. SDK auth results arrive later on
 * sdkAuthHandler, which either rejoins with the same or a refreshed token or reports 400 to the
 * stored join callback.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.yylivesdk4cloud.IYYLogCallback;
import com.yy.yylivesdk4cloud.YYLiveAPI;
import com.yy.yylivesdk4cloud.YYLiveAudioFilePlayer;
import com.yy.yylivesdk4cloud.YYLiveGroup;
import com.yy.yylivesdk4cloud.YYLiveNotification;
import com.yy.yylivesdk4cloud.YYPublishAudioConfig;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceEngineImpl implements VoiceEngine {
    private long appId;
    private @Nullable byte[] token;
    /**
     * 0 means no user is logged in; logout resets it and a token fetch sets it.
     */
    private int userId;
    private @Nullable long uniqueRoomId;

    /**
     * Kept after the join so that auth failures arriving later still reach the caller; leaveRoom
     * clears it.
     */
    private RoomJoinCallback joinRoomCallback;
    private @Nullable LiveMessageListener messageHandler;

    /**
     * Counts rejoin attempts made by retrySdkAuth; only leaveRoom resets it.
     */
    private int sdkAuthRetryCount;
    private static final int STATE_MIC_CLOSED = 2;
    private static final int STATE_MIC_OPENED = 1;

    private int publishMode;

    /**
     * Changed only by openMic and closeMic, and only when the SDK returns 0.
     */
    private int micState = STATE_MIC_CLOSED;

    @Override
    public void joinRoom(final int userId, final long uniqueRoomId, int publishMode, RoomJoinCallback callback) {
        this.joinRoomCallback = callback;
        AppLogUtil.d("VoiceImpl", "joinRoom ---- uid:" + userId + ";uniqueRoomId:" + uniqueRoomId);
        // A non-positive room id returns without calling the callback.
        if (uniqueRoomId <= 0) {
            AppLogUtil.e("VoiceImpl", "joinRoom uniqueRoomId is empty");
            return;
        }

        if (uniqueRoomId == this.uniqueRoomId) {
            AppLogUtil.i("VoiceImpl", "joinRoom uniqueRoomId equals this uniqueRoomId");
            if (callback != null) {
                callback.onResult(100);
            }
            return;
        }

        if (isLoggedIn() && this.userId != userId) {
            AppLogUtil.d("VoiceImpl", "need to logout");
            // logout leaves the current room and zeroes userId, so the isLoggedIn check below
            // takes the login path for the new user.
            logout(this.userId);
        }

        if (isInRoom() && this.uniqueRoomId == uniqueRoomId) {
            AppLogUtil.d("VoiceImpl", "need to leaveRoom");
            leaveRoom();
        }

        this.publishMode = publishMode;

        AppLogUtil.d("VoiceImpl", "isLogin : " + isLoggedIn());
        // The refresh has no follow-up action, and doJoinRoom proceeds without waiting for it.
        if (isLoggedIn()) {
            updateToken(null);
            doJoinRoom(uniqueRoomId, callback);
        } else {
            loginAndJoin(userId, uniqueRoomId, callback);
        }
    }

    @Override
    public void leaveRoom() {
        this.joinRoomCallback = null;
        if (uniqueRoomId <= 0) {
            AppLogUtil.e("VoiceImpl", "leaveRoom this mUniqueRoomId is empty");
            return;
        }

        // Must run while uniqueRoomId still holds the room, because the stop-pull request builds
        // its group name from it.
        stopMedia();

        uniqueRoomId = 0;
        sdkAuthRetryCount = 0;

    }

    @Override
    public synchronized boolean isInRoom() {
        return uniqueRoomId > 0;
    }

    @Override
    public void setAudioMute(boolean mute) {
        if (mute) {
            closeMic();
        } else {
            openMic(null);
        }
    }

    @Override
    public void openMic(@Nullable MicOpenCallback callback) {
        // Reports 500 when no user is logged in and 600 when no room is joined, leaving micState
        // unchanged.
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onResult(500);
            }
            return;
        }

        if (!isInRoom()) {
            if (callback != null) {
                callback.onResult(600);
            }
            return;
        }

        // The callback gets the SDK's code before micState changes. Listeners hear of a change
        // only when that code is 0.
        int resCode = realStartPublishAudio();
        AppLogUtil.i("VoiceImpl", "openMic resCode: " + resCode + "  uniqueRoomId: " + uniqueRoomId);
        if (callback != null) {
            callback.onResult(resCode);
        }

        if (resCode == 0) {
            micState = STATE_MIC_OPENED;
            if (messageHandler != null) {
                messageHandler.onMicStateChanged(micState);
            }
        }
    }

    @Override
    public int closeMic() {
        int resCode = YYLiveAPI.sharedInstance().getPublisher().stopPublishAudio();
        AppLogUtil.i("VoiceImpl", "closeMic resCode: " + resCode);
        if (resCode == 0) {
            micState = STATE_MIC_CLOSED;
            if (messageHandler != null) {
                messageHandler.onMicStateChanged(micState);
            }
        }
        return resCode;
    }

    @Override
    public void changeToneQualityConfig(boolean isHifi) {
        if (micState == STATE_MIC_OPENED) {

            int resCode = YYLiveAPI.sharedInstance().getPublisher().stopPublishAudio();

            AppLogUtil.i("VoiceImpl", "changeToneQualityConfig isHifi:" + isHifi + "resCode: " + resCode);

            if (resCode == 0) {

                // The mode is chosen again from UserConfig2's stored tone quality; isHifi is only
                // logged. The restart's code is ignored, and micState stays opened.
                realStartPublishAudio();
            }
        }
    }

    @Override
    public void init(long appId, Context context, String logPath, IYYLogCallback logCallback, LiveMessageListener messageHandler) {

        if (!TextUtils.isEmpty(logPath)) {
            FileUtils.fileProber(logPath);
        }
        // 开启 YYLiveSDK Log输出
        YYLiveAPI.enableLog(true, 0, logPath, logCallback);

        this.messageHandler = messageHandler;

        //开启 SDK通知
        sdkAuthHandler.setYYLiveMessageHandler(messageHandler);

        // 初始化SDK
        YYLiveAPI.sharedInstance().initWithAppId(appId, 1L, context.getApplicationContext());

        // 注册SDK通知回调
        YYLiveAPI.sharedInstance().registerNotificationHandler(sdkAuthHandler);

        // 启用低延时模式
        YYLiveAPI.sharedInstance().enableLowLatency(true);

        // 设置用户角色
        YYLiveAPI.sharedInstance().setUserRole(1);

        // Stored last. buildGroups and groupName read it, so any group name built before init uses
        // 0.
        this.appId = appId;
    }

    @Override
    public void release() {
        AppLogUtil.d("VoiceImpl", "release");
        leaveRoom();
        messageHandler = null;
    }

    @Override
    public AudioFilePlayer createAudioFilePlayer() {
        return new AudioFilePlayerImpl(new YYLiveAudioFilePlayer());
    }

    /**
     * Created with the object, so the Handler binds to the constructing thread's Looper, and that
     * thread must have one. After the normal forwarding, SDK auth results are acted on: 10000
     * rejoins with the current token, 10005 rejoins after fetching a new one, any other non-zero
     * value reports 400, and 0 does nothing.
     */
    private NotificationHandler sdkAuthHandler = new NotificationHandler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == YYLiveNotification.kYYLiveAPINotification_SdkAuthRes) {
                YYLiveNotification.SdkAuthResult sdkAuth = (YYLiveNotification.SdkAuthResult) message.obj;
                AppLogUtil.i("VoiceImpl", "SdkAuthResult: " + sdkAuth.getSdkAuthResult());
                if (sdkAuth.getSdkAuthResult() == 10000) {
                    // Once the retry cap is reached, the join callback gets 400 instead of another
                    // rejoin.
                    if (!retrySdkAuth(false)) {
                        if (joinRoomCallback != null) {
                            joinRoomCallback.onResult(400);
                        }
                    }
                } else if (sdkAuth.getSdkAuthResult() == 10005) {// 重新获取token后再重试
                    if (!retrySdkAuth(true)) {
                        if (joinRoomCallback != null) {
                            joinRoomCallback.onResult(400);
                        }
                    }
                } else if (sdkAuth.getSdkAuthResult() != 0) {//鉴权失败
                    if (joinRoomCallback != null) {
                        joinRoomCallback.onResult(400);
                    }
                }
            }
        }
    };

    /**
     * Tears down media, rejoins the same room, and reopens the mic if it was open. Counts 0
     * through 3 each allow one retry, so the fifth failure in a room returns false and does
     * nothing.
     */
    private boolean retrySdkAuth(boolean needUpdateToken) {
        AppLogUtil.d("VoiceImpl", "retry sdk auth");

        if (sdkAuthRetryCount > 3) {
            return false;
        }
        sdkAuthRetryCount++;
        // Captured before stopMedia, whose closeMic sets micState to closed on success.
        final int previousMicState = micState;
        stopMedia();

        if (needUpdateToken) {
            // The rejoin waits for the new token. If the token fetch fails, nothing rejoins and 400
            // is reported.
            final long retryRoomId = uniqueRoomId;
            updateToken(new Runnable() {
                @Override
                public void run() {
                    if (uniqueRoomId != retryRoomId) {
                        return;
                    }
                    YYLiveAPI.sharedInstance().updateToken(token);
                    AppLogUtil.d("VoiceImpl", "updateToken mUniqueRoomId:" + uniqueRoomId);
                    joinMedia2(uniqueRoomId);
                    if (previousMicState == STATE_MIC_OPENED) {
                        openMic(null);
                    }
                }
            });
        } else {
            YYLiveAPI.sharedInstance().updateToken(this.token);
            AppLogUtil.d("VoiceImpl", "updateToken2 mUniqueRoomId:" + uniqueRoomId);
            joinMedia2(this.uniqueRoomId);
            if (previousMicState == STATE_MIC_OPENED) {
                openMic(null);
            }
        }
        return true;
    }

    private void loginAndJoin(int userId, final long uniqueRoomId, @NonNull final RoomJoinCallback callback) {
        AppLogUtil.d("VoiceImpl", "login uid:" + userId + ";roomId:" + uniqueRoomId);

        login(userId, new LoginCallback() {
            @Override
            public void onSuccess(int uid, byte[] token) {
                AppLogUtil.d("VoiceImpl", "login callback onSuccess uniqueRoomId:" + VoiceEngineImpl.this.uniqueRoomId);
                setCredentials(uid, token);
                doJoinRoom(uniqueRoomId, callback);
            }

            @Override
            public void onError(int code, int uid, String msg) {
                AppLogUtil.e("VoiceImpl", "joinRoom when login error code:" + code);

                if (callback != null) {
                    callback.onResult(code);
                }
            }
        });
    }

    /**
     * Gives the SDK the token before doJoinRoom calls joinMedia.
     */
    private void setCredentials(int uid, @NonNull byte[] token) {
        this.userId = uid;
        this.token = token;
        YYLiveAPI.sharedInstance().updateToken(token);
    }

    /**
     * Joins the SDK media session as userId, passing the room id in both id arguments, then starts
     * pulling the room's audio group. The pull result is only logged.
     */
    private void joinMedia2(long sid) {
        AppLogUtil.d("VoiceImpl", "joinMedia sid :" + sid);
        YYLiveAPI.sharedInstance().joinMedia(this.userId,
                sid,
                sid);

        registerAudioStream();

    }

    /**
     * Undoes joinMedia2 and openMic in reverse order: stop pulling, stop publishing, then leave
     * media. uniqueRoomId is left untouched.
     */
    private void stopMedia() {

        unregisterAudioStream();

        closeMic();

        YYLiveAPI.sharedInstance().leaveMedia();
    }

    private void login(int uid, LoginCallback callback) {
        AppLogUtil.d("VoiceImpl", "login uid:" + uid);
        generateToken(uid, callback);
    }

    /**
     * Success passes on the requested uid with the token and drops the expiry time. Failure
     * becomes code 301 with the server message.
     */
    private void generateToken(final int uid, final LoginCallback callback) {
        AppLogUtil.d("VoiceImpl", "generateToken uid:" + uid);
        TokenApi.getAuthToken(uid, new TokenApi.TokenCallback() {
            @Override
            public void onTokenSuccess(long expireTime, int userId, byte[] token) {
                if (callback != null) {
                    callback.onSuccess(uid, token);
                }
            }

            @Override
            public void onTokenFail(String msg) {
                AppLogUtil.e("VoiceImpl", "onTokenFail:" + msg);
                if (callback != null) {
                    callback.onError(301, uid, msg);
                }
            }
        });
    }

    /**
     * If already in the requested room, reports 100; if in another room, leaves it first. The
     * callback then gets 0 as soon as joinMedia is issued, before the SDK auth result, which can
     * still bring 400 later.
     */
    private void doJoinRoom(long uniqueRoomId, RoomJoinCallback callback) {
        if (isInRoom()) {
            if (uniqueRoomId == this.uniqueRoomId) {
                AppLogUtil.i("VoiceImpl", "doRealJoinRoom already in room:" + uniqueRoomId);
                if (callback != null) {
                    callback.onResult(100);
                }
                return;
            }

            leaveRoom();
            // Restored because leaveRoom just cleared it.
            this.joinRoomCallback = callback;
        }

        AppLogUtil.d("VoiceImpl", "doRealJoinRoom 赋值 mUniqueRoomId:" + this.uniqueRoomId + "；uniqueRoomId:" + uniqueRoomId);
        this.uniqueRoomId = uniqueRoomId;

        AppLogUtil.d("VoiceImpl", "joinMedia mUniqueRoomId:" + this.uniqueRoomId);
        joinMedia2(this.uniqueRoomId);

        if (callback != null) {
            callback.onResult(0);
        }
    }

    /**
     * Acts only when uid is the logged-in user; any other uid is ignored.
     */
    private void logout(long uid) {
        AppLogUtil.d("VoiceImpl", "logout mUserId:" + userId + ";uid:" + uid);
        if (this.userId == uid) {
            leaveRoom();
            userId = 0;
        }
    }

    private boolean isLoggedIn() {
        return userId != 0;
    }

    @Override
    public void enableLowLatency(boolean enable) {
        YYLiveAPI.sharedInstance().enableLowLatency(enable);
    }


    @Override
    public int registerAudioStream() {
        ArrayList<YYLiveGroup> audioGroups = buildGroups();
        // 拉流
        int resCode = YYLiveAPI.sharedInstance().getPlayer()
                .startPlayStreams(null, audioGroups);
        AppLogUtil.i("VoiceImpl", "joinRoom startPlayStreams resCode: " + resCode + "  uniqueRoomId: " + uniqueRoomId);
        return resCode;
    }

    @Override
    public int unregisterAudioStream() {
        // 停止拉流
        int resCode = YYLiveAPI.sharedInstance().getPlayer()
                .stopPlayStreams(null, buildGroups());
        AppLogUtil.i("VoiceImpl", "leaveRoom stopPlayStreams resCode: " + resCode + "  uniqueRoomId: " + uniqueRoomId);
        return resCode;
    }

    /**
     * The callback runs only after a successful refresh. On failure it is dropped, the error is
     * logged, and when a callback was given the join callback gets 400.
     */
    private void updateToken(final Runnable callback) {
        generateToken(userId, new LoginCallback() {
            @Override
            public void onSuccess(int uid, byte[] token) {
                AppLogUtil.d("VoiceImpl", "updateToken generateToken loginCallback onSuccess");
                userId = uid;
                VoiceEngineImpl.this.token = token;
                YYLiveAPI.sharedInstance().updateToken(token);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onError(int code, int uid, String msg) {
                AppLogUtil.i("VoiceImpl", "updateToken generateToken loginCallback onError errorCode:" + code + ";msg:" + msg);
                if (callback != null && joinRoomCallback != null) {
                    joinRoomCallback.onResult(400);
                }
            }
        });
    }

    @Override
    public int realStartPublishAudio() {
        ArrayList<String> groupNames = new ArrayList<>(1);
        groupNames.add(groupName(uniqueRoomId));

        YYLiveAPI.sharedInstance().setUserRole(1);

        boolean isHifi = UserConfig2.getToneQualityStatus();

        YYPublishAudioConfig audioConfig = new YYPublishAudioConfig(
                AudioPublishModeManager.getInstance().getAudioPublishMode());
        if (publishMode == 2) {
            audioConfig = new YYPublishAudioConfig(2);
        } else if (publishMode == 1) {
            if (isHifi) {
                audioConfig = new YYPublishAudioConfig(9);
            } else {
                audioConfig = new YYPublishAudioConfig(AudioPublishModeManager.getInstance().getAudioPublishMode());
            }
        }

        AppLogUtil.d("VoiceImpl", "realStartPublishAudio audio mode: " + audioConfig.mode);
        return YYLiveAPI.sharedInstance().getPublisher().startPublishAudio(streamName(),
                        groupNames, audioConfig);
    }

    private ArrayList<YYLiveGroup> buildGroups() {
        ArrayList<YYLiveGroup> audioGroups = new ArrayList<YYLiveGroup>(1);
        YYLiveGroup bsc = new YYLiveGroup();
        bsc.appId = appId;
        bsc.groupName = groupName(uniqueRoomId);
        audioGroups.add(bsc);
        return audioGroups;
    }

    private String streamName() {
        return String.format(Locale.ENGLISH, "bilin_stream_%d", userId);
    }

    /**
     * The room id appears twice; for example, appId 1000 and room 56 give g_1000_56_56.
     */
    private String groupName(long sid) {
        return String.format(Locale.ENGLISH, "g_%d_%d_%d", appId, sid, sid);
    }

}
