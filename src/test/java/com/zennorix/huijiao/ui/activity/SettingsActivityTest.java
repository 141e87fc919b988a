/*
 * Drives the settings screens under Robolectric with the app's own application class. Each test
 * builds an activity, clicks a view by id and reads the intent Robolectric recorded as started;
 * where useful it then builds the target activity from that intent to check that it starts up. The
 * password test sets a current user id in config before asking AccountManager for the account. The
 * update test serves a version answer from a local ApiServer and mounts external storage before
 * the about page checks for an update.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The settings hub opens account security and the about page; About's update downloads from the checked URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SettingsActivityTest {

    @Test
    public void settingsOpensAccountSecurityAndAbout() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // click listeners are in place before the clicks below.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.account_security).performClick();
        // getNextStartedActivity removes the intent it returns, so the lookup after the about
        // click sees only that click's intent.
        Intent security = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSecurityActivity.class.getName(), security.getComponent().getClassName());
        // Building the security screen from the intent only checks that it starts without
        // throwing; nothing is asserted on it.
        Robolectric.buildActivity(AccountSecurityActivity.class, security).setup();

        settings.findViewById(R.id.btn_about).performClick();
        Intent about = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutBilinActivity.class.getName(), about.getComponent().getClassName());
        AboutBilinActivity aboutPage = Robolectric.buildActivity(AboutBilinActivity.class, about).setup().get();
        assertTrue(!aboutPage.isFinishing());
    }

    @Test
    public void passwordChangeWithoutAPhoneOffersTheBindPage() {
        // The user id goes into config and the account's mobile flag is cleared before the
        // security screen is built, so the screen is created with a current account that has no
        // bound mobile.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        Account account = AccountManager.getInstance().getCurrentAccount();
        account.setBindMobile(false);
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.rl_account_security).performClick();
        // The security row click is expected to show a dialog, and its positive button leads to
        // the bind page; getLatestDialog would be null if no dialog had been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_button_positive).performClick();
        Intent bind = Shadows.shadowOf(security).getNextStartedActivity();
        PhoneNumBindActivity page = Robolectric.buildActivity(PhoneNumBindActivity.class, bind).setup().get();
        // 立即绑定 opens the page on its number-and-code form, not on the bound-number view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_bind_phone_ll).getVisibility());
        assertEquals("完成", ((TextView) page.findViewById(R.id.bt_next)).getText().toString());
    }

    @Test
    public void settingsTitleBarShowsItsOwnTitle() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Reads the title bar's title view by id and expects the settings screen's own title, 设置.
        assertEquals("设置", ((TextView) settings.findViewById(R.id.actionbar_tv_title)).getText().toString());
    }

    @Test
    public void aboutUpdateDownloadsFromTheCheckedUrl() throws Exception {
        ApiServer api = new ApiServer().answer("queryVersion.html", "{\"result\":\"success\",\"Version\":"
                + "[{\"name\":\"99.0\",\"url\":\"http://127.0.0.1/new.apk\",\"minRequestVersion\":\"0\",\"mustRemindVersion\":\"0\"}]}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounts external storage and registers StatFs block counts of 100000 for its directory
        // before the page is built; this is the storage state the update is tested under.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AboutBilinActivity about = Robolectric.buildActivity(AboutBilinActivity.class).setup().get();
        about.findViewById(R.id.re_version_update).performClick();
        // A dialog appearing shows that the version answer came back, and the server is stopped
        // before the dialog is used.
        ApiServer.await(() -> ShadowDialog.getLatestDialog() != null);
        api.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        // The started service is read from the application's shadow, and its updateurl extra must
        // equal the url from the version answer.
        Intent update = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://127.0.0.1/new.apk", update.getStringExtra("updateurl"));
    }
}
