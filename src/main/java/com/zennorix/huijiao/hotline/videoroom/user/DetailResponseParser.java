/*
 * Parses a user-detail JSON reply into the callback's fields. The user detail is read with
 * JsonUtil, and the UserMedalList and roomVipCardList arrays are read with fastjson. A message
 * goes to the handler only when a user detail is found; otherwise the failure is just logged.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUserDetail;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;

import java.util.ArrayList;

class DetailResponseParser implements Runnable {
    final DetailResponseCallback callback;
    final String json;

    DetailResponseParser(DetailResponseCallback callback, String json){
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        RoomUserDetail.UserResponse userResponse = JsonUtil.toObject(json, RoomUserDetail.UserResponse.class);
        JSONObject userMedalListJson = JSON.parseObject(json);
        // getJSONArray returns null when the key is absent, and the checks below turn that case
        // into an empty list.
        JSONArray userMedalListArray = userMedalListJson.getJSONArray("UserMedalList");
        JSONObject roomVipCardListJson = JSON.parseObject(json);
        JSONArray roomVipCardListArray = roomVipCardListJson.getJSONArray("roomVipCardList");
        if (userMedalListArray != null) {
            callback.medalList = JSON.parseArray(userMedalListArray.toJSONString(), UserMedalInfo.class);
        } else {
            callback.medalList = new ArrayList<>();
        }
        if (roomVipCardListArray != null) {
            callback.vipCardList = JSON.parseArray(roomVipCardListArray.toJSONString(), RoomVipCardInfo.class);
        } else {
            callback.vipCardList = new ArrayList<>();
        }
        // Both lists are assigned before this check, so when parsing fails the callback still
        // holds them but no message is sent. The detail is stored before sendEmptyMessage, so the
        // handler reads complete values.
        if (userResponse != null && userResponse.getRoomUserDetail() != null) {
            callback.userDetail = userResponse.getRoomUserDetail();
            callback.handler.sendEmptyMessage(0);
        } else {
            AppLogUtil.i("RoomUserPresenter", "queryUserDetail failed");
        }
    }
}
