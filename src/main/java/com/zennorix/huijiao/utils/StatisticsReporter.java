/*
 * Turns event codes into Hiido SDK calls and adds a few local rules around them.
 * reportTimesEvent(code, values) splits a ty-et code, packs the values into a Property and sends
 * it with the current user id. oneDayOneReport wraps that with a per-code timestamp in
 * DefaultPrefs, so a code is sent again only once the date has changed.
 * sendEventTimeStatisticBegin and getEventTime share sendTimeMap to measure a span in seconds, and
 * they must be called in that order. The remaining methods forward login, return-code and http
 * result reports to the SDK; the http ones send only when DebugConfig.productUri is true.
 */
package com.zennorix.huijiao.utils;

import android.text.TextUtils;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Hiido统计数据上报
 * 事件码格式为 ty-et，例如 1001-0001；附带参数依次放入 key1、key2…
 */
public class StatisticsReporter {

    /**
     * This one instance is passed for every reportTimesEvent(code) call made without values, so
     * anything put into it would go out with all of those events.
     */
    private static Property defaultProperty = new Property();
    /**
     * Start times in milliseconds, keyed by ty and et joined with no separator: ("1017", "0003")
     * is stored under "10170003". getEventTime removes each entry it reads.
     */
    private static Map<String,Long> sendTimeMap = new HashMap<String,Long>();

    /**
     * These three contain no '-', so reportTimesEvent(code, ...) splits each into one part and
     * sends nothing.
     */
    public static String tabRcallMatchEntryCode = "BILIN_TAB_RCALL_MATCH_ENTRY_CODE";
    public static String dynamicPostEntryCode = "DYNAMIC_POST_ENTRY_CODE";
    public static String requestCallRecordEntryCode = "REQUEST_CALL_RECORD_ENTRY_CODE";

    /**
     * reportTimesEvent ignores an empty code, so passing this sends nothing.
     */
    public static String emptyCode = "";
    /**
     * reportTimesEvent splits each code at '-', so "1001-0001" is sent as ty "1001" and et "0001".
     * None of these fields is final, so any code may reassign them.
     */
    public static String code10010001 = "1001-0001";
    public static String code10010002 = "1001-0002";
    public static String code10010003 = "1001-0003";
    public static String code10010004 = "1001-0004";
    public static String code10010009 = "1001-0009";
    public static String code10010011 = "1001-0011";

    public static String code10020001 = "1002-0001";
    public static String code10020002 = "1002-0002";
    public static String code10020003 = "1002-0003";
    public static String code10020004 = "1002-0004";
    public static String code10020005 = "1002-0005";
    public static String code10020006 = "1002-0006";
    public static String code10020007 = "1002-0007";
    public static String code10020008 = "1002-0008";

    public static String code10030001 = "1003-0001";

    public static String code10040001 = "1004-0001";
    public static String code10040002 = "1004-0002";

    public static String code10040003 = "1004-0003";
    public static String code10040004 = "1004-0004";
    public static String code10040005 = "1004-0005";
    public static String code10040006 = "1004-0006";

    public static String code10040007 = "1004-0007";
    public static String code10040008 = "1004-0008";
    public static String code10040009 = "1004-0009";
    public static String code10040010 = "1004-0010";
    public static String code10040011 = "1004-0011";
    public static String code10040012 = "1004-0012";

    public static String code10060001 = "1006-0001";
    public static String code10060002 = "1006-0002";
    public static String code10060003 = "1006-0003";
    public static String code10060004 = "1006-0004";
    public static String code10060005 = "1006-0005";

    public static String code10060008 = "1006-0008";
    public static String code10060009 = "1006-0009";
    public static String code10060011 = "1006-0011";

    public static String code10070001 = "1007-0001";
    public static String code10070002 = "1007-0002";

    public static String code10070003 = "1007-0003";
    public static String code10070004 = "1007-0004";
    public static String code10070005 = "1007-0005";

