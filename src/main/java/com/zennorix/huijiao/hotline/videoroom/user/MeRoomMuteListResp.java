/*
 * Response carrying two lists of muted user ids, one of them permanent.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import java.util.List;

/**
 * 房间禁言列表
 */

public class MeRoomMuteListResp {
    public List<Integer> muteGuestList; // 禁言列表
    public List<Integer> muteListForever;//永久禁言列表
}
