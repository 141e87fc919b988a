/*
 * Calls StatisticsReporter.reportTimesEvent and reads the messages logged under the HiidoSDK tag,
 * keeping only those that start with "times: ". Each test clears the shadow log first, so reports
 * from earlier tests are not counted.
 */
package com.zennorix.huijiao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Counted events go to Hiido as type and event id, with their values as key1, key2, ... */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class StatisticsReporterTest {

    @Before
    public void clearLog() {
        // Empties the shadow log before each test, so hiidoReports sees only what that test
        // logged.
        ShadowLog.clear();
    }

    private static List<String> hiidoReports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HiidoSDK")) {
            // Only counted events: the app's start reports its failed background calls on its own.
            if (item.msg.startsWith("times: ")) {
                reports.add(item.msg);
            }
        }
        return reports;
    }

    @Test
    public void splitsTheCodeAndNumbersTheValues() {
        // "1017-0018" splits at the dash into type 1017 and event id 0018. The null second value
        // is still reported, as key2.
        StatisticsReporter.reportTimesEvent("1017-0018", new String[]{"12", null});
        List<String> reports = hiidoReports();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("times: 1017/0018"));
        assertTrue(reports.get(0), reports.get(0).contains("key1=12"));
        // Only proves that key2 appears; what follows the equals sign is not checked.
        assertTrue(reports.get(0), reports.get(0).contains("key2="));
    }

    @Test
    public void dropsCodesWithoutBothParts() {
        // Each of these three codes must yield no report: the named constant, a code without an
        // event id, and one without a type.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.tabRcallMatchEntryCode);
        StatisticsReporter.reportTimesEvent("1001-");
        StatisticsReporter.reportTimesEvent("-0001");
        assertEquals(0, hiidoReports().size());
    }
}