    public static String code10080001 = "1008-0001";
    public static String code10080002 = "1008-0002";
    public static String code10080003 = "1008-0003";
    public static String code10080004 = "1008-0004";
    public static String code10080005 = "1008-0005";
    public static String code10080006 = "1008-0006";
    public static String code10080007 = "1008-0007";
    public static String code10080008 = "1008-0008";
    public static String code10080009 = "1008-0009";
    public static String code10080010 = "1008-0010";
    public static String code10080011 = "1008-0011";
    public static String code10080012 = "1008-0012";
    public static String code10080013 = "1008-0013";
    public static String code10080014 = "1008-0014";

    public static String code10090001 = "1009-0001";
    public static String code10100001 = "1010-0001";
    public static String code10110001 = "1011-0001";
    public static String code10110002 = "1011-0002";
    public static String code10110003 = "1011-0003";
    public static String code10110004 = "1011-0004";
    public static String code10110005 = "1011-0005";
    public static String code10110006 = "1011-0006";
    public static String code10110007 = "1011-0007";
    public static String code10110008 = "1011-0008";
    public static String code10110009 = "1011-0009";
    public static String code10110010 = "1011-0010";
    public static String code10110011 = "1011-0011";
    public static String code10110012 = "1011-0012";
    public static String code10110013 = "1011-0013";

    public static String code10120001 = "1012-0001";
    public static String code10130001 = "1013-0001";
    public static String code10130002 = "1013-0002";
    public static String code10130003 = "1013-0003";
    public static String code10130004 = "1013-0004";
    public static String code10130005 = "1013-0005";
    public static String code10130006 = "1013-0006";
    public static String code10130007 = "1013-0007";
    public static String code10130008 = "1013-0008";
    public static String code10130009 = "1013-0009";
    public static String code10130010 = "1013-0010";
    public static String code10130011 = "1013-0011";
    public static String code10130012 = "1013-0012";
    public static String code10130013 = "1013-0013";
    public static String code10140001 = "1014-0001";
    public static String code10190003 = "1019-0003";

    public static String code10160001 = "1016-0001";
    public static String code10160002 = "1016-0002";
    public static String code10160003 = "1016-0003";
    public static String code10160004 = "1016-0004";
    public static String code10160005 = "1016-0005";
    public static String code10160006 = "1016-0006";
    public static String code10160007 = "1016-0007";
    public static String code10160008 = "1016-0008";
    public static String code10060007 = "1006-0007";

    public static String code10150001 = "1015-0001";
    public static String code10150002 = "1015-0002";
    public static String code10150003 = "1015-0003";
    public static String code10150004 = "1015-0004";
    public static String code10150005 = "1015-0005";
    public static String code10150006 = "1015-0006";
    public static String code10150007 = "1015-0007";
    public static String code10150009 = "1015-0009";
    public static String code10150010 = "1015-0010";

    /**
     * altTypeCode1 to altTypeCode4 hold the same strings as typeCode1 to typeCode4, so comparing
     * values cannot tell the two sets apart.
     */
    public static String typeCode1 = "1";
    public static String typeCode2 = "2";
    public static String typeCode3 = "3";
    public static String typeCode4 = "4";
    public static String typeCode5 = "5";
    public static String typeCode6 = "6";
    public static String typeCode7 = "7";

    public static String altTypeCode1 = "1";
    public static String altTypeCode2 = "2";
    public static String altTypeCode3 = "3";
    public static String altTypeCode4 = "4";

    public static String code10170001 = "1017-0001";
    public static String code10170002 = "1017-0002";
    public static String code10170003 = "1017-0003";
    public static String code10170004 = "1017-0004";
    public static String code10170005 = "1017-0005";
    public static String code10170006 = "1017-0006";
    public static String code10170007 = "1017-0007";
    public static String code10170008 = "1017-0008";
    public static String code10170009 = "1017-0009";
    public static String code10170010 = "1017-0010";
    public static String code10170011 = "1017-0011";
    public static String code10170018 = "1017-0018";
    public static String code10170013 = "1017-0013";
    public static String code10170014 = "1017-0014";
    public static String code10170019 = "1017-0019";
    public static String code10170022 = "1017-0022";
    public static String code10170023 = "1017-0023";
    public static String code10170024 = "1017-0024";
    public static String code10170021 = "1017-0021";

