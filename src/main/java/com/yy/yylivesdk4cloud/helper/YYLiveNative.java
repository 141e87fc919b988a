/*
 * Bridges the Java SDK API to a native engine through one command channel and a few callbacks from
 * native code. Each public command builds a small object that carries an event code. It pushes its
 * fields in a fixed order and hands the code and bytes to YYLiveSdkProcess through YLEProcess.
 * Callers read the long result as an int status, as a boolean (non-zero means true) or as a raw
 * value such as a handle or a time. In the other direction, native code calls
 * notificationCallback, logCallback and audioFilePlayCallback. Notifications are decoded by type
 * and posted as Messages to every Handler the dispatcher supplies. The dispatcher given to init
 * must be in place before anything is delivered, and fini clears it so later notifications are
 * dropped.
 */
package com.yy.yylivesdk4cloud.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.yylivesdk4cloud.IYYLogCallback;
import com.yy.yylivesdk4cloud.YYDeviceInfo;
import com.yy.yylivesdk4cloud.YYLiveAudioCapture;
import com.yy.yylivesdk4cloud.YYLiveAudioFilePlayer;
import com.yy.yylivesdk4cloud.YYLiveGroup;
import com.yy.yylivesdk4cloud.YYLiveNotification;
import com.yy.yylivesdk4cloud.YYLiveNotificationInside;
import com.yy.yylivesdk4cloud.YYLiveStream;
import com.yy.yylivesdk4cloud.YYLiveStreamInfo;
import com.yy.yylivesdk4cloud.YYLiveStreamLevelInfo;
import com.yy.yylivesdk4cloud.YYLiveStreamLineInfo;
import com.yy.yylivesdk4cloud.YYLiveVideoCapture;
import com.yy.yylivesdk4cloud.YYPublishAudioConfig;
import com.yy.yylivesdk4cloud.YYPublishVideoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class holds process-wide state: the dispatcher, the log callback,
 * the last publish video config and the counters that thin out notification logging.
 */
public class YYLiveNative {
    /**
     * Event codes are passed as the first argument of YYLiveSdkProcess and fall into ranges by
     * area: 1 to 14 for session and logging, 101 to 112 for playback, 201 to 219 for capture and
     * publishing, 301 to 303 for app state and network, 401 to 412 for the audio file player and
     * 501 to 506 for audio effects. SDK_INIT and SDK_FINI are never sent through YLEProcess,
     * because init and fini call their own native methods.
     */
    private static final int YYLIVE_ATTACH_AUDIO_CAPTURE = 213;
    private static final int YYLIVE_ATTACH_VIDEO_CAPTURE = 215;
    private static final int YYLIVE_AUDIO_EFFECT_ENABLE_COMPRESSOR = 503;
    private static final int YYLIVE_AUDIO_EFFECT_ENABLE_EQUALIZER = 501;
    private static final int YYLIVE_AUDIO_EFFECT_ENABLE_REVERB = 505;
    private static final int YYLIVE_AUDIO_EFFECT_SET_COMPRESSOR = 504;
    private static final int YYLIVE_AUDIO_EFFECT_SET_EQUALIZER = 502;
    private static final int YYLIVE_AUDIO_EFFECT_SET_REVERB = 506;
    private static final int YYLIVE_AUDIO_FILE_CLOSE = 402;
    private static final int YYLIVE_AUDIO_FILE_ENABLE_PUBLISH = 412;
    private static final int YYLIVE_AUDIO_FILE_GET_CURRENT_TIME = 409;
    private static final int YYLIVE_AUDIO_FILE_GET_TOTAL_TIME = 408;
    private static final int YYLIVE_AUDIO_FILE_OPEN = 401;
    private static final int YYLIVE_AUDIO_FILE_PAUSE = 405;
    private static final int YYLIVE_AUDIO_FILE_PLAY = 403;
    private static final int YYLIVE_AUDIO_FILE_RESUME = 406;
    private static final int YYLIVE_AUDIO_FILE_SEEK = 407;
    private static final int YYLIVE_AUDIO_FILE_SET_PLAY_VOLUME = 410;
    private static final int YYLIVE_AUDIO_FILE_SET_SEMITONE = 411;
    private static final int YYLIVE_AUDIO_FILE_STOP = 404;
    private static final int YYLIVE_ENABLE_ALL_MUTE = 111;
    private static final int YYLIVE_ENABLE_HARDWARE_DECODER = 103;
    private static final int YYLIVE_ENABLE_LOG = 3;
    private static final int YYLIVE_ENABLE_LOUD_SPEAKER = 108;
    private static final int YYLIVE_ENABLE_LOW_LATENCY = 9;
    private static final int YYLIVE_ENABLE_MUTE_STREAM = 105;
    private static final int YYLIVE_ENABLE_VAD = 206;
    private static final int YYLIVE_ENTER_BACKGROUND = 301;
    private static final int YYLIVE_ENTER_FOREGROUND = 302;
    private static final int YYLIVE_GET_LOUDSPEAKER_ENABLED = 109;
    private static final int YYLIVE_GET_REMOTE_PUBLISH_VIDEO_CONFIG = 218;
    private static final int YYLIVE_GET_SUPPORT_PUBLISH_VIDEO_MODE = 219;
    private static final int YYLIVE_IS_SUPPORT_H265 = 112;
    private static final int YYLIVE_JOIN_MEDIA = 7;
    private static final int YYLIVE_JOIN_MEDIA_STR_UID = 11;
    private static final int YYLIVE_JOIN_ROOM = 12;
    private static final int YYLIVE_LEAVE_MEDIA = 8;
    private static final int YYLIVE_LEAVE_ROOM = 13;
    private static final int YYLIVE_LOG_TEXT = 6;
    private static final int YYLIVE_NOTIFY_NETWORK_STATE = 303;
    private static final int YYLIVE_SDK_FINI = 2;
    private static final int YYLIVE_SDK_INIT = 1;
    private static final int YYLIVE_SET_AREA_TYPE = 14;
    private static final int YYLIVE_SET_CAMERA_POSTION = 210;
    private static final int YYLIVE_SET_FACE_BEAUTY_LEVEL = 212;
    private static final int YYLIVE_SET_MIC_VOLUME = 205;
    private static final int YYLIVE_SET_MIX_AUDIO_CAPTURE = 214;
    private static final int YYLIVE_SET_MIX_VIDEO_CAPTURE = 216;
    private static final int YYLIVE_SET_PUBLISH_RTMP_PARAM = 217;
    private static final int YYLIVE_SET_SCENE_ID = 4;
    private static final int YYLIVE_SET_SPEAKER_VOLUME = 110;
    private static final int YYLIVE_SET_STREAM_PLAY_VOLUME = 106;
    private static final int YYLIVE_SET_USER_ROLE = 5;
    private static final int YYLIVE_SET_WATERMARK = 211;
    private static final int YYLIVE_START_PLAY_STREAMS = 101;
    private static final int YYLIVE_START_PUBLISH_AUDIO = 201;
    private static final int YYLIVE_START_PUBLISH_VIDEO = 203;
    private static final int YYLIVE_START_VIDEO_PREVIEW = 207;
    private static final int YYLIVE_STOP_PLAY_STREAMS = 102;
    private static final int YYLIVE_STOP_PUBLISH_AUDIO = 202;
    private static final int YYLIVE_STOP_PUBLISH_VIDEO = 204;
    private static final int YYLIVE_STOP_VIDEO_PREVIEW = 208;
    private static final int YYLIVE_UPDATE_PLAY_VIDEO_VIEW = 104;
    private static final int YYLIVE_UPDATE_TOKEN = 10;
    private static final int YYLIVE_UPDATE_VIDEO_CONFIG = 209;
    private static final int YYLIVE_VIDEO_RENDER_EVENT = 107;

    /**
     * Supplies the Handlers that receive decoded notifications. Only collectNotificationHandlers
     * is called in this class, once per notification. Each element it returns is cast to Handler,
     * so any other object in the array throws ClassCastException, while a null array just skips
     * delivery.
     */
    public interface NotificationDispatcher {
        void registerNotificationHandler(Handler handler);
        void unregisterNotificationHandler(Handler handler);
        Object[] collectNotificationHandlers();
    }
    /**
     * Set by init and cleared by fini. notificationCallback reads it once into a local, so a fini
     * that runs between its null check and the delivery loop cannot cause a NullPointerException
     * there.
     */
    private static NotificationDispatcher s_notificationDispatcher;

    /**
     * Stores the dispatcher and then marshals the app id, scene id and device info into
     * YLESdkInit. These go to YYLiveSdkInit together with the Context, and the native int result
     * is returned unchanged. Unlike every other command, this one carries no event code and does
     * not pass through YLEProcess.
     */
    public static int init(long appId, long sceneId, Context ctx, YYDeviceInfo info,
                                 NotificationDispatcher notificationDispatcher) {
        // The dispatcher is assigned before the native init call, so it is already set while
        // native code initialises.
        s_notificationDispatcher = notificationDispatcher;
        YLESdkInit sdkInit = new YLESdkInit(appId, sceneId, info);
        MshBuffer pack = new MshBuffer(1024*4, NativeByteBufferPool.get());
        int ret = YYLiveSdkInit(ctx, sdkInit.HPmarshall(pack));
        // freeBuffer is called only after the native call has returned, because the bytes passed
        // in came from marshalling into this buffer.
        pack.freeBuffer();
        return ret;
    }

    /**
     * The dispatcher is cleared before native teardown, so notificationCallback drops anything
     * native code raises from then on. The log callback and the stored publish video config keep
     * their values.
     */
    public static void fini() {
        s_notificationDispatcher = null;
        YYLiveSdkFini();
    }

    /**
     * Returns whatever string the native library reports; no marshalling or buffer is involved.
     */
    public static String getVersion() {
        return YYLiveSdkGetVersion();
    }

    /**
     * This is the single path for every command except init: the object's event code and its
     * marshalled bytes go to YYLiveSdkProcess, and the buffer is freed once the call returns. The
     * long result is not interpreted here. Callers cast it to an int status, compare it with zero
     * for a boolean, or keep it whole, as audioFileOpen and the two audio file time queries do.
     */
    private static long YLEProcess(YLEBase ylebase) {
        MshBuffer pack = new MshBuffer(1024*4, NativeByteBufferPool.get());
        long result = YYLiveSdkProcess(ylebase.event(), ylebase.HPmarshall(pack));
        pack.freeBuffer();
        return result;
    }

