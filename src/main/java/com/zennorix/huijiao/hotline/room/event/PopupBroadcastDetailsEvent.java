/*
 * Event exposing a list of PopupBroadcastWeb.Detail through a public field, stored as given.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.room.bean.PopupBroadcastWeb;

import java.util.List;

public class PopupBroadcastDetailsEvent {

    public List<PopupBroadcastWeb.Detail> details;

    public PopupBroadcastDetailsEvent(List<PopupBroadcastWeb.Detail> details) {
        this.details = details;
    }
}
