/*
 * Wraps the Hiido statistics SDK. initHiido configures and starts the SDK, after which the report
 * methods forward click, count, HTTP success and failure events, each tagged with the current user
 * id. HTTP reports drop the query string from the source and are filed under a channel name that
 * depends on whether the production environment is selected.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.d;

public class HiidoReporter {

    public static void initHiido(Context context) {
        String appKey = ContextUtil.getMetaValue("HIIDO_APPKEY");
        String channel = ContextUtil.getMetaValue("UMENG_CHANNEL");

        // Outside production, option a_4 is zeroed and option d is switched to a test endpoint
        // ahead of the launch call.
        if(!DebugConfig.productUri){
            HiidoSDK.instance().getOptions().a_4 = 0;
            HiidoSDK.instance().getOptions().d = "http://datatest.hiido.com/c.gif";
        }
        HiidoSDK.instance().appStartLaunchWithAppKey(context, appKey, "exampleapp", channel, new d(){
            // The SDK asks this callback for the uid, so it reflects whoever is logged in when the
            // SDK calls it.
            @Override
            public long getCurrentUid() {
                return UserIdProvider.getMyUserIdInt();
            }
        });
        HiidoSDK.instance().registerActivityLifecycleMonitor(context);
    }

    public static void reportClick2Hiido(String tag) {
        long uid = UserIdProvider.getMyUserIdInt();
        // The tag has the form eventId-event, so "share-wechat" gives eventId "share" and event
        // "wechat". Anything after a second dash is ignored, and a tag without a dash is only
        // logged.
        String[] tag_str = tag.split("-");
        if (tag_str.length > 1) {
            String eventId = tag_str[0];
            String event = tag_str[1];
            HiidoSDK.instance().reportTimesEvent(uid, eventId, event);
        } else {
            AppLogUtil.i("HiidoSDKUtil", "hiido invalid click report:" + tag);
        }
    }

    public static void reportCount2Hiido(String tag) {
        reportCount2Hiido(tag, 1);
    }

    public static void reportCount2Hiido(String tag, long count) {
        long uid = UserIdProvider.getMyUserIdInt();
        HiidoSDK.instance().reportCountEvent(uid, tag, count);
    }

    public static void reportCount2Hiido(String tag, long count, Object extra) {
        long uid = UserIdProvider.getMyUserIdInt();
        // A null extra is sent as an empty string.
        HiidoSDK.instance().reportCountEvent(uid, tag, count, extra == null?"":extra.toString());
    }

    public static void reportHttpSuccess(String source, long timeSpent){
        if(StringUtils.isEmpty(source)){
            return;
        }

        String channelName = getHttpChannelName();
        // For "user/info?id=7" the event name is "user/info", so calls that differ only in their
        // parameters are grouped together.
        String eventName = stripQuery(source);
        long uid = UserIdProvider.getMyUserIdInt();
        HiidoSDK.instance().reportSuccess(uid,channelName,eventName,timeSpent,null);
    }

    public static void reportHttpFailed(String source, String errCode, String errMsg){
        if(StringUtils.isEmpty(source)){
            return;
        }

        String channelName = getHttpChannelName();
        String eventName = stripQuery(source);
        reportFailure(channelName,eventName,errCode,errMsg);
    }

    public static void reportFailure(String channelName,String failEvent,String failReason,String errMsg) {
        if (StringUtils.isEmpty(channelName) || StringUtils.isEmpty(failEvent)) {
            return;
        }

        long uid = UserIdProvider.getMyUserIdInt();
        HiidoSDK.instance().reportFailure(uid, channelName, failEvent, failReason, errMsg, null);
    }

    private static String getHttpChannelName() {
        return DebugConfig.productUri ? "httpConnection" : "httpConnInTestEnv";
    }

    private static String stripQuery(String source) {
        int index = source.indexOf("?");
        return index < 0 ? source : source.substring(0,index);
    }

    public static void reportPushToken(String token){
        HiidoSDK.instance().reportPushToken(token);
    }
}
