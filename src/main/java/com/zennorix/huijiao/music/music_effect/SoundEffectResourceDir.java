/*
 * Resolves a "sound_effect_resource" folder under the app's external Downloads files directory and
 * creates it if needed. Returns null when the folder is missing and cannot be created.
 */
package com.zennorix.huijiao.music.music_effect;

import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.music.download.BaseDownloadResource;

import java.io.File;

public class SoundEffectResourceDir extends BaseDownloadResource {

    @Override
    protected File getResourceDir() {
        File resourceDir = new File(BLHJApplication.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "sound_effect_resource");
        if (!resourceDir.exists() && !resourceDir.mkdirs()) {
            return null;
        }
        return resourceDir;
    }
}
