/*
 * Exercises WeChat and QQ sign-in started from the first login page under Robolectric. The error
 * test expects the WeChat check and the QQ authorization both to fail here, and checks that the
 * page stays open with its dialog closed. Profile routing is driven by storing a QQ profile in
 * UserInfoCache and posting a UI change event through LoginUtil. The WeChat tests rewrite the
 * share SDK's sign-in URLs by reflection to point at a local server that answers through
 * wechatReply. They then pass WXEntryActivity an auth response and check which paths the sign-in
 * calls, and in what order.
 */
package com.zennorix.huijiao.newlogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yy.android.sharesdk.ShareSdk;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.activity.wxapi.WXEntryActivity;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.ui.activity.LoginBaseActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.share.UserInfoCache;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat / QQ login from the first login page, over the stand-ins that have no client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ThirdPartyLoginTest {

    /** The logins run on TaskExecutor's pool and come back to the main thread. */
    private static void awaitToast(String text) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
        // results posted back from the worker pool are delivered; the assert below then reports
        // the last toast if it never matched.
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
        // The progress dialog opened for the attempt must be dismissed once the attempt fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.findViewById(R.id.btn_login_qq).performClick();
        awaitToast("腾讯授权异常，换网络再试吧～");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        // No activity was started, so neither failure moved the user off the page.
        assertNull(shadowOf(page).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void thirdPartyProfileDecidesBetweenMainPageAndProfileCompletion() {
        ActivityController<LoginFirstActivity> first = Robolectric.buildActivity(LoginFirstActivity.class).setup();
        LoginFirstActivity page = first.get();

        // A profile with a nickname and gender but no avatar URL; the page must send this user to
        // profile completion.
        UserInfoCache.getInstance().setQqUserInfoStr("{\"nickname\":\"qq\",\"gender\":\"男\"}");
        // The event carries login type 1, which the MainActivity Intent later in the test must
        // pass on as loginType.
        LoginUtil.sendUiChangeEvent("LoginFirstPageActivity", "enterPerfectUserMsgWithThirdInfo", 1, null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        // The stored profile string is handed on unchanged for registration.
        assertEquals("{\"nickname\":\"qq\",\"gender\":\"男\"}", next.getStringExtra("thirdUserInfoForRegister"));

        // The first page is torn down before a second one is built, and the checks below read the
        // new page's started Intents.
        first.pause().stop().destroy();
        page = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        UserInfoCache.getInstance().setQqUserInfoStr(
                "{\"nickname\":\"qq\",\"gender\":\"男\",\"figureurl_qq_2\":\"http://a/b.png\"}");
        LoginUtil.sendUiChangeEvent("LoginFirstPageActivity", "enterPerfectUserMsgWithThirdInfo", 1, null);
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("loginType", 0));
    }

    /** WeChat's sign-in service's answer to path, null for the app's own paths. */
    public static String wechatReply(String path) {
        // The token call and the refresh call both fall under /sns/oauth2/ and get the same token
        // reply.
        if (path.startsWith("/sns/oauth2/")) {
            return "{\"access_token\":\"at1\",\"expires_in\":7200,\"refresh_token\":\"rt1\",\"openid\":\"o1\",\"scope\":\"snsapi_userinfo\"}";
        }
        // Any other path gives null, so a caller can fall back to its own reply for the app's
        // paths.
        return path.equals("/sns/userinfo")
                ? "{\"openid\":\"o1\",\"nickname\":\"wx\",\"sex\":2,\"headimgurl\":\"http://a/h.png\",\"unionid\":\"u1\"}" : null;
    }

    /** Points the share SDK's WeChat sign-in service at host (this machine), then WeChat answers a sign-in. */
    public static WXEntryActivity wechatSignsIn(String host) throws Exception {
        // The controller's URL fields are not public, so they are read and rewritten by
        // reflection.
        Object controller = ShareSdk.INSTANCE.getSdkController(5);
        for (String name : new String[] {"accessTokenUrl", "refreshTokenUrl", "userInfoUrl"}) {
            Field url = controller.getClass().getDeclaredField(name);
            url.setAccessible(true);
            url.set(controller, ((String) url.get(controller)).replaceFirst("^https?://[^/]+", "http://" + host));
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        // Only the code is set; the entry activity exchanges it for tokens through the rewritten
        // URLs.
        resp.code = "c1";
        // create() is enough for onResp to be called on the activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void wechatSignInGoesOnToTheAppsLogin() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HotlineTestSupport.serveApp(path -> {
            // Only sign-in and registration paths are recorded, so the expected list holds just
            // those four.
            if (path.startsWith("/sns/") || path.startsWith("/addOther")) {
                paths.add(path);
            }
            String wechat = wechatReply(path);
            // Each app path gets an Err-1 reply; the test only checks that registration is
            // requested, not how the reply is handled.
            return wechat != null ? wechat : "{\"result\":\"Err-1\",\"errorMsg\":\"no\"}";
        });
        // Clears the static handler so the sign-in result is handled as though no older login page
        // were open.
        LoginBaseActivity.sharedHandler = null; // no old login page is open
        Robolectric.buildActivity(LoginFirstActivity.class).setup();
        WXEntryActivity entry = wechatSignsIn("127.0.0.1:" + server.getAddress().getPort());
        // Registration is the last call in the chain, so waiting for it covers the earlier ones
        // too.
        HotlineTestSupport.awaitOnScreen(() -> paths.contains("/addOtherPlatfromUser.html"));
        server.stop(0);
        // The order is checked as well: token, refresh, user info, and then the app's registration
        // call.
        assertEquals(Arrays.asList("/sns/oauth2/access_token", "/sns/oauth2/refresh_token", "/sns/userinfo",
                "/addOtherPlatfromUser.html"), paths);
        // The profile returned by /sns/userinfo is cached as a JSON string.
        assertTrue(UserInfoCache.getInstance().getWxUserInfoStr().contains("\"nickname\":\"wx\""));
        // The entry activity finishes once it has passed the sign-in on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatSignInGoesOnWhenTheTokenRefreshFails() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HotlineTestSupport.serveApp(path -> {
            if (path.startsWith("/sns/") || path.startsWith("/addOther")) {
                paths.add(path);
            }
            if (path.equals("/sns/oauth2/refresh_token")) {
                // The exception leaves the handler without a reply being sent, so the refresh call
                // fails on the client side.
                throw new IllegalStateException("refresh is down"); // the request gets no answer
            }
            String wechat = wechatReply(path);
            return wechat != null ? wechat : "{\"result\":\"Err-1\",\"errorMsg\":\"no\"}";
        });
        LoginBaseActivity.sharedHandler = null; // no old login page is open
        Robolectric.buildActivity(LoginFirstActivity.class).setup();
        wechatSignsIn("127.0.0.1:" + server.getAddress().getPort());
        HotlineTestSupport.awaitOnScreen(() -> paths.contains("/addOtherPlatfromUser.html"));
        server.stop(0);
        // Order is not checked here, only that the refresh was tried and registration still
        // followed.
        assertTrue(paths.contains("/sns/oauth2/refresh_token"));
        assertTrue(paths.contains("/addOtherPlatfromUser.html"));
    }
}
