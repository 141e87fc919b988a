package com.zennorix.huijiao.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.profit.view.WithdrawActivity;
import com.zennorix.huijiao.profit.view.WithdrawHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 67: the withdraw, withdraw-account and withdraw-history screens open from the app's Intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class WithdrawScreensTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent sent) {
        ActivityController<T> c = Robolectric.buildActivity(type, sent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void withdrawShowsTheMaskedAccountAndTheAccountScreenAsksForIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent(host, WithdrawActivity.class)
                .putExtra("account", "13812345678").putExtra("amount", 12.5f));
        TextView alipay = (TextView) withdraw.findViewById(R.id.tv_withdraw_alipay);
        assertTrue(alipay.getText().toString().startsWith("支付宝 "));
        assertTrue(!alipay.getText().toString().contains("13812345678"));

        WithdrawAccountActivity.skipToForResult(host, null);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawAccountActivity.class.getName(), sent.getComponent().getClassName());
        WithdrawAccountActivity account = open(WithdrawAccountActivity.class, sent);
        assertEquals(View.VISIBLE, account.findViewById(R.id.real_name_edit).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.withdraw_button_confirm).getVisibility());
    }

    @Test
    public void withdrawHistoryOpensWithItsList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawHistoryActivity.skipTo(host);
        WithdrawHistoryActivity history = open(WithdrawHistoryActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(history.findViewById(R.id.my_purse_history_recycleview) != null);
    }
}
