/*
 * Builds a JSON error log that describes the device, the network, the user and one failed HTTP
 * call, then posts it in the background to a log endpoint. getCommonLogData fills a CommonLogData
 * from the shared common parameters and ContextUtil device info, adds the error details as info
 * items, and serializes the result. reportCommonLog does nothing when the network is off;
 * otherwise it builds the payload on the calling thread and hands the POST to TaskExecutor. The
 * saved phone number is read once and kept in a static volatile field that all calls share.
 */
package com.zennorix.network.loopj;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CommonLogReporter {
    /**
     * Shared by every call; it is reloaded from LoginUtil whenever it is null or empty, so an
     * empty saved number is read again on each report.
     */
    private static volatile String cachedPhoneNum;

    public static String getCommonLogData(String errorCode, String error, String result, String keyWord, String requestUrl, HashMap<String, Object> requestParams) {
        CommonLogData commonLogData = new CommonLogData();
        HashMap commonParams = CommonParams.getCommonParams("", null);
        // Any exception stops filling at that step, for example toString on a missing "deviceId"
        // key or parseInt on a non-numeric userId. The partly filled object is still serialized
        // and returned below.
        try {
            commonLogData.scode = "50106";
            commonLogData.devId = commonParams.get("deviceId").toString();
            commonLogData.model = ContextUtil.getDeviceModel();
            commonLogData.plat = ContextUtil.getClientType();
            commonLogData.osVer = ContextUtil.getOSVersion();
            commonLogData.net = commonParams.get("netType").toString();
            commonLogData.uid = Integer.parseInt(commonParams.get("userId").toString());
            commonLogData.phoneNum = getCachedPhoneNum();
            commonLogData.app = "bilin";
            commonLogData.ver = commonParams.get("version").toString();
            commonLogData.time = getStringDate();

            commonLogData.addInfoItem("errorCode", errorCode);
            commonLogData.addInfoItem("error", error);
            commonLogData.addInfoItem("result", result);
            commonLogData.addInfoItem("keyWork", keyWord);
            // The URL is added only when non-empty. The params map is added as its HashMap
            // toString form, e.g. {a=1, b=2}.
            if (!StringUtils.isEmpty(requestUrl)) {
                commonLogData.addInfoItem("requestUrl", requestUrl);
            }
            if (requestParams != null) {
                commonLogData.addInfoItem("param", requestParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an early exception the JSON still holds every field set before it, so the report is
        // sent with whatever was collected.
        return JSON.toJSONString(commonLogData);
    }

    private static String getCachedPhoneNum() {
        if (StringUtils.isEmpty(cachedPhoneNum)) {
            cachedPhoneNum = LoginUtil.getSavedPhoneNum();
        }
        return cachedPhoneNum;
    }

    public static String getStringDate() {
        Date currentTime = new Date();
        // A new SimpleDateFormat is made on each call because that class must not be shared across
        // threads. The pattern gives a 19-character local time such as year-month-day
        // hour:minute:second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 上传http失败log
     */
    public static void reportCommonLog(boolean isPrimary, final String errorCode, final String error,
                                       final String result, final String keyWord,
                                       final String requestUrl, final HashMap<String, Object> requestParams) {
        // Offline reports are dropped, not queued for later.
        if (!NetworkUtil.isNetworkOn()) {
            return;
        }
        // The payload and its timestamp are fixed here on the caller's thread, not when the
        // background task runs.
        final String logData = CommonLogReporter.getCommonLogData(errorCode, error, result, keyWord, requestUrl, requestParams);
        final String url = isPrimary ? "http://log.sysop.example" : "http://log.sysop.example/normal/index.php";
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both callbacks ignore the outcome, so a failed upload is neither retried nor
                // logged. The "PerfSdkUtils" tag is the value HttpResultHandler checks before
                // sending its own error reports.
                HttpPoster.postNoCommonHead(new ResponseCallback() {
                    @Override
                    public boolean onSuccess(String result) {
                        return false;
                    }

                    @Override
                    public boolean onFail(String result) {
                        return false;
                    }
                }, url, false, "PerfSdkUtils", Request.Priority.NORMAL, "data", logData);
            }
        });
    }
}
