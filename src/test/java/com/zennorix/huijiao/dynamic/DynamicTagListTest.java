/*
 * Exercises DynamicTagAdapter as a plain list adapter over two topics. Rows are produced with
 * getView and checked for name, count text and the resource id of the status icon. Clicking a
 * row's container must report its position to the listener and store that topic's id in
 * DefaultPrefs under DYNAMIC_TAG_ID. A rebind must then show that row as selected while the other
 * row stays normal.
 */
package com.zennorix.huijiao.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.dynamic.adapter.DynamicTagAdapter;
import com.zennorix.huijiao.utils.DefaultPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking the topic of a dynamic from the topic list. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTagListTest {

    /**
     * Builds a topic from an id, a display text and a dynamic count, the three fields the row
     * shows or stores.
     */
    private static RecommendTopicList.RecommendTopic topic(String id, String content, int count) {
        RecommendTopicList.RecommendTopic topic = new RecommendTopicList.RecommendTopic();
        topic.setDynamicTopicId(id);
        topic.setDynamicTopicContent(content);
        topic.setDynamicCount(count);
        return topic;
    }

    /**
     * Returns the drawable resource id that the row's status image was inflated from, read through
     * Robolectric's shadow, so it can be compared with R.drawable ids.
     */
    private static int drawableOf(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.iv_dynamic_tag_status)).getDrawable();
        return Shadows.shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void tappedTopicIsSavedReportedAndShownSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DefaultPrefs is initialised with the application context before anything reads or writes
        // it.
        DefaultPrefs.getInstance().init(activity.getApplicationContext());
        // Resetting the stored id to empty gives a known start state, so no row begins selected
        // because of an earlier write.
        DefaultPrefs.getInstance().putString("DYNAMIC_TAG_ID", "");
        DynamicTagAdapter adapter = new DynamicTagAdapter(activity);
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new DynamicTagAdapter.OnTagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked.add(position);
            }
        });
        // Position 0 holds topic "11" ("旅行", 12) and position 1 holds topic "22" ("音乐", 3).
        adapter.setData(new ArrayList<>(Arrays.asList(topic("11", "旅行", 12), topic("22", "音乐", 3))));

        View second = adapter.getView(1, null, null);
        assertEquals("音乐", ((TextView) second.findViewById(R.id.tv_dynamic_tag_name)).getText().toString());
        // A count of 3 is shown as "3条动态".
        assertEquals("3条动态", ((TextView) second.findViewById(R.id.tv_dynamic_tag_count)).getText().toString());
        assertEquals(R.drawable.icon_item_dynamic_tag_normal, drawableOf(second));

        // The click goes to the ll_dynamic_tag container, not to the row root.
        second.findViewById(R.id.ll_dynamic_tag).performClick();

        // The listener must have been called exactly once, with position 1.
        assertEquals(Arrays.asList(1), clicked);
        assertEquals("22", DefaultPrefs.getInstance().getString("DYNAMIC_TAG_ID"));
        // Passing the old row as convertView checks two things: the adapter reuses the view
        // (assertSame), and a rebind picks up the new selection.
        View rebound = adapter.getView(1, second, null);
        assertSame(second, rebound);
        assertEquals(R.drawable.icon_item_dynamic_tag_selected, drawableOf(rebound));
        // A fresh row for position 0 stays normal, because only "22" is stored.
        assertEquals(R.drawable.icon_item_dynamic_tag_normal, drawableOf(adapter.getView(0, null, null)));
    }
}
