package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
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
        ApiServer api = serveDetailWithOneComment();
        try {
            View detail = openDetail();
            assertTrue(HotlineTestSupport.shows(detail, "so wet"));

            assertNull(api.request("queryDynamicCommentList.html"));
            assertFalse(HotlineTestSupport.shows(detail, "点击加载更多"));
        } finally {
            api.stop();
        }
    }

    /** A comment praised and at once unpraised, while the praise is still on its way, is unpraised on the server too. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void unpraisingACommentWhileItsPraiseIsSentUnpraisesIt() throws Exception {
        ApiServer api = serveDetailWithOneComment();
        try {
            api.answer("addDynamicCommentPraise.html", "{\"result\":\"success\"}");
            api.answer("deleteDynamicCommentPraise.html", "{\"result\":\"success\"}");
            View detail = openDetail();

            View praise = detail.findViewById(R.id.comment_praise_container);
            praise.performClick();
            praise.performClick();

            assertNotNull(api.request("addDynamicCommentPraise.html"));
            assertNotNull(api.request("deleteDynamicCommentPraise.html"));
        } finally {
            api.stop();
        }
    }

    /** Signs in user 1001 and serves the detail of Ann's post 77 with Bob's one comment. */
    private static ApiServer serveDetailWithOneComment() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        UserManager.getInstance().updateUser(me);
        ApiServer api = new ApiServer();
        api.answer("queryDynamicDetail.html", "{\"result\":\"success\",\"DynamicUser\":{\"userId\":2002,\"nickname\":\"Ann\"},"
                + "\"Dynamic\":{\"dynamicId\":77,\"dynamicUserId\":2002,\"content\":\"rain\"},\"hotCommentList\":[],\"PraiseList\":[],"
                + "\"CommentList\":[{\"msgId\":1,\"dynamicId\":77,\"fromUserId\":2003,\"fromNickname\":\"Bob\",\"content\":\"so wet\"}],"
                + "\"commentListExhausted\":1}");
        return api;
    }

    /** Opens post 77's detail screen and waits for its comment. */
    private static View openDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicDetailActivity.skipToSimple(from, 2002, 77L, 1500000000000L);
        View detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ApiServer.await(() -> HotlineTestSupport.shows(detail, "so wet"));
        return detail;
    }
}