    /**
     * Receives native log lines in logCallback. Every enableLog call replaces it, and passing null
     * both clears it and tells native code that no callback is wanted.
     */
    private static IYYLogCallback s_logCallback;

    /**
     * The filter argument becomes the command's enable flag, and the callback flag is derived from
     * whether a callback was given. For example, enableLog(true, null, 2, path) stores null and
     * sends enable=true, callback=false, level 2 and the path. The callback is stored before the
     * command is sent.
     */
    public static void enableLog(boolean filter, IYYLogCallback callback, int level, String logPath) {
        s_logCallback = callback;
        YLEEnableLog enableLog = new YLEEnableLog(filter, callback != null, level, logPath);
        YLEProcess(enableLog);
    }

    /**
     * Sends only the scene id. The scene id passed to init travels separately inside YLESdkInit.
     */
    public static void setSceneId(long scene) {
        YLESetSceneId sceneId = new YLESetSceneId(scene);
        YLEProcess(sceneId);
    }

    /**
     * The role int is sent as the whole payload; the native result is discarded.
     */
    public static void setUserRole(int role) {
        YLESetUserRole setUserRole = new YLESetUserRole(role);
        YLEProcess(setUserRole);
    }

    /**
     * Forwards one line into the native log. The tag and the text are written with different
     * string writers, as YLELogText shows.
     */
    public static void logText(int level, int module, String tag, String text) {
        YLELogText logText = new YLELogText(level, module, tag, text);
        YLEProcess(logText);
    }

    /**
     * The first argument, named appId here, fills the uid field of YLEJoinMedia. The three values
     * are sent in the order uid, sid, subSid.
     */
    public static void joinMedia(long appId, long sid, long subId) {
        YLEJoinMedia joinMedia = new YLEJoinMedia(appId, sid, subId);
        YLEProcess(joinMedia);
    }

    /**
     * String counterpart of the numeric joinMedia, with the same field order. It is sent under
     * event 11 instead of 7, so the event code alone distinguishes the two forms.
     */
    public static void joinMedia(String appId, long sid, long subId) {
        YLEJoinMediaStrUid joinMedia = new YLEJoinMediaStrUid(appId, sid, subId);
        YLEProcess(joinMedia);
    }

    /**
     * The payload is only a zero int (see YLELeaveMedia), and the native result is discarded.
     */
    public static void leaveMedia() {
        YLELeaveMedia leaveMedia = new YLELeaveMedia();
        YLEProcess(leaveMedia);
    }

    /**
     * The room id is the only payload, sent as one string.
     */
    public static void joinRoom(String roomId) {
        YLEJoinRoom joinRoom = new YLEJoinRoom(roomId);
        YLEProcess(joinRoom);
    }

    /**
     * The payload is a single zero int, as in leaveMedia; only the event code differs.
     */
    public static void leaveRoom() {
        YLELeaveRoom leaveRoom = new YLELeaveRoom();
        YLEProcess(leaveRoom);
    }

    /**
     * The flag is the whole payload; the native result is ignored.
     */
    public static void enableLowLatency(boolean enable) {
        YLEEnableLowLatency enableLowLatency = new YLEEnableLowLatency(enable);
        YLEProcess(enableLowLatency);
    }

    /**
     * Both byte arrays are written with pushBytes, token first, and the native result is ignored.
     */
    public static void updateToken(byte[] token, byte[] bizAuthInfo) {
        YLEUpdateToken updateToken = new YLEUpdateToken(token, bizAuthInfo);
        YLEProcess(updateToken);
    }

    /**
     * This is the only command here that logs its argument before sending it. For example,
     * setAreaType(1) writes "setAreaType 1" under the ycall-Java tag.
     */
    static public void setAreaType(int areaType) {
        YYLiveLog.info("ycall-Java", "setAreaType %d", areaType);
        YLESetAreaType setAreaType = new YLESetAreaType(areaType);
        YLEProcess(setAreaType);
    }

    /**
     * Returns the native result cast to int. Both lists must be non-null because marshall calls
     * size() on each, and an empty list sends a zero count with no entries.
     */
    public static int startPlayStreams(ArrayList<YYLiveStream> streams, ArrayList<YYLiveGroup> groups,
                                       int videoEncodeType) {
        YLEStartPlayStreams play = new YLEStartPlayStreams(streams, groups, videoEncodeType);
        return (int) YLEProcess(play);
    }

    /**
     * Sends the same stream and group identity as startPlayStreams, but without lineSeq, the view
     * pointer or the encode type.
     */
    public static int stopPlayStreams(ArrayList<YYLiveStream> streams, ArrayList<YYLiveGroup> groups) {
        YLEStopPlayStreams play = new YLEStopPlayStreams(streams, groups);
        return (int) YLEProcess(play);
    }

    /**
     * Every boolean result in this class comes from YLEProcess in the same way: any non-zero long,
     * such as 1 or -1, reads as true, and only 0 reads as false.
     */
    static public boolean enableHardwareDecoder(boolean enable, int decodeType) {
        YLEEnableHardwareDecoder hardwareDecoder =
                new YLEEnableHardwareDecoder(enable, decodeType);
        return YLEProcess(hardwareDecoder) != 0;
    }

    /**
     * The stream is identified by appId, name and speaker uid only; unlike the play and mute
     * commands, bVideo is not sent.
     */
    public static boolean updatePlayVideoView(Object view, int scaleMode, YYLiveStream stream) {
        YLEUpdatePlayVideoView playVideoView = new YLEUpdatePlayVideoView(view, scaleMode, stream);
        return YLEProcess(playVideoView) != 0;
    }

    /**
     * stream must be non-null, since marshall reads its appId, name, speaker uid and bVideo. The
     * enable flag follows them.
     */
    public static boolean enableMuteStream(boolean enable, YYLiveStream stream) {
        YLEEnableMuteStream mute = new YLEEnableMuteStream(enable, stream);
        return YLEProcess(mute) != 0;
    }

    /**
     * The flag is the whole payload; the result follows the non-zero rule.
     */
    public static boolean enableAllMute(boolean enable) {
        YLEEnableAllMute mute = new YLEEnableAllMute(enable);
        return YLEProcess(mute) != 0;
    }

    /**
     * The volume is written after the four stream identity fields, so it is the last value in the
     * payload.
     */
    public static boolean setStreamPlayVolume(int volume, YYLiveStream stream) {
        YLESetStreamPlayVolume volumeVal =
                new YLESetStreamPlayVolume(volume, stream);
        return YLEProcess(volumeVal) != 0;
    }

    /**
     * The volume int is sent unchanged; no range check is made in Java.
     */
    public static boolean setSpeakerVolume(int v) {
        YLESetSpeakerVolume speakerVolume = new YLESetSpeakerVolume(v);
        return YLEProcess(speakerVolume) != 0;
    }

    /**
     * Passes render notifications to native code. ta is written first as a 64-bit value, then the
     * list size, then four 64-bit fields per entry. arr must be non-null.
     */
    public static void onVideoRenderEvent(long ta, ArrayList<VideoRenderNotify> arr) {
        YLEVideoRenderEvent ev = new YLEVideoRenderEvent(ta, arr);
        YLEProcess(ev);
    }

    /**
     * The flag is the whole payload, and the native result is discarded; getLoudSpeakerEnabled
     * reads the state back.
     */
    public static void enableLoudSpeaker(boolean enable) {
        YLEEnableLoudSpeaker pkt = new YLEEnableLoudSpeaker(enable);
        YLEProcess(pkt);
    }

    /**
     * A query with an empty payload: the answer is the native return value, true when non-zero.
     */
    public static boolean isSupportPlayH265() {
        YLEIsSupportPlayH265 ev = new YLEIsSupportPlayH265();
        return YLEProcess(ev) != 0;
    }

    /**
     * Returns only whether the native call reported non-zero; no configuration object comes back
     * here. The only publish video config this class keeps is the one decoded from notification
     * type 1000, which is read through getPublishVideoCfg.
     */
    public static boolean getRemotePublishVideoConfig(int mode, int playType) {
        YLEGetRemotePublishVideoConfig ev = new YLEGetRemotePublishVideoConfig(mode, playType);
        return YLEProcess(ev) != 0;
    }

    /**
     * Returns the native long narrowed to int and passes the value back without interpreting it.
     */
    public static int getSupportPublishVideoMode(int playType) {
        YLEGetSupportPublishVideoMode ev = new YLEGetSupportPublishVideoMode(playType);
        return (int)YLEProcess(ev);
    }

    /**
     * The payload is one zero int; the result follows the non-zero rule.
     */
    public static boolean getLoudSpeakerEnabled() {
        YLEGetLoudSpeakerEnabled pkt = new YLEGetLoudSpeakerEnabled();
        return YLEProcess(pkt) != 0;
    }

    /**
     * config and groups must be non-null: marshall reads the config fields and calls size() on the
     * list. The native result is returned as an int.
     */
    public static int startPublishAudio(String name, ArrayList<String> groups, YYPublishAudioConfig config) {
        YLEStartPublishAudio startPublishAudio = new YLEStartPublishAudio(name, groups, config);
        return (int) YLEProcess(startPublishAudio);
    }

    /**
     * The payload is a single zero int; the native result is returned as an int.
     */
    public static int stopPublishAudio() {
        YLEStopPublishAudio stopPublishAudio = new YLEStopPublishAudio();
        return (int) YLEProcess(stopPublishAudio);
    }

    /**
     * The volume int is sent as is, and the result follows the non-zero rule.
     */
    public static boolean setMicVolume(int micVolume) {
        YLESetMicVolume setMicVolume = new YLESetMicVolume(micVolume);
        return YLEProcess(setMicVolume) != 0;
    }

    /**
     * The flag is the whole payload; the native result is discarded.
     */
    public static void enableVad(boolean enable) {
        YLEEnableVad enableVad = new YLEEnableVad(enable);
        YLEProcess(enableVad);
    }

    /**
     * Enabling and setting parameters are separate commands, 501 and 502; SetGqGains sends gains
     * whether or not this was called.
     */
    public static void EnableEqualizer(boolean enable) {
        YLEEnableEqualizer equalizer = new YLEEnableEqualizer(enable);
        YLEProcess(equalizer);
    }

    /**
     * gains needs at least 11 entries: index 0 is the preamp and indices 1 to 10 are the bands. A
     * shorter array throws ArrayIndexOutOfBoundsException in the YLESetGqGains constructor before
     * anything is sent, and entries past index 10 are ignored.
     */
    public static void SetGqGains(int[] gains) {
        YLESetGqGains gqgains = new YLESetGqGains(gains);
        YLEProcess(gqgains);
    }

