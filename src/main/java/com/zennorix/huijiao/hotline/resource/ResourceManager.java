/*
 * Maps resource URLs to files in a "default_resource" folder under the app's external downloads
 * directory, naming each file by the MD5 hex of a key. downloadFile starts a DownLoadService
 * download only when that file does not exist yet.
 */
package com.zennorix.huijiao.hotline.resource;

import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.io.File;
import java.security.MessageDigest;

public class ResourceManager {

    protected File getResourceDir() {
        File file = new File(BLHJApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "default_resource");
        if (!file.exists()) {
            // The folder is created on first use. If mkdirs fails, null is returned.
            return file.mkdirs() ? file : null;
        }
        return file;
    }

    /**
     * Hashes the UTF-8 bytes of the string. Failures are logged and rethrown to the caller.
     */
    private String md5Hex(String url) throws Exception {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.toString().getBytes("UTF-8"));
            byte[] bitys = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0, len = bitys.length; i < len; ++i) {
                // Masking with 0xFF turns a signed byte into 0 to 255, and %02x pads it to two
                // digits. For example, byte -1 gives "ff" and 10 gives "0a", so the 16-byte digest
                // becomes 32 hex characters.
                String hex = String.format("%02x", 0xFF & bitys[i]);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            AppLogUtil.e("ResourceManager", "getNativeFileName " + url);
            e.printStackTrace();
            throw e;
        }
    }

    public String getMD5Url(String url) throws Exception {
        return md5Hex(url);
    }

    public File getNativeFile(String url) {
        try {
            // Returns null only if hashing throws. The file itself may not exist yet.
            return new File(getResourceDir(), md5Hex(url));
        } catch (Exception e) {
            AppLogUtil.e("ResourceManager", "getNativeFile " + url);
            e.printStackTrace();
        }
        return null;
    }

    public File getNotNativeFile(String url) {
        try {
            // Uses the string directly as the file name, without hashing.
            return new File(getResourceDir(), url);
        } catch (Exception e) {
            AppLogUtil.e("ResourceManager", "getNotNativeFile " + url);
            e.printStackTrace();
        }
        return null;
    }

    public void downloadFile(String url) {
        downloadFile(url, null);
    }

    public void downloadFile(String url, DownLoadService.ResultCallback callback) {
        // A null or empty URL, or a file that already exists, means no download starts and the
        // callback is not called.
        if (StringUtils.isNullOrEmpty(url) || getNativeFile(url).exists()) {
            return;
        }

        File file = getNativeFile(url);
        if (file != null) {
            DownLoadService.downloadFile(file, url, callback);
        }
    }

    public void downloadFile(String newName, String url, DownLoadService.ResultCallback callback) {
        // The local file is named by the hash of newName, while the bytes come from url.
        if (StringUtils.isNullOrEmpty(newName) || getNativeFile(newName).exists()) {
            return;
        }

        File file = getNativeFile(newName);
        if (file != null) {
            DownLoadService.downloadFile(file, url, callback);
        }
    }
}
