package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The old screens of ui/activity that nothing live starts open from the Intents their callers send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class OldScreensTest {

    @Test
    public void oldScreensOpen() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaskCenterActivity.skipTo(from);
        TaskDetailActivity.skipTo(from, "1", "http://127.0.0.1:1/task.html", "0");
        MyBadgeActivity.skipTo(from);
        MobileBindActivity.skipTo(from, "back");
        PhoneNumRegisterActivity.skipTo(from, true, false, false, true, false, false, 1);
        WelcomeBibinActivity.skip(from, 1);
        from.startActivity(new Intent(from, PreviewActivity.class));
        from.startActivity(new Intent(from, TestBlurActivity.class));
        from.startActivity(new Intent(from, LoadingActivity.class));
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (Intent open; (open = Shadows.shadowOf(from).getNextStartedActivity()) != null; opened++) {
            try {
                Class<? extends Activity> screen = Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(screen, open).setup();
            } catch (Throwable t) {
                failed.add(open.getComponent().getShortClassName() + ": " + t);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // Screens that go on (the old splash, for one) add the next screen to the same queue.
        assertTrue(opened >= 9);
    }
}
