/*
 * Wraps the sign-in HTTP endpoints. Each method builds an after-login URL from an endpoint name
 * and posts it through HttpPoster with normal priority and the tag "SignInApi". The parsed
 * response goes to the given callback. Request fields are passed as trailing name/value pairs: the
 * status and month queries add the current user's id from UserConfig2, and the sign-in and words
 * calls send no fields.
 */
package com.zennorix.huijiao.signin;

import com.zennorix.huijiao.signin.model.AddSignInRecordingRes;
import com.zennorix.huijiao.signin.model.SignInHistoryRes;
import com.zennorix.huijiao.signin.model.SignInMonthHistory;
import com.zennorix.huijiao.signin.model.SignInPageHistory;
import com.zennorix.huijiao.signin.model.SignInStatusRes;
import com.zennorix.huijiao.signin.model.SignTextRes;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class SignInApi {

    public static void getSignInStatus(ResultCallback<SignInStatusRes> callback) {
        String url = ContextUtil.makeUrlAfterLogin("getSignInStatus.do");
        // The user id is the only form field sent.
        HttpPoster.post(callback, url, null, false, "SignInApi", Request.Priority.NORMAL, "userId", UserConfig2.getMyUserId());
    }

    static void getSignInMonthHistory(int monthSize, ResultCallback<SignInMonthHistory> callback) {
        String url = ContextUtil.makeUrlAfterLogin("getSignInHistoryByMonth.do");
        // monthSize is sent unchanged alongside the user id, and its range is left to the server.
        HttpPoster.post(callback, url, null, false, "SignInApi", Request.Priority.NORMAL, "userId", UserConfig2.getMyUserId(), "monthSize", monthSize);
    }

    /**
     * 获取签到页已签到历史
     *
     * @param record  每页条数
     * @param search_time 查找时间
     * @param callback 回调
     */
    public static void getSignInHistory(int record, long search_time, ResultCallback<SignInPageHistory> callback) {
        String url = ContextUtil.makeUrlAfterLogin("getSignInHistory.do");
        // This call uses a different HttpPoster overload from the others: it has no null argument
        // and passes the URL a second time before the page size and search time pairs.
        HttpPoster.post(callback, url, false, "SignInApi", Request.Priority.NORMAL, false, url, "pageSize", record, "searchTime", search_time);
    }

    /**
     * 上传录音
     * @param audioFileName 文件名
     * @param time 录音时长
     * @param callback 回调
     */
    static void addSignInRecording(String audioFileName, String time, ResultCallback<AddSignInRecordingRes> callback) {
        String url = ContextUtil.makeUrlAfterLogin("addSignInRecording.do");
        // The type field is fixed at 6 for every recording upload, and the duration is sent as the
        // string the caller gave.
        HttpPoster.post(callback, url, null, false, "SignInApi", Request.Priority.NORMAL, "fileName", audioFileName, "duration", time, "type", 6);
    }

    static void signIn(ResultCallback<SignInHistoryRes> callback) {
        String url = ContextUtil.makeUrlAfterLogin("userSignIn.do");
        // No form fields are sent, not even the user id that the status and month queries include.
        HttpPoster.post(callback, url, null, false, "SignInApi", Request.Priority.NORMAL);
    }

    static void getSignWords(ResultCallback<SignTextRes> callback) {
        String url = ContextUtil.makeUrlAfterLogin("getSignInWords.do");
        HttpPoster.post(callback, url, null, false, "SignInApi", Request.Priority.NORMAL);
    }
}
