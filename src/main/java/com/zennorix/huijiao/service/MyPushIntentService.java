/*
 * Receives push messages through the Umeng base intent service, parses the JSON body, and forwards
 * title and builder_id as integers to BLPush.onPush.
 */
package com.zennorix.huijiao.service;

import android.content.Context;
import android.content.Intent;

import com.zennorix.huijiao.service.Push.BLPush;
import com.zennorix.huijiao.utils.LogUtil;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();

    private static final String CALL_TYPE = "12";

    @Override
    protected void
    onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        LogUtil.i(TAG, "custom=");
        try {
            String body = intent.getStringExtra("body");
            LogUtil.i(TAG, "message=" + body);
            JSONObject jo = new JSONObject(body);
            JSONObject joBody = jo.getJSONObject("body");
            String ticker = joBody.getString("title");
            String builtinId = joBody.getString("builder_id");
            LogUtil.i(TAG, "ticker=" + ticker + "buider_id:" + builtinId);
            // Messages with an empty title or builder_id, or with a title equal to CALL_TYPE, are
            // logged but not forwarded.
            if (!ticker.equals("") && !builtinId.equals("")) {
                if (!ticker.equals(CALL_TYPE)) {
                    LogUtil.i(TAG, "友盟push" + ticker + "fromUserId:" + builtinId);
                    // Blocks this handler thread for two seconds before forwarding.
                    Thread.sleep(2000);

                    BLPush.onPush(Integer.valueOf(ticker), Integer.valueOf(builtinId));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing field, invalid JSON or a non-numeric title, is logged
            // and the message is dropped.
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
