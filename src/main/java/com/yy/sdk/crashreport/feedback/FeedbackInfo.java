/*
 * Builds user feedback reports. Each gets a random id, the activity history, a report record
 * tagged FEEDBACK that carries the caller's type and message, and the user log files. The three
 * public overloads all start from generateBaseFeedbackInfo and differ only in extra attachments:
 * none, a JPEG screenshot of the top activity's window, or caller-supplied paths. Unlike the ANR
 * report, this one always attaches the user log list when it is non-empty, with no switch to turn
 * that off.
 */
package com.yy.sdk.crashreport.feedback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashReport;
import com.yy.sdk.crashreport.Log;
import com.yy.sdk.crashreport.ReportInfo;
import com.yy.sdk.crashreport.ReportUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FeedbackInfo extends ReportInfo{
    private static final String TAG = "FeedbackReport";

    public static FeedbackInfo generateFeedbackInfo(int fType, String fMsg) {
        return generateBaseFeedbackInfo(fType, fMsg);
    }

    public static FeedbackInfo generateFeedbackInfo(int fType, String fMsg, Activity topActivity) {
        FeedbackInfo feedbackInfo = generateBaseFeedbackInfo(fType, fMsg);
        String screenshot = getScreenshot(feedbackInfo.crashId, topActivity);
        if (screenshot != null && screenshot.length() > 0) {
            feedbackInfo.fileList.add(screenshot);
        }
        return feedbackInfo;
    }

    /**
     * Null paths and paths that do not exist on disk are dropped silently, so the result may carry
     * only the base attachments.
     */
    public static FeedbackInfo generateFeedbackInfo(int fType, String fMsg, String... filePaths) {
        FeedbackInfo feedbackInfo = generateBaseFeedbackInfo(fType, fMsg);
        for (String path:filePaths) {
            if (path != null && new File(path).exists()) {
                feedbackInfo.fileList.add(path);
            }
        }
        return feedbackInfo;
    }

    private static FeedbackInfo generateBaseFeedbackInfo(int fType, String fMsg) {
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.crashId = UUID.randomUUID().toString();
        feedbackInfo.history = ActivityHistory.INSTANCE.getHistory();
        feedbackInfo.nyyData = ReportUtils.getNyyData(feedbackInfo.crashId, "FEEDBACK", System.currentTimeMillis(), fMsg, fType);

        String userlog = CrashReport.getUserLogFile();
        if (userlog.length() > 0) {
            feedbackInfo.fileList.add(userlog);
        }

        // A null list and an empty list are both skipped.
        List<String> userLogList = CrashReport.getUserLogList();
        if (userLogList != null && !userLogList.isEmpty()) {
            feedbackInfo.fileList.addAll(userLogList);
        }

        return feedbackInfo;
    }

    /**
     * Captures the root view through its drawing cache and writes it as a JPEG named after the
     * report id. It returns null when no bitmap is available or the write fails.
     */
    private static String getScreenshot(String crashId, Activity topActivity){
        View rootView = topActivity.findViewById(android.R.id.content).getRootView();

        // Saved so that every return path puts the view's cache setting back as it was.
        boolean originalCacheState = rootView.isDrawingCacheEnabled();

        //获取当前界面可视部分截图
        rootView.setDrawingCacheEnabled(true);
        //获取当前屏幕的截图
        Bitmap bmp = rootView.getDrawingCache();
        if (bmp == null) {
            rootView.setDrawingCacheEnabled(originalCacheState);
            return null;
        }

        // Naming the file after crashId gives each report its own screenshot and matches the id
        // used in the report record.
        String filePath = ReportUtils.getDumpDirectory() + crashId+".jpg";
        File file = new File(filePath);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // 100 is the highest JPEG quality, so the file is as large as the compressor makes it.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        }catch (FileNotFoundException e){
            Log.e(TAG, "create screenshot failed", e);
            filePath = null;
        }catch (IOException e) {
            e.printStackTrace();
            filePath = null;
        } finally{
            if (outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close also clears the path, even though the bitmap may already be
                    // fully written.
                    filePath = null;
                }
            }
        }

        // Restore the original value of isDrawingCacheEnabled
        rootView.setDrawingCacheEnabled(originalCacheState);
        // Null is returned if the write failed, so the caller attaches no screenshot.
        return filePath;
    }
}
