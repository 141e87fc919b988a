/*
 * Two Robolectric tests for NewSignInActivity. The first opens it through the intent
 * NavigationUtils.toSignIn starts and checks that the calendar and the commit button exist. It
 * then taps the action bar's function area and expects the rules page in SingleWebPageActivity.
 * The second points the app at a local server from HotlineTestSupport and answers the status query
 * with the current time wrapped by LocalApi.v1. It then waits for the month history request before
 * checking the calendar's month title.
 */
package com.zennorix.huijiao.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.maintabs.LocalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The daily sign-in page shows its calendar, asks for the month's sign-ins and opens the
 * sign-in rules page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class NewSignInActivityTest {

    @Test
    public void signInPageShowsCalendarAndOpensRules() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSignIn(home);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();

        NewSignInActivity page = Robolectric.buildActivity(NewSignInActivity.class, open).setup().get();
        assertTrue(page.findViewById(R.id.sign_date_picker) instanceof SignInDatePicker);
        assertNotNull(page.findViewById(R.id.btn_commit_sign_in));

        // The started intent is read from the page itself, since the click is on the page's own
        // action bar.
        page.findViewById(R.id.actionbar_rl_function).performClick();
        Intent rules = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SingleWebPageActivity.class.getName(), rules.getComponent().getClassName());
        // Only checks that the url extra contains index.html, not the full address.
        assertTrue(rules.getStringExtra("url").contains("index.html"));
    }

    @Test
    public void calendarAsksForTheMonthsSignInsAndShowsItsTitle() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // The status reply carries the test's own current time, so the month the calendar shows is
        // the one Calendar.getInstance gives below.
        long now = System.currentTimeMillis();
        HttpServer server = HotlineTestSupport.serveApp(path -> {
            asked.add(path);
            // Every path other than the status query gets an empty object.
            return path.equals("/getSignInStatus.do")
                    ? LocalApi.v1("{\"signInStatus\":1,\"currentTime\":" + now + "}") : "{}";
        });
        NewSignInActivity page = Robolectric.buildActivity(NewSignInActivity.class).setup().get();
        HotlineTestSupport.awaitOnScreen(() -> asked.contains("/getSignInHistoryByMonth.do"));
        // The server is stopped before the asserts, since the path list is already recorded by
        // then.
        server.stop(0);

        assertTrue(asked.toString(), asked.contains("/getSignInHistoryByMonth.do"));
        TextView month = page.findViewById(R.id.sign_date_picker).findViewById(R.id.month_text);
        // The page's own month_text lookup finds the calendar's title, not an empty row above it.
        assertEquals(month, page.findViewById(R.id.month_text));
        // Calendar.MONTH counts from 0, so one is added; for March it is 2, and the title is 3
        // followed by 月.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", month.getText().toString());
    }
}
