/*
 * Builds GiftPresenter instances for a PresenterHolder using the current host flag, and reports
 * each new presenter to a callback. setHost affects only presenters created afterwards.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

import com.zennorix.huijiao.hotline.videoroom.gift.GiftPresenter;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftPresenterBase;

public class GiftPresenterHolder extends PresenterHolder<GiftPresenterBase> {
    public interface CreateCallback {
        void onCreate(GiftPresenterBase presenter);
    }

    private boolean isHost;
    private GiftPresenterHolder.CreateCallback listener;

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    public GiftPresenterHolder(boolean isHost, @NonNull CreateCallback listener) {
        this.isHost = isHost;
        this.listener = listener;
    }

    /**
     * Called from updatePresenter when no presenter is stored; the callback runs before
     * updatePresenter returns the new presenter.
     */
    @Override
    protected void createPresenter() {
        //创建逻辑
        presenter = new GiftPresenter(isHost);
        listener.onCreate(presenter);
    }
}
