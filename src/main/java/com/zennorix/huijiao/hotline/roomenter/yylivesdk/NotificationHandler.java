/*
 * Android Handler that turns SDK notification messages into LiveMessageListener calls.
 * handleMessage picks the payload type from message.what, casts message.obj to that type and
 * forwards it to the listener given to setYYLiveMessageHandler. Publish and play status are logged
 * before they are forwarded. The business and SDK auth results are only logged, never forwarded;
 * VoiceEngineImpl subclasses this handler to act on the SDK auth result. Messages run on the
 * thread of the Looper the handler was created with.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.yy.yylivesdk4cloud.YYLiveNotification;

public class NotificationHandler extends Handler {
    /**
     * Null until set, and it may be reset to null at any time. Notifications that arrive while it
     * is null are logged where the case logs and otherwise dropped.
     */
    private @Nullable LiveMessageListener messageHandler;

    public void setYYLiveMessageHandler(@Nullable LiveMessageListener messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void handleMessage(Message message) {
        // A message.what outside the listed cases is ignored. Each cast relies on the SDK pairing
        // the notification code with that payload class; a mismatch throws ClassCastException.
        switch (message.what) {
            case YYLiveNotification.kYYLiveAPINotification_PublishStatus: {
                YYLiveNotification.PublishStatusInfo info = (YYLiveNotification.PublishStatusInfo) message.obj;
                AppLogUtil.d("NotificationHandler", "PublishStatusInfo: " + info.getStatus());
                if (messageHandler != null) {
                    messageHandler.onPublishStatus(info);
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_PublishRunTimeInfo: {
                YYLiveNotification.PublishRunTimeInfo info = (YYLiveNotification.PublishRunTimeInfo) message.obj;
                if (messageHandler != null) {
                    messageHandler.onPublishRunTimeInfo(info);
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_PlayStatus: {
                YYLiveNotification.PlayStatusInfo info = (YYLiveNotification.PlayStatusInfo) message.obj;
                AppLogUtil.d("NotificationHandler", "PlayStatusInfo: " + info.getStatus());
                if (messageHandler != null) {
                    messageHandler.onPlayStatus(info);
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_PlayRunTimeInfo: {
                YYLiveNotification.PlayRunTimeInfo info = (YYLiveNotification.PlayRunTimeInfo) message.obj;
                if (messageHandler != null) {
                    messageHandler.onPlayRunTimeInfo(info);
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_AudioCaptureVolume: {
                YYLiveNotification.AudioVolumeInfo info = (YYLiveNotification.AudioVolumeInfo) message.obj;
                if (messageHandler != null) {
                    messageHandler.onAudioCaptureVolume(info);
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_AudioPlayVolume: {
                YYLiveNotification.AudioVolumeInfo info = (YYLiveNotification.AudioVolumeInfo) message.obj;
                if (messageHandler != null) {
                    messageHandler.onAudioPlayVolume(info);
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_BizAuthRes: {
                YYLiveNotification.BizAuthResult info = (YYLiveNotification.BizAuthResult) message.obj;
                // A zero business auth result produces no log line; any other value is logged.
                if (info.getBizAuthResult() != 0) {
                    AppLogUtil.d("NotificationHandler", "bizAuthResult: " + info.getBizAuthResult());
                }
                break;
            }
            case YYLiveNotification.kYYLiveAPINotification_SdkAuthRes: {
                // Only logged here. Retry and error reporting for this result happen in
                // VoiceEngineImpl's subclass, which calls this method first.
                YYLiveNotification.SdkAuthResult info = (YYLiveNotification.SdkAuthResult) message.obj;
                AppLogUtil.d("NotificationHandler", "sdkAuthResult: " + info.getSdkAuthResult());
                break;
            }
        }
    }
}
