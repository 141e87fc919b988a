/*
 * Holds the process-wide choice of chat message channel for audio rooms and answers channel
 * queries from it. The channel is fixed at CHANNEL_BILIN, since the private field has no other
 * assignment. AudioRoomMsgPresenter drops incoming channel messages whose channelType differs from
 * getChannel. queryStartPublishChannel answers synchronously and, when asked about the current
 * user, stamps the query time.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.utils.UserConfig2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 语音房聊天消息通道切换类
 */
public class AudioRoomMsgChannelSwitcher {

    private static final String TAG = "AudioRoomMsgChannelSwitcher";

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance; the
     * second null check inside the lock keeps two racing threads from both creating one.
     */
    private static volatile AudioRoomMsgChannelSwitcher sInstance = null;

    public static final int CHANNEL_ZALSAZA_SDK = 0;
    public static final int CHANNEL_BILIN = 1;

    @IntDef({CHANNEL_ZALSAZA_SDK, CHANNEL_BILIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgChannel {
    }
    private static final String CONFIG_KEY_CHANNEL_TYPE = "channelType";

    /** 上一次拉取我的频道时间 */
    private long mLastQueryMyRoomChannelTime ;
    /** 频道标识 */
    @MsgChannel
    private int mChannel = CHANNEL_BILIN;

    private AudioRoomMsgChannelSwitcher() {
    }

    public static AudioRoomMsgChannelSwitcher getInstance() {
        if (sInstance == null) {
            synchronized (AudioRoomMsgChannelSwitcher.class) {
                if (sInstance == null) {
                    sInstance = new AudioRoomMsgChannelSwitcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取上一次拉取我的频道时间
     */
    public long getLastQueryMyRoomChannelTime() {
        return mLastQueryMyRoomChannelTime;
    }

    @MsgChannel
    public int getChannel() {
        return mChannel;
    }

    /**
     * 获取频道
     * @param targetUserId 想查询频道的用户id
     * @param callback 获取到频道后的回调
     */
    public void queryStartPublishChannel(int targetUserId, @NonNull OnGetChannelTypeCallback callback) {
        // Only a query for the logged-in user's own id updates the timestamp; queries for other
        // users leave getLastQueryMyRoomChannelTime unchanged.
        if(targetUserId == UserConfig2.getMyUserIdInt()){
            mLastQueryMyRoomChannelTime = System.currentTimeMillis();
        }
        callback.onGetChannelType(mChannel);
    }

    public interface OnGetChannelTypeCallback {
        void onGetChannelType(@MsgChannel int type);
    }

    @Keep
    public static class ChannelTypeRes {
        private int channelType;

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }
    }
}
