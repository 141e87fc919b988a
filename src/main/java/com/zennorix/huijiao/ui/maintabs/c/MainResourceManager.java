/*
 * Stores main tab resources, such as the bottom tab icons, in a main_resource folder under the
 * app's external downloads directory. It downloads a URL only when no local file exists for it.
 */
package com.zennorix.huijiao.ui.maintabs.c;

import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.io.File;

public class MainResourceManager extends ResourceManager {

    @Override
    protected File getResourceDir() {
        // getExternalFilesDir can return null when external storage is unavailable. The folder is
        // created on demand, and null is returned if mkdirs fails.
        File dir = new File(BLHJApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "main_resource");
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                return dir;
            } else {
                return null;
            }
        } else {
            return dir;
        }
    }

    public void downloadResource(String url) {
        try {
            String md5Name = md5Hex(url);
            // Any exception, including one from hashing the URL, is logged and dropped, so one bad
            // URL does not stop the loop over the rest.
            if (!hasCachedFile(url)) {
                downloadToCache(md5Name, url);
            }
        } catch (Exception e) {
            AppLogUtil.error("MainResourceManager", "downloadResource exception:" + e.getMessage());
        }

    }

    private String md5Hex(String url) throws Exception{
        return getMD5Url(url);
    }

    private boolean hasCachedFile(String url) {
        File file = getNativeFile(url);
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    private void downloadToCache(String md5Name, String url) {
        downloadFile(url);
    }
}
