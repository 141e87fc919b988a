package com.zennorix.huijiao.util;

import com.zennorix.huijiao.BLHJApplication;

import java.io.File;

/** App helpers under the name util.AppUtil: utils.AppUtil's, plus the daemon's file. */
public class AppUtil extends com.zennorix.huijiao.utils.AppUtil {

    /** The keep-alive daemon's state file in the app's files folder: the pid of the running daemon. */
    public static File getDaemonFilepath() {
        return new File(BLHJApplication.app.getFilesDir(), "daemon");
    }
}
