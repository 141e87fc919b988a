/*
 * Integer codes used by the RTC engine and its callers, grouped into nested holder classes for
 * channel and audio profiles, transport and scenario modes, log levels, service areas and
 * authorization results.
 */
package com.yy.yylivesdk4cloud;

public final class YYLiveRtcConstant {
  /**
   * setChannelProfile turns low latency on only for Communication; Live, Game and any unlisted
   * value turn it off.
   */
  public final static class ChannelProfile {
    public static final int YR_ChannelProfile_Live = 0;
    public static final int YR_ChannelProfile_Communication = 1;
    public static final int YR_ChannelProfile_Game = 3;
  }

  /**
   * Stored by setAudioProfile and copied into the audio publish config when enableAudio starts a
   * stream.
   */
  public final static class AudioProfile {
    public static final int YR_AUDIO_PROFILE_DEFAULT = 0;
    public static final int YR_AUDIO_PROFILE_SPEECH_STANDARD = 1;
    public static final int YR_AUDIO_PROFILE_MUSIC_STANDARD_STEREO = 2;
    public static final int YR_AUDIO_PROFILE_MUSIC_STANDARD = 3;
    public static final int YR_AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO = 4;
  }

  public final static class CommutMode {
    public static final int YR_COMMUT_MODE_DEFAULT = 0;
    public static final int YR_COMMUT_MODE_HIGH = 1;
    public static final int YR_COMMUT_MODE_LOW = 2;
  }

  public final static class ScenarioMode {
    public static final int YR_SCENARIO_MODE_DEFAULT = 0;
    public static final int YR_SCENARIO_MODE_STABLE_FIRST = 1;
    public static final int YR_SCENARIO_MODE_QUALITY_FIRST = 2;
  }

  /**
   * TRACE is 0 and is the engine's starting filter, so every level is logged until setLogFilter
   * changes it.
   */
  public final static class LogLevel {
    public static final int YR_LOG_LEVEL_TRACE = 0;
    public static final int YR_LOG_LEVEL_DEBUG = 1;
    public static final int YR_LOG_LEVEL_INFO = 2;
    public static final int YR_LOG_LEVEL_WARN = 3;
    public static final int YR_LOG_LEVEL_ERROR = 4;
  }

  /**
   * setArea switches on the literals 0 and 1, which match these two values.
   */
  public final static class AreaType {
    public static int YR_AREA_DEFAULT = 0;
    public static int YR_AREA_FOREIGN = 0 + 1;
  }

  /**
   * Success is 0, and each error code sits in the 10000 block.
   */
  public final static class AuthResult {
    public static int YR_AUTHRES_SUCCUSS = 0;
    public static int YR_AUTHRES_ERR_SERVER_INTERNAL = 10000;
    public static int YR_AUTHRES_ERR_NO_TOKEN = 10001;
    public static int YR_AUTHRES_ERR_TOKEN_ERR = 10002;
    public static int YR_AUTHRES_ERR_APPID = 10003;
    public static int YR_AUTHRES_ERR_UID = 10004;
    public static int YR_AUTHRES_ERR_TOKEN_EXPIRE = 10005;
    public static int YR_AUTHRES_ERR_NO_APP = 10006;
  }
}