    public static String code10180004 = "1018-0004";
    public static String code10180001 = "1018-0001";
    public static String code10180002 = "1018-0002";
    public static String code10180003 = "1018-0003";
    public static String code10180005 = "1018-0005";
    public static String code10180006 = "1018-0006";
    public static String code10180007 = "1018-0007";
    public static String code10180008 = "1018-0008";
    public static String code10180009 = "1018-0009";
    public static String code10180010 = "1018-0010";
    public static String code10180011 = "1018-0011";
    public static String code10180012 = "1018-0012";
    public static String code10180013 = "1018-0013";
    public static String code10180015 = "1018-0015";
    public static String code10180016 = "1018-0016";
    public static String code10180017 = "1018-0017";
    public static String code10180018 = "1018-0018";
    public static String code10180019 = "1018-0019";
    public static String code10180020 = "1018-0020";
    public static String code10180021 = "1018-0021";
    public static String code10180022 = "1018-0022";

    public static String code10180023 = "1018-0023";
    public static String code10180024 = "1018-0024";
    public static String code10180025 = "1018-0025";
    public static String code10180026 = "1018-0026";
    public static String code10180027 = "1018-0027";
    public static String code10180028 = "1018-0028";
    public static String code10180029 = "1018-0029";
    public static String code10180032 = "1018-0032";

    public static String code10180033 = "1018-0033";
    public static String code10180034 = "1018-0034";
    public static String code10180035 = "1018-0035";
    public static String code10180036 = "1018-0036";
    public static String code10180038 = "1018-0038";
    public static String code10180039 = "1018-0039";

    public static String code10180041 = "1018-0041";
    public static String code10180042 = "1018-0042";
    public static String code10180043 = "1018-0043";

    public static String code10180045 = "1018-0045";

    public static String code10190001 = "1019-0001";
    public static String code10190002 = "1019-0002";

    public static String code10200001 = "1020-0001";
    public static String code10200002 = "1020-0002";

    public static String code10210001 = "1021-0001";
    public static String code10210002 = "1021-0002";

    public static String code10050003 = "1005-0003";
    public static String code10050002 = "1005-0002";
    public static String code10050001 = "1005-0001";

    public static String code10220001 = "1022-0001";
    public static String code10220002 = "1022-0002";
    public static String code10220003 = "1022-0003";

    public static String code10230001 = "1023-0001";
    public static String code10230002 = "1023-0002";
    public static String code10230003 = "1023-0003";
    public static String code10230004 = "1023-0004";

    public static String code10240001 = "1024-0001";

    public static String code10240002 = "1024-0002";
    public static String code10240003 = "1024-0003";

    public static String code10250001 = "1025-0001";
    public static String code10250002 = "1025-0002";

    public static String code10250003 = "1025-0003";
    public static String code10250004 = "1025-0004";

    public static String code10260001 = "1026-0001";

    public static String code10180040 = "1018-0040";

    /**
     * Events the screens report by name. Their ids are the app's own, in the 1099 group, kept
     * apart from the numbered codes above.
     */
    public static String ATTENTION_MSG_SHOW = "1099-0001";
    public static String CALL_TAB_CLICK = "1099-0002";
    public static String COMMON_PROBLEM_CLICK = "1099-0003";
    public static String CP_ROOM_INVITE_RESPONSE = "1099-0004";
    public static String DYNAMIC_STAY_TIME = "1099-0005";
    public static String FROM_CHAT_TAB = "1099-0006";
    public static String FROM_DYNAMIC_TAB = "1099-0007";
    public static String FROM_INDEX_TAB = "1099-0008";
    public static String FROM_LIVE_TAB = "1099-0009";
    public static String HOT_MUSIC_DOWNLOAD = "1099-0010";
    public static String INDEX_TAB_CLICK = "1099-0011";
    public static String NOTIFICATION_SWITCH_STATE = "1099-0012";
    public static String RED_PACKET_GRAB = "1099-0013";
    public static String SEND_PRAISE_HEART = "1099-0014";
    public static String SHARE_EVENT = "1099-0015";
    public static String codeDynamicMessage = "1099-0016";
    public static String codeDynamicReport = "1099-0017";
    public static String onlineFilterApplied = "1099-0018";
    public static String onlineTabSelected = "1099-0019";
    public static String randomCallRecordClick = "1099-0020";
    public static String reportDynamicEvent = "1099-0021";
    /**
     * Takes the value of code10170003 when the class initialises; reassigning either field later
     * does not change the other.
     */
    public static String code_10170003 = code10170003;
    /** The source value of a random call record click. */
    public static String randomCallRecordSource = "1";


