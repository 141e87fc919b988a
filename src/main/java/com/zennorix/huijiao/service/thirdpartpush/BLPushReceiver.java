/*
 * Receives callbacks from the push library's message receiver and lets the base class handle each
 * one first. It adds logging to every callback, reports statistics events for notifications, and
 * opens the main screen when one is clicked. The arrival and click handlers both decode the
 * payload as UTF-8 JSON and read push_type and msgId, plus action on a click, defaulting each to
 * an empty string. They pass messageId through PushConfig to get the channel code sent with each
 * event. Any failure in decoding, parsing, reporting or navigation is caught and logged, so that
 * notification produces no event and no navigation.
 */
package com.zennorix.huijiao.service.thirdpartpush;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.SystemUtils2;
import com.yy.pushsvc.receiver.YYPushMsgReceiver;

public class BLPushReceiver extends YYPushMsgReceiver {
    private static final String TAG = "BLPushReceiver";

    @Override
    public void onTokenReceived(String appKey, byte[] pushToken, boolean bAutoSync, Context context) {
        super.onTokenReceived(appKey, pushToken, bAutoSync, context);
        AppLogUtil.d(TAG, "[YYPush Track] onTokenReceived " + new String(pushToken));
    }

    @Override
    public void onPushMessageReceived(long serviceProvider, byte[] content, String messageId, Context context) {
        super.onPushMessageReceived(serviceProvider, content, messageId, context);

        AppLogUtil.d(TAG, "[YYPush Track] onPushMessageReceived， channelType：" + messageId);
    }

    @Override
    public void onAppBindRes(int result, String pushAccount, Context context) {
        super.onAppBindRes(result, pushAccount, context);
        AppLogUtil.d(TAG, "[YYPush Track] onAppBindRes, resCode = " + result + ", account = " + pushAccount);
    }

    @Override
    public void onAppUnbindRes(int result, String pushAccount, Context context) {
        super.onAppUnbindRes(result, pushAccount, context);
        AppLogUtil.d(TAG, "[YYPush Track] onAppUnbindRes, resCode = " + result + ", account = " + pushAccount);
    }

    @Override
    public void onNotificationArrived(long serviceProvider, byte[] pushMessage, String messageId, Context context) {
        super.onNotificationArrived(serviceProvider, pushMessage, messageId, context);

        String msgBody;
        try {
            msgBody = new String(pushMessage, "UTF-8");

            AppLogUtil.d(TAG, "[YYPush Track] onNotificationArrived, channelType:" + messageId + ",YYPush msgID:"
                    + serviceProvider + ", payload:" + msgBody);
            String push_type = "";
            String msgId = "";
            // JSON text that parses to null skips both key lookups and leaves push_type and msgId
            // as "", while text that is not JSON throws and ends in the catch below.
            JSONObject jsonObject = JSON.parseObject(msgBody);
            if (jsonObject != null && jsonObject.containsKey("push_type")) {
                push_type = jsonObject.getString("push_type");
            }
            if (jsonObject != null && jsonObject.containsKey("msgId")) {
                msgId = jsonObject.getString("msgId");
            }

            // The "" + msgId concatenation turns a msgId key whose JSON value is null into the
            // text "null" instead of putting null in the array; a null messageId makes
            // getHiidoChannelType throw, which skips both events.
            StatisticsReporter.reportTimesEvent("1017-0020", new String[] {push_type,
                       "" + msgId, PushConfig.getHiidoChannelType(messageId)});

            // The second event adds the foreground/background code from getHiidoOnlineStatus and
            // is sent only while SystemUtils2.isNotificationOpen() is true, whereas the first
            // event above is sent regardless.
            if (SystemUtils2.isNotificationOpen()) {
                StatisticsReporter.reportTimesEvent("1017-0015", new String[] {push_type,
                        "" + msgId, PushConfig.getHiidoChannelType(
                            messageId), PushConfig.getHiidoOnlineStatus()});
            }
        } catch (Throwable e) {
            AppLogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onNotificationClicked(long serviceProvider, byte[] pushMessage, String messageId, Context context) {
        super.onNotificationClicked(serviceProvider, pushMessage, messageId, context);

        String msgBody;
        try {
           msgBody = new String(pushMessage, "UTF-8");

            AppLogUtil.d(TAG, "[YYPush Track]onNotificationClicked, channelType:" + messageId + ", YYPush msgID:"
                    + serviceProvider + ", msgBody:" + msgBody);

            String push_type = "";
            String msgId = "";
            String action = "";

            JSONObject jsonObject = JSONObject.parseObject(msgBody);
            if (jsonObject != null && jsonObject.containsKey("push_type")) {
                push_type = jsonObject.getString("push_type");
            }
            if (jsonObject != null && jsonObject.containsKey("msgId")) {
                msgId = jsonObject.getString("msgId");
            }
            if (jsonObject != null && jsonObject.containsKey("action")) {
                action = jsonObject.getString("action");
            }
            // The trailing "1" is a fixed fourth field of the click event; unlike the arrival
            // event it carries no online status.
            StatisticsReporter.reportTimesEvent("1017-0016", new String[] {push_type,
                    "" + msgId, PushConfig.getHiidoChannelType(messageId), "1"});

            // Navigation runs after reporting, so an exception while reporting skips it; a payload
            // without an action key passes "" to toMain.
            NavigationUtils.toMain(context, action);
        } catch (Throwable e) {
            AppLogUtil.e(TAG, e.getMessage());
        }
    }

}
