/*
 * Fetches the room banner from the server, keeps its jump target and display duration, and reports
 * results and timeouts to an AudioRoomBannerInterface. getLiveRoomBanner fills url, type and
 * duration from the MediaInfo response and hands the picture, h5 and close values to the listener.
 * onClickLiveRoomBanner later jumps using the stored url and type. setIsShowBanner(true) starts a
 * timer from the stored duration whose callback is onShownEnd, and setIsShowBanner(false) stops
 * it. The request has to succeed before the banner is shown, or duration is still 0 and no timer
 * runs.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.app.Activity;

import com.zennorix.huijiao.hotline.room.event.MediaInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class AudioRoomBannerPresenter {
    private RepeatTimer simpleTimer;
    private long duration;
    private String url;
    private String picUrl;
    private int type;//点击跳转类型
    private boolean isShowBanner = false;
    private AudioRoomBannerInterface listener;

    public AudioRoomBannerPresenter(AudioRoomBannerInterface listener){
        this.listener = listener;
    }

    /** 请求房间banner */
    public void getLiveRoomBanner() {
        String requestUrl = ContextUtil.makeUrlAfterLogin("getLiveRoomBanner.do");
        // A null body triggers neither listener callback; only a body that fails to parse into
        // MediaInfo reports onFailed. The room sid, own user id and host id are sent as
        // hotlineLiveId, userId and hostUserId.
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String content) {
                if (content != null) {
                    MediaInfo mediaInfo = JsonUtil.toObject(content, MediaInfo.class);
                    if (mediaInfo != null) {
                        setUrl(mediaInfo.getUrl());
                        setType(mediaInfo.getType());
                        setDuration(mediaInfo.getDuration());
                        if (listener != null) {
                            listener.onSuccess(mediaInfo.getPicUrl(), mediaInfo.getH5(), mediaInfo.getIsCanClose());
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(String errMsg) {
                if (listener != null) {
                    listener.onFailed();
                }
                return false;
            }
        }, requestUrl, null, false, "AudioRoomBannerPresenter", Request.Priority.NORMAL, "hotlineLiveId", RoomData.getInstance().getRoomIds().getSid(), "userId", UserConfig2.getMyUserId(), "hostUserId", RoomData.getInstance().getHostUid());
    }

    /**
     * 响应点击事件，跳转到banner页面
     */
    public void onClickLiveRoomBanner(Activity activity) {
        // Before a successful getLiveRoomBanner, type is still 0 and url still null, and those are
        // the values passed on.
        DispatchPageHelper.turnPage(activity, type, url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setIsShowBanner(boolean flag) {
        isShowBanner = flag;
        if (isShowBanner) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    public boolean getIsShowBanner() {
        return isShowBanner;
    }

    /** 开启计时timer */
    private void startTimer() {
        // Stopping first means repeated setIsShowBanner(true) calls replace the running timer
        // instead of adding a second one. A duration of 0 or less starts nothing, so onShownEnd is
        // then never called.
        stopTimer();
        if (duration > 0) {
            // The duration is multiplied by 1000 before being handed to RepeatTimer, e.g. 8
            // becomes 8000.
            simpleTimer = new RepeatTimer(1000 * duration, 1, new RepeatTimer.TimerCallback() {
                @Override
                public boolean run() {
                    if (listener != null) {
                        listener.onShownEnd();
                    }
                    return false;
                }
            });
            simpleTimer.runInUIThread(false);
            simpleTimer.start();
        }
    }

    /** 关闭计时timer */
    private void stopTimer() {
        if (simpleTimer != null) {
            simpleTimer.stop();
        }
    }

    public interface AudioRoomBannerInterface {
        void onSuccess(String picUrl, String h5, int isClose);
        void onFailed();
        void onShownEnd();
    }
}
