/*
 * Receives Huawei push SDK callbacks. It saves the push token to shared preferences on Huawei
 * devices and turns pushed JSON payloads into BLPush.onPush calls, chosen by pushType.
 */
package com.zennorix.huijiao.service.thirdpartpush;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.service.Push.BLPush;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

public class HuaweiPushReceiver extends PushEventReceiver {

    public static final String HUAWEI_PUSH_TOKEN = "huaweipushtoken";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        // The manufacturer check is case-insensitive, and both the save and the log happen only
        // inside it.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            ConfigUtils.getSPEditor().putString(HUAWEI_PUSH_TOKEN, token).commit();
            LogUtil.d("HuweiPushReceiver:", content);
        }
    }


    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        LogUtil.d("HuweiPushReceiver:", "收到华为push消息");
        String content;
        // The payload is decoded as UTF-8. If that encoding is reported unsupported, a fixed
        // notice text is parsed in its place.
        try {
            content = new String(msg, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            content = "你收到了比邻的消息";
        }
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject != null) {
            // pushType must be present, because unboxing a null Integer into int throws.
            // fromUserId uses getIntValue, so a missing value becomes 0.
            int pushType = jsonObject.getInteger("pushType");
            int fromUserId = jsonObject.getIntValue("fromUserId");
            // Type 34 carries mood fields and uses the six-argument onPush; every other type
            // passes only the type and the sender id.
            if (34 == pushType) {
                int publishId = jsonObject.getInteger("moodUserId");
                String portraitKey = jsonObject.getString("moodKey");
                String ticker = jsonObject.getString("ticker");
                String title = jsonObject.getString("title");
                String desc = jsonObject.getString("desc");
                BLPush.onPush(pushType, publishId, portraitKey, ticker, title, desc);
            } else {
                BLPush.onPush(pushType, fromUserId);
            }
        }
        // Returns false whatever the payload.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        LogUtil.d("HuweiPushReceiver:", "收到华为push消息" + extras.toString());
    }
}
