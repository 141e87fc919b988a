package com.zennorix.huijiao.hotline.videoroom.game.entity;

import com.zennorix.huijiao.hotline.room.bean.PopupBroadcastWeb;

import java.util.List;

/**
 * The web panels a room shows on entry.
 */
public class PanelListData {
    public List<PopupBroadcastWeb.Detail> panelList;
}
