/*
 * Callbacks for first sends, preset combo sends and repeated count-button sends.
 */
package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

public interface SendOperationListener {
    void onFirstSendClicked();

    void onComboSendClicked(int combo);

    void onSuccessiveSendClicked();
}
