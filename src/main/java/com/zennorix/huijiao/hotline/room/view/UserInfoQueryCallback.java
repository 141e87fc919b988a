package com.zennorix.huijiao.hotline.room.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.bean.Gift;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.GiftPro.GiftRecordRespData.JsonMsg.PropsUsedInfo;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a page of gift records into list rows once the names and avatars of their senders and
 * receivers (the reply's UserList) are known. A row shows the other side's avatar.
 */
class UserInfoQueryCallback extends ResultCallback<JSONObject> {
    private final GiftRecordView recordView;
    private final List<PropsUsedInfo> records;

    UserInfoQueryCallback(GiftRecordView recordView, List<PropsUsedInfo> records) {
        super(JSONObject.class);
        this.recordView = recordView;
        this.records = records;
    }

    @Override
    protected boolean onSuccess(JSONObject response) {
        Map<Integer, User> users = new HashMap<Integer, User>();
        List<User> list = JSON.parseArray(response.getString("UserList"), User.class);
        if (list != null) {
            for (User user : list) {
                users.put(user.getUserId(), user);
            }
        }
        for (PropsUsedInfo record : records) {
            User sender = users.get(record.senderuid);
            User receiver = users.get(record.recveruid);
            User other = recordView.selectStatus == 1 ? receiver : sender;
            Gift gift = new Gift();
            gift.setSenderuid(String.valueOf(record.senderuid));
            gift.setRecveruid(String.valueOf(record.recveruid));
            gift.setSenderNickname(sender == null ? "" : sender.getNickname());
            gift.setRecverNickname(receiver == null ? "" : receiver.getNickname());
            gift.setUsedTime(record.usedTime);
            gift.setCost(String.valueOf(record.currencyAmount));
            gift.setImgUrl(other == null ? null : other.getSmallUrl());
            recordView.gifts.add(gift);
        }
        recordView.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected boolean onFail(String errStr) {
        // Without user info the page's rows are still added, with empty names and no avatar.
        return onSuccess(new JSONObject());
    }
}