    /**
     * Pairs with SetCompressorParam as separate enable and set commands, 503 and 504.
     */
    public static void EnableCompressor(boolean enable) {
        YLEEnableCompressor compressor = new YLEEnableCompressor(enable);
        YLEProcess(compressor);
    }

    /**
     * The six int parameters are widened to float and written with pushFloat, unlike the equalizer
     * and reverb setters, which send scaled decimal strings.
     */
    public static void SetCompressorParam(int threshold, int makeupGain,
                                          int ratio, int knee, int releaseTime, int attackTime) {
        YLESetCompressorParam param = new YLESetCompressorParam(threshold, makeupGain, ratio, knee, releaseTime, attackTime);
        YLEProcess(param);
    }

    /**
     * Pairs with setReverbExParameter as separate enable and set commands, 505 and 506.
     */
    public static void EnableReverb(boolean enable) {
        YLEEnableReverb reverb = new YLEEnableReverb(enable);
        YLEProcess(reverb);
    }

    /**
     * All nine values are sent, in parameter order, as strings of the value times 1,000,000; see
     * YLEsetReverbExParameter.
     */
    public static void setReverbExParameter(float roomSize, float preDelay,
                                            float reverberance, float hfDamping,
                                            float toneLow, float toneHigh,
                                            float wetGain, float dryGain, float stereoWidth) {
        YLEsetReverbExParameter param = new YLEsetReverbExParameter(roomSize,preDelay,reverberance,
                                                    hfDamping,toneLow,toneHigh, wetGain, dryGain, stereoWidth);
        YLEProcess(param);
    }

    /**
     * view is converted with YYLiveObjectToPtr and sent as a 64-bit value, and the native int
     * result is returned.
     */
    public static int startVideoPreview(Object view) {
        YLEStartVideoPreview startPublishVideo = new YLEStartVideoPreview(view);
        return (int) YLEProcess(startPublishVideo);
    }

    /**
     * The payload is a single zero int; the result is returned as an int.
     */
    public static int stopVideoPreview() {
        YLEStopVideoPreview stopPublishVideo = new YLEStopVideoPreview();
        return (int) YLEProcess(stopPublishVideo);
    }

    /**
     * The token argument fills the command's playPath field, and both strings follow the enable
     * flag.
     */
    public static void setLivePublishRtmpParam(boolean enable, String rtmpurl, String token) {
        YLEsetPublishRtmpParam ts = new YLEsetPublishRtmpParam(enable, rtmpurl, token);
        YLEProcess(ts);
    }

    /**
     * Sends the full encode config followed by the stream name and the groups. updateVideoConfig
     * sends the same config fields without the name and groups.
     */
    public static int startPublishVideo(String streamName,
                                        ArrayList<String> groups, YYPublishVideoConfig config) {
        YLEStartPublishVideo publishVideo =
                    new YLEStartPublishVideo(streamName, groups, config);
        return (int) YLEProcess(publishVideo);
    }

    public static int stopPublishVideo() {
        YLEStopPublishVideo stopPublishVideo = new YLEStopPublishVideo();
        return (int) YLEProcess(stopPublishVideo);
    }

    /**
     * config must be non-null, since all eleven fields are read during marshalling. The result
     * follows the non-zero rule.
     */
    public static boolean updateVideoConfig(YYPublishVideoConfig config) {
        YLEUpdateVideoConfig updateVideoConfig = new YLEUpdateVideoConfig(config);
        return YLEProcess(updateVideoConfig) != 0;
    }

    /**
     * The direction int is the whole payload.
     */
    public static boolean setCameraPosition(int direction) {
        YLESetCameraPosition camera = new YLESetCameraPosition(direction);
        return YLEProcess(camera) != 0;
    }

    /**
     * x and y are written first, then the bitmap converted to a pointer value by
     * YYLiveObjectToPtr.
     */
    public static int setWatermark(int x, int y, Bitmap bitmap) {
        YLESetWatermark watermark = new YLESetWatermark(x, y, bitmap);
        return (int)YLEProcess(watermark);
    }

    /**
     * The level is scaled to an int number of millionths: 0.5 sends 500000 and 1.0 sends 1000000.
     * Any fraction below one millionth is dropped by the cast.
     */
    public static int setFaceBeautyLevel(float level) {
        YLESetFaceBeautyLevel beauty = new YLESetFaceBeautyLevel(level);
        return (int)YLEProcess(beauty);
    }

    /**
     * Sends the capture object as a pointer value from YYLiveObjectToPtr; nothing else is in the
     * payload.
     */
    public static void attachAudioCapture(YYLiveAudioCapture audioCapture) {
        YLEAttachAudioCapture attach = new YLEAttachAudioCapture(audioCapture);
        YLEProcess(attach);
    }

    /**
     * Same form as attachAudioCapture, under event 215 instead of 213.
     */
    public static void attachVideoCapture(YYLiveVideoCapture videoCapture) {
        YLEAttachVideoCapture attach = new YLEAttachVideoCapture(videoCapture);
        YLEProcess(attach);
    }

    /**
     * The state int is sent unchanged as the whole payload.
     */
    public static void notifyNetState(int netState) {
        YLENotifyNetworkState state = new YLENotifyNetworkState(netState);
        YLEProcess(state);
    }

    /**
     * Both lifecycle commands carry only a zero int, so the event code is the only difference
     * between them.
     */
    public static void enterBackground() {
        YLEEnterBackground enter = new YLEEnterBackground();
        YLEProcess(enter);
    }

    public static void enterForeground() {
        YLEEnterForeground enter = new YLEEnterForeground();
        YLEProcess(enter);
    }

    /**
     * Returns the native long unchanged. Each of the other audioFile* methods takes a long ctx and
     * writes it as the first value of its payload. obj is converted with YYLiveObjectToPtr and
     * sent before the path.
     */
    static public long audioFileOpen(Object obj, String path) {
        YLEAudioFileOpen open = new YLEAudioFileOpen(obj, path);
        return YLEProcess(open);
    }

