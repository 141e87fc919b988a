/*
 * Signs a controller in with a fixed token, logs it out with clearToken, and then asks for its
 * bind state and user info, recording each AuthListener callback as text.
 */
package com.yy.android.sharesdk.weixin;

import static org.junit.Assert.assertEquals;

import com.yy.android.sharesdk.ShareSdkController;
import com.yy.android.sharesdk.user.AuthListener;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.user.UserInfo2;
import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** WeChat sign-in state kept by the share SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class WeixinSdkControllerTest {

    /** After a logout the controller reports no binding and keeps no token. */
    @Test
    public void logoutForgetsTheToken() {
        ShareSdkController sdk = new ShareSdkController();
        sdk.initContext(RuntimeEnvironment.getApplication());
        // The controller is looked up by the number 5 and cast, so a different controller type
        // under that number fails with ClassCastException.
        WeixinSdkController weixin = (WeixinSdkController) sdk.getController(5);
        weixin.initApp("wxapp", "secret", "", null);
        weixin.setTokenInfo("access", "open");
        final List<String> heard = new ArrayList<>();
        AuthListener listener = new AuthListener() {
            @Override public void onCompleteSuc(Token token, UserInfo2 userInfo, String extra) { heard.add("suc " + token); }
            @Override public void onFail(int code) { heard.add("fail " + code); }
            @Override public void onCancel() { heard.add("cancel"); }
            @Override public boolean isGetCode() { return false; }
        };
        weixin.clearToken(listener);
        weixin.loadBindState(listener);
        weixin.bindUserInfo(null, listener);
        // The assertion runs right after the calls, so the callbacks must fire synchronously. The
        // three calls yield just two entries: a success with a null token, then failure code 2.
        assertEquals("[suc null, fail 2]", heard.toString());
    }
}
