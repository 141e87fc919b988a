/*
 * Answers "getInfoDict" with a snapshot of the current room. The values are read from the RoomData
 * singleton, copied field by field into a RoomBannerJsBean, and stored on the request as a success
 * response.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.room.bean.RoomBannerJsBean;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.JsonUtil;

/**
 * 获取房间相关信息
 * roomId - 房间id
 * ownerUid - 房主uid
 * isInRoom - 是否在房间内（0|1）
 * categoryID - 房间的业务类型id
 * contentType - 房间的音频直播类型
 * title - 房间的标题
 * micType - 房间的模板类型
 */
public class RoomBannerInfoHandler extends AbstractJsApiHandler<JSONObject> {
    @Override
    protected void handelInBackground(HandlerParams<JSONObject> request) {
        RoomBannerJsBean roomBannerJsBean = new RoomBannerJsBean();
        roomBannerJsBean.setRoomId(RoomData.getInstance().getRoomSid());
        roomBannerJsBean.setOwnerUid(RoomData.getInstance().getHostUid());
        // isInRoom is a static check, and it is sent as 1 or 0 rather than as a boolean.
        roomBannerJsBean.setIsInRoom(RoomData.isInRoom() ? 1 : 0);
        roomBannerJsBean.setCategoryID(RoomData.getInstance().getHotlineDirectTypeId());
        roomBannerJsBean.setContentType(RoomData.getInstance().getRoomTypeOfAudioLive());
        roomBannerJsBean.setTitle(RoomData.getInstance().getRoomName());
        roomBannerJsBean.setMicType(RoomData.getInstance().getRoomTemplateType());

        // The bean is serialized and parsed back so the response holds a JSONObject, matching the
        // handler's JSONObject type parameter.
        JsResponse<JSONObject> response = JsResponse.success(JSONObject.parseObject(JsonUtil.toJsonString(roomBannerJsBean)));
        setResponse(request, response);
    }

    @Override
    public String name() {
        return "getInfoDict";
    }
}