    /**
     * Close, play, stop, pause, resume and both time queries share YLEAudioFileEventCommon and
     * differ only in the event code passed in.
     */
    static public void audioFileClose(long ctx) {
        YLEAudioFileEventCommon close = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_CLOSE, ctx);
        YLEProcess(close);
    }

    static public void audioFilePlay(long ctx) {
        YLEAudioFileEventCommon play = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_PLAY, ctx);
        YLEProcess(play);
    }

    static public void audioFileStop(long ctx) {
        YLEAudioFileEventCommon stop = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_STOP, ctx);
        YLEProcess(stop);
    }

    static public void audioFilePause(long ctx) {
        YLEAudioFileEventCommon pause = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_PAUSE, ctx);
        YLEProcess(pause);
    }

    /**
     * Resume uses event 406; the local is named pause, but the event code decides the command.
     */
    static public void audioFileResume(long ctx) {
        YLEAudioFileEventCommon pause = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_RESUME, ctx);
        YLEProcess(pause);
    }

    /**
     * ms goes through pushInt after the ctx; as in every audio file command, the ctx comes first.
     */
    static public void audioFileSeek(long ctx, long ms) {
        YLEAudioFileSeek seek = new YLEAudioFileSeek(ctx, ms);
        YLEProcess(seek);
    }

    /**
     * Returns the native long unchanged as the total time.
     */
    static public long audioFileGetTotalTime(long ctx) {
        YLEAudioFileEventCommon total = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_GET_TOTAL_TIME, ctx);
        return YLEProcess(total);
    }

    /**
     * Returns the native long unchanged as the current position.
     */
    static public long audioFileGetCurrentPlayTime(long ctx) {
        YLEAudioFileEventCommon current = new YLEAudioFileEventCommon(YYLIVE_AUDIO_FILE_GET_CURRENT_TIME, ctx);
        return YLEProcess(current);
    }

    /**
     * The ctx is followed by the volume as an int.
     */
    static public void audioFileSetPlayVolume(long ctx, int volume) {
        YLEAudioFileSetPlayVolume vol = new YLEAudioFileSetPlayVolume(ctx, volume);
        YLEProcess(vol);
    }

    static public void audioFileSetSemitone(long ctx, float s) {
        YLEAudioFileSetSemitone semitone = new YLEAudioFileSetSemitone(ctx, s);
        YLEProcess(semitone);
    }

    static public void audioFileEnablePublish(long ctx, boolean enable) {
        YLEAudioFileEnablePublish publish = new YLEAudioFileEnablePublish(ctx, enable);
        YLEProcess(publish);
    }

    /**
     * Entry point for native code. obj must be a YYLiveAudioFilePlayer, or the cast throws
     * ClassCastException. A null obj is ignored, and the event int is passed to onPlayEvent
     * unchanged.
     */
    static public void audioFilePlayCallback(Object obj, int event) {
        if (obj == null) {
            return;
        }
        YYLiveAudioFilePlayer audioFilePlayer = (YYLiveAudioFilePlayer)obj;
        audioFilePlayer.onPlayEvent(event);
    }

    /**
     * The payload is the ctx followed by the publish flag.
     */
    private static class YLEAudioFileEnablePublish extends YLEBase {
        private long ctx;
        private boolean enable;
        YLEAudioFileEnablePublish(long ctx, boolean enable) {
            event = YYLIVE_AUDIO_FILE_ENABLE_PUBLISH;
            this.ctx = ctx;
            this.enable = enable;
        }

        @Override
        public byte[] marshall() {
            pushInt64(ctx);
            pushBool(enable);
            return super.marshall();
        }
    }

    private static class YLEAudioFileSetSemitone extends YLEBase {
        private long ctx;
        private float semitone;
        YLEAudioFileSetSemitone(long ctx, float semitone) {
            event = YYLIVE_AUDIO_FILE_SET_SEMITONE;
            this.ctx = ctx;
            this.semitone = semitone;
        }

        @Override
        public byte[] marshall() {
            // The semitone is scaled by 1,000,000 and sent as its decimal string, not as a number.
            // For semitone = 0.5 the string is "500000.0". From magnitude 10 upward, Float.toString
            // switches to exponent form, so semitone = 12 gives "1.2E7".
            pushInt64(ctx);
            pushString16(String.valueOf(semitone * 1000000));
            return super.marshall();
        }
    }

    /**
     * The payload is the ctx as a 64-bit value, then the volume int.
     */
    private static class YLEAudioFileSetPlayVolume extends YLEBase {
        private long ctx;
        private int volume;
        YLEAudioFileSetPlayVolume(long ctx, int volume) {
            event = YYLIVE_AUDIO_FILE_SET_PLAY_VOLUME;
            this.ctx = ctx;
            this.volume = volume;
        }

        @Override
        public byte[] marshall() {
            pushInt64(ctx);
            pushInt(volume);
            return super.marshall();
        }
    }

    /**
     * The payload is the ctx, then the seek position in ms.
     */
    private static class YLEAudioFileSeek extends YLEBase {
        private long ctx;
        private long ms;
        YLEAudioFileSeek(long ctx, long ms) {
            event = YYLIVE_AUDIO_FILE_SEEK;
            this.ctx = ctx;
            this.ms = ms;
        }

        @Override
        public byte[] marshall() {
            pushInt64(ctx);
            pushInt(ms);
            return super.marshall();
        }
    }

    /**
     * Takes the event code as a constructor argument instead of fixing it, so one class serves
     * every audio file command whose only payload is the ctx.
     */
    private static class YLEAudioFileEventCommon extends YLEBase {
        private long ctx;
        YLEAudioFileEventCommon(int event, long ctx) {
            this.event = event;
            this.ctx = ctx;
        }

        @Override
        public byte[] marshall() {
            pushInt64(ctx);
            return super.marshall();
        }
    }

    /**
     * The payload is the pointer value for obj followed by the path. The conversion happens in
     * marshall, when the command is sent, not at construction.
     */
    private static class YLEAudioFileOpen extends YLEBase {
        private Object obj;
        private String path;
        YLEAudioFileOpen(Object obj, String path) {
            event = YYLIVE_AUDIO_FILE_OPEN;
            this.obj = obj;
            this.path = path;
        }

        @Override
        public byte[] marshall() {
            pushInt64(YYLiveObjectToPtr(obj));
            pushString16(path);
            return super.marshall();
        }
    }

    /**
     * The network state int is sent unchanged.
     */
    private static class YLENotifyNetworkState extends YLEBase {
        private int state;
        YLENotifyNetworkState(int state) {
            event = YYLIVE_NOTIFY_NETWORK_STATE;
            this.state = state;
        }

        @Override
        public byte[] marshall() {
            pushInt(state);
            return super.marshall();
        }
    }

    /**
     * The payload is one int that is always 0. The same shape is used by YLEEnterBackground,
     * YLEStopPublishVideo, YLEStopVideoPreview, YLEStopPublishAudio, YLEGetLoudSpeakerEnabled,
     * YLELeaveRoom and YLELeaveMedia, so the event code alone tells them apart.
     */
    private static class YLEEnterForeground extends YLEBase {
        private int reverse;
        YLEEnterForeground() {
            event = YYLIVE_ENTER_FOREGROUND;
            reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    private static class YLEEnterBackground extends YLEBase {
        private int reverse;
        YLEEnterBackground() {
            event = YYLIVE_ENTER_BACKGROUND;
            reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The capture object is converted to a pointer value during marshalling, and that value is the
     * whole payload.
     */
    private static class YLEAttachVideoCapture extends YLEBase {
        private YYLiveVideoCapture videoCapture;

        YLEAttachVideoCapture(YYLiveVideoCapture videoCapture) {
            event = YYLIVE_ATTACH_VIDEO_CAPTURE;
            this.videoCapture = videoCapture;
        }

        @Override
        public byte[] marshall() {
            pushInt64(YYLiveObjectToPtr(videoCapture));
            return super.marshall();
        }
    }

    private static class YLEAttachAudioCapture extends YLEBase {
        private YYLiveAudioCapture audioCapture;

        YLEAttachAudioCapture(YYLiveAudioCapture audioCapture) {
            event = YYLIVE_ATTACH_AUDIO_CAPTURE;
            this.audioCapture = audioCapture;
        }

        @Override
        public byte[] marshall() {
            pushInt64(YYLiveObjectToPtr(audioCapture));
            return super.marshall();
        }
    }

    /**
     * Holds the unscaled level; the millionths scaling happens only in marshall.
     */
    private static class YLESetFaceBeautyLevel extends YLEBase {
        private float level;
        YLESetFaceBeautyLevel(float level) {
            event = YYLIVE_SET_FACE_BEAUTY_LEVEL;
            this.level = level;
        }

        @Override
        public byte[] marshall() {
            pushInt((int)(level * 1000000));
            return super.marshall();
        }
    }

    /**
     * The field order is x, y, then the bitmap pointer value.
     */
    private static class YLESetWatermark extends YLEBase {
        private int x;
        private int y;
        private Bitmap bitmap;
        YLESetWatermark(int x, int y, Bitmap bitmap) {
            event = YYLIVE_SET_WATERMARK;
            this.x = x;
            this.y = y;
            this.bitmap = bitmap;
        }

        @Override
        public byte[] marshall() {
            pushInt(x);
            pushInt(y);
            pushInt64(YYLiveObjectToPtr(bitmap));
            return super.marshall();
        }
    }

    private static class YLESetCameraPosition extends YLEBase {
        private int direction;
        YLESetCameraPosition(int direction) {
            event = YYLIVE_SET_CAMERA_POSTION;
            this.direction = direction;
        }

        @Override
        public byte[] marshall() {
            pushInt(direction);
            return super.marshall();
        }
    }

    /**
     * The eleven config values are pushed in the same order as in YLEStartPublishVideo and as
     * YLNPublishVideoCfg pops them: frame rate, bitrate, width, height, encode type, three flags,
     * play type, mode and orientation.
     */
    private static class YLEUpdateVideoConfig extends YLEBase {
        private YYPublishVideoConfig config;
        YLEUpdateVideoConfig(YYPublishVideoConfig config) {
            this.event = YYLIVE_UPDATE_VIDEO_CONFIG;
            this.config = config;
        }
        @Override
        public byte[] marshall() {
            pushInt(config.encodeFrameRate);
            pushInt(config.encodeBitrate);
            pushInt(config.encodeResolutionWidth);
            pushInt(config.encodeResolutionHeight);
            pushInt(config.encodeType);
            pushBool(config.hardwareEncoder);
            pushBool(config.mirrorFrontCamera);
            pushBool(config.pubToGroupAndName);
            pushInt(config.playType);
            pushInt(config.mode);
            pushInt(config.screenOrientation);
            return super.marshall();
        }
    }

    private static class YLEStopPublishVideo extends YLEBase {
        private int reverse;
        YLEStopPublishVideo() {
            event = YYLIVE_STOP_PUBLISH_VIDEO;
            this.reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The payload is the eleven config values, then the stream name, then the group count and each
     * name. With groups [a, b], the tail is the name, 2, a, b.
     */
    private static class YLEStartPublishVideo extends YLEBase {
        private String streamName;
        private ArrayList<String> groupNames;
        private YYPublishVideoConfig config;
        YLEStartPublishVideo(String name, ArrayList<String> groups, YYPublishVideoConfig config) {
            event = YYLIVE_START_PUBLISH_VIDEO;
            this.streamName = name;
            this.groupNames = groups;
            this.config = config;
        }
        @Override
        public byte[] marshall() {
            pushInt(config.encodeFrameRate);
            pushInt(config.encodeBitrate);
            pushInt(config.encodeResolutionWidth);
            pushInt(config.encodeResolutionHeight);

            pushInt(config.encodeType);
            pushBool(config.hardwareEncoder);
            pushBool(config.mirrorFrontCamera);
            pushBool(config.pubToGroupAndName);

            pushInt(config.playType);
            pushInt(config.mode);
            pushInt(config.screenOrientation);

            pushString16(streamName);

            // A null groupNames throws NullPointerException here; an empty list sends count 0 and
            // no names.
            int s = groupNames.size();
            pushInt(s);
            for (int i = 0; i < s; ++i) {
                pushString16(groupNames.get(i));
            }
            return super.marshall();
        }
    }

    /**
     * The payload is the flag, the URL and then playPath, which publicSetLivePublishRtmpParam
     * fills from its token argument.
     */
    private static class YLEsetPublishRtmpParam extends YLEBase {
        private boolean bOpen;
        private String rtmpUrl;
        private String playPath;
        YLEsetPublishRtmpParam(boolean bOpen, String rtmpUrl, String playPath) {
            event = YYLIVE_SET_PUBLISH_RTMP_PARAM;
            this.bOpen = bOpen;
            this.rtmpUrl = rtmpUrl;
            this.playPath = playPath;
        }

        @Override
        public byte[] marshall() {
            pushBool(bOpen);
            pushString16(rtmpUrl);
            pushString16(playPath);
            return super.marshall();
        }
    }

    private static class YLEStopVideoPreview extends YLEBase {
        private int reverse;
        YLEStopVideoPreview() {
            event = YYLIVE_STOP_VIDEO_PREVIEW;
            this.reverse = 0;
        }
        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The view is kept as an Object and converted to a pointer value only when marshalled.
     */
    private static class YLEStartVideoPreview extends YLEBase {
        private Object view;
        YLEStartVideoPreview(Object view) {
            event = YYLIVE_START_VIDEO_PREVIEW;
            this.view = view;
        }
        @Override
        public byte[] marshall() {
            pushInt64(YYLiveObjectToPtr(view));
            return super.marshall();
        }
    }


    /**
     * Each float is multiplied by 1,000,000 in float arithmetic and sent as its decimal string.
     * For example, wetGain -3 gives "-3000000.0", and roomSize 100 gives "1.0E8" because
     * Float.toString switches to exponent form at 10^7 and above.
     */
    private static class YLEsetReverbExParameter extends YLEBase {
        private float mRoomSize;
        private float mPreDelay;
        private float mReverberance;
        private float mHfDamping;
        private float mToneLow;
        private float mToneHigh;
        private float mWetGain;
        private float mDryGain;
        private float mStereoWidth;
        YLEsetReverbExParameter(float roomSize, float preDelay,
                                float reverberance, float hfDamping,
                                float toneLow, float toneHigh,
                                float wetGain, float dryGain, float stereoWidth) {
            event = YYLIVE_AUDIO_EFFECT_SET_REVERB;
            this.mRoomSize = roomSize;
            this.mPreDelay = preDelay;
            this.mReverberance = reverberance;
            this.mHfDamping = hfDamping;
            this.mToneLow = toneLow;
            this.mToneHigh = toneHigh;
            this.mWetGain = wetGain;
            this.mDryGain = dryGain;
            this.mStereoWidth = stereoWidth;
        }

        @Override
        public byte[] marshall() {
            pushString16(String.valueOf(mRoomSize*1000000));
            pushString16(String.valueOf(mPreDelay*1000000));
            pushString16(String.valueOf(mReverberance*1000000));
            pushString16(String.valueOf(mHfDamping*1000000));
            pushString16(String.valueOf(mToneLow*1000000));
            pushString16(String.valueOf(mToneHigh*1000000));
            pushString16(String.valueOf(mWetGain*1000000));
            pushString16(String.valueOf(mDryGain*1000000));
            pushString16(String.valueOf(mStereoWidth*1000000));
            return super.marshall();
        }
    }

    /**
     * The flag is the whole payload.
     */
    private static class YLEEnableReverb extends YLEBase {
        private boolean enable;

        YLEEnableReverb(boolean enable) {
            event = YYLIVE_AUDIO_EFFECT_ENABLE_REVERB;
            this.enable = enable;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * Stores the int arguments as floats, so a threshold of -20 becomes -20.0f. Any int up to 2^24
     * in magnitude converts exactly.
     */
    private static class YLESetCompressorParam extends YLEBase {
        private float mthreshold;
        private float mmakeupGain;
        private float mratio;
        private float mknee;
        private float mreleaseTime;
        private float mattackTime;

        YLESetCompressorParam(int threshold, int makeupGain,
                              int ratio, int knee, int releaseTime, int attackTime) {
            event = YYLIVE_AUDIO_EFFECT_SET_COMPRESSOR;
            mthreshold = threshold;
            mmakeupGain = makeupGain;
            mratio = ratio;
            mknee = knee;
            mreleaseTime = releaseTime;
            mattackTime = attackTime;
        }

        /**
         * Unlike the equalizer and reverb setters, these values are written as floats with
         * pushFloat, not as scaled strings.
         */
        @Override
        public byte[] marshall() {
            pushFloat(mthreshold);
            pushFloat(mmakeupGain);
            pushFloat(mratio);
            pushFloat(mknee);
            pushFloat(mreleaseTime);
            pushFloat(mattackTime);
            return super.marshall();
        }
    }


    private static class YLEEnableCompressor extends YLEBase {
        private boolean enable;

        YLEEnableCompressor(boolean enable) {
            event = YYLIVE_AUDIO_EFFECT_ENABLE_COMPRESSOR;
            this.enable = enable;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * Keeps eleven separate float fields, copied from gains[0] to gains[10] at construction, so
     * later changes to the caller's array do not affect what is sent.
     */
    private static class YLESetGqGains extends YLEBase {
        private float mPreamp;
        private float mBand0;
        private float mBand1;
        private float mBand2;
        private float mBand3;
        private float mBand4;
        private float mBand5;
        private float mBand6;
        private float mBand7;
        private float mBand8;
        private float mBand9;

        YLESetGqGains(int[] gains) {
            event = YYLIVE_AUDIO_EFFECT_SET_EQUALIZER;
            mPreamp = gains[0];
            mBand0 = gains[1];
            mBand1 = gains[2];
            mBand2 = gains[3];
            mBand3 = gains[4];
            mBand4 = gains[5];
            mBand5 = gains[6];
            mBand6 = gains[7];
            mBand7 = gains[8];
            mBand8 = gains[9];
            mBand9 = gains[10];
        }

        /**
         * Each value is sent as its string times 1,000,000, as for reverb: a gain of 5 becomes
         * "5000000.0", and -12 becomes "-1.2E7".
         */
        @Override
        public byte[] marshall() {
            pushString16(String.valueOf(mPreamp*1000000));
            pushString16(String.valueOf(mBand0*1000000));
            pushString16(String.valueOf(mBand1*1000000));
            pushString16(String.valueOf(mBand2*1000000));
            pushString16(String.valueOf(mBand3*1000000));
            pushString16(String.valueOf(mBand4*1000000));
            pushString16(String.valueOf(mBand5*1000000));
            pushString16(String.valueOf(mBand6*1000000));
            pushString16(String.valueOf(mBand7*1000000));
            pushString16(String.valueOf(mBand8*1000000));
            pushString16(String.valueOf(mBand9*1000000));
            return super.marshall();
        }
    }

    /**
     * The flag is the whole payload.
     */
    private static class YLEEnableEqualizer extends YLEBase {
        private boolean enable;

        YLEEnableEqualizer(boolean enable) {
            event = YYLIVE_AUDIO_EFFECT_ENABLE_EQUALIZER;
            this.enable = enable;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * The flag is the whole payload.
     */
    private static class YLEEnableVad extends YLEBase {
        private boolean enable;

        YLEEnableVad(boolean enable) {
            event = YYLIVE_ENABLE_VAD;
            this.enable = enable;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * The mic volume int is sent unchanged.
     */
    private static class YLESetMicVolume extends YLEBase {
        private int volume;

        YLESetMicVolume(int volume) {
            event = YYLIVE_SET_MIC_VOLUME;
            this.volume = volume;
        }

        @Override
        public byte[] marshall() {
            pushInt(volume);
            return super.marshall();
        }
    }

    private static class YLEStopPublishAudio extends YLEBase {
        private int reverse;
        YLEStopPublishAudio() {
            event = YYLIVE_STOP_PUBLISH_AUDIO;
            reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The payload is seven config values (mode, two flags, channel profile, audio profile,
     * commutMode and scenarioMode), then the stream name, then the group count and the group
     * names. config and groups must be non-null.
     */
    private static class YLEStartPublishAudio extends YLEBase {
        private String streamName;
        private ArrayList<String> groupNames;
        private YYPublishAudioConfig config;
        YLEStartPublishAudio(String name, ArrayList<String> groups, YYPublishAudioConfig config) {
            event = YYLIVE_START_PUBLISH_AUDIO;
            this.streamName = name;
            this.groupNames = groups;
            this.config = config;
        }
        @Override
        public byte[] marshall() {
            pushInt(config.mode);
            pushBool(config.pubToGroupAndName);
            pushBool(config.bUseAudioProfile);
            pushInt(config.channelProfile);
            pushInt(config.audioProfile);
            pushInt(config.commutMode);
            pushInt(config.scenarioMode);
            pushString16(streamName);

            int s = groupNames.size();
            pushInt(s);

            for (int i = 0; i < s; ++i) {
                pushString16(groupNames.get(i));
            }
            return super.marshall();
        }
    }

    private static class YLEGetLoudSpeakerEnabled extends YLEBase {
        private int reverse;
        YLEGetLoudSpeakerEnabled() {
            event = YYLIVE_GET_LOUDSPEAKER_ENABLED;
            reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The play type int is the whole payload.
     */
    private static class YLEGetSupportPublishVideoMode extends YLEBase {
        private int mPlayType;

        YLEGetSupportPublishVideoMode(int nPlayType) {
            event = YYLIVE_GET_SUPPORT_PUBLISH_VIDEO_MODE;
            mPlayType = nPlayType;
        }

        @Override
        public byte[] marshall() {
            pushInt(mPlayType);
            return super.marshall();
        }
    }

    /**
     * The payload is the mode followed by the play type.
     */
    private static class YLEGetRemotePublishVideoConfig extends YLEBase {
        private int mMode;
        private int mPlayType;

        YLEGetRemotePublishVideoConfig(int nMode, int nPlayType) {
            event = YYLIVE_GET_REMOTE_PUBLISH_VIDEO_CONFIG;
            mMode = nMode;
            mPlayType = nPlayType;
        }

        @Override
        public byte[] marshall() {
            pushInt(mMode);
            pushInt(mPlayType);
            return super.marshall();
        }
    }

    /**
     * Has no fields: marshall adds nothing and returns what the base produces, so only the event
     * code carries meaning.
     */
    private static class YLEIsSupportPlayH265 extends YLEBase {
        YLEIsSupportPlayH265() {
            event = YYLIVE_IS_SUPPORT_H265;
        }

        @Override
        public byte[] marshall() {
            return super.marshall();
        }
    }

    /**
     * The flag is the whole payload.
     */
    private static class YLEEnableLoudSpeaker extends YLEBase {
        private boolean enable;
        YLEEnableLoudSpeaker(boolean enable) {
            event = YYLIVE_ENABLE_LOUD_SPEAKER;
            this.enable = enable;
        }
        @Override
        public byte[] marshall() {
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * For two notifications, the payload is callbackPtr, then 2, then the user group id, stream
     * id, pts and render stamp of the first entry, followed by the same four for the second.
     */
    private static class YLEVideoRenderEvent extends YLEBase {
        private long callbackPtr;
        private ArrayList<VideoRenderNotify> notifications;
        YLEVideoRenderEvent(long ta, ArrayList<VideoRenderNotify> tb) {
            event = YYLIVE_VIDEO_RENDER_EVENT;
            this.callbackPtr = ta;
            this.notifications = tb;
        }

        @Override
        public byte[] marshall() {
            pushInt64(callbackPtr);
            pushInt(notifications.size());
            for (VideoRenderNotify notification : notifications) {
                pushInt64(notification.mUserGroupId);
                pushInt64(notification.mStreamId);
                pushInt64(notification.mPts);
                pushInt64(notification.mRenderStamp);
            }
            return super.marshall();
        }
    }

    /**
     * The volume int is the whole payload.
     */
    private static class YLESetSpeakerVolume extends YLEBase {
        private int volume;

        YLESetSpeakerVolume(int volume) {
            event = YYLIVE_SET_SPEAKER_VOLUME;
            this.volume = volume;
        }

        @Override
        public byte[] marshall() {
            pushInt(volume);
            return super.marshall();
        }
    }

    /**
     * The identity block appId, name, speaker uid and bVideo also opens YLEEnableMuteStream and
     * each stream entry of the play commands, and the YLN play decoders read it back in the same
     * order.
     */
    private static class YLESetStreamPlayVolume extends YLEBase {
        private int volume;
        private YYLiveStream stream;

        YLESetStreamPlayVolume(int volume, YYLiveStream stream) {
            event = YYLIVE_SET_STREAM_PLAY_VOLUME;
            this.volume = volume;
            this.stream = stream;
        }

        @Override
        public byte[] marshall() {
            pushInt(stream.appId);
            pushString16(stream.streamName);
            pushInt(stream.speakerUid);
            pushBool(stream.bVideo);
            pushInt(volume);
            return super.marshall();
        }
    }

    /**
     * The flag is the whole payload.
     */
    private static class YLEEnableAllMute extends YLEBase {
        private boolean enable;

        YLEEnableAllMute(boolean enable) {
            event = YYLIVE_ENABLE_ALL_MUTE;
            this.enable = enable;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * The payload is the four stream identity fields, then the mute flag.
     */
    private static class YLEEnableMuteStream extends YLEBase {
        private boolean enable;
        private YYLiveStream stream;

        YLEEnableMuteStream(boolean enable, YYLiveStream stream) {
            event = YYLIVE_ENABLE_MUTE_STREAM;
            this.enable = enable;
            this.stream = stream;
        }

        @Override
        public byte[] marshall() {
            pushInt(stream.appId);
            pushString16(stream.streamName);
            pushInt(stream.speakerUid);
            pushBool(stream.bVideo);
            pushBool(enable);
            return super.marshall();
        }
    }

    /**
     * The field order is the identity without bVideo, then scaleMode, then the view pointer.
     */
    private static class YLEUpdatePlayVideoView extends YLEBase {
        private Object view;
        private int scaleMode;
        private YYLiveStream stream;

        YLEUpdatePlayVideoView(Object view, int scaleMode, YYLiveStream stream) {
            event = YYLIVE_UPDATE_PLAY_VIDEO_VIEW;
            this.view = view;
            this.scaleMode = scaleMode;
            this.stream = stream;
        }

        @Override
        public byte[] marshall() {
            pushInt(stream.appId);
            pushString16(stream.streamName);
            pushInt(stream.speakerUid);
            pushInt(scaleMode);

            pushInt64(YYLiveObjectToPtr(view));
            return super.marshall();
        }
    }

    /**
     * The payload is the flag, then the decode type.
     */
    private static class YLEEnableHardwareDecoder extends YLEBase {
        private boolean enable;
        private int decodeType;

        YLEEnableHardwareDecoder(boolean enable, int decodeType) {
            event = YYLIVE_ENABLE_HARDWARE_DECODER;
            this.enable = enable;
            this.decodeType = decodeType;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            pushInt(decodeType);
            return super.marshall();
        }
    }

    /**
     * Streams come first, each as appId, name, speaker uid, bVideo and scaleMode. Groups follow as
     * appId and name, and a count precedes each list.
     */
    private static class YLEStopPlayStreams extends YLEBase {
        ArrayList<YYLiveStream> streamList;
        ArrayList<YYLiveGroup> groupList;

        YLEStopPlayStreams(ArrayList<YYLiveStream> streamList, ArrayList<YYLiveGroup> groupList) {
            event = YYLIVE_STOP_PLAY_STREAMS;
            this.streamList = streamList;
            this.groupList = groupList;
        }

        @Override
        public byte[] marshall() {
            int s = streamList.size();
            pushInt(s);
            for (int i = 0; i < s; ++i) {
                YYLiveStream stream = streamList.get(i);
                pushInt(stream.appId);
                pushString16(stream.streamName);
                pushInt(stream.speakerUid);
                pushBool(stream.bVideo);
                pushInt(stream.scaleMode);
            }
            s = groupList.size();
            pushInt(s);
            for (int i = 0; i < s; ++i) {
                YYLiveGroup group = groupList.get(i);
                pushInt(group.appId);
                pushString16(group.groupName);
            }
            return super.marshall();
        }
    }

    /**
     * Each stream entry extends the stop form with lineSeq and the toView pointer. videoEncodeType
     * comes after both lists, so it is the last value.
     */
    private static class YLEStartPlayStreams extends YLEBase {
        ArrayList<YYLiveStream> streamList;
        ArrayList<YYLiveGroup> groupList;
        int videoEncodeType;

        YLEStartPlayStreams(ArrayList<YYLiveStream> streamList, ArrayList<YYLiveGroup> groupList,
                            int videoEncodeType) {
            event = YYLIVE_START_PLAY_STREAMS;
            this.streamList = streamList;
            this.groupList = groupList;
            this.videoEncodeType = videoEncodeType;
        }

        @Override
        public byte[] marshall() {
            int s = streamList.size();
            pushInt(s);
            for (int i = 0; i < s; ++i) {
                YYLiveStream stream = streamList.get(i);
                pushInt(stream.appId);
                pushString16(stream.streamName);
                pushInt(stream.speakerUid);
                pushBool(stream.bVideo);
                pushInt(stream.scaleMode);
                pushInt(stream.lineSeq);
                pushInt64(YYLiveObjectToPtr(stream.toView));
            }
            s = groupList.size();
            pushInt(s);
            for (int i = 0; i < s; ++i) {
                YYLiveGroup group = groupList.get(i);
                pushInt(group.appId);
                pushString16(group.groupName);
            }
            pushInt(videoEncodeType);
            return super.marshall();
        }
    }

    /**
     * Both arrays are written with pushBytes in field order, token first.
     */
    private static class YLEUpdateToken extends YLEBase {
        byte[] token;
        byte[] bizAuthExtInfo;

        YLEUpdateToken(byte[] token, byte[] bizAuthExtInfo) {
            event = YYLIVE_UPDATE_TOKEN;
            this.token = token;
            this.bizAuthExtInfo = bizAuthExtInfo;
        }

        @Override
        public byte[] marshall() {
            pushBytes(token);
            pushBytes(bizAuthExtInfo);
            return super.marshall();
        }
    }

    /**
     * The flag is the whole payload.
     */
    private static class YLEEnableLowLatency extends YLEBase {
        private boolean state;

        YLEEnableLowLatency(boolean state) {
            event = YYLIVE_ENABLE_LOW_LATENCY;
            this.state = state;
        }

        @Override
        public byte[] marshall() {
            pushBool(state);
            return super.marshall();
        }
    }

    private static class YLELeaveRoom extends YLEBase {
        private int reverse;

        YLELeaveRoom() {
            event = YYLIVE_LEAVE_ROOM;
            reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The room id string is the whole payload.
     */
    private static class YLEJoinRoom extends YLEBase {
        private String roomId;

        YLEJoinRoom(String roomId) {
            event = YYLIVE_JOIN_ROOM;
            this.roomId = roomId;
        }

        @Override
        public byte[] marshall() {
            pushString16(roomId);
            return super.marshall();
        }
    }

    private static class YLELeaveMedia extends YLEBase {
        private int reverse;

        YLELeaveMedia() {
            event = YYLIVE_LEAVE_MEDIA;
            reverse = 0;
        }

        @Override
        public byte[] marshall() {
            pushInt(reverse);
            return super.marshall();
        }
    }

    /**
     * The same order as YLEJoinMedia, except that the uid is a string written with pushString16.
     */
    private static class YLEJoinMediaStrUid extends YLEBase {
        private String uid;
        private long sid;
        private long subSid;

        YLEJoinMediaStrUid(String uid, long sid, long subSid) {
            event = YYLIVE_JOIN_MEDIA_STR_UID;
            this.uid = uid;
            this.sid = sid;
            this.subSid = subSid;
        }

        @Override
        public byte[] marshall() {
            pushString16(uid);
            pushInt(sid);
            pushInt(subSid);
            return super.marshall();
        }
    }

    /**
     * uid, sid and subSid all go through pushInt, in that order.
     */
    private static class YLEJoinMedia extends YLEBase {
        private long uid;
        private long sid;
        private long subSid;

        YLEJoinMedia(long uid, long sid, long subSid) {
            event = YYLIVE_JOIN_MEDIA;
            this.uid = uid;
            this.sid = sid;
            this.subSid = subSid;
        }

        @Override
        public byte[] marshall() {
            pushInt(uid);
            pushInt(sid);
            pushInt(subSid);
            return super.marshall();
        }
    }

    /**
     * The tag uses pushString16 and the text uses pushString32. That is the only pushString32 call
     * here; every other string field in this class goes through pushString16.
     */
    private static class YLELogText extends YLEBase {
        private int level;
        private int module;
        private String tag;
        private String text;

        YLELogText(int level, int module, String tag, String text) {
            event = YYLIVE_LOG_TEXT;
            this.level = level;
            this.module = module;
            this.tag = tag;
            this.text = text;
        }

        @Override
        public byte[] marshall() {
            pushInt(level);
            pushInt(module);
            pushString16(tag);
            pushString32(text);
            return super.marshall();
        }
    }

    /**
     * The role int is the whole payload.
     */
    private static class YLESetUserRole extends YLEBase {
        private int role;

        YLESetUserRole(int role) {
            event = YYLIVE_SET_USER_ROLE;
            this.role = role;
        }

        @Override
        public byte[] marshall() {
            pushInt(role);
            return super.marshall();
        }
    }

    /**
     * The scene id is the whole payload.
     */
    private static class YLESetSceneId extends YLEBase {
        private long sceneId;

        YLESetSceneId(long sceneId) {
            event = YYLIVE_SET_SCENE_ID;
            this.sceneId = sceneId;
        }

        @Override
        public byte[] marshall() {
            pushInt(sceneId);
            return super.marshall();
        }
    }

    /**
     * The area type int is the whole payload.
     */
    private static class YLESetAreaType extends YLEBase {
        private int areaType;

        YLESetAreaType(int areaType) {
            event = YYLIVE_SET_AREA_TYPE;
            this.areaType = areaType;
        }

        @Override
        public byte[] marshall() {
            pushInt(areaType);
            return super.marshall();
        }
    }

    /**
     * The field order is enable, callback, level, logPath; enableLog fills enable from its filter
     * argument.
     */
    private static class YLEEnableLog extends YLEBase {
        private boolean enable;
        private boolean callback;
        private int level;
        private String logPath;

        YLEEnableLog(boolean enable, boolean callback, int level, String logPath) {
            event = YYLIVE_ENABLE_LOG;
            this.enable = enable;
            this.callback = callback;
            this.level = level;
            this.logPath = logPath;
        }

        @Override
        public byte[] marshall() {
            pushBool(enable);
            pushBool(callback);
            pushInt(level);
            pushString16(logPath);
            return super.marshall();
        }
    }

    /**
     * Extends HPMarshaller directly rather than YLEBase, because init sends it through
     * YYLiveSdkInit, which takes no event code. The payload is appId, sceneId, five device
     * strings, and then imsi as a 64-bit value. info must be non-null.
     */
    private static class YLESdkInit extends HPMarshaller {
        long appId;
        long sceneId;
        YYDeviceInfo info;

        YLESdkInit(long appId, long sceneId, YYDeviceInfo di) {
            this.appId = appId;
            this.sceneId = sceneId;
            this.info = di;
        }

        @Override
        public byte[] marshall() {
            pushInt(appId);
            pushInt(sceneId);
            pushString16(info.osVersion);
            pushString16(info.manufacturer);
            pushString16(info.model);
            pushString16(info.deviceID);
            pushString16(info.appInfo);
            pushInt64(info.imsi);
            return super.marshall();
        }
    }

    /**
     * Base of every command sent through YLEProcess. event stays 0 unless the constructor assigns
     * it; each subclass here assigns one of the constants, and 0 is not among them.
     */
    private static class YLEBase extends HPMarshaller {
        int event = 0;

        /**
         * Read by YLEProcess as the first argument to YYLiveSdkProcess.
         */
        int event() {
            return event;
        }

        @Override
        public byte[] marshall() {
            return super.marshall();
        }
    }

    /**
     * YYLiveObjectToPtr turns Java objects (views, bitmaps, capture and player objects) into the
     * long values that commands push with pushInt64. YYLiveSdkProcess is the only entry point
     * YLEProcess uses.
     */
    private static native long YYLiveObjectToPtr(Object obj);
    private static native String YYLiveSdkGetVersion();
    private static native int YYLiveSdkInit(Context ctx, byte[] sdkInit);
    private static native void YYLiveSdkFini();
    private static native long YYLiveSdkProcess(int event, byte[] args);

    /**
     * Called from native code with raw tag and message bytes. A null buffer or a missing callback
     * drops the line silently. Otherwise the bytes are decoded with new String(byte[]), which uses
     * the platform default charset, UTF-8 on Android.
     */
    public static void logCallback(int level, byte[] buff4Tag, byte[] buff4Log) {
        if (buff4Tag == null || buff4Log == null) {
            return;
        }

        if (s_logCallback == null) {
            return;
        }

        s_logCallback.onYYLogWithLevel(level, new String(buff4Tag), new String(buff4Log));
    }


    /**
     * Base of the notification decoders. unmarshall reads values in payload order and leaves the
     * result in notification, which get returns typed as Object; notificationCallback casts it
     * according to the type.
     */
    private static class YLNBase extends Marshallable {
        Object notification;

        public Object get() {
            return notification;
        }
    }

    /**
     * The arguments are popped in Java's left-to-right evaluation order, so the string is read
     * before the int; reordering the constructor arguments would change what is read.
     */
    private static class YLNPublishStatus extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.PublishStatusInfo(popString16(), popInt());
        }
    }

    /**
     * After the stream name, six consecutive ints fill YYLiveRunTimeInfo in constructor order.
     */
    private static class YLNPublishRunTimeInfo extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.PublishRunTimeInfo(popString16(),
                    new YYLiveNotification.YYLiveRunTimeInfo(popInt(), popInt(), popInt(), popInt(),
                            popInt(), popInt()));
        }
    }

    /**
     * Reads the stream identity in the same order the commands write it (appId, name, speaker uid,
     * bVideo), then the status int.
     */
    private static class YLNPlayStatus extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            YYLiveStream yyLiveStream = new YYLiveStream();
            yyLiveStream.appId = popInt();
            yyLiveStream.streamName = popString16();
            yyLiveStream.speakerUid = popInt();
            yyLiveStream.bVideo = popBool();
            notification = new YYLiveNotification.PlayStatusInfo(yyLiveStream, popInt());
        }
    }

    /**
     * The same identity block as YLNPlayStatus, followed by the six run-time ints.
     */
    private static class YLNPlayRunTimeInfo extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);

            YYLiveStream yyLiveStream = new YYLiveStream();
            yyLiveStream.appId = popInt();
            yyLiveStream.streamName = popString16();
            yyLiveStream.speakerUid = popInt();
            yyLiveStream.bVideo = popBool();

            notification = new YYLiveNotification.PlayRunTimeInfo(yyLiveStream,
                    new YYLiveNotification.YYLiveRunTimeInfo(popInt(), popInt(), popInt(), popInt(),
                            popInt(), popInt()));
        }
    }

    /**
     * The payload is the volume, the total volume, the encode type, the speaker count and then one
     * uid per speaker.
     */
    private static class YLNAudioVolume extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);

            int volume = popInt();
            int totalVolume = popInt();
            int encodeType = popInt();
            int speakerCount = popInt();
            // With no speakers, the total volume is replaced by 0 and the list is null rather than
            // empty. For example, volume 30, total 80 and count 0 give AudioVolumeInfo(0, 30,
            // null, encodeType).
            if (speakerCount == 0) {
                notification = new YYLiveNotification.AudioVolumeInfo(0, volume, null, encodeType);
                return;
            }

            // Otherwise exactly speakerCount uids are read with popInt2Long, and the total volume
            // is passed through unchanged. A negative count makes the ArrayList constructor throw
            // IllegalArgumentException.
            ArrayList<Long> speakers = new ArrayList<>(speakerCount);
            while (speakerCount > 0) {
                speakers.add(popInt2Long());
                speakerCount--;
            }
            notification = new YYLiveNotification.AudioVolumeInfo(totalVolume, volume, speakers, encodeType);
        }
    }

    private static class YLNBizAuthRes extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);

            YYLiveStream yyLiveStream = new YYLiveStream();
            yyLiveStream.appId = popInt();
            yyLiveStream.streamName = popString16();
            yyLiveStream.speakerUid = popInt();
            yyLiveStream.bVideo = popBool();

            YYLiveGroup yyLiveGroup = new YYLiveGroup();
            yyLiveGroup.appId = popInt();
            yyLiveGroup.groupName = popString16();
            // An empty group name means no group. The group is passed as null, which the log in
            // notificationCallback prints as "null".
            if (yyLiveGroup.groupName.isEmpty()) {
                yyLiveGroup = null;
            }

            // The bool and the int after the group are read left to right, so the publish flag
            // comes before the result code.
            notification = new YYLiveNotification.BizAuthResult(yyLiveStream, yyLiveGroup,
                    popBool(), popInt());
        }
    }

    /**
     * Three ints are passed to SdkAuthResult in read order.
     */
    private static class YLNSdkAuthRes extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.SdkAuthResult(popInt(), popInt(), popInt());
        }
    }

    /**
     * No fields are popped; only the notification type carries meaning.
     */
    private static class YLNUninstallSdk extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.UninstallSdk();
        }
    }

    /**
     * An int is read, then a string, in constructor argument order.
     */
    private static class YLNStringUid extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.UidInt2String(popInt(), popString16());
        }
    }

    /**
     * A string is read, then a status int.
     */
    private static class YLNJoinRoomStatus extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.JoinRoomStatusInfo(popString16(), popInt());
        }
    }

    private static class YLNAllStreamNotify extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);

            int appId = popInt();
            int bizType = popInt();
            String sdkRoomId = popString16();
            int retCode = popInt();
            Map<Integer, YYLiveStreamLevelInfo> streamInfos = new HashMap<>();

            // A count of zero or less skips its loop and leaves an empty map or list. A repeated
            // level key or line id overwrites the earlier entry, because HashMap.put replaces.
            int streamsCount = popInt();
            while (streamsCount > 0) {
                int streamLevel = popShort();

                YYLiveStreamLevelInfo streamLevelInfo = new YYLiveStreamLevelInfo();

                int streamLinesCount = popInt();
                while (streamLinesCount > 0) {
                    int lineId = popInt();
                    YYLiveStreamLineInfo streamLineInfo = new YYLiveStreamLineInfo();
                    int lineSeq = popInt();
                    // ctl, length and isAvailable are popped even though only lineSeq and isCdn
                    // are copied into the line info. Each pop advances the read position, so
                    // skipping one would shift every later field.
                    int ctl = popInt();
                    int length = popInt();
                    boolean isCdn = popBool();
                    boolean isAvailable = popBool();

                    int streamDetailsCount = popInt();
                    ArrayList<YYLiveStreamInfo> streamInfoDetails = new ArrayList<>();

                    while (streamDetailsCount > 0) {
                        YYLiveStreamInfo streamDetails = new YYLiveStreamInfo();

                        streamDetails.streamName = popString16();
                        streamDetails.spkUid = popInt();

                        // publishInfo is read for the same reason: the stream's detail count comes
                        // after it in the payload.
                        String publishInfo = popString16();
                        // Each stream entry's appId is taken from bizType; the appId read at the
                        // top goes only into StreamStatusInfo.
                        streamDetails.appId = bizType;
                        int streamDetailsInfoCount = popInt();
                        Map<Integer, Integer> details = new HashMap<>();

                        while (streamDetailsInfoCount > 0) {
                            int key = popInt();
                            int value = popInt();
                            details.put(key, value);
                            streamDetailsInfoCount--;
                        }
                        streamDetails.streamConfig = details;
                        streamInfoDetails.add(streamDetails);
                        streamDetailsCount--;
                    }

                    streamLineInfo.lineSeq = lineSeq;
                    streamLineInfo.isCdn = isCdn;
                    streamLineInfo.streamInfo = streamInfoDetails;

                    streamLevelInfo.streamLine.put(lineId, streamLineInfo);
                    streamLinesCount--;
                }
                streamInfos.put(streamLevel, streamLevelInfo);
                streamsCount--;
            }
            notification = new YYLiveNotification.StreamStatusInfo(appId, sdkRoomId, retCode, streamInfos);
        }
    }

    /**
     * Two ints are passed to RtmpPublishStatus in read order.
     */
    private static class YLNRtmpPublishStatus extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);
            notification = new YYLiveNotification.RtmpPublishStatus(popInt(), popInt());
        }
    }

    /**
     * After the stream identity, two ints are passed to ResolutionChangeInfo in read order.
     */
    private static class YLNResolutionChangeInfo extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);

            YYLiveStream yyLiveStream = new YYLiveStream();
            yyLiveStream.appId = popInt();
            yyLiveStream.streamName = popString16();
            yyLiveStream.speakerUid = popInt();
            yyLiveStream.bVideo = popBool();

            notification = new YYLiveNotification.ResolutionChangeInfo(yyLiveStream, popInt(), popInt());
        }
    }

    /**
     * Builds a YYLiveNotificationInside type rather than a YYLiveNotification one;
     * notificationCallback stores it instead of sending it to handlers.
     */
    private static class YLNPublishVideoCfg extends YLNBase {
        @Override
        public void unmarshall(byte[] b) {
            super.unmarshall(b);

            int fps = popInt();
            int bitrate = popInt();
            int width = popInt();
            int height = popInt();
            int type = popInt();
            boolean hardEncode = popBool();
            boolean mirror = popBool();
            boolean groupAndName = popBool();
            int playType = popInt();
            int mode = popInt();
            int orientation = popInt();

            notification = new YYLiveNotificationInside.PublishVideoCfg(fps, bitrate, width, height,
                    type, hardEncode, mirror, groupAndName, playType, mode, orientation);
        }
    }

    /**
     * null until a type 1000 notification arrives. Each later one replaces it, and nothing in this
     * class resets it.
     */
    private static YYLiveNotificationInside.PublishVideoCfg mPublishVideoCfg;
    public static YYLiveNotificationInside.PublishVideoCfg getPublishVideoCfg() {
        return mPublishVideoCfg;
    }

    /**
     * Called by native code with a type and a payload: decodes the payload with the decoder chosen
     * for the type, delivers the result and then logs it. Unknown types are logged as warnings and
     * dropped before decoding. With no dispatcher, before init or after fini, nothing is decoded
     * at all.
     */
    public static void notificationCallback(int type, byte[] buff) {
        // Read once into a local so the rest of the method sees the same dispatcher even if fini
        // clears the field meanwhile.
        NotificationDispatcher dispatcher = s_notificationDispatcher;
        if (dispatcher == null) {
            return;
        }

        YLNBase notificationBase;
        switch (type) {
            case 0:
                notificationBase = new YLNPublishStatus();
                break;
            case 1:
                notificationBase = new YLNPublishRunTimeInfo();
                break;
            case 2:
                notificationBase = new YLNPlayStatus();
                break;
            case 3:
                notificationBase = new YLNPlayRunTimeInfo();
                break;
            // Types 4 and 5 share one decoder; only the logging below tells them apart.
            case 4:
                notificationBase = new YLNAudioVolume();
                break;
            case 5:
                notificationBase = new YLNAudioVolume();
                break;
            case 6:
                notificationBase = new YLNBizAuthRes();
                break;
            case 7:
                notificationBase = new YLNSdkAuthRes();
                break;
            case 8:
                notificationBase = new YLNUninstallSdk();
                break;
            case 9:
                notificationBase = new YLNStringUid();
                break;
            case 10:
                notificationBase = new YLNJoinRoomStatus();
                break;
            case 11:
                notificationBase = new YLNAllStreamNotify();
                break;
            case 12:
                notificationBase = new YLNRtmpPublishStatus();
                break;
            case 13:
                notificationBase = new YLNResolutionChangeInfo();
                break;
            case 1000:
                notificationBase = new YLNPublishVideoCfg();
                break;
            default:
                YYLiveLog.warn("ycallback-Java", "unknown notification type %d", type);
                return;
        }
        // Decoding finishes before delivery, so every handler receives the completed object.
        notificationBase.unmarshall(buff);

        // types below 1000 go to the registered handlers; 1000 carries the publish video config
        if (type < 1000) {
            Object[] arr = dispatcher.collectNotificationHandlers();
            if ( arr != null) {
                for (Object obj: arr) {
                    Handler handler = (Handler)obj;
                    // A fresh Message is needed per handler because one Message cannot be queued
                    // twice. All of them carry the same notification object, so a change made by
                    // one handler is visible to the others.
                    Message msg = Message.obtain();
                    msg.what = type;
                    msg.obj = notificationBase.get();

                    // sendMessage queues the message for the handler's own thread; this method
                    // does not wait for it to be processed.
                    handler.sendMessage(msg);
                }
            }
        } else if (type == 1000){
            mPublishVideoCfg = (YYLiveNotificationInside.PublishVideoCfg)notificationBase.get();
        }

        // This logging runs after delivery, on the thread that called in from native code.
        switch (type) {
            case 0:
                YYLiveNotification.PublishStatusInfo publishStatusInfo =
                        (YYLiveNotification.PublishStatusInfo) notificationBase.get();
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_PublishStatus name=%s, status=%d",
                        publishStatusInfo.getStreamName(), publishStatusInfo.getStatus());
                break;
            case 1:
                // Run-time info is logged only on every tenth notification: with counts 0 to 25,
                // lines are written for 0, 10 and 20. The counter increments every time.
                if (s_publishRuntimeNotificationCount%10 == 0) {
                    YYLiveNotification.PublishRunTimeInfo publishRunTimeInfo =
                            (YYLiveNotification.PublishRunTimeInfo) notificationBase.get();
                    YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_PublishRunTimeInfo " +
                                    "name=%s, fps=%d, bitrate=%d, audioBitrate=%d, resolution=%dx%d, count=%d",
                            publishRunTimeInfo.getStreamName(),
                            publishRunTimeInfo.getInfo().getFps(),
                            publishRunTimeInfo.getInfo().getBitrate(),
                            publishRunTimeInfo.getInfo().getAudioBitrate(),
                            publishRunTimeInfo.getInfo().getWidth(),
                            publishRunTimeInfo.getInfo().getHeight(),
                            s_publishRuntimeNotificationCount);
                }
                s_publishRuntimeNotificationCount++;
                break;
            case 2:
                YYLiveNotification.PlayStatusInfo playStatusInfo =
                        (YYLiveNotification.PlayStatusInfo) notificationBase.get();
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_PlayStatus " +
                                "name=%s, bVideo=%b, speaker=%d, status=%d",
                        playStatusInfo.getStream().streamName,
                        playStatusInfo.getStream().bVideo,
                        playStatusInfo.getStream().speakerUid,
                        playStatusInfo.getStatus());
                break;
            case 3:
                if (s_playRuntimeNotificationCount%10 == 0) {
                    YYLiveNotification.PlayRunTimeInfo playRunTimeInfo =
                            (YYLiveNotification.PlayRunTimeInfo) notificationBase.get();
                    YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_PlayRunTimeInfo " +
                                    "name=%s, bVideo=%b, speaker=%d," +
                                    "fps=%d, bitrate=%d, audioBitrate=%d, resolution=%dx%d, count=%d",
                            playRunTimeInfo.getStream().streamName,
                            playRunTimeInfo.getStream().bVideo,
                            playRunTimeInfo.getStream().speakerUid,
                            playRunTimeInfo.getInfo().getFps(),
                            playRunTimeInfo.getInfo().getBitrate(),
                            playRunTimeInfo.getInfo().getAudioBitrate(),
                            playRunTimeInfo.getInfo().getWidth(),
                            playRunTimeInfo.getInfo().getHeight(),
                            s_playRuntimeNotificationCount);
                }
                s_playRuntimeNotificationCount++;
                break;
            case 4:
                // Capture volume is logged on every fiftieth notification (counts 0, 50, 100 and
                // so on), with a counter kept separate from play volume.
                if (s_audioCaptureVolumeNotificationCount%50 == 0) {
                    YYLiveNotification.AudioVolumeInfo totalVolumeInfo =
                            (YYLiveNotification.AudioVolumeInfo) notificationBase.get();
                    YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_AudioCaptureVolume volume=%d, count=%d",
                            totalVolumeInfo.getVolume(), s_audioCaptureVolumeNotificationCount);
                }
                s_audioCaptureVolumeNotificationCount++;
                break;
            case 5:
                if (s_audioPlayVolumeNotificationCount%50 == 0) {
                    YYLiveNotification.AudioVolumeInfo playVolumeInfo =
                            (YYLiveNotification.AudioVolumeInfo) notificationBase.get();
                    // speakers is null when the payload held no speakers (see YLNAudioVolume),
                    // hence the null check in the log arguments.
                    ArrayList<Long> speakers = playVolumeInfo.getActualSpeakerUidList();
                    YYLiveLog.info("ycallback-Java",
                            "kYYLiveAPINotification_AudioPlayVolume volume=%d, speakers=%s, count=%d",
                            playVolumeInfo.getVolume(), speakers != null ? speakers.toString() : "null",
                            s_audioPlayVolumeNotificationCount);
                }
                s_audioPlayVolumeNotificationCount++;
                break;
            case 6:
                YYLiveNotification.BizAuthResult bizAuthResult =
                        (YYLiveNotification.BizAuthResult) notificationBase.get();
                // The decoded stream is always set, but the group is null when its name arrived
                // empty.
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_BizAuthRes: "
                                + "name=%s, group=%s, bPublish=%b, bizAuthResult=%d",
                        bizAuthResult.getAuthStream() != null ? bizAuthResult.getAuthStream().streamName : "null",
                        bizAuthResult.getAuthGroup() != null ? bizAuthResult.getAuthGroup().groupName : "null",
                        bizAuthResult.isPublishAuth(),
                        bizAuthResult.getBizAuthResult());
                break;
            case 7:
                YYLiveNotification.SdkAuthResult sdkAuthResult =
                        (YYLiveNotification.SdkAuthResult) notificationBase.get();
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_SdkAuthRes: "
                                + "appId=%d, uid=%d, sdkAuthRes=%d", sdkAuthResult.getAppId(),
                        sdkAuthResult.getUid(), sdkAuthResult.getSdkAuthResult());
                break;
            case 8:
                YYLiveLog.info("ycallback-Java", "YYLiveNotification.UninstallSdk");
                break;
            case 9:
                YYLiveNotification.UidInt2String uidInt2String =
                        (YYLiveNotification.UidInt2String) notificationBase.get();
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotifioation_StringUid: "
                                + "uid=%d, strUid=%s", uidInt2String.getUidInt(),
                        uidInt2String.getUidString());
                break;
            case 10:
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_JoinRoomStatus");
                break;
            case 11:
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_StreamInfoStatus");
                break;
            case 12:
                YYLiveNotification.RtmpPublishStatus rtmpPublishStatus =
                        (YYLiveNotification.RtmpPublishStatus)notificationBase.get();
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_RtmpPublishStatus: "
                                + "appid=%d, status=%d", rtmpPublishStatus.getAppid(),
                        rtmpPublishStatus.getStatus());
                break;
            case 13:
                YYLiveNotification.ResolutionChangeInfo resolutionChangeInfo =
                        (YYLiveNotification.ResolutionChangeInfo) notificationBase.get();
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_ResolutionChangeInfo: "
                                + "name=%s, width=%d, height=%d",
                        resolutionChangeInfo.getStream().streamName,
                        resolutionChangeInfo.getWidth(),
                        resolutionChangeInfo.getHeight());
                break;
            case 1000:
                YYLiveLog.info("ycallback-Java", "kYYLiveAPINotification_PublishVideoCfg");
                break;
            default:
                YYLiveLog.warn("ycallback-Java", "unknown notification type=%d", type);
                break;
        }
    }

    /**
     * Per-type counters used only to thin out logging in notificationCallback. They start at 0,
     * and nothing in this class resets them.
     */
    private static int s_publishRuntimeNotificationCount;
    private static int s_playRuntimeNotificationCount;
    private static int s_audioPlayVolumeNotificationCount;
    private static int s_audioCaptureVolumeNotificationCount;
}
