/*
 * Reproduces a resend of a stored post whose picture upload had failed. The post is saved with one
 * picture path and state 4 through DynamicManager, read back through DynamicDao and passed to
 * DynamicPublishManager.publishDynamic. A local server from HotlineTestSupport.serveApp records
 * every path it is asked for, and the test passes when both the token request and the add-post
 * request appear.
 */
package com.zennorix.huijiao.service;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.dao.DynamicDao;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DynamicPublishManagerTest {

    /** 重发 of a post from the old one-picture composer whose picture upload failed (state 4). */
    @Test
    public void resendOfAOnePicturePostUploadsItsPicture() throws Exception {
        // Post 42 is read back under this same user id, 1001, from DynamicDao below.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        List<String> asked = new CopyOnWriteArrayList<>();
        // The list is a CopyOnWriteArrayList because the handler may add to it from another thread
        // while the test reads it.
        HttpServer server = HotlineTestSupport.serveApp(path -> {
            asked.add(path);
            // "/" is the upload (the storage answers with the imgUrl the app server's token asks for).
            return path.equals("/") ? "{\"imgUrl\":\"http://127.0.0.1/x.png\",\"key\":\"f1\"}"
                    : "{\"result\":\"success\",\"uptoken\":\"t1\",\"fileName\":\"f1\","
                    + "\"dynamicId\":43,\"dynamicCreateOn\":1500000000000,\"imgList\":[]}";
        });
        try {
            // A phone's card with room for the picture HuijiaoUtils.uploadImage re-encodes.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Gives the storage directory 100000 total, free and available blocks, so a free-space
            // check finds room.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A real 40 by 30 PNG is written so the picture can be decoded and re-encoded.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DynamicManager.getInstance().saveSendDynamic(42L, "sunny day", picture.getPath(), 4);

            // What the 重发 button of my dynamics and the topic page calls.
            DynamicPublishManager.getInstance().publishDynamic(DynamicDao.getInstance().getDynamic(1001, 42L), false);

            // Waits until the add-post request has arrived; both asserts print the whole path list
            // if they fail.
            HotlineTestSupport.awaitOnScreen(() -> asked.contains("/addDynamic.html"));
            assertTrue(asked.toString(), asked.contains("/getQiniuToken.html"));
            assertTrue(asked.toString(), asked.contains("/addDynamic.html"));
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop(0);
        }
    }
}
