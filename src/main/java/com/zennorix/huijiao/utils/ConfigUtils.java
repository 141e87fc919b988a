package com.zennorix.huijiao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.DebugConfig;

import java.io.File;
import java.io.FileOutputStream;

/** Settings and device helpers under the name ConfigUtils; most methods are ContextUtil's. */
public class ConfigUtils extends ContextUtil {

    /** The report sources that callers name through ConfigUtils. */
    public static final class ReportSource {
        public static final BLReportSource BLReportSourcePersonalHomepageFromApplyCallDetail =
                BLReportSource.BLReportSourcePersonalHomepageFromApplyCallDetail;
        public static final BLReportSource BLReportSourceCallingInterfaceForRandomCallMultiMeeting =
                BLReportSource.BLReportSourceCallingInterfaceForRandomCallMultiMeeting;
    }

    public static String makeUrlOfME(String pagePath) {
        return DebugConfig.scheme + Constant.meHost.toString() + "/" + pagePath;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Writes a drawable resource as a PNG into the cache folder and returns its path, or null
     * when it can't be decoded or written.
     */
    public static String saveResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(BLHJApplication.app.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        File file = new File(BLHJApplication.app.getCacheDir(), "res_" + resId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLogUtil.e("ConfigUtils", "saveResource: " + e.getMessage());
            return null;
        }
    }
}