    public static String code10080015 = "1008-0015";
    public static String code10080016 = "1008-0016";

    /**
     *
     * @param code 事件ID，格式为 ty-et
     * @param values 保存在property里面的参数，依次对应key1、key2…
     */
    public static void reportTimesEvent(String code, String... values){
        // The user id is read before the code is checked, so it is fetched even when nothing is
        // sent.
        long myuid = UserIdProvider.getMyUserIdInt();
        if(  StringUtils.isNotEmpty(code) ){
            // The code must split into exactly two parts, so "1001-0001-2" and "10010001" are
            // dropped. split drops trailing empty strings, so "1001-" also yields one part and is
            // dropped. "-0001" yields an empty ty, which the next check stops.
            String codes[] = code.split("-");
            if(  codes==null || codes.length!=2 ){ return; }

            String ty = codes[0];
            String et = codes[1];

            if(StringUtils.isEmpty(ty)){ return; }

            Property property;
            // Values fill key1, key2 and so on in call order, so ("3", "x") gives key1="3" and
            // key2="x". A value StringUtils.isEmpty accepts is sent as "", so later keys keep
            // their numbers. A call with no values, or with a null array, uses the shared
            // defaultProperty.
            if( values!=null && values.length>0 ){
                property = new Property();

                int i=1;
                for(String value : values){
                    property.putString("key" + i, (StringUtils.isEmpty(value)) ? "" : value);
                    i++;
                }
            }else{
                property = defaultProperty ;
            }

            HiidoSDK.instance().reportTimesEvent(myuid, ty, et, property);
        }
    }

    /**
     * Sends ty, et and property exactly as given, with no check on any of them; the caller builds
     * the Property.
     */
    public static void reportTimesEvent(String ty, String et, Property property){
        long myuid = UserIdProvider.getMyUserIdInt();
        HiidoSDK.instance().reportTimesEvent(myuid, ty, et, property);
    }

    /**
     * Sends reportKey through reportTimesEvent(code, values) when the date of the last send
     * differs from today's date. That date comes from a timestamp kept under "Hido_" + reportKey
     * and is formatted in the device's default time zone. With nothing stored, the default 0 gives
     * a long-past date, so the first call sends. Calendar dates are compared, not 24-hour spans: a
     * send at 23:50 and a call at 00:10 the next day sends again.
     */
    public static void oneDayOneReport( final String reportKey,final String[] values ){
        long oldTime = DefaultPrefs.getInstance().getLong("Hido_" + reportKey, 0);
        Date oldDate = new Date(oldTime);
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String sDateTime = formatter.format(oldDate);
        String dDateTime = formatter.format(nowDate);

        if (!sDateTime.equals(dDateTime)) {
            reportTimesEvent(reportKey,values);
            // The time is stored whether or not reportTimesEvent accepted the code, so a key that
            // is not in ty-et form is still marked as sent for the day.
            DefaultPrefs.getInstance().putLong("Hido_" + reportKey, System.currentTimeMillis());
        }
    }

    public static void sendEventTimeStatisticBegin(String ty,String et){
        // Calling again before getEventTime replaces the start time, so only the latest begin is
        // measured.
        StatisticsReporter.sendTimeMap.put(ty+et, System.currentTimeMillis());
    }

