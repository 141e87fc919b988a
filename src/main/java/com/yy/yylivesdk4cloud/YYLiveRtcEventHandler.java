/*
 * Callback contract that the engine's notification handler calls, plus the two payload classes it
 * fills.
 */
package com.yy.yylivesdk4cloud;

public interface YYLiveRtcEventHandler {
  /**
   * The engine passes a fresh instance to onLeaveChannel without setting any field.
   */
  class RtcStats {
    public int temp;
  };
  class AudioVolumeInfo {
    /**
     * Holds the decimal int uid in 32-bit mode and the mapped string uid otherwise.
     */
    public String uid;
    public int volume;
  };
  public void onJoinChannelSuccess(String channelName, String uid, int elapsed);

  public void onLeaveChannel(RtcStats stats);

  public void onError(int err);

  public void onAudioQuality(String uid, int quality, short delay, short lost);

  public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

  public void onAudioRouteChanged(int routing);

  public void onCaptureVolumeIndication(int volume);

  public void onAudioMixingFinished();

  public void onConnectionLost();

  public void onConnectionInterrupted();
}
