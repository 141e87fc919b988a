/*
 * Signs in user 1001 and serves a version list whose newest release is 5.2.0 with minimum 5.0.0.
 * It then taps About's version row and expects the up-to-date toast.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app's declared version: About's version check finds it up to date, not below the minimum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AppVersionTest {

    @Test
    public void versionCheckFindsTheAppUpToDate() throws Exception {
        // Stores a signed-in user id, so the check runs for a logged-in user.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ApiServer api = new ApiServer().answer("queryVersion.html", "{\"result\":\"success\",\"Version\":[{\"name\":\"5.2.0\","
                + "\"minRequestVersion\":\"5.0.0\",\"mustRemindVersion\":\"5.0.0\",\"url\":\"http://127.0.0.1:1/a.apk\"}]}");
        AboutBilinActivity about = Robolectric.buildActivity(AboutBilinActivity.class).setup().get();
        about.findViewById(R.id.re_version_update).performClick();
        // The reply arrives on a server thread and reaches the UI only as the main looper is
        // idled. await does that, and stops as soon as any toast exists.
        ApiServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Stopping before the assertion frees the port even when the assertion fails.
        api.stop();
        assertEquals("恭喜你，当前已经是最新版本。", ShadowToast.getTextOfLatestToast());
    }
}
