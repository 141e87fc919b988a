/*
 * Base fragment for the gift views. It holds the presenter and an audio-mode flag for subclasses
 * to read, and its release does nothing unless overridden.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import com.zennorix.huijiao.utils.restart.RestartAppWhileRestoreFragment;

public class GiftFragment extends RestartAppWhileRestoreFragment {
    protected GiftPresenterBase presenter;
    protected boolean audioMode = false;

    public void setGiftPresenter(GiftPresenterBase presenter) {
        this.presenter = presenter;
    }

    public void setAudioMode() {
        this.audioMode = true;
    }

    public void release() {

    }
}
