/*
 * Sets up the crash SDK with a real user log file and a list of extra log paths, then checks which
 * of them feedback and ANR reports attach. init() runs before every test, so each test starts with
 * the user log set and the extras listed. The feedback test reads the written report back from
 * disk; the others inspect the info objects directly.
 */
package com.yy.sdk.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;

import com.yy.sdk.crashreport.anr.ANRInfo;
import com.yy.sdk.crashreport.feedback.FeedbackInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Crash and log reports carry the app's current log file and its extra logs.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private File log;

    @Before
    public void init() throws Exception {
        CrashReport.init(RuntimeEnvironment.getApplication(), "bilin-android", "test market");
        log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs-2026_12_16.txt");
        Files.write(log.toPath(), "line".getBytes("UTF-8"));
        CrashReport.setUserLogFile(log.getAbsolutePath());
        CrashReport.setUserLogList(new ArrayList<>(Arrays.asList("/logs/net_protocol.trace", "/logs/YYLiveSdk4Cloud.txt")));
    }

    @After
    public void reset() {
        // The ANR switch is static state, so it is turned back on after each test to keep one
        // test's setting out of the others.
        ANRInfo.setANRUploadWithUserLog(true);
    }

    @Test
    public void feedbackIsFiledWithTheUserLogAndTheExtraLogs() throws Exception {
        String id = CrashReport.submitFeedback("{\"question\":\"no sound\"}");

        // The report is read back from the dump folder under the id that submitFeedback returned,
        // with .report appended.
        String report = new String(Files.readAllBytes(new File(ReportUtils.getDumpDirectory() + id + ".report").toPath()), "UTF-8");
        assertTrue(report, report.contains("\"type\":\"FEEDBACK\""));
        assertTrue(report, report.contains("no sound"));
        assertTrue(report, report.contains("file: " + log.getAbsolutePath()));
        assertTrue(report, report.contains("file: /logs/YYLiveSdk4Cloud.txt"));
    }

    @Test
    public void feedbackWithoutALogFileAttachesOnlyTheExtraLogs() {
        CrashReport.setUserLogFile(null);
        FeedbackInfo info = FeedbackInfo.generateFeedbackInfo(0, "msg");
        // Without a user log, the list holds just the extras, in the order they were set.
        assertEquals(Arrays.asList("/logs/net_protocol.trace", "/logs/YYLiveSdk4Cloud.txt"), info.fileList);
    }

    @Test
    public void anrReportLeavesOutTheExtraLogsWhenSwitchedOff() throws Exception {
        ActivityManager.ProcessErrorStateInfo error = new ActivityManager.ProcessErrorStateInfo();
        error.shortMsg = "ANR in main";
        error.longMsg = "Input dispatching timed out";
        ANRInfo.setANRUploadWithUserLog(false);

        ANRInfo info = ANRInfo.generateANRInfo(error);

        // With the switch off, the user log stays but the extras are dropped.
        assertTrue(info.fileList.contains(log.getAbsolutePath()));
        assertFalse(info.fileList.contains("/logs/net_protocol.trace"));
        // The last entry is a file written from the error's long message.
        String errorLog = info.fileList.get(info.fileList.size() - 1);
        assertEquals("Input dispatching timed out", new String(Files.readAllBytes(new File(errorLog).toPath()), "UTF-8"));
    }
}
