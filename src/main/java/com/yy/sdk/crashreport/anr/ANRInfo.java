/*
 * Builds an ANR report from the system's error-state info. The report gets a random UUID as its
 * id, the activity history, and a report record tagged ANR_CRASH. Its file list holds the newest
 * trace file under /data/anr, the user log file if one is given, optionally the user log list, and
 * a new log file with the long error message. The static flag sUploadWithUserLogs is shared by all
 * reports and controls only the log list. clearFiles deletes the attachments but skips any path
 * that ends in traces.txt.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashReport;
import com.yy.sdk.crashreport.ReportInfo;
import com.yy.sdk.crashreport.ReportUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

public class ANRInfo extends ReportInfo {
    /**
     * Defaults to true. A change made through setANRUploadWithUserLog affects only reports
     * generated after it.
     */
    private static boolean sUploadWithUserLogs = true;

    public static void setANRUploadWithUserLog(boolean upload) {
        sUploadWithUserLogs = upload;
    }

    public static ANRInfo generateANRInfo(ActivityManager.ProcessErrorStateInfo info) {
        ANRInfo anrInfo = new ANRInfo();
        anrInfo.crashId = UUID.randomUUID().toString();
        anrInfo.history = ActivityHistory.INSTANCE.getHistory();
        anrInfo.nyyData = ReportUtils.getNyyData(anrInfo.crashId, "ANR_CRASH", System.currentTimeMillis(), info.shortMsg, 0);
        anrInfo.fileList.add(getLastAnrFile());

        String userlog = CrashReport.getUserLogFile();

        // Only a non-empty path is attached.
        if (userlog.length() > 0){
            anrInfo.fileList.add(userlog);
        }

        if (sUploadWithUserLogs && CrashReport.checkUserLogListNum()) {
            List<String> userlogList = CrashReport.getUserLogList();
            anrInfo.fileList.addAll(userlogList);
        }
        String errorStateLogFile = generateErrorStateLogFile(anrInfo.crashId, info);
        anrInfo.fileList.add(errorStateLogFile);
        return anrInfo;
    }

    public static String generateErrorStateLogFile(String crashId, ActivityManager.ProcessErrorStateInfo info) {
        String filePath = ReportUtils.getDumpDirectory() + crashId+".log";
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(info.longMsg.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is returned even if writing failed, for example when longMsg is null and the
        // exception is caught. The file list may then name a missing or empty file.
        return filePath;
    }

    private static String getLastAnrFile() {
        // This fallback is returned when the directory cannot be listed, since listFiles then
        // returns null and the loop throws, and also when no file name contains "trace".
        String lastAnrFile = "/data/anr/traces.txt";
        try {
            long lastModified = -1;
            File dir = new File("/data/anr");
            File[] anrList = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory()) {
                        return false;
                    } else if (!pathname.getName().contains("trace")) {
                        return false;
                    }
                    return true;
                }
            });
            // Keeps the file with the greatest lastModified. Because the comparison is strict, a
            // tie keeps the one listed first.
            for (int i = 0; i < anrList.length; i++) {
                if (anrList[i].lastModified() > lastModified) {
                    lastModified = anrList[i].lastModified();
                    lastAnrFile = anrList[i].getAbsolutePath();
                }
            }
        } catch (Exception e) {
            lastAnrFile = "/data/anr/traces.txt";
        }
        return lastAnrFile;
    }

    @Override
    public void clearFiles(List<String> fileList) {
        for (String filePath : fileList) {
            // Null entries are skipped, and only names ending in traces.txt are kept. Other trace
            // files chosen by getLastAnrFile, such as one named traces_01.txt, are deleted.
            if (filePath != null && !filePath.endsWith("traces.txt")) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
