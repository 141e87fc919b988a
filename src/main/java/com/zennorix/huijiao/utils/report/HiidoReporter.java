package com.zennorix.huijiao.utils.report;

import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.e;

import org.json.JSONObject;

/**
 * 用于上报Hiido信息的封装工具
 */
public class HiidoReporter {

    /**
     * 上报判定数事件
     *
     * @param eventId        事件id
     * @param hotLineId      sid，0表示不填
     * @param eventInfoParam 自定义参数
     */
    public static void reportJudge(String eventId, int hotLineId, JSONObject eventInfoParam) {
        // A judge event always has the value 1.
        report(eventId, hotLineId, "judge", 1, eventInfoParam);
    }

    /**
     * 上报数值事件
     *
     * @param eventId        事件id
     * @param hotLineId      sid，0表示不填
     * @param eventValueName 事件value字符串标识
     * @param eventValue     事件value
     * @param eventInfoParam 自定义参数
     */
    public static void report(String eventId, int hotLineId, String eventValueName, int eventValue, JSONObject eventInfoParam) {
        e event = new e();
        event.put("region", 1);
        event.put("prodid", "bilin");
        event.put("eventid", eventId);
        event.put("type", eventValueName);
        event.put("value", eventValue);

        event.put("uid", UserConfig2.getMyUserIdInt());
        // sid and subsid are sent only for a nonzero id, and subsid is always 0.
        if (hotLineId != 0) {
            event.put("sid", hotLineId);
            event.put("subsid", 0);
        }
        if (eventInfoParam != null) {
            // The custom info is sent as a JSON string, not a nested object.
            event.put("moreinfo", eventInfoParam.toString());
        }
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", event);
    }


    /**
     * 上报crash记录
     *
     * @param foreground  当前是否在前台
     * @param catchCrash  捕获的Java Crash的异常
     * @param nativeCrash 捕获的Native Crash异常
     */
    public static void report(int foreground, int catchCrash, int nativeCrash) {
        e event = new e();
        event.put("uid", UserConfig2.getMyUserIdInt());
        event.put("foreground", foreground);
        event.put("catchcrash", catchCrash);
        event.put("nativecrash", nativeCrash);
        HiidoSDK.instance().reportStatisticContent("bilincrashrecord", event);
    }
}
