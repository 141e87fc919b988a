// Stand-in for the YY crash-report SDK's ReportUtils: no crash server here; reports are written to files/crashreport/.
package com.yy.sdk.crashreport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Where reports are written, and the data each report carries.
 */
public class ReportUtils {

    private static String dumpDirectory = "";

    static void setDumpDirectory(File dir) {
        dir.mkdirs();
        dumpDirectory = dir.getAbsolutePath() + File.separator;
    }

    /** The directory reports and their files go to, ending with a separator. */
    public static String getDumpDirectory() {
        return dumpDirectory;
    }

    public static String getNyyData(String crashId, String type, long time, String msg, int subType) {
        JSONObject data = new JSONObject();
        try {
            data.put("crashId", crashId);
            data.put("type", type);
            data.put("time", time);
            data.put("msg", msg);
            data.put("subType", subType);
            data.put("appId", CrashReport.getAppId());
            data.put("market", CrashReport.getMarket());
            data.put("appVersion", CrashReport.getAppVersion());
        } catch (JSONException e) {
            Log.e("ReportUtils", "build report data failed", e);
        }
        return data.toString();
    }
}
