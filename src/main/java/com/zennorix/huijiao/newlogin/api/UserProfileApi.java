/*
 * Posts the profile-completion and password-reset requests with NORMAL priority, passing each
 * callback every argument it was given. The reset request uses the HTTPS URL when retry is set,
 * and it sends the new password hashed with MD5 applied twice.
 */
package com.zennorix.huijiao.newlogin.api;

import com.zennorix.huijiao.newlogin.callback.CompleteProfileCallback;
import com.zennorix.huijiao.newlogin.callback.ResetPasswordCallback;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class UserProfileApi {

    public static void modifyUserInfoRequest(final String nickName, final int sex,
                                             final String birthday, final int cityId, int pageType) {
        String url;
        url = ContextUtil.makeUrlBeforeLogin("modifyUserInfo.html");
        // The user id is taken from the stored current user at call time, not passed in by the
        // caller.
        final String id = UserConfig2.getMyUserId();
        HttpPoster.post(new CompleteProfileCallback(nickName, id, sex, birthday, cityId, pageType)
                , url, null, false, "modifyUserInfo", Request.Priority.NORMAL, "nickname", nickName, "userId", id, "sex", sex, "birthday", birthday, "city", cityId);
    }

    public static void resetPasswordRequest(final String mobile, final String areaCode, final String newPsw,
                                            final String smsToken, final int source, final boolean retry) {
        String url;
        // A retry uses the HTTPS URL builder, and the first attempt uses the plain one.
        if (retry) {
            url = ContextUtil.makeUrlBeforeLoginHttps("resetPassword.html");
        } else {
            url = ContextUtil.makeUrlBeforeLogin("resetPassword.html");
        }
        // Only the double-MD5 digest is sent as "password", while ResetPasswordCallback receives
        // the plain new password and the retry flag.
        final String password = ContextUtil.MD5(ContextUtil.MD5(newPsw));
        HttpPoster.post(new ResetPasswordCallback(mobile, areaCode, newPsw, smsToken, source, retry)
                , url, null, false, "resetPassword", Request.Priority.NORMAL, "username", mobile, "areaCode", areaCode, "smsToken", smsToken, "password", password);
    }
}
