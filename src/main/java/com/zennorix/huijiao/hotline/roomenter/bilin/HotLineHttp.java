/*
 * Sends two HTTP requests for the voice chat room and reports their outcome through the event bus
 * and the AudioRoomListener given at construction. getPublicChatBubble posts one StringPairEvent
 * per completed request. The event holds the host and other-user bubble URLs, or two empty strings
 * when the request fails or the body does not parse. getAudioRoomDetailInfo parses the room's live
 * item. Only for status 2 or 3 does it store the item in the shared RoomData, post its notice,
 * record it as recently watched and tell the listener whether the current user hosts it. A failed
 * detail request changes nothing.
 */
package com.zennorix.huijiao.hotline.roomenter.bilin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.recent.RecentWatchDataUtils;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.IntStringEvent;
import com.zennorix.huijiao.hotline.eventbus.StringPairEvent;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * 语聊房相关http请求
 */

public class HotLineHttp {

    /**
     * Receives onGetAudioRoomDetailInfo from the detail request; HotLineEnterManager passes itself
     * here.
     */
    private AudioRoomListener listener;

    public HotLineHttp(AudioRoomListener listener) {
        this.listener = listener;
    }

    /**
     * 获取房间气泡信息
     */
    public void getPublicChatBubble() {
        String url = ContextUtil.makeUrlAfterLogin("getPublicChatBubble.do");
        HttpPoster.post(new ResponseCallback() {

            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.debug("bubblebg", "success:"+response);
                JSONObject result = null;
                // A parse exception is logged and leaves result null, which takes the empty-pair
                // branch below.
                try {
                    result = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogUtil.error("HotLineHttp", "getPublicChatBubble parse response fail:" + response);
                }
                if (result != null) {
                    // Missing keys put null strings in the event, unlike the empty strings sent on
                    // failure.
                    String hostUserBubble = result.getString("hostUserBubbleUrl");
                    String otherUserBubbleUrl = result.getString("otherUserBubbleUrl");
                    EventBusHelper.getInstance().post(new StringPairEvent(hostUserBubble, otherUserBubbleUrl));
                } else {
                    EventBusHelper.getInstance().post(new StringPairEvent("", ""));
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.debug("bubblebg", "fail:"+response);
                EventBusHelper.getInstance().post(new StringPairEvent("", ""));
                return false;
            }
        }, url, null, false, "getPublicChatBubble", Request.Priority.NORMAL);

    }


    /**
     * 获取语聊房房详情
     */
    public void getAudioRoomDetailInfo(final int hotlineLiveId) {
        AppLogUtil.info("HotLineHttp", "getAudioState " + hotlineLiveId);
        String url = ContextUtil.makeUrlAfterLogin("getHotlineLiveDetailById.html");

        new HttpRequestBuilder(url).setCallback(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.debug("HotLineHttp", response);
                JSONObject json = null;
                try {
                    // A parse exception is swallowed and leaves json null, so the check below
                    // fails and nothing is posted.
                    json = JSON.parseObject(response);
                } catch (Exception e) {

                }
                // Putting the constant first in the equals call also covers a missing result
                // field.
                if (json != null && "success".equals(json.getString("result"))) {
                    JSONObject data = json.getJSONObject("live");
                    // The live object is re-serialised and bound to AudioLiveItem. The raw
                    // showHostUser and shareDetail JSON strings and the current user id are then
                    // attached separately.
                    AudioLiveItem liveItem = JSON.parseObject(data.toJSONString(), AudioLiveItem.class);
                    liveItem.setJsonStringHostUser(data.getString("showHostUser"));
                    liveItem.setJsonStringShareDetail(data.getString("shareDetail"));
                    liveItem.setBelongUserId(UserConfig2.getMyUserIdInt());
                    int status = liveItem.getStatus();
                    // Any other status stores nothing and makes no listener call.
                    if (status == 2 || status == 3) {
                        RoomData.getInstance().setHotLine(liveItem);
                        RoomData.getInstance().setRoomTypeOfAudioLive(liveItem.getRoomType());
                        RoomData.getInstance().setHotlineDirectTypeId(liveItem.getHotlineDirectTypeId());
                        // The room's pinned notice goes to the notice bar with type 1, as onEnterRoomSuccess sends it.
                        if (!CollectionUtil.empty(liveItem.getNotice())) {
                            EventBusHelper.getInstance().post(new IntStringEvent(1, liveItem.getNotice()));
                        }

                        // Only rooms hosted by someone else go into recent-watch data. For a host
                        // user id of 42 and an own id of "42", nothing is saved.
                        if (liveItem.getShowHostUser() != null && liveItem.getShowHostUser().getUserId() != Integer.parseInt(UserConfig2.getMyUserId())) {
                            RecentWatchDataUtils.saveRecentWatchData(liveItem);
                        }

                        // The host check reads the hot line back from RoomData, which setHotLine
                        // was given just above.
                        HotLineList.HotLine hotLine = RoomData.getInstance().getHotLine();

                        if (liveItem.getShowHostUser() != null) {
                            // The result goes to the listener's isLeader parameter.
                            boolean isHost = hotLine.getShowHostUser().getUserId() == UserConfig2.getMyUserIdInt();
                            listener.onGetAudioRoomDetailInfo(isHost);
                        }
                    }

                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                return false;
            }

        }).highPriority(true).withCookie(false).setTag("getHotlineLiveDetailById").addParam("hotlineLiveId", hotlineLiveId).runOnUiThread(false).build().execute();
    }

    /**
     * Of the two callbacks, this class invokes only onGetAudioRoomDetailInfo.
     */
    public interface AudioRoomListener {
        void onNeedToReportAudioState(boolean isOn);
        void onGetAudioRoomDetailInfo(boolean isLeader);
    }


}
