/*
 * Drives a RedPacketsView badge from a set of active packets. setPackets, addPacket and
 * removePacket change the set, and each change calls refreshBadge. refreshBadge shows or hides the
 * view and starts a once-a-second countdown for the packet that expires soonest. When that packet
 * expires, the countdown removes it and refreshes, moving on to the next one. attachView must come
 * before the data calls: refreshBadge does nothing while no view is attached.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.support.NoFastClickListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 红包角标显示控制
 */
public class RedPacketsViewPresenter implements Presenter<RedPacketsView> {

    /**
     * Caps the displayed count: with 12 packets the badge shows 9.
     */
    private final int maxBadgeCount = 9;

    @Nullable
    private RedPacketsView view;

    @Nullable
    private OnPacketClickListener listener;

    // 有效的红包
    private final Set<RedPacketViewModel> packets = new HashSet<>();

    /**
     * 红包点击回调
     */
    public void setOnPacketViewListener(@Nullable OnPacketClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole set; null clears it and hides the badge.
     */
    public void setPackets(@Nullable Collection<RedPacketViewModel> packets) {
        AppLogUtil.d("RedPacketsViewPresenter", "setPackets:" + (packets != null ? packets.size() : 0));
        this.packets.clear();
        if (packets != null) {
            this.packets.addAll(packets);
        }
        refreshBadge();
    }

    public void addPacket(@NonNull RedPacketViewModel model) {
        packets.add(model);
        refreshBadge();
    }

    public void removePacket(String packetsId) {
        if(StringUtils.isEmpty(packetsId)) {
            return;
        }
        // 红包id相同就可以认为是同一个实例
        RedPacketViewModel model = new RedPacketViewModel();
        // A model carrying only the id; removal finds a match only if RedPacketViewModel equality
        // and hashing depend on the id alone.
        model.setId(packetsId);
        if(removeModel(model)) {
            refreshBadge();
        }
    }

    @Override
    public void attachView(RedPacketsView view) {
        // Starts hidden; the first refreshBadge with packets makes it visible.
        this.view = view;
        this.view.setVisibility(View.GONE);
        this.view.setOnClickListener(new NoFastClickListener() {
            @Override public void onNotFastClick(View v) {
                onBadgeClick();
            }
        });
    }

    @Override
    public void detachView() {
        // Clears packets and cancels the pending countdown, so no callback touches the view after
        // detach.
        packets.clear();
        if(view != null) {
            view.setOnClickListener(null);
            view.setVisibility(View.GONE);
            view = null;
        }
        if(refreshTask != null) {
            TaskExecutor.removeTask(refreshTask);
            refreshTask = null;
        }
    }

    /**
     * The one pending countdown; refreshBadge cancels it before posting a new one, so at most one
     * runs at a time.
     */
    @Nullable
    private Runnable refreshTask;
    /**
     * 刷新红包角标
     */
    private void refreshBadge() {
        if(refreshTask != null) {
            TaskExecutor.removeTask(refreshTask);
            refreshTask = null;
        }
        if(view == null) {
            return;
        }

        if(packets.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            RedPacketViewModel firstPacket = getFirst();
            if(firstPacket == null) {
                return;
            }
            // The count uses the full set size even though only the soonest packet is timed.
            view.setPacketsCount(Math.min(packets.size(), maxBadgeCount));
            view.setPacketsType(firstPacket.getType());
            // Runs once straight away on the main thread, then reschedules itself every second.
            refreshTask = new ExpiryCountdownTask(firstPacket);
            TaskExecutor.postToMainThread(refreshTask);
        }
    }

    private void onBadgeClick() {
        RedPacketViewModel firstPacket = getFirst();
        if(firstPacket == null) {
            return;
        }
        if(listener != null) {
            listener.onPacketClick(firstPacket);
        }
    }

    /**
     * Returns the packet with the smallest expiry time, or null when the set is empty; on a tie
     * the first in HashSet iteration order is kept.
     */
    @Nullable
    public RedPacketViewModel getFirst() {
        RedPacketViewModel result = null;
        for (RedPacketViewModel model : packets) {
            if(result == null || result.getExpiredTime() > model.getExpiredTime()) {
                result = model;
            }
        }
        return result;
    }

    private boolean removeModel(RedPacketViewModel model) {
        return packets.remove(model);
    }

    /**
     * 定时器 --> 每隔1秒刷新一次显示
     */
    private class ExpiryCountdownTask implements Runnable {

        final RedPacketViewModel packet;

        ExpiryCountdownTask(RedPacketViewModel packet) {
            this.packet = packet;
        }

        @Override public void run() {
            // An expired packet is removed, and refreshBadge then hides the badge or starts a
            // countdown for the next packet.
            if(packet != null && packet.isExpired()) {
                // 移除过期红包
                removeModel(packet);
                refreshBadge();
                return;
            }
            if (view != null) {
                view.setPacketsLiveTime(TimeUtil.getStrFromStamp("mm:ss", packet.getLiveSeconds()));
            }
            // Reschedules itself; the chain stops only through expiry or when refreshBadge or
            // detachView removes it.
            TaskExecutor.postToMainThread(this, 1000L);
        }
    }

    /**
     * 点击监听
     */
    public interface OnPacketClickListener {
        void onPacketClick(RedPacketViewModel packet);
    }
}
