/*
 * What the detail presenter and share listener ask of the screen.
 */
package com.zennorix.huijiao.hotline.hotlineDetail.view;

public interface HotlineDetailView {

    void showShareDialog();

    void showToastMessage(String message);

    void setButtonTextByIsSubscribed(int isSubscribed);
}
