package com.zennorix.huijiao.hotline.videoroom.gift;

/**
 * Box tab of the selection view: the gift pane over the box gifts, reporting to the host with
 * index 2.
 */
public class BoxPaneFragment extends GiftPaneFragment1 {
    public BoxPaneFragment() {
        paneIndex = 2;
    }
}
