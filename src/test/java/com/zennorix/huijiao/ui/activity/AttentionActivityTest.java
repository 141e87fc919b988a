package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The following and fans lists name the users who are no mutual friends (they have no remark name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AttentionActivityTest {

    @Test
    public void rowsOfNonMutualFriendsShowTheirNicknames() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ApiServer api = new ApiServer().answer("queryAttentionUserList.html", "{\"result\":\"success\","
                + "\"CountOfMyAttention\":1,\"MyAttention\":[{\"userId\":2002,\"nickname\":\"Bob\",\"attentionTimeStamp\":1000}],"
                + "\"CountOfAttentionMe\":1,\"AttentionMe\":[{\"userId\":2003,\"nickname\":\"Cat\",\"attentionTimeStamp\":1000}]}");
        try {
            AttentionActivity following = Robolectric.buildActivity(AttentionActivity.class).setup().get();
            ApiServer.await(() -> HotlineTestSupport.shows(following.getWindow().getDecorView(), "Bob"));
            assertTrue(HotlineTestSupport.shows(following.getWindow().getDecorView(), "Bob"));

            AttentionActivity fans = Robolectric.buildActivity(AttentionActivity.class,
                    new Intent().putExtra("FragmentAttentionMe", "FragmentAttentionMe")).setup().get();
            ApiServer.await(() -> HotlineTestSupport.shows(fans.getWindow().getDecorView(), "Cat"));
            assertTrue(HotlineTestSupport.shows(fans.getWindow().getDecorView(), "Cat"));
        } finally {
            api.stop();
        }
    }
}
