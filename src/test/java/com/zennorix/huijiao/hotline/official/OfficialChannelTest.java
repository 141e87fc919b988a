/*
 * Feeds a parsed server answer straight into HotLineCreationActivity.showOfficals and checks the
 * official-channel section. The activity is built with an empty Intent and does not go through
 * skipTo. A list with one channel makes the section visible, and its single row shows the channel
 * name. A second call with an empty list on the same activity hides the section again, so the test
 * also shows that later calls replace earlier ones.
 */
package com.zennorix.huijiao.hotline.official;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.official.bean.Officials;
import com.zennorix.huijiao.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The official channels the server lists show on the start-broadcast screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class OfficialChannelTest {
    @Test
    public void listedChannelsShowAndAnEmptyListHidesTheSection() {
        ActivityController<HotLineCreationActivity> controller =
                Robolectric.buildActivity(HotLineCreationActivity.class, new Intent()).setup();
        try {
            HotLineCreationActivity activity = controller.get();
            // The same parsing the presenter applies to the server's answer.
            activity.showOfficals(JsonUtil.toObject(
                    "{\"officialChannelList\":[{\"id\":7,\"name\":\"Night talk\"}]}", Officials.class));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_official).getVisibility());
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_official);
            assertEquals(1, list.getAdapter().getItemCount());
            // Idling the main looper lets the RecyclerView lay out its row. Without it,
            // getChildAt(0) could return null.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Night talk", ((TextView) list.getChildAt(0).findViewById(R.id.official_channel_desc)).getText().toString());

            activity.showOfficals(JsonUtil.toObject("{\"officialChannelList\":[]}", Officials.class));
            // The empty list sets INVISIBLE, not GONE, so the section still takes up its layout
            // space.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_official).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
