package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class DynamicDetailMoreTest {

    /** The detail's comment list is exhausted: the footer offers no more and none is asked for. */
    @Test
    @Config(qualifiers = "h1200dp") // tall enough that the list lays out the footer
    public void exhaustedCommentListAsksForNoMore() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        UserManager.getInstance().updateUser(me);
        ApiServer api = new ApiServer();
        try {
            api.answer("queryDynamicDetail.html", "{\"result\":\"success\",\"DynamicUser\":{\"userId\":2002,\"nickname\":\"Ann\"},"
                    + "\"Dynamic\":{\"dynamicId\":77,\"dynamicUserId\":2002,\"content\":\"rain\"},\"hotCommentList\":[],\"PraiseList\":[],"
                    + "\"CommentList\":[{\"msgId\":1,\"dynamicId\":77,\"fromUserId\":2003,\"fromNickname\":\"Bob\",\"content\":\"so wet\"}],"
                    + "\"commentListExhausted\":1}");
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            DynamicDetailActivity.skipToSimple(from, 2002, 77L, 1500000000000L);
            View detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                    Shadows.shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
            ApiServer.await(() -> HotlineTestSupport.shows(detail, "so wet"));
            assertTrue(HotlineTestSupport.shows(detail, "so wet"));

            assertNull(api.request("queryDynamicCommentList.html"));
            assertFalse(HotlineTestSupport.shows(detail, "点击加载更多"));
        } finally {
            api.stop();
        }
    }
}
