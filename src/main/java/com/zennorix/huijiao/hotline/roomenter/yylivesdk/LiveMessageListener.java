/*
 * Receives the SDK publish, playback and volume notifications that NotificationHandler forwards.
 * It also gets the mic state changes VoiceEngineImpl reports after a successful open or close.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import com.yy.yylivesdk4cloud.YYLiveNotification;

public interface LiveMessageListener{

        void onPublishStatus(YYLiveNotification.PublishStatusInfo info);

        void onPublishRunTimeInfo(YYLiveNotification.PublishRunTimeInfo info);

        void onPlayStatus(YYLiveNotification.PlayStatusInfo info);

        void onPlayRunTimeInfo(YYLiveNotification.PlayRunTimeInfo info);

        void onAudioCaptureVolume(YYLiveNotification.AudioVolumeInfo info);

        void onAudioPlayVolume(YYLiveNotification.AudioVolumeInfo info);

        void onMicStateChanged(int state);
    }
