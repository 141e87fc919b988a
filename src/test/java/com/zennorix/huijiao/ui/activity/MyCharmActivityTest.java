/*
 * Caches user 1001 with a charm value of 345, has a local ApiServer answer the user-detail request
 * with 4567, then opens MyCharmActivity and checks that the charm text ends up as the served 4567.
 * The two values differ so the assertion can tell a fresh load from the cache.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My charm page shows the numbers of the user detail it loads, not the ones cached before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MyCharmActivityTest {

    @Test
    public void showsTheCharmItJustLoaded() throws Exception {
        // Both the cached User and the served detail use id 1001, the same id set here as the
        // current user.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        me.setNickname("Amy");
        me.setGlamourValue(345);
        UserManager.getInstance().updateUser(me);
        // The served 4567 is the only value that can pass the assertion. The cached 345 would fail
        // it.
        ApiServer api = new ApiServer().answer("queryUserDetail.html",
                "{\"result\":\"success\",\"User\":{\"userId\":1001,\"nickname\":\"Amy\",\"glamourValue\":4567}}");
        try {
            MyCharmActivity charm = Robolectric.buildActivity(MyCharmActivity.class).setup().get();
            TextView charmView = charm.findViewById(R.id.tv_charm);
            // The text is filled in after setup returns, so the test waits for it before
            // asserting. The finally block stops the server even when setup or the wait throws.
            ApiServer.await(() -> "4567".equals(charmView.getText().toString()));
            assertEquals("4567", charmView.getText().toString());
        } finally {
            api.stop();
        }
    }
}
