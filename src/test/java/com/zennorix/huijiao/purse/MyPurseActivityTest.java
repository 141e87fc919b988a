package com.zennorix.huijiao.purse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.purse.view.MyPurseRechargeHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 66: the purse opens from skipTo, shows the balance, and its title action opens the recharge history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MyPurseActivityTest {

    @Test
    public void purseShowsBalanceAndOpensRechargeHistory() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyPurseActivity.skipTo(host);
        Intent sent = shadowOf(host).getNextStartedActivity();
        ActivityController<MyPurseActivity> c = Robolectric.buildActivity(MyPurseActivity.class, sent).setup();
        MyPurseActivity purse = c.get();
        try {
            assertEquals("比邻币：0", ((TextView) purse.findViewById(R.id.tv_my_purse_banlance)).getText().toString());
            // The score stays hidden until a query result says it is visible.
            assertEquals(View.GONE, purse.findViewById(R.id.tv_my_score).getVisibility());
            purse.setScore(12, true);
            assertEquals("消费积分：12", ((TextView) purse.findViewById(R.id.tv_my_score)).getText().toString());

            purse.findViewById(R.id.actionbar_rl_function).performClick();
            assertEquals(MyPurseRechargeHistoryActivity.class.getName(),
                    shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
        } finally {
            c.pause().stop().destroy();
        }
    }
}
