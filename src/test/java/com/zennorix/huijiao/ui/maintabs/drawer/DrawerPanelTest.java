/*
 * Seeds a logged-in user's profile into stored config, starts MainActivity under Robolectric, and
 * checks that the side drawer shows the seeded nickname and fan count. It then clicks each drawer
 * entry in turn. Through the shadow activity's record of started intents, it checks that the
 * matching screen class was launched. The entry and screen arrays are paired by index, so both
 * must keep the same order and length.
 */
package com.zennorix.huijiao.ui.maintabs.drawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.signin.mine.MySignInActivity;
import com.zennorix.huijiao.ui.activity.AttentionActivity;
import com.zennorix.huijiao.ui.activity.MyDynamicActivity;
import com.zennorix.huijiao.ui.activity.MyUserInfoActivity;
import com.zennorix.huijiao.ui.activity.SettingsActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The side drawer shows the logged-in user, and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class DrawerPanelTest {

    @Test
    public void showsUserAndOpensEntries() {
        // Sets the current user id to 1001, the same userId carried in the detail saved on the
        // next step.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // Saves the detail before the activity is built, so it is already stored when the drawer
        // is laid out. The fans value 3 is what the fan count view must show as the text "3".
        LoginUtil.saveUserDetail(JSON.parseObject(
                "{\"User\":{\"userId\":1001,\"nickname\":\"小明\",\"bilinId\":8001,\"fans\":3,\"attentions\":4}}"));
        // setup() runs create, start, resume and visible, so the drawer's views exist and can be
        // found by id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper before any text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_fans_num)).getText().toString());
        // entries[i] must open screens[i], so a new entry needs its screen added at the same
        // index.
        int[] entries = {R.id.rl_me_head, R.id.layout_attention_me, R.id.ll_setting, R.id.ll_purse, R.id.ll_album, R.id.ll_my_sign_in};
        Class<?>[] screens = {MyUserInfoActivity.class, AttentionActivity.class, SettingsActivity.class,
                MyPurseActivity.class, MyDynamicActivity.class, MySignInActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Drains intents started earlier, by startup or the previous click, so the read after
            // the click returns only the intent that click started.
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            main.findViewById(entries[i]).performClick();
            // If the click started nothing, this is null and the next line fails with a
            // NullPointerException rather than an assertion message.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
