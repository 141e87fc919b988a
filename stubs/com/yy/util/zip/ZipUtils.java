// Stand-in for the YY util library's ZipUtils (not served): unpacks a zip file into a folder and
// reports the outcome to the callback.
package com.yy.util.zip;

import java.io.File;
import java.io.IOException;

public class ZipUtils {

    public interface ZipCallback {
        void onUnZipSuccess();

        void onUnZipError();
    }

    public static void upZipFile(File zipFile, String folderPath, ZipCallback callback) {
        try {
            ZipUtil.unzip(zipFile, new File(folderPath));
        } catch (IOException e) {
            if (callback != null) {
                callback.onUnZipError();
            }
            return;
        }
        if (callback != null) {
            callback.onUnZipSuccess();
        }
    }
}
