package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.share.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: WeChat / QQ login from the first login page, over the stand-ins that have no client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ThirdPartyLoginTest {

    /** The logins run on TaskExecutor's pool and come back to the main thread. */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatMissingAndQqErrorLeaveTheUserOnTheLoginPage() throws Exception {
        ActivityController<LoginFirstActivity> controller = Robolectric.buildActivity(LoginFirstActivity.class).setup();
        LoginFirstActivity page = controller.get();

        page.findViewById(R.id.btn_login_wx).performClick();
        awaitToast("你还没有安装微信！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.findViewById(R.id.btn_login_qq).performClick();
        awaitToast("腾讯授权异常，换网络再试吧～");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void thirdPartyProfileDecidesBetweenMainPageAndProfileCompletion() {
        ActivityController<LoginFirstActivity> first = Robolectric.buildActivity(LoginFirstActivity.class).setup();
        LoginFirstActivity page = first.get();

        UserInfoCache.getInstance().setQqUserInfoStr("{\"nickname\":\"qq\",\"gender\":\"男\"}");
        LoginUtil.sendUiChangeEvent("LoginFirstPageActivity", "enterPerfectUserMsgWithThirdInfo", 1, null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"nickname\":\"qq\",\"gender\":\"男\"}", next.getStringExtra("thirdUserInfoForRegister"));

        first.pause().stop().destroy();
        page = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        UserInfoCache.getInstance().setQqUserInfoStr(
                "{\"nickname\":\"qq\",\"gender\":\"男\",\"figureurl_qq_2\":\"http://a/b.png\"}");
        LoginUtil.sendUiChangeEvent("LoginFirstPageActivity", "enterPerfectUserMsgWithThirdInfo", 1, null);
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("loginType", 0));
    }
}
