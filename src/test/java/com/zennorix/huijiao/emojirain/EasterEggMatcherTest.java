/*
 * Builds one Eggs entry with the keywords "生日快乐" and "想你", wraps it in an EasterEgg, and
 * constructs EasterEggMatcher with an Activity and a FrameLayout. It then checks that isMatch is
 * true when the text contains either keyword as a substring, and false for other text and for an
 * empty string.
 */
package com.zennorix.huijiao.emojirain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zennorix.huijiao.emojirain.model.EasterEgg;
import com.zennorix.huijiao.emojirain.model.Eggs;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Emoji rain: a chat text that holds an egg's keyword matches that egg. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class EasterEggMatcherTest {

    @Test
    public void matchesTextHoldingAKeyword() {
        // The matcher is built with a live Activity and a new FrameLayout created from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Eggs egg = new Eggs();
        egg.setKeyword(new String[]{"生日快乐", "想你"});
        egg.setAnimType(1);
        EasterEgg data = new EasterEgg();
        data.setEggs(Arrays.asList(egg));
        EasterEggMatcher matcher = new EasterEggMatcher(activity, new FrameLayout(activity), data);
        // The keyword sits in the middle of the text, with other characters around it.
        assertTrue(matcher.isMatch("祝你生日快乐!", data));
        assertTrue(matcher.isMatch("好想你", data));
        // Text that contains neither keyword does not match.
        assertFalse(matcher.isMatch("晚安", data));
        // An empty text matches nothing.
        assertFalse(matcher.isMatch("", data));
    }
}
