package com.zennorix.huijiao.util;

import com.zennorix.huijiao.BLHJApplication;

/** App helpers under the name util.AppUtil: utils.AppUtil's, plus the daemon's file. */
public class AppUtil extends com.zennorix.huijiao.utils.AppUtil {

    /** Where the keep-alive daemon's executable is kept, in the app's files folder. */
    public static String getDaemonFilepath() {
        return BLHJApplication.app.getFilesDir().getAbsolutePath() + "/daemon";
    }
}
