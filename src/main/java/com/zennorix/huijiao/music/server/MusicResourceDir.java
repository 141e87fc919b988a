/*
 * Supplies the music download directory, a music_resource folder under the app's external
 * Downloads files directory. It creates the folder when it is missing and returns null when it
 * cannot be created.
 */
package com.zennorix.huijiao.music.server;

import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.music.download.BaseDownloadResource;

import java.io.File;

public class MusicResourceDir extends BaseDownloadResource {

    @Override
    protected File getResourceDir() {
        File dir = new File(BLHJApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "music_resource");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

}
