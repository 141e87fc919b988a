/*
 * Turns a statistics record into report parameters and passes them to the SDK instance given to
 * setHidoSDK. All three report overloads go through sendReport, which returns early while no SDK
 * is set or reporting is switched off. It then adds one entry per declared field of the record,
 * the app and device details from AppInfo, and the platform and system version. Exceptions while
 * building or sending are logged instead of reaching the caller.
 */
package com.yy.yycloud.bs2.stat;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.e;
import com.yy.yycloud.bs2.conf.AppInfo;
import com.yy.yycloud.bs2.conf.ReportSwitch;
import com.yy.yycloud.bs2.logging.SdkLogger;
import com.yy.yycloud.bs2.stat.model.DetailedReport;
import com.yy.yycloud.bs2.stat.model.ReportRecord;
import com.yy.yycloud.bs2.stat.model.RequestRecord;

import java.lang.reflect.Field;

/**
 * 统计上报
 */
public class StatReporter {

    private static SdkLogger LOG = SdkLogger.getLogger(StatReporter.class);

    /**
     * While null, sendReport returns at once, so reports made before setHidoSDK are dropped.
     */
    private static HiidoSDK hiidoSdk = null;

    public static void setHidoSDK(HiidoSDK sdk) {
        hiidoSdk = sdk;
    }

    /**
     * 上报SDK请求统计
     *
     * @param requestRecord 上报信息
     */
    public static void report(RequestRecord requestRecord) {
        sendReport(requestRecord, "");
    }

    /**
     * 上报SDK请求细节统计
     *
     * @param detailedReport 上报信息
     */
    public static void report(DetailedReport detailedReport) {
        sendReport(detailedReport, "");
    }

    /**
     * 上报SDK客户端统计
     *
     * @param reportRecord 上报信息
     */
    public static void report(ReportRecord reportRecord) {
        sendReport(reportRecord, "");
    }

    private static void sendReport(Object object, String statAct) {
        if (null == hiidoSdk) {
            return;
        }

        try {
            if (!ReportSwitch.isReportOn()) {
                return;
            }

            // Only the record's own declared fields are read, and each lowercased name becomes its
            // key: durationMillis is sent as durationmillis.
            Class clazz = object.getClass();
            e params = new e();

            // 以字段名作为上报的 key
            Field[] fields = clazz.getDeclaredFields();
            String message = "";
            for (Field f : fields) {
                f.setAccessible(true);
                String value = null;
                try {
                    // A null field makes toString throw NullPointerException; it is caught, so the
                    // key is still sent with a null value.
                    value = f.get(object).toString();
                } catch (NullPointerException e) {
                    // 不做处理
                }
                message += String.format("", f.getName().toLowerCase(), value);
                params.put(f.getName().toLowerCase(), value);
            }
            LOG.debug("do report, stat act: %s, content: %s", statAct, message);

            LOG.debug("app info, appid :%s , appversion :%s , deviceid :%s , network :%d", AppInfo.getAppId(), AppInfo.getAppVersion(),
                    AppInfo.getDeviceId(),
                    AppInfo.getNetworkType());
            params.put("appid", AppInfo.getAppId());
            params.put("appversion", AppInfo.getAppVersion());
            params.put("deviceid", AppInfo.getDeviceId());

            // The network type is boxed; when it is null the key is left out instead of unboxing
            // null.
            if (null != AppInfo.getNetworkType()) {
                params.put("network", AppInfo.getNetworkType().intValue());
            }

            // 加入 platform 和 sysver 信息
            int platform;
            String sysver = null;
            // Platform is 0 when the JVM vendor URL property is the Android one, with the release
            // read reflectively from Build.VERSION. Any other JVM gets platform 1 and os.name and
            // os.version joined by a colon, e.g. Linux:5.4. A failed reflective read leaves sysver
            // null, which is still sent.
            if (System.getProperties().getProperty("java.vendor.url").equals("http://www.android.com/")) {
                platform = 0;
                try {
                    Class version = Class.forName("android.os.Build$VERSION");
                    Field field = version.getDeclaredField("RELEASE");
                    sysver = "android:" + field.get(null).toString();
                } catch (Exception e) {
                    LOG.warn("get android version failed, exception: %s", e.toString());
                }
            } else {
                platform = 1;
                sysver = System.getProperties().getProperty("os.name") + ":" + System.getProperties().getProperty("os.version");
            }
            LOG.debug("sys info, platform: %d, sysver: %s , sdkversion: %s", platform, sysver, "1.1.8");
            params.put("platform", platform);
            params.put("sysver", sysver);
            params.put("", "1.1.8");

            hiidoSdk.reportStatisticContent(statAct, params);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.warn("report stat failed, stat act: %s, exception: %s", statAct, e.toString());
        }
    }
}
