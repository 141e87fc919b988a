/*
 * Process-wide singleton that plays a karaoke song's local audio files through one
 * AudioFilePlayer, tracks playback state, switches between two audio tracks at the same position,
 * and serves the lyric lines for the current play time. The player's callback updates playState
 * and, on start or resume, applies the user's stored volume, pitch and effect settings, while
 * pause, end and error reset them to defaults; only end posts a SongState event. An inner
 * EventSubscriber resets playback on room exit or logout, and room exit also unregisters it so the
 * next getInstance registers a new one. Sound effects come from a JSON config list and are applied
 * to the live publisher.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioFilePlayer;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioFilePlayerImpl;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.yylivesdk4cloud.YYLiveAPI;
import com.yy.yylivesdk4cloud.YYLiveAudioFilePlayer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerManager {
  private static final String TAG = "com.zennorix.huijiao.hotline.videoroom.karaoke.d";

  // 播放器及播放状态
  private AudioFilePlayer player;
  /**
   * 0 after reset, then 1 started, 2 paused, 3 resumed, 4 ended, 5 error; isMusicPlaying counts 1
   * and 3, isMusicPause counts 2.
   */
  private int playState;
  /**
   * Set by play and switchPlayer to say whether vocalPath is the track in use; reset to true by
   * resetState.
   */
  private boolean instrumental = true;  // 是否伴奏
  /**
   * Gates the panel's track-switch button; false unless both vocalPath and accompanimentPath
   * exist.
   */
  private boolean bothExist = true;  // 伴唱和原唱都存在

  // 歌词
  private LyricParser lyricParser ;
  private LyricParser.Lyric lyricData;

  // 当前歌曲本地资源路径
  private KaraokeLocalPaths localSong;

  /**
   * Created lazily on the first getInstance call.
   */
  private static MusicPlayerManager instance;

  private EventSubscriber eventSubscriber;

  /**
   * Builds the player and registers the event subscriber once per instance.
   */
  private MusicPlayerManager() {
    initParams();
    if (eventSubscriber == null) {
      eventSubscriber = new EventSubscriber();
      EventBusHelper.getInstance().regist(eventSubscriber);
    }
  }

  /**
   * Besides lazy creation, re-registers a subscriber if a room exit cleared it, so room events are
   * handled again after re-entering.
   */
  public static MusicPlayerManager getInstance() {
    if (instance == null) {
      instance = new MusicPlayerManager();
    } else if (instance.eventSubscriber == null) {
      instance.eventSubscriber = instance.new EventSubscriber();
      EventBusHelper.getInstance().regist(instance.eventSubscriber);
    }
    return instance;
  }

  /**
   * Public, so calling it again replaces the player with a new one and drops the old callback
   * registration.
   */
  public final void initParams (){
    YYLiveAudioFilePlayer audioFilePlayer = new YYLiveAudioFilePlayer();
    player = new AudioFilePlayerImpl(audioFilePlayer);
    player.addPlayCallback(new AudioFilePlayer.PlayCallback() {
      @Override
      public void onPlayStart(String path) {
        // Start and resume reapply stored settings because pause, end and error reset them to
        // defaults.
        restoreVolumes();
        AppLogUtil.i(TAG, "onPlayStart path:" + path);
        playState = 1; // 开始
      }

      @Override
      public void onPlayPause(String path) {
        resetSoundEffects();
        AppLogUtil.i(TAG, "onPlayPause path:" + path);
        playState = 2; // 暂停
      }

      @Override
      public void onPlayResume(String path) {
        restoreVolumes();
        AppLogUtil.i(TAG, "onPlayResume path:" + path);
        playState = 3; // 恢复
      }

      @Override
      public void onPlayEnd(String path) {
        resetSoundEffects();
        AppLogUtil.i(TAG, "onPlayEnd path:" + path);
        playState = 4; // 结束

        // End is the only state change broadcast on the event bus.
        EventBusHelper.getInstance().post(new com.zennorix.huijiao.hotline.videoroom.karaoke.song.SongState(playState));
      }

      @Override
      public void onPlayError(String path, String error) {
        resetSoundEffects();
        AppLogUtil.i(TAG, "onPlayError path:" + path + ";error:" + error);
        playState = 5; // 出错
      }
    });

    lyricParser = new LyricParser();
  }

  /**
   * Resumes when the same three paths are paused; otherwise stops the current track, stores the
   * new paths, plays vocalPath if present or else accompanimentPath, and reloads lyrics.
   */
  public void play(KaraokeLocalPaths songLocalPath) {
      if(songLocalPath == null){
        return;
      }
      if (isSameSong(songLocalPath) && isMusicPause())  {
        // 续唱
        resumeMusic();
        return;
      }

      // stopCurrentPlayer acts only in states 1 and 3, so a paused player is not stopped here.
      stopCurrentPlayer();;
      setLocalPath(songLocalPath);
      // If neither file exists nothing plays, bothExist becomes false and instrumental keeps its
      // previous value.
      if (isFileExists(songLocalPath.vocalPath)) {
        // 播放本地伴唱
        playMusic(songLocalPath.vocalPath);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10250004, null);
        instrumental = true;
        // bothExist is true only when the second track also exists, which is what allows
        // switching.
        bothExist = isFileExists(songLocalPath.accompanimentPath);
      } else if (isFileExists(songLocalPath.accompanimentPath)) {
        // 播放本地原唱
        playMusic(songLocalPath.accompanimentPath);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10250004, null);
        instrumental = false;
        bothExist = false;
      } else {
        // 异常情况，伴唱和原唱都找不到
        bothExist = false;
      }
      // Lyrics are parsed only from originalPath. If that file is missing, lyricData is
      // cleared.
      if (isFileExists(songLocalPath.originalPath)) {
        // 解析歌词文件
        parseLyric(songLocalPath.originalPath);
      } else {
        lyricData = null;
      }
  }

  /**
   * True only when a song is stored and all three paths match by string equality.
   */
  private boolean isSameSong(KaraokeLocalPaths path){
    return localSong != null && path != null
            && localSong.accompanimentPath.equals(path.accompanimentPath)
            && localSong.vocalPath.equals(path.vocalPath)
            && localSong.originalPath.equals(path.originalPath);
  }

  /**
   * A null or empty path counts as missing.
   */
  private boolean isFileExists(String songFile) {
    return StringUtils.isNotEmpty(songFile) && new File(songFile).exists();
  }

  /**
   * Stops and closes only while playing or resumed; in any other state the player is left as it
   * is.
   */
  private void stopCurrentPlayer(){
    if(isMusicPlaying()){
      player.stop();
      player.close();
    }
  }

  // 原唱和伴唱切换
  public void switchPlayer(boolean isBanzou) {
    // The position is read before stopping so the other track can be seeked to the same point.
    long currentPlayTime = player.getCurrentPlayTimeMS();
    AppLogUtil.d(TAG, "switchPlayer isBanzou:" + isBanzou + ", currentPlayTime:" + currentPlayTime);
    // Saved before stopping so that a paused track can be paused again after the switch.
    int prePlayState = playState;
    stopCurrentPlayer();;
    if (localSong != null) {
      // instrumental is updated even if the chosen file is missing and nothing starts.
      instrumental = isBanzou;
      if (isBanzou) {
        // 播放本地伴唱
        if (isFileExists(localSong.vocalPath)) {
          playMusic(localSong.vocalPath);
        }
      } else {
        // 播放本地原唱
        if (isFileExists(localSong.accompanimentPath)) {
          playMusic(localSong.accompanimentPath);
        }
      }
      // Seeks to the saved position after opening the new track; runs whether or not a file was
      // opened.
      player.seek(currentPlayTime);
      if(prePlayState == 2){
        pauseMusic();
      }
    }
  }

  public boolean isInstrumental(){
    return instrumental;
  }

  public boolean isBothExist(){
    return bothExist;
  }

  /**
   * 调整人声音量
   */
  public void setMicVolume(int volume) {
    AppLogUtil.d(TAG, "setMicVolume setMicVolume:" + volume);
    // Adjusts the live publisher's microphone, not the song player.
    YYLiveAPI.sharedInstance().getPublisher().setMicVolume(volume);
  }

  /**
   * 设置效果
   */
  public void setEffectModel(int effectPosition)
  {
    AppLogUtil.d(TAG, "setEffectModel position:" + effectPosition);
    List<AudioEffectConfig> effectConfigs = null;
    // The effect list is read from the "soundEffectList" config string as a JSON array; a parse
    // failure, an empty string or an empty list returns without changes.
    String configs = ContextUtil.getStringConfig("soundEffectList");
    AppLogUtil.d(TAG, "setEffectModel soundEffectList:" + configs);
    try {
      if(!StringUtils.isEmpty(configs)){
        effectConfigs = JSON.parseArray(configs, AudioEffectConfig.class);
      }
    } catch (Exception e){
      AppLogUtil.d(TAG, "setEffectModel configs error");
    }
    if(effectConfigs == null || effectConfigs.isEmpty()){
      return;
    }

    // Out-of-range positions are ignored: with three configs, position 3 or -1 changes nothing.
    if(effectPosition < 0 || effectPosition >= effectConfigs.size()){
      return;
    }
    AudioEffectConfig selConfig = effectConfigs.get(effectPosition);
    setEffectModel(selConfig);
  }

  /**
   * Clears the stored song and flags but not the sound settings; closeKaraoke resets both.
   */
  private void resetState(){
    stopCurrentPlayer();;
    setLocalPath(null);;
    playState = 0;
    instrumental = true;
    bothExist = true;
  }

  public void parseLyric (@NonNull final String lyricFile){
    lyricData = lyricParser.setupLyricResource(lyricFile);
  }

  /**
   * Returns [previous line, first line later than now], or [first, second or null] when the first
   * line is still ahead; null with no lyrics or once the play time has passed the last line.
   */
  public LyricParser.LyricLine[] getCurrentLyric (){
    if(player == null || lyricData == null || lyricData.lines == null){
      return null;
    }
    long currentTimeMillis = player.getCurrentPlayTimeMS();
    LyricParser.LyricLine prevLine = null;
    LyricParser.LyricLine nextLine = null;
    for(int i = 0; i < lyricData.lines.size(); ++i){
      if(lyricData.lines.get(i).timeMillis > currentTimeMillis){
        // 肯定有一个大于当前时间的唱词，则显示
        int j = i - 1;
        if(j >= 0){
          prevLine = lyricData.lines.get(j);
          nextLine = lyricData.lines.get(i);
        } else {
          prevLine = lyricData.lines.get(i);
          j = i + 1;
          if(j < lyricData.lines.size()){
            nextLine = lyricData.lines.get(j);
          }
        }
        return new LyricParser.LyricLine[]{prevLine, nextLine};
      }
    }
    return null;
  }

  public void playMusic(@NonNull String localFilePath) {
    player.open(localFilePath, true);
    player.play();
  }

  public void pauseMusic() {
    AppLogUtil.d(TAG, "pauseMusic");
    player.pause();
  }

  public void resumeMusic() {
    AppLogUtil.d(TAG, "resumeMusic");
    player.resume();
  }

  /**
   * Sets state 4 directly without posting SongState and keeps the stored paths.
   */
  public void stopMusic() {
    AppLogUtil.d(TAG, "stopMusic");
    player.stop();
    playState = 4;
  }

  /**
   * Forgets the stored paths only; the player keeps whatever it is doing.
   */
  public void removeMusic() {
    AppLogUtil.d(TAG, "removeMusic");
    localSong = null;
  }

  public int getCurrentMusicState() {
    AppLogUtil.d(TAG, "getCurrentMusicState");
    return playState;
  }

  public void setMusicVolume(int voiceVolume) {
    AppLogUtil.d(TAG, "setPlayVolume voiceVolume:" + voiceVolume);
    player.setPlayVolume(voiceVolume);
  }


  /**
   * 调整音调
   */
  public void setSemitoneProgress(int progress) {
    AppLogUtil.d(TAG, "setSemitone setSemitone:" + progress);
    player.setSemitone(progress);
  }

  public boolean isMusicPlaying(){
    return playState == 1
                 || playState == 3;
  }

  public boolean isMusicPause(){
    return playState == 2;
  }

  /**
   * Each stage is toggled by its flag; parameters are sent only when the array fits: equalizer
   * gains when non-empty, reverb exactly 9 values, compressor exactly 6. Exceptions are printed
   * and the remaining stages skipped.
   */
  public void setEffectModel(AudioEffectConfig selConfig){
    if(selConfig == null){
      return;
    }
    try {
      AppLogUtil.d(TAG, "setEffectModel config:" + JSON.toJSONString(selConfig));
      YYLiveAPI.sharedInstance().getPublisher().EnableEqualizer(selConfig.ismEnableEqualizer());
      int gains[] = selConfig.getmEqGains();
      if(gains != null && gains.length > 0){
        YYLiveAPI.sharedInstance().getPublisher().SetGqGains(gains);
      }

      YYLiveAPI.sharedInstance().getPublisher().EnableReverb(selConfig.ismEnableReverbEx());
      float paramters[] = selConfig.getmReverbExGains();
      if(paramters != null && paramters.length == 9){
        YYLiveAPI.sharedInstance().getPublisher().setReverbExParameter(paramters[0],
                    paramters[1],paramters[2],paramters[3],paramters[4],paramters[5],paramters[6],paramters[7],paramters[8]);
      }

      YYLiveAPI.sharedInstance().getPublisher().EnableCompressor(selConfig.ismEnableCompressor());
      int compressorGains[] = selConfig.getmCompressorGains();
      if(compressorGains != null && compressorGains.length == 6){
        YYLiveAPI.sharedInstance().getPublisher().SetCompressorParam(compressorGains[0], compressorGains[1], compressorGains[2], compressorGains[3],compressorGains[4],compressorGains[5]);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public void setLocalPath(KaraokeLocalPaths paths) {
    this.localSong = paths;
  }

  public KaraokeLocalPaths getLocalPath(){
    return localSong;
  }

  /**
   * Full shutdown: playback and state first, then volumes, pitch and effects back to defaults.
   */
  public void closeKaraoke (){
    resetState();
    resetSoundEffects();
  }

  /**
   * Defaults are 50 for both volumes, pitch 0 and all effect stages off.
   */
  private void resetSoundEffects(){
    player.setPlayVolume(50);
    setMicVolume(50);
    setSemitoneProgress(0);
    disableAllEffects();
    AppLogUtil.d(TAG, "resetSoundEffectSet setPlayVolume:50, setMicVolume:50, setSemitoneProgress:0, setEffectModel:0");
  }

  /**
   * A config with all three enable flags false turns off equalizer, reverb and compressor.
   */
  private void disableAllEffects(){
    AudioEffectConfig config = new AudioEffectConfig();
    config.setmEnableCompressor(false);
    config.setmEnableEqualizer(false);
    config.setmEnableReverbEx(false);
    setEffectModel(config);
  }

  /**
   * Stored volumes below 0 fall back to 50; the pitch is stored 0 to 10 and shifted to -5..5, e.g.
   * 7 becomes +2 and an out-of-range 12 becomes 5 then 0.
   */
  private void restoreVolumes(){
    int iVolume = UserConfig2.getMusicVolume();
    if(iVolume < 0){
      iVolume = 50;
    }
    player.setPlayVolume(iVolume);
    int iMicVolume = UserConfig2.getSpeakVolume();
    if(iMicVolume < 0){
      iMicVolume = 50;
    }
    setMicVolume(iMicVolume);
    int iSemitone = UserConfig2.getSemitoneVolume();
    if(iSemitone < 0 || iSemitone > 10){
      iSemitone = 5;
    }
    iSemitone -= 5;
    setSemitoneProgress(iSemitone);
    setEffectModel(UserConfig2.getSoundEffect());
    AppLogUtil.d(TAG, "setSoundEffectSet setPlayVolume:" + iVolume + ", setMicVolume:" + iMicVolume + ", setSemitoneProgress:" + iSemitone + ", setEffectModel:" + UserConfig2.getSoundEffect());
  }

  /**
   * Exiting the room resets playback and unregisters. The next getInstance call registers a new
   * subscriber. Logout resets but stays registered.
   */
  public class EventSubscriber {
    /**
     * Resets playback, then unregisters so no further room or logout events reach this instance
     * until getInstance registers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitRoomEvent(ExitRoomEvent event) {
      AppLogUtil.d(TAG, "MusicPlayerManager onExitRoomEvent");
      resetState();
      if (eventSubscriber != null) {
        EventBusHelper.getInstance().unregist(eventSubscriber);
        eventSubscriber = null;
      }
    }

    /**
     * Logout resets playback but keeps the subscriber registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LogoutEvent logoutEvent) {
      AppLogUtil.d(TAG, "logoutEvent");
      resetState();
    }
  }
}
