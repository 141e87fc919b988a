/*
 * Wraps the YYLiveAPI singleton as a channel-style voice engine. create initializes the SDK and
 * hands out one shared instance. joinChannel joins media and subscribes to group "g_" plus the
 * channel name, enableAudio publishes into that group, and leaveChannel undoes mixing, publishing
 * and subscription. The flags mBGroupSubscribe, mBAudioPublish and mBAudioMixingPlay enforce this
 * order: join before publishing, and no second join while subscribed. SDK notifications reach
 * NotificationHandler, which turns them into YYLiveRtcEventHandler callbacks through the static
 * handler and the int-to-string uid map that uid-mapping messages fill.
 */
package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yy.yylivesdk4cloud.helper.YYLiveLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YYLiveRtcEngine {
  private final static String TAG = "RtcEngine";
  /**
   * Static so the static NotificationHandler can reach it. create sets it and destroy clears it,
   * and the handler checks it for null before most callbacks.
   */
  private static YYLiveRtcEventHandler mRtcEventHandler = null;
  private YYLiveRtcEngine(){};
  
  private int mMyUid = 0;
  /**
   * Set on each join. It decides whether uids go to the SDK as ints parsed from the string uid,
   * and how volume callbacks turn int uids back into strings.
   */
  private boolean mIs32bitUid = false;
  private String mMyStrUid = "";
  /**
   * Filled by uid-mapping notifications, read by volume indications and muteRemoteAudioStream, and
   * cleared on leave. Every access goes through synchronized(this).
   */
  private Map<Integer, String> mUidToStringMap = new HashMap<Integer, String>();

  /**
   * Applied only when setLogFile or setLogCallback next calls enableLog. setLogFilter alone passes
   * nothing to the SDK.
   */
  private int mLogLevel = YYLiveRtcConstant.LogLevel.YR_LOG_LEVEL_TRACE;
  private String mLogPath = "";
  private IYYLogCallback mYyLogCallback = null;
  
  private static int sMyAppId = 0;
  private static int sMySceneId = 0;
  
  private boolean mBGroupSubscribe = false;
  private boolean mBAudioPublish = false;
  private int mChannelAppId = 0;
  private String mChannelName = "";
  /**
   * This and the next three fields are kept so onAudioPlayEnd can restart mixing with the same
   * arguments.
   */
  private String mixFilePath = ""; 
  private boolean mixLoopback;
  private boolean mixReplace;
  private int mixCycle;
  private boolean mBAudioMixingPlay = false;
  private int mChannelProfile = YYLiveRtcConstant.ChannelProfile.YR_ChannelProfile_Live;
  private int mAudioProfile = YYLiveRtcConstant.AudioProfile.YR_AUDIO_PROFILE_DEFAULT;
  private int mCommutMode = YYLiveRtcConstant.CommutMode.YR_COMMUT_MODE_DEFAULT;
  private int mScenarioMode = YYLiveRtcConstant.ScenarioMode.YR_SCENARIO_MODE_DEFAULT;  
  private boolean mBEnableAudioVolumeIndication = false;
  private boolean mBEnableCaptureVolumeIndication = false;
  /**
   * Holds the engine weakly. joinChannel registers it with both the SDK and the accompaniment
   * player.
   */
  private final NotificationHandler mHandler = new NotificationHandler(this);
  private YYLiveAudioFilePlayer mAccompanyMp3 = new YYLiveAudioFilePlayer();
  
  public String getChannelName(){return mChannelName;}
  public String getMyUid(){return mMyStrUid;}
  
  /**
   * Each call re-initializes the SDK with scene id 0 and returns the same instance. A non-numeric
   * appId throws NumberFormatException after the event handler is stored but before initWithAppId
   * runs.
   */
  public synchronized static YYLiveRtcEngine create(Context context, String appId, YYLiveRtcEventHandler eventHandler){
    mRtcEventHandler = eventHandler;
    
    sMyAppId = Integer.parseInt(appId);  // 这里是APPID
    sMySceneId = 0;
    YYLiveAPI.sharedInstance().initWithAppId(sMyAppId, sMySceneId, context);
    
    // The holder class builds the instance once, during JVM class initialization on first access.
    return SingleonHolder.INSTANCE;
  }

  /**
   * Only the SDK and the event handler are reset. The instance keeps its channel, uid and flag
   * fields.
   */
  public synchronized static void destroy() {
    YYLiveAPI.sharedInstance().deInit();
    mRtcEventHandler = null;
  }

  public static String getSdkVersion(){return YYLiveAPI.sharedInstance().getVersion();}
  public int setChannelProfile(int profile) {
    mChannelProfile = profile;
    boolean lowLatency = true;
    // The profile is also kept for the next enableAudio config, so changing it after publishing
    // starts does not alter the running stream's config.
    switch (mChannelProfile) {
    case YYLiveRtcConstant.ChannelProfile.YR_ChannelProfile_Live:
      lowLatency = false;
      break;
    case YYLiveRtcConstant.ChannelProfile.YR_ChannelProfile_Communication:
      lowLatency = true;
      break;
    case YYLiveRtcConstant.ChannelProfile.YR_ChannelProfile_Game:
    default:
      lowLatency = false;
    }
    YYLiveAPI.sharedInstance().enableLowLatency(lowLatency);
    return 0;
  }

  public int setArea(int area) {
    int code = 0;
    // Both known areas send code 100. Any other value leaves code at 0 and sends that.
    switch (area) {
    case 0: // YYLiveRtcConstant.AreaType.YR_AREA_DEFAULT
      code = 100;
      break;
    case 1: // YYLiveRtcConstant.AreaType.YR_AREA_FOREIGN
      code = 100;
      break;
    }
    YYLiveAPI.sharedInstance().setAreaType(code);
    return 0;
  }

  /**
   * Returns -1 if already subscribed, -2 for a null or empty channel and -3 for a null or empty
   * uid. For example, strUid "12345" with is32bit true joins with the int 12345. With is32bit
   * false it joins with the string, and mMyUid keeps its previous value (0 unless an earlier
   * 32-bit join set it).
   */
  public int joinChannel(byte[] token, String channelName, String optionalInfo, String strUid, boolean is32bit) {
      if (mBGroupSubscribe) {
          return -1;
      }

      if (channelName == null || channelName.isEmpty()) {
          return -2;
      }

      if (strUid == null || strUid.isEmpty()) {
          return -3;
      }

      mMyStrUid = strUid;

      mIs32bitUid = is32bit;
      if (mIs32bitUid) {
          // A non-numeric uid throws NumberFormatException here, after mMyStrUid has already been
          // overwritten.
          mMyUid = Integer.parseInt(strUid);
      }

      // The handler is registered before joinMedia so that notifications produced by the join
      // reach this engine.
      YYLiveAPI.sharedInstance().registerNotificationHandler(mHandler);
      mAccompanyMp3.setPlayerNotify(mHandler); //伴奏的
      YYLiveAPI.sharedInstance().updateToken(token);
      if (mIs32bitUid) {
          YYLiveAPI.sharedInstance().joinMedia(mMyUid);
      } else {
          YYLiveAPI.sharedInstance().joinMedia(mMyStrUid, 0, 0);
      }

    YYLiveAPI.sharedInstance().setUserRole(1);
    ArrayList<YYLiveGroup> groupList = new ArrayList<YYLiveGroup>(0);
    YYLiveGroup group = new YYLiveGroup();
    mChannelName = channelName;
    mChannelAppId = sMyAppId; //这里填入的是appId
    group.appId = mChannelAppId;
    // Channel "room1" gives group "g_room1". enableAudio and tryStopSubscribe rebuild this same
    // name, so all three must stay in step.
    group.groupName = "g_" + channelName;
    groupList.add(group);
    YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(null, groupList);
    // Success is reported later, when play status 0 arrives in handleMessage, not by this return
    // value.
    mBGroupSubscribe = true;
    return 0;
  }

  /**
   * Each try step does nothing when its flag is already false, so leaving while not joined still
   * returns 0 and only calls leaveMedia.
   */
  public int leaveChannel() {
    mAccompanyMp3.setPlayerNotify(null);
    tryStopAudioMixing();
    tryStopPublish();
    tryStopSubscribe();
    removeAllUid2String();
    YYLiveAPI.sharedInstance().leaveMedia();
    return 0;
  }

  public int renewToken(byte[] token) {
    YYLiveAPI.sharedInstance().updateToken(token);
    return 0;
  }

  public int setLogFile(String filePath) {
    mLogPath = filePath;
    // Null or empty disables logging. Either branch sends the current mLogLevel.
    if (filePath==null||filePath.isEmpty()) {
        YYLiveAPI.enableLog(false, mLogLevel, mLogPath, null);
    }else {
        YYLiveAPI.enableLog(true, mLogLevel, mLogPath, null);
    }
    
    return 0;
  }

  public int setLogCallback(IYYLogCallback logCallback) {
    mYyLogCallback = logCallback;
    
    if (mYyLogCallback==null) {
        // The callback path always passes an empty file path, so enabling the callback sends "" in
        // place of any path set by setLogFile.
        YYLiveAPI.enableLog(false, mLogLevel, "", mYyLogCallback);
    }else {
        YYLiveAPI.enableLog(true, mLogLevel, "", mYyLogCallback);
    }
    
    return 0;
  }

  public int setLogFilter(int filter) {
    mLogLevel = filter;
    return 0;
  }

  /**
   * Returns -1 before joinChannel and -2 while already publishing. The stream name uses mMyUid, so
   * uid 42 in channel "room1" gives "a_42_room1". In string-uid mode mMyUid is whatever it last
   * held.
   */
  public int enableAudio() {
    if (!mBGroupSubscribe) {
      return -1;
    }

    if (mBAudioPublish) {
      return -2;
    }

    String audioStreamName = "a_" + mMyUid + "_" + mChannelName;
    String groupName = "g_" + mChannelName;

    ArrayList<String> groupList = new ArrayList<String>();
    groupList.add(groupName);

    YYPublishAudioConfig config = new YYPublishAudioConfig(2);
    // These values come from setChannelProfile and setAudioProfile, which must run before this
    // call to affect the stream.
    config.bUseAudioProfile = true; 
    config.channelProfile = mChannelProfile;
    config.audioProfile = mAudioProfile;
    config.commutMode = mCommutMode;
    config.scenarioMode = mScenarioMode;
    
    // The flag is raised before the SDK call, so a second enableAudio returns -2 even if starting
    // fails.
    mBAudioPublish = true;
    YYLiveAPI.sharedInstance().getPublisher().startPublishAudio(audioStreamName, groupList, config);

    return 0;
  }

  public int disableAudio() {
    tryStopPublish();
    return 0;
  }

  /**
   * Only stored. The next enableAudio reads these values.
   */
  public int setAudioProfile(int audioProfile,int commutMode, int scenarioMode) {
    mAudioProfile = audioProfile;
    mCommutMode = commutMode;
    mScenarioMode = scenarioMode;
    return 0;
  }

  public int setEnableSpeakerphone(boolean enabled) {
    YYLiveAPI.sharedInstance().getPlayer().enableLoudSpeaker(enabled);
    return 0;
  }
  public boolean isSpeakerphoneEnabled() {
    return YYLiveAPI.sharedInstance().getPlayer().getLoudSpeakerEnabled();
  }

  public int enableAudioVolumeIndication(int interval, int smooth) {
    // Read by play-volume messages (what 5) in handleMessage.
    mBEnableAudioVolumeIndication = true;
    return 0;
  }

  public int enableCaptureVolumeIndication(int interval, int smooth) {
    // Read by capture-volume messages (what 4) in handleMessage.
    mBEnableCaptureVolumeIndication = true;
    return 0;
  }

  public int muteLocalAudioStream(boolean mute) {
    // Mute sends 0 and unmute sends a fixed 80, overwriting any level from setMicVolume. For
    // example, setMicVolume(50) followed by muteLocalAudioStream(false) leaves the mic at 80.
    int sentVolume = 80;
    if (mute == true) {
      sentVolume = 0;
    }

    YYLiveAPI.sharedInstance().getPublisher().setMicVolume(sentVolume);
    return 0;
  }

  public int muteAllRemoteAudioStreams(boolean mute) {
    YYLiveAPI.sharedInstance().getPlayer().enableAllMute(mute);
    return 0;
  }

  public int muteRemoteAudioStream(String strUid, boolean mute) {
    YYLiveStream stream = new YYLiveStream();
    
    // In 32-bit mode the string is parsed directly and a non-numeric value throws. Otherwise the
    // uid is looked up in reverse in the map, and 0 is treated as "not mapped yet", which returns
    // -1.
    if (mIs32bitUid) {
        stream.speakerUid = Integer.parseInt(strUid);
    }else {
        stream.speakerUid = getIntUid(strUid);
        if (stream.speakerUid==0) {
            return -1;
        }
    }
    
    YYLiveAPI.sharedInstance().getPlayer().enableMute(mute, stream);
    return 0;
  }

  public int setSpeakerphoneVolume(int volume) {
    // Turns the SDK's boolean into 0 on success or -1 on failure, as setMicVolume does too.
    boolean success = YYLiveAPI.sharedInstance().getPlayer().setSpeakerVolume(volume);
    if(success){
        return 0;
    }
    return -1;
  }
  
  public int setMicVolume(int volume) {
    boolean success = YYLiveAPI.sharedInstance().getPublisher().setMicVolume(volume);
    if(success){
        return 0;
    }
    return -1;
  }
  
  public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
    // A second start while mixing returns -1. Call stopAudioMixing first to switch files.
    if( mBAudioMixingPlay )
        return -1;

    mixFilePath = filePath;
    mixLoopback = loopback;
    mixReplace = replace;
    mixCycle = cycle;

    mAccompanyMp3.open(filePath);
    mAccompanyMp3.play();

    mAccompanyMp3.enablePublish(true);

    mBAudioMixingPlay = true;
    return 0;
  }

  public int stopAudioMixing() {
    tryStopAudioMixing();
    return 0;
  }

  public int pauseAudioMixing() {
    mAccompanyMp3.pause();
    return 0;
  }

  public int resumeAudioMixing() {
    mAccompanyMp3.resume();
    return 0;
  }

  public int adjustAudioMixingVolume(int volume) {
    mAccompanyMp3.setPlayVolume(volume);
    return 0;
  }

  public long getAudioMixingDuration() {
    return mAccompanyMp3.getTotalPlayTimeMS();
  }

  // From fileplayer callback: restart the accompaniment with the same settings
  private void onAudioPlayEnd() {
    // Stopping first clears mBAudioMixingPlay, so the restart is not rejected with -1. Each end of
    // the file therefore starts it again.
    stopAudioMixing();
    startAudioMixing(mixFilePath, mixLoopback, mixReplace, mixCycle);
  }

  public long getAudioMixingCurrentPosition() {
    return mAccompanyMp3.getCurrentPlayTimeMS();
  }

  public int setAudioMixingPosition(int pos) {
    mAccompanyMp3.seek(pos);
    return 0;
  }

  /**
   * Does nothing when not publishing. leaveChannel and disableAudio rely on this.
   */
  private void tryStopPublish() {
    if (mBAudioPublish) {
      YYLiveAPI.sharedInstance().getPublisher().stopPublishAudio();
      mBAudioPublish = false;
    }
  }

  private void tryStopAudioMixing() {
    if (mBAudioMixingPlay) {
      mAccompanyMp3.stop();
      mBAudioMixingPlay = false;
    }
  }

  /**
   * Rebuilds the exact group joinChannel subscribed to from the stored app id and channel name,
   * then clears the flag so a new join is allowed.
   */
  private void tryStopSubscribe() {
    if (mBGroupSubscribe) {
      ArrayList<YYLiveGroup> groupList = new ArrayList<YYLiveGroup>(0);
      YYLiveGroup group = new YYLiveGroup();
      
      group.appId = mChannelAppId;
      group.groupName = "g_" + mChannelName;
      groupList.add(group);
      
      YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(null, groupList);
      mBGroupSubscribe = false;
    }
  }
  
  private void addUid2String(int intUid, String strUid) {
      synchronized (this) {
          mUidToStringMap.put(intUid, strUid);
      }
  }
  
  private String getStringUid(int intUid) {
      synchronized (this) {
          return mUidToStringMap.get(intUid);
      }
  }
  
  /**
   * Scans the whole map and returns the first key whose value equals strUid in HashMap iteration
   * order. A null strUid matches a null value. Returns 0 when nothing matches, so a real int uid
   * of 0 cannot be told apart from a miss.
   */
  private int getIntUid(String strUid) {
      synchronized (this) {
          Iterator<Integer> it = mUidToStringMap.keySet().iterator();
          while (it.hasNext()) {
              Integer intUid = it.next();
              String mapped = mUidToStringMap.get(intUid);
              if( strUid==mapped || (strUid!=null && strUid.equals(mapped)) ) {
                  return intUid;
              }
          }
      }
      return 0;
  }
  
  private void removeUid2String(int intUid) {
      synchronized (this) {
          mUidToStringMap.remove(intUid);
      }
  }
  
  private void removeUid2String(String strUid) {
      synchronized (this) {
          // The loop breaks right after removing, because iterating on after a direct map remove
          // would throw ConcurrentModificationException. Only the first matching entry is removed.
          Iterator<Integer> it = mUidToStringMap.keySet().iterator();
          while (it.hasNext()) {
              Integer intUid = it.next();
              String mapped = mUidToStringMap.get(intUid);
              if( strUid==mapped || (strUid!=null && strUid.equals(mapped)) ) {
                  mUidToStringMap.remove(intUid);
                  break;
              }
          }
      }
  }

  private void removeAllUid2String() {
      synchronized (this) {
          mUidToStringMap.clear();
      }
  }
  
  private static class SingleonHolder{
    private static final YYLiveRtcEngine INSTANCE = new YYLiveRtcEngine();
  }

  /**
   * Counts play-volume callbacks from both branches, so a log line is written on every 200th one.
   */
  private static int s_playVolumeNotifyCount = 0;
  private static class NotificationHandler extends Handler implements
      YYLiveAudioFilePlayer.IYYLiveAudioFilePlayerCallback {
    /**
     * Dereferenced with get() on every message, without a null check.
     */
    private final WeakReference<YYLiveRtcEngine> mRtcEngine;

    public NotificationHandler(YYLiveRtcEngine engine) {
      mRtcEngine = new WeakReference<YYLiveRtcEngine>(engine);
    }

    @Override
    public void onAudioFilePlayEnd() {
      Log.i(YYLiveRtcEngine.TAG, "onAudioFilePlayEnd");
      // The accompaniment player calls this when the file finishes, which routes to the engine's
      // restart logic.
      mRtcEngine.get().onAudioPlayEnd();
    }
    

    @Override
    public void handleMessage(Message msg) {

      // Each what code expects a matching msg.obj type. The cast throws ClassCastException if they
      // differ.
      switch (msg.what) {
      case 1: { // publish runtime info
        YYLiveNotification.PublishRunTimeInfo pubRuntimeInfo = (YYLiveNotification.PublishRunTimeInfo) msg.obj;
      }
        break;
      case 6: { // business auth result
        YYLiveNotification.BizAuthResult bizAuthResult = (YYLiveNotification.BizAuthResult) msg.obj;
        String strStream;
        if (bizAuthResult.getAuthStream() == null) {
          strStream = "null";
        } else {
          strStream = bizAuthResult.getAuthStream().streamName;
        }
        String strGroup;
        if (bizAuthResult.getAuthGroup() == null) {
          strGroup = "null";
        } else {
          strGroup = bizAuthResult.getAuthGroup().groupName;
        }
        YYLiveLog.info(YYLiveRtcEngine.TAG, String.format("YYLiveNotification.BizAuthResult stream=%s group=%s result=%d", strStream, strGroup, bizAuthResult.getBizAuthResult()));
      }
        break;
      case 0: { // publish status
        YYLiveNotification.PublishStatusInfo pubStatusInfo = (YYLiveNotification.PublishStatusInfo) msg.obj;
        YYLiveLog.info(YYLiveRtcEngine.TAG, String.format(
            "YYLiveNotification.PublishStatusInfo stream=%s status=%d",
            pubStatusInfo.getStreamName(), pubStatusInfo.getStatus()));
      }
        break;
      case 2: { // play status
        YYLiveNotification.PlayStatusInfo playStatusInfo = (YYLiveNotification.PlayStatusInfo) msg.obj;
        YYLiveLog.info(YYLiveRtcEngine.TAG, String.format("YYLiveNotification.PlayStatusInfo stream=%s status=%d", 
                playStatusInfo.getStream().streamName, playStatusInfo.getStatus()));
        
        // Status 0 reports a join, with elapsed 0, and status 2 reports a leave, with empty stats.
        // Both return at once. Other statuses only log.
        switch (playStatusInfo.getStatus()) {
        case 0:
          if (mRtcEventHandler != null) {
            mRtcEventHandler.onJoinChannelSuccess(mRtcEngine.get().getChannelName(), mRtcEngine.get().getMyUid(), 0);
          }
          return;
        case 1:
          break;
        case 2:
          if (mRtcEventHandler != null) {
            YYLiveRtcEventHandler.RtcStats stats = new YYLiveRtcEventHandler.RtcStats();
            mRtcEventHandler.onLeaveChannel(stats);
          }
          return;
        default:
          break;
        }
      }
        break;
      case 9: { // int uid to string uid mapping
        YYLiveNotification.UidInt2String uidInt2String = (YYLiveNotification.UidInt2String) msg.obj;
        // Fills the map that later volume indications and muteRemoteAudioStream read in string-uid
        // mode.
        mRtcEngine.get().addUid2String(uidInt2String.getUidInt(), uidInt2String.getUidString());
        YYLiveLog.info(YYLiveRtcEngine.TAG, String.format("YYLiveNotification.UidInt2String uid=%d str=%s", uidInt2String.getUidInt(), uidInt2String.getUidString()));
      }
        break;
      case 4: { // capture volume
        YYLiveNotification.AudioVolumeInfo vol = (YYLiveNotification.AudioVolumeInfo) msg.obj;
        // Forwards only when enableCaptureVolumeIndication has been called and a handler exists.
        if ((mRtcEngine.get().mBEnableCaptureVolumeIndication)&&(YYLiveRtcEngine.mRtcEventHandler!=null)) {
          YYLiveRtcEngine.mRtcEventHandler.onCaptureVolumeIndication(vol.getVolume());
        }
      }
        break;
      case 5: { // play volume
        YYLiveNotification.AudioVolumeInfo vol = (YYLiveNotification.AudioVolumeInfo) msg.obj;
        if (mRtcEngine.get().mBEnableAudioVolumeIndication) {
          // If a speaker list exists and does not contain the notification's own uid, one entry is
          // built per listed speaker. Otherwise a single entry is built for getUid(). Every entry
          // carries the same overall volume.
          if( (vol.getActualSpeakerUidList() !=null) && !vol.getActualSpeakerUidList().contains((long)vol.getUid()))
          {
              int uidCount = vol.getActualSpeakerUidList().size();
              YYLiveRtcEventHandler.AudioVolumeInfo volumeInfo[] = new YYLiveRtcEventHandler.AudioVolumeInfo[uidCount];
              int volumeArrayIndex = 0;
              for (Long speakerUid : vol.getActualSpeakerUidList()) {
                  YYLiveRtcEventHandler.AudioVolumeInfo volumeElement = new YYLiveRtcEventHandler.AudioVolumeInfo();
                  if( mRtcEngine.get().mIs32bitUid ) {
                      volumeElement.uid = Long.toString(speakerUid);
                  }else {
                      // In string-uid mode unmapped speakers are skipped, leaving null slots at
                      // the array's end. For example, list [7, 9] with only 9 mapped gives [entry
                      // 9, null] and index 1.
                      volumeElement.uid = mRtcEngine.get().getStringUid((int)speakerUid.longValue());
                      if( volumeElement.uid==null || volumeElement.uid.isEmpty() ) {
                          continue;  // get string uid failed;
                      }
                  }
                  
                  volumeElement.volume = vol.getVolume();
                  volumeInfo[volumeArrayIndex++] = volumeElement;
              }
              
              // The callback is made only if at least one speaker entry was filled.
              if( volumeArrayIndex>0 ) {
                  if (YYLiveRtcEngine.mRtcEventHandler != null) {
                      YYLiveRtcEngine.mRtcEventHandler.onAudioVolumeIndication(volumeInfo, vol.getVolume());
                      YYLiveRtcEngine.s_playVolumeNotifyCount ++;
                      if( YYLiveRtcEngine.s_playVolumeNotifyCount %200 ==0 ) { 
                          YYLiveLog.info(YYLiveRtcEngine.TAG, String.format("YYLiveNotification.AudioPlayVolume2"));
                      }
                  }
              }
          }else {
              boolean getStringUidFailed = false;
              YYLiveRtcEventHandler.AudioVolumeInfo volumeInfo[] = new YYLiveRtcEventHandler.AudioVolumeInfo[1];
              YYLiveRtcEventHandler.AudioVolumeInfo volumeElement = new YYLiveRtcEventHandler.AudioVolumeInfo();
              if( mRtcEngine.get().mIs32bitUid ) {
                  volumeElement.uid = Long.toString(vol.getUid());
                  volumeElement.volume = vol.getVolume();
                  volumeInfo[0] = volumeElement;
              }else {
                  volumeElement.uid = mRtcEngine.get().getStringUid(vol.getUid());
                  // An unmapped uid sets getStringUidFailed, which suppresses the callback for
                  // this message.
                  if( volumeElement.uid==null || volumeElement.uid.isEmpty() ) {
                      getStringUidFailed = true;
                  }else {
                      volumeElement.volume = vol.getVolume();
                      volumeInfo[0] = volumeElement;
                  }
              }
              
              if (!getStringUidFailed && YYLiveRtcEngine.mRtcEventHandler != null) {
                  YYLiveRtcEngine.mRtcEventHandler.onAudioVolumeIndication(volumeInfo, vol.getVolume());
                  YYLiveRtcEngine.s_playVolumeNotifyCount ++;
                  if( YYLiveRtcEngine.s_playVolumeNotifyCount %200 ==0 ) { 
                      YYLiveLog.info(YYLiveRtcEngine.TAG, String.format("YYLiveNotification.AudioPlayVolume1"));
                  }
              }
          }
        }
      }
        break;
      case 7: { // sdk auth result
        // SDK authorization results are only logged, and no event is raised.
        YYLiveNotification.SdkAuthResult sdkAuthResult = (YYLiveNotification.SdkAuthResult) msg.obj;
        YYLiveLog.info(YYLiveRtcEngine.TAG, String.format("YYLiveNotification.SdkAuthResult appId=%d uid=%d result=%d", sdkAuthResult.getAppId(), sdkAuthResult.getUid(), sdkAuthResult.getSdkAuthResult()));
      }
        break;
      default:
        break;
      }
    }

  }
}
