/*
 * Builds a protobuf Header with the room and user ids plus a mapextend of client details under
 * keys 0 to 4: app version, UMENG_CHANNEL metadata, the Hiido hdid, the fixed platform string
 * "ANDROID", and network type.
 */
package com.zennorix.huijiao.feature.avatar;

import bilin.HeaderOuterClass;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ContextUtil;
import com.yy.hiidostatis.api.HiidoSDK;

public class RoomHeaderProvider {

    public RoomHeaderProvider() {
    }

    public HeaderOuterClass.Header getHead(long roomId, long uid) {
        return HeaderOuterClass.Header.newBuilder()
                .setRoomid(roomId)
                .setUserid(uid)
                .putMapextend(0, ContextUtil.getAppVersion()) //APP版本号
                .putMapextend(1, ContextUtil.getMetaValue("UMENG_CHANNEL"))//渠道号
                .putMapextend(2, HiidoSDK.instance().getHdid(BLHJApplication.instance))//hdid
                .putMapextend(3, "ANDROID") //客户端平台
                .putMapextend(4, ContextUtil.getNetType()) //网络类型
                .build();
    }
}
