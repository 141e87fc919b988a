/*
 * Fills a TagContainerLayout with two tag texts and taps the second child view. It checks that the
 * click listener received that tag's position and text, then removes all tags and expects no
 * children left.
 */
package com.zennorix.huijiao.support.widget.tagview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search history and hot searches are tags; tapping one searches for its text. */
@RunWith(RobolectricTestRunner.class)
public class TagContainerLayoutTest {

    @Test
    public void tappingATagHandsOnItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagContainerLayout tags = new TagContainerLayout(activity);
        final List<String> searched = new ArrayList<>();
        // Only onTagClick records anything; long clicks and cross clicks are ignored here.
        tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            public void onTagClick(int position, String text) {
                searched.add(position + ":" + text);
            }

            public void onTagLongClick(int position, String text) {
            }

            public void onTagCrossClick(int position) {
            }
        });
        tags.setTags(Arrays.asList("唱歌", "交友"));
        // One child view per tag, in list order, so child 1 is the second tag.
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick();
        // Each click is recorded as position, colon, text, so one tap on child 1 leaves a single
        // "1:" entry.
        assertEquals(Arrays.asList("1:交友"), searched);
        tags.removeAllTags();
        assertEquals(0, tags.getChildCount());
    }
}
