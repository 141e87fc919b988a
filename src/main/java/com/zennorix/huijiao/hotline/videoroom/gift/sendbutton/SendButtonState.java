package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

/**
 * Which of the two the send area shows: the send button, or the combo view after a send.
 */
public enum SendButtonState {
    SHOWING_SEND_BUTTON, SHOWING_COMBO_VIEW
}