    /**
     * Returns whole seconds since the matching begin and removes the entry, so a second call
     * returns 0. No begin, or a duration that is not positive because the clock moved back, also
     * returns 0. Example: a begin at 1000 ms and a read at 3500 ms give 2500 / 1000 = 2.
     */
    public static long getEventTime(String ty,String et){
        long time = 0;
        if(StatisticsReporter.sendTimeMap.get(ty+et)!=null){
            time = StatisticsReporter.durationInSeconds(StatisticsReporter.sendTimeMap.get(ty+et),System.currentTimeMillis());
            StatisticsReporter.sendTimeMap.remove(ty+et);
            if(time>0){
                return time;
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * The integer division truncates, so 1999 ms gives 1 and 999 ms gives 0.
     */
    private static long durationInSeconds(long startTime, long endTime) {
        long second = 0;
        try {
            Date dOld = new Date(endTime);
            Date dlocalTime = new Date(startTime);

            second = dOld.getTime() - dlocalTime.getTime();
        } catch (Throwable e) {
            AppLogUtil.e("DateDuration", e + "");
        }
        return second / 1000;
    }

    /**
     * Returns the 1-based position of content in a fixed list of seven labels split at commas: the
     * first label gives 1 and the last gives 7. Text that does not equal a label exactly gives 0,
     * and a null content throws NullPointerException.
     */
    public static int getReportIdByContent(String content){
        String autoReportContent = "色情欺诈,垃圾广告,资料不当,骚扰谩骂,政治敏感,举报房间,举报消息";
        String autoReportContentArray[] = autoReportContent.split(",");

        for (int i = 0; i < autoReportContentArray.length; i++) {
            if ((content.equals(autoReportContentArray[i]))) {
                return i+1;
            }
        }
        return 0;
    }

    /**上报登陆*/
    public static void reportLogin(long loginUserId){
        // The id is passed to the SDK as is, with no check for zero or negative values.
        HiidoSDK.instance().reportLogin(loginUserId);
    }

    /**
     * 连贯质量监控打点上报
     * @param isAnchor true 上麦，false 进房
     */
    public static void reportReturnCode(boolean isAnchor,long liveId, String result){
        // Both branches use result id 50103 and put liveId in the user id slot; only the interface
        // name, "Anchor" or "EnterRoom", tells them apart.
        if(isAnchor){
            HiidoSDK.instance().reportReturnCode(50103, "Anchor", liveId, result);
        }else{
            HiidoSDK.instance().reportReturnCode(50103, "EnterRoom", liveId, result);
        }
    }

    /**
     * 登陆连贯监控
     */
    public static void reportLoginSuccessRate(long uid, String result){
        // Uses the same result id 50103 as reportReturnCode(boolean, ...), with uid in that slot
        // and "Login" as the interface name.
        HiidoSDK.instance().reportReturnCode(50103, "Login", uid, result);
    }

    /**
     * 送礼成功率上报
     */
    public static void reportSendGiftSuccessRate(long uid, String result){
        // Also result id 50103, told apart by the interface name "SendGift".
        HiidoSDK.instance().reportReturnCode(50103, "SendGift", uid, result);
    }

    public static void reportReturnCode(int resultId, String interfaceName, long userId, String result){
        // Forwards all four values unchanged, for callers that pick their own result id.
        HiidoSDK.instance().reportReturnCode(resultId, interfaceName, userId, result);
    }

    /**
     *  http 请求成功上报，结果码固定为 "0"
     */
    public static void reportHttpSuccess(String httpName, long userId){
        // Nothing is sent when the name is empty or DebugConfig.productUri is false. Result id
        // 50099 is shared with reportHttpFailure.
        if(TextUtils.isEmpty(httpName)||!DebugConfig.productUri){
            return;
        }
        HiidoSDK.instance().reportReturnCode(50099, httpName, userId, "0");
    }

    /**
     *
     * http请求失败上报
     * @param result  失败时的结果码
     */
    public static void reportHttpFailure(String httpName, String result, long userId){
        // Uses the same gate as reportHttpSuccess. The parameters arrive as name, result, user id
        // and are passed to the SDK as name, user id, result.
        if(TextUtils.isEmpty(httpName)||!DebugConfig.productUri){
            return;
        }
        HiidoSDK.instance().reportReturnCode(50099, httpName, userId, result);
    }
}
