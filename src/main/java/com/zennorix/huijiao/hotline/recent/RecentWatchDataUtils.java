/*
 * Keeps the recently watched live list by converting between the AudioLiveItem used by the live
 * screens and the HotLineList.HotLine stored in HotlineCache. loadRecentWatchData reads the cached
 * list on a TaskExecutor thread, maps each entry with toAudioLiveItem, then posts the list to a
 * RecentWatchCallback on the main thread. saveRecentWatchData maps one item back with toHotLine
 * and hands it to the cache on a background thread. The two mappers copy largely the same fields
 * in opposite directions, so a field copied by only one of them is dropped on a save-and-load
 * round trip.
 */
package com.zennorix.huijiao.hotline.recent;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.bean.HostUser;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.manager.HotlineCache;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class RecentWatchDataUtils {

    /**
     * Returns at once; the list arrives later through callback.onCallback, so callers must not
     * expect data when this call returns.
     */
    public static void loadRecentWatchData(final RecentWatchCallback callback) {
        AppLogUtil.d("RecentWatchDataUtils", "loadRecentWatchData");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AudioLiveItem> result;
                List<HotLineList.HotLine> hotlineList = HotlineCache.getInstance().getHotlineList();
                // A missing or empty cache yields null rather than an empty list, which is why the
                // callback parameter is marked @Nullable.
                if (hotlineList == null || hotlineList.isEmpty()) {
                    result = null;
                } else {
                    int size = hotlineList.size();
                    // Presized to the cache size and filled in cache order, one AudioLiveItem per
                    // HotLine; for example, three cached lives give a three-element list.
                    result = new ArrayList<>(size);
                    for (HotLineList.HotLine hotLine : hotlineList) {
                        result.add(toAudioLiveItem(hotLine));
                    }
                }
                // Only delivery is posted back to the main thread; the cache read and the mapping
                // above stay on the executor thread.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(result);
                    }
                });
            }
        });
    }

    /**
     * Gives no completion callback; the conversion and the cache write both happen later on the
     * executor thread.
     */
    public static void saveRecentWatchData(final AudioLiveItem audioLiveItem) {
        AppLogUtil.d("RecentWatchDataUtils", "saveRecentWatchData");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // toHotLine runs here, after saveRecentWatchData has returned, so it reads
                // audioLiveItem's fields at that later moment and the caller should not change the
                // item meanwhile.
                HotlineCache.getInstance().saveOrDeleteHotline(toHotLine(audioLiveItem));
            }
        });
    }

    public interface RecentWatchCallback {

        /**
         * Receives null when the cache has no entries, otherwise a newly built list of converted
         * items.
         */
        void onCallback(@Nullable List<AudioLiveItem> list);
    }

    /**
     * Copies each HotLine field onto a new AudioLiveItem and also parses the stored JSON strings
     * into typed HostUser and ShareDetail objects.
     */
    private static AudioLiveItem toAudioLiveItem(HotLineList.HotLine hotLine) {
        AudioLiveItem audioLiveItem = new AudioLiveItem();
        audioLiveItem.belongUserId = hotLine.belongUserId;
        audioLiveItem.setLiveId(hotLine.getLiveId());
        audioLiveItem.setTitle(hotLine.getTitle());
        String jsonStringHostUser = hotLine.getJsonStringHostUser();
        // The host user is rebuilt from its JSON string only when that string is present;
        // otherwise showHostUser stays unset on the new item.
        if (jsonStringHostUser != null) {
            audioLiveItem.setShowHostUser(JsonUtil.toObject(jsonStringHostUser, HostUser.class));
        }
        audioLiveItem.setBackgroudUrl(hotLine.getBackgroudUrl());
        audioLiveItem.setMediaUrl(hotLine.getMediaUrl());
        audioLiveItem.setCount(hotLine.getCount());
        audioLiveItem.setViewCount(hotLine.getViewCount());
        audioLiveItem.setStatus(hotLine.getStatus());
        audioLiveItem.setCity(hotLine.getCity());
        audioLiveItem.setProvince(hotLine.getProvince());
        audioLiveItem.setStartTime(hotLine.getStartTime());
        audioLiveItem.setIsAttention(hotLine.getIsAttention());
        audioLiveItem.setIsSubscribed(hotLine.getIsSubscribed());
        audioLiveItem.setJsonStringHostUser(hotLine.getJsonStringHostUser());
        audioLiveItem.setJsonStringShareDetail(hotLine.getJsonStringShareDetail());
        // The HotLine's report id becomes the item's statistics id; toHotLine does the reverse,
        // from getReportId to setStatisticsId.
        audioLiveItem.setStatisticsId(hotLine.getReportId());
        audioLiveItem.setMELive(hotLine.isMELive());
        audioLiveItem.setLid(hotLine.getLid());
        audioLiveItem.setStripeUrl(hotLine.getStripeUrl());
        audioLiveItem.setIsNeedResetAudioUI(hotLine.isNeedResetAudioUI());
        audioLiveItem.setHostUserIds(hotLine.getHostUserIds());
        // Parsed from the same string that setJsonStringShareDetail stored above, so the raw JSON
        // and the parsed ShareDetail match.
        String jsonStringShareDetail = hotLine.getJsonStringShareDetail();
        if (jsonStringShareDetail != null) {
            audioLiveItem.setShareDetail(JsonUtil.toObject(jsonStringShareDetail, ShareDetail.class));
        }
        audioLiveItem.setLevel(hotLine.getLevel());
        return audioLiveItem;
    }

    /**
     * Builds the HotLine to be cached from an AudioLiveItem, copying scalar fields directly and
     * making new HostUser and ShareDetail objects instead of sharing the item's instances.
     */
    private static HotLineList.HotLine toHotLine(AudioLiveItem audioLiveItem) {
        HotLineList.HotLine hotLine = new HotLineList.HotLine();
        hotLine.belongUserId = audioLiveItem.belongUserId;
        hotLine.setLiveId(audioLiveItem.getLiveId());
        hotLine.setTitle(audioLiveItem.getTitle());
        // Only userId, nickName and smallUrl of the host are carried over; other HostUser fields
        // are not copied into the cached entry.
        HostUser showHostUser = audioLiveItem.getShowHostUser();
        if (showHostUser != null) {
            HostUser hostUser = new HostUser();
            hostUser.setUserId(showHostUser.getUserId());
            hostUser.setNickName(showHostUser.getNickName());
            hostUser.setSmallUrl(showHostUser.getSmallUrl());
            hotLine.setShowHostUser(hostUser);
        }
        hotLine.setBackgroudUrl(audioLiveItem.getBackgroudUrl());
        hotLine.setMediaUrl(audioLiveItem.getMediaUrl());
        hotLine.setCount(audioLiveItem.getCount());
        hotLine.setViewCount(audioLiveItem.getViewCount());
        hotLine.setStatus(audioLiveItem.getStatus());
        hotLine.setCity(audioLiveItem.getCity());
        hotLine.setProvince(audioLiveItem.getProvince());
        hotLine.setStartTime(audioLiveItem.getStartTime());
        hotLine.setIsAttention(audioLiveItem.getIsAttention());
        hotLine.setIsSubscribed(audioLiveItem.getIsSubscribed());
        hotLine.setJsonStringHostUser(audioLiveItem.getJsonStringHostUser());
        hotLine.setJsonStringShareDetail(audioLiveItem.getJsonStringShareDetail());
        hotLine.setStatisticsId(audioLiveItem.getReportId());
        hotLine.setMELive(audioLiveItem.isMELive());
        hotLine.setLid(audioLiveItem.getLid());
        hotLine.setStripeUrl(audioLiveItem.getStripeUrl());
        hotLine.setIsNeedResetAudioUI(audioLiveItem.isNeedResetAudioUI());
        hotLine.setHostUserIds(audioLiveItem.getHostUserIds());
        ShareDetail shareDetail = audioLiveItem.getShareDetail();
        if (shareDetail != null) {
            // Written with its full name although it is the same bean class imported above; all
            // eight share fields are copied one by one.
            com.zennorix.huijiao.hotline.bean.ShareDetail detail = new com.zennorix.huijiao.hotline.bean.ShareDetail();
            detail.setSinaUrl(shareDetail.getSinaUrl());
            detail.setSinaStatus(shareDetail.getSinaStatus());
            detail.setWeiXinTitle(shareDetail.getWeiXinTitle());
            detail.setWeiXinDescription(shareDetail.getWeiXinDescription());
            detail.setWeiXinUrl(shareDetail.getWeiXinUrl());
            detail.setWeiXinAttchType(shareDetail.getWeiXinAttchType());
            detail.setWeiXinAttchUrl(shareDetail.getWeiXinAttchUrl());
            detail.setQqTitle(shareDetail.getQqTitle());
            hotLine.setShareDetail(detail);
        }
        hotLine.setLevel(audioLiveItem.getLevel());
        return hotLine;
    }
}
