/*
 * Process-wide reporting flag, on by default and toggled by reportOn and reportOff.
 */
package com.yy.yycloud.bs2.conf;

public class ReportSwitch {

    private static boolean reportEnabled = true;

    public static void reportOn() {
        reportEnabled = true;
    }

    public static void reportOff() {
        reportEnabled = false;
    }
    public static boolean isReportOn() {
        return reportEnabled;
    }
}
