/*
 * Maps a login page type name to its statistics code by exact match against the names of the
 * PageTypeForStatistics constants; an unknown or null page type yields an empty string.
 */
package com.zennorix.huijiao.newlogin.constant;

import com.zennorix.huijiao.utils.StatisticsReporter;

public class PageTypeConstant {

    public static enum PageTypeForStatistics {
        LoginFirstPageActivity(StatisticsReporter.code10020007),
        LoginSecondPageActivity(StatisticsReporter.code10020001),
        PwdLoginActivity(StatisticsReporter.code10020002);

        /**
         * Statistics code reported for that page.
         */
        public final String value;

        private PageTypeForStatistics(String value) {
            this.value = value;
        }
    }

    public static String getPageTypeValue(String pageType) {
        for (PageTypeForStatistics pageTypeForStatistics : PageTypeForStatistics.values()) {
            if (pageTypeForStatistics.name().equals(pageType)) {
                return pageTypeForStatistics.value;
            }
        }
        return "";
    }
}
