/*
 * Gives the resource manager a gift_resource folder under the app's external downloads directory.
 * The folder is created when missing, and null is returned if creation fails.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.resource.ResourceManager;

import java.io.File;

public class GiftResourceCache extends ResourceManager {

    @Override
    protected File getResourceDir() {
        File dir = new File(BLHJApplication.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gift_resource");
        if(!dir.exists()) {
            if(!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }
}
