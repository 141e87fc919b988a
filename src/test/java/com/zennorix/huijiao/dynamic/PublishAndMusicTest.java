package com.zennorix.huijiao.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.dynamic.music.ui.DynamicMusicActivity;
import com.zennorix.huijiao.dynamic.music.ui.search.DynamicSearchMusicActivity;
import com.zennorix.huijiao.dynamic.publish.PublishActivity;
import com.zennorix.huijiao.music.local.AddLocalMusicActivity;
import com.zennorix.huijiao.ui.NavigationUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Jobs 46 (publish a dynamic) and 47 (background music for a dynamic). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PublishAndMusicTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent sent) {
        assertEquals(type.getName(), sent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, sent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void publishingWithoutPictureOrVoiceIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.skipTo(host, PublishActivity.class, new Intent());
        PublishActivity publish = open(PublishActivity.class, shadowOf(host).getNextStartedActivity());
        publish.findViewById(R.id.actionbar_rl_function).performClick();
        assertEquals("请至少上传一张图或一段语音哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void dynamicMusicShowsItsTabsAndOpensLocalMusic() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toDynamicMusicActivity(new WeakReference<android.content.Context>(host));
        DynamicMusicActivity music = open(DynamicMusicActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(((ViewPager) music.findViewById(R.id.music_viewpager)).getAdapter().getCount() > 0);
        music.findViewById(R.id.btn_more).performClick();
        assertEquals(AddLocalMusicActivity.class.getName(),
                shadowOf(music).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicSearchOpensWithTheUploadTip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toDynamicSearchMusicActivity(new WeakReference<android.content.Context>(host));
        DynamicSearchMusicActivity search = open(DynamicSearchMusicActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(((TextView) search.findViewById(R.id.tv_search_music_empty_tips)).getText().toString().contains("上传"));
    }
}
