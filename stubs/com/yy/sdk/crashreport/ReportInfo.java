// Stand-in for the YY crash-report SDK's ReportInfo: no crash server here; reports are written to files/crashreport/.
package com.yy.sdk.crashreport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One report: its id, the recent activity history, the report's data and the files attached.
 */
public class ReportInfo {
    public String crashId;
    public String history;
    public String nyyData;
    public List<String> fileList = new ArrayList<>();

    /** Deletes the attached files once the report has been handled. */
    public void clearFiles(List<String> fileList) {
        for (String filePath : fileList) {
            if (filePath != null) {
                new File(filePath).delete();
            }
        }
    }
}
