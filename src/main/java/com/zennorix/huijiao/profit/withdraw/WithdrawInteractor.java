/*
 * Runs a withdrawal flow against the server over HTTP and reports each outcome to listener
 * objects. The first flow is a chain: getTokenRequest obtains a token and on success calls
 * sendSmsRequest itself, and validSmsRequest on success calls sendWithdrawRequest itself.
 * checkWithdrawLimit and getUserWithdrawData are separate checks, and queryWithdrawHistory loads
 * withdrawal records page by page into one shared map. Results go to three listeners held in
 * fields: the withdraw callback, the profit view and a weakly held history callback. When the
 * first two are unset, a no-op default is used in their place.
 */
package com.zennorix.huijiao.profit.withdraw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.profit.contract.WithdrawHistoryCallbackImpl;
import com.zennorix.huijiao.profit.contract.WithdrawHistoryView;
import com.zennorix.huijiao.profit.contract.WithdrawPresenter;
import com.zennorix.huijiao.profit.contract.WithdrawView;
import com.zennorix.huijiao.profit.view.EmptyWithdrawActionListener;
import com.zennorix.huijiao.profit.view.EmptyWithdrawView;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.WithdrawRecord;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 收入提现业务层
 */
public class WithdrawInteractor {
    /**
     * The one shared instance; it is created on the first call to getInstance and every later call
     * returns it.
     */
    private static WithdrawInteractor instance = null;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so the
     * listeners and the history map set through it are shared by all callers.
     */
    public static WithdrawInteractor getInstance() {
        if (instance == null) {
            synchronized (WithdrawInteractor.class) {
                instance = new WithdrawInteractor();
            }
        }
        return instance;
    }

    /**
     * Main listener for the withdraw steps; it is held strongly until clearCallback sets it back
     * to null.
     */
    WithdrawView callback;

    /**
     * 设置回调
     * 本回调只用于收入提取使用，收入记录回调请看setHistoryCallback函数
     */
    public void setCallback(WithdrawView callback) {
        this.callback = callback;
    }

    /**
     * @return 返回当前页面的回调，若已设置则返回设置的回调；若未设置则返回默认实现
     */
    private WithdrawView getCallback() {
        // Returning a default listener lets every response handler call methods on the result
        // without a null check, even after clearCallback.
        if (callback == null) {
            return EmptyWithdrawActionListener.getInstance();
        } else {
            return callback;
        }
    }


    /**
     * Second listener, of the WithdrawView type from the view package; getTokenRequest and
     * sendSmsRequest report to it as well as to callback. clearCallback does not reset it.
     */
    com.zennorix.huijiao.profit.view.WithdrawView myProfitView;

    /**
     * 设置回调
     * 本回调只用于收入提取使用，收入记录回调请看setHistoryCallback函数
     */
    public void setCallbackIMyProfitView(com.zennorix.huijiao.profit.view.WithdrawView myProfitView) {
        this.myProfitView = myProfitView;
    }

    /**
     * @return 返回当前页面的回调，若已设置则返回设置的回调；若未设置则返回默认实现
     */
    private com.zennorix.huijiao.profit.view.WithdrawView getProfitView() {
        // Same fallback rule as getCallback, with EmptyWithdrawView as the default.
        if (myProfitView == null) {
            return EmptyWithdrawView.getInstance();
        } else {
            return myProfitView;
        }
    }


    //******************** 提现记录相关 ********************

    private WeakReference<WithdrawHistoryView> historyCallback;

    /**
     * Only a weak reference to the history listener is kept, so this object does not keep that
     * listener alive. This must be called before any history query, because getHistoryCallback
     * reads the reference field directly.
     */
    public void setHistoryCallback(WithdrawHistoryView callback) {
        this.historyCallback = new WeakReference<WithdrawHistoryView>(callback);
    }

    WithdrawHistoryView getHistoryCallback() {
        // When the listener has been garbage collected, get returns null and
        // WithdrawHistoryCallbackImpl is used instead.
        WithdrawHistoryView callback = historyCallback.get();
        return callback == null ? WithdrawHistoryCallbackImpl.instace() : callback;
    }


    /**
     * Turns a null parse result or any parse exception into an empty object. On an empty object
     * getString("result") returns null, which callers map to "" before they switch on it, so a bad
     * body reaches the default branch.
     */
    private static JSONObject parseOrEmpty(String response) {
        try {
            JSONObject object = JSON.parseObject(response);
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    //提现的历史记录
    private IntegerLargerOrderMap<WithdrawRecordData> withdrawHistory = new IntegerLargerOrderMap<WithdrawRecordData>();

    /**
     * Step one of the SMS flow; it posts getToken.html with the phone number, area code, type and,
     * when present, a picture code (authcode) with its session id (graphsid). On "success" the
     * token in the data field goes straight to sendSmsRequest.
     */
    public void getTokenRequest(final String mobile,
                                final String areaCode,
                                final int type,
                                final String authcode,
                                final String graphsid) {
        AppLogUtil.i("WithdrawInteractor", String.format("getTokenRequest param is mobile=%s&areaCode=%s&type=%s&authcode=%s&graphsid=%s", mobile, areaCode, type, authcode, graphsid));
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("WithdrawInteractor","getTokenRequest onSuccess:" + response);
                JSONObject responseObject = JSON.parseObject(response);
                String result = responseObject.getString("result");
                // The token is the "data" string of the response, and sendSmsRequest reuses the
                // same mobile, areaCode and type.
                if ("success".equals(result)) {
                    sendSmsRequest(mobile, areaCode, responseObject.getString("data"), type);
                } else {
                    // Err-670 falls through to the shared picture-code branch without a message of
                    // its own. Err-671 and Err-672 also fall through and then add a specific
                    // message. Any code not listed is ignored without telling a listener.
                    switch (result) {
                        case "Err-670":
                            //操作需要验证
                        case "Err-671":
                            //验证码过期
                        case "Err-672":
                            //验证码错误
                            showPictureCode(responseObject.getString("errorMsg"));
                            // All three codes have already asked for a picture code above; only
                            // the expired and wrong cases add a failure text.
                            if ("Err-671".equals(result)) {
                                getCallback().onFail("验证码过期");
                            } else if ("Err-672".equals(result)) {
                                getCallback().onFail("验证码错误");
                            }
                            break;
                        // For Err-813 the server's own errorMsg is passed on.
                        case "Err-813":
                            getCallback().onFail(responseObject.getString("errorMsg"));
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }

            // Gives the listener what it needs to repeat this request with a picture code: the
            // method name getToken.html plus mobile, areaCode and type. authcode and graphsid are
            // left out, since the user enters a new code.
            private void showPictureCode(String errorMsg) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("requestMethod", "getToken.html");
                map.put("mobile", mobile);
                map.put("areaCode", areaCode);
                // type is turned into a string by concatenation, so type 2 is stored as "2".
                map.put("type", "" + type);
                getCallback().onShowPictureCode(errorMsg, map);
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("WithdrawInteractor","getTokenRequest onFail:" + response);

                // The failure is handled twice, first for the profit view and then for the main
                // callback, and each pass checks the network again on its own.
                if (!DisplayUtil.checkNet()) {
                    getProfitView().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                } else {
                    // The profit view hears only about the rate-limit codes 670, 812 and 813, and
                    // gets the same text for all of them; any other code leaves it without a
                    // message.
                    JSONObject responseObject = parseOrEmpty(response);
                    String result = responseObject.getString("result");
                    switch (result == null ? "" : result) {
                        case "Err-670"://短信发送过于频繁，请稍候再试
                            getProfitView().onFail("短信发送过于频繁，请稍候再试");
                            break;
                        case "Err-812"://短信发送过于频繁，请稍候再试
                            getProfitView().onFail("短信发送过于频繁，请稍候再试");
                            break;
                        case "Err-813"://短信发送过于频繁，请稍候再试
                            getProfitView().onFail("短信发送过于频繁，请稍候再试");
                            break;
                    }
                }


                // Second pass for the main callback. Here Err-670 asks for a picture code and does
                // not report a rate limit as the pass above does.
                if (!DisplayUtil.checkNet()) {
                    getCallback().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                } else {
                    JSONObject responseObject = parseOrEmpty(response);
                    String result = responseObject.getString("result");
                    // A missing or unparseable result becomes "" and falls to the default branch,
                    // which shows the network-unavailable text.
                    switch (result == null ? "" : result) {
                        case "Err-813":
                            getCallback().onFail("短信发送过于频繁，请稍候再试");
                            break;
                        case "Err-812":
                            getCallback().onFail("短信发送过于频繁，请稍候再试");
                            break;
                        case "Err-670":
                            showPictureCode(responseObject.getString("errorMsg"));
                            break;
                        case "Err-671":
                            showPictureCode(responseObject.getString("errorMsg"));
                            getCallback().onFail("验证码过期");
                            break;
                        case "Err-672":
                            showPictureCode(responseObject.getString("errorMsg"));
                            getCallback().onFail("验证码错误");
                            break;
                        // Err-701 is reported only when the mobile passed in is empty; with a
                        // non-empty mobile the code is ignored.
                        case "Err-701":
                            //当前账号未绑定手机号
                            if (StringUtils.isEmpty(mobile)) {
                                getCallback().onFail("当前账号未绑定手机号");
                            }
                            break;
                        default:
                            getCallback().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                            break;
                    }
                }
                return false;
            }
        }, ContextUtil.makeUrlBeforeLogin("getToken.html"), null, false, "WithdrawInteractor", Request.Priority.LOW,
                "mobile", mobile,
                "areaCode", areaCode,
                "type", type,
                "authcode", authcode,
                "graphsid", graphsid);
    }

    /**
     * Step two; it posts sendSms.html with the token from getTokenRequest. The same token must
     * later be passed to validSmsRequest and sendWithdrawRequest.
     */
    public void sendSmsRequest(final String mobile,
                               final String areaCode,
                               final String token,
                               final int type) {
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("WithdrawInteractor","sendSmsRequest onSuccess:" + response);
                JSONObject responseObject = JSON.parseObject(response);
                String result = responseObject.getString("result");
                // Both listeners get the token and the mobile so that the page can keep them for
                // the check step. A reply whose result is not "success" is ignored without notice.
                if ("success".equals(result)) {
                    getCallback().onSuccessSendSms(token, mobile);
                    getProfitView().onSendSmsSuccess(token, mobile);
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("WithdrawInteractor","sendSmsRequest onFail:" + response);
                // Both pages are told of the failure with the network message.
                getCallback().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                getProfitView().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                return false;
            }
        }, ContextUtil.makeUrlBeforeLogin("sendSms.html"), null, false, "WithdrawInteractor", Request.Priority.LOW,
                "mobile", mobile,
                "areaCode", areaCode,
                "token", token,
                "type", type);
    }

    /**
     * Step three; it checks the SMS code (yzm). Only mobile, areaCode, token, yzm and type are
     * sent here; userId, hotlineLiveId and withDrawAmount are kept in the closure for the withdraw
     * request that follows.
     */
    public void validSmsRequest(final String mobile,
                                final String areaCode,
                                final String token,
                                final String yzm,
                                final int type,
                                final int userId,
                                final int hotlineLiveId,
                                final int withDrawAmount) {
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("WithdrawInteractor","validSmsRequest onSuccess:" + response);
                JSONObject responseObject = JSON.parseObject(response);
                String result = responseObject.getString("result");
                // The listener is told the code is valid before the withdraw request is sent, so
                // two events arrive in order: onSuccessValidSms, then the withdraw result.
                if ("success".equals(result)) {
                    getCallback().onSuccessValidSms();
                    sendWithdrawRequest(mobile, areaCode, token, yzm, type, userId, hotlineLiveId, withDrawAmount);
                } else {
                    // Err-1001 and Err-827 show the server's errorMsg, and Err-815 shows a fixed
                    // wrong-code text. Other codes are ignored.
                    switch (result) {
                        case "Err-1001":
                        case "Err-827":
                            getCallback().onFail(responseObject.getString("errorMsg"));
                            break;
                        case "Err-815":
                            getCallback().onFail("验证码输入错误");
                            break;
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("WithdrawInteractor","validSmsRequest onFail:" + response);
                if (!DisplayUtil.checkNet()) {
                    getCallback().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                } else {
                    // The same error codes are handled as in onSuccess, because the server may
                    // report them through either path.
                    JSONObject responseObject = JSON.parseObject(response);
                    String result = responseObject.getString("result");
                    switch (result) {
                        case "Err-1001":
                        case "Err-827":
                            getCallback().onFail(responseObject.getString("errorMsg"));
                            break;
                        case "Err-815":
                            getCallback().onFail("验证码输入错误");
                            break;
                    }
                }
                return false;
            }
        }, ContextUtil.makeUrlBeforeLogin("validSms.html"), null, false, "WithdrawInteractor", Request.Priority.LOW,
                "mobile", mobile,
                "areaCode", areaCode,
                "token", token,
                "yzm", yzm,
                "type", type);
    }

    /**
     * Final step; it posts withdrawalWithZmCertify.html with the user, the live id, the amount,
     * the SMS data and isAgree fixed at 1.
     */
    public void sendWithdrawRequest(final String mobile,
                                    final String areaCode,
                                    final String token,
                                    final String yzm,
                                    final int type,
                                    final int userId,
                                    final int hotlineLiveId,
                                    final int withDrawAmount) {
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("WithdrawInteractor","sendWithdrawRequest onSuccess:" + response);
                JSONObject responseObject = JSON.parseObject(response);
                String result = responseObject.getString("result");
                // Only a "success" result is reported; any other result in a successful reply
                // reaches no listener.
                if ("success".equals(result)) {
                    getCallback().onSuccessWithdraw();
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("WithdrawInteractor","sendWithdrawRequest onFail:" + response);
                if (!DisplayUtil.checkNet()) {
                    getCallback().onFail(BLHJApplication.instance.getResources().getString(R.string.toast_net_discontent));
                } else {
                    JSONObject responseObject = parseOrEmpty(response);
                    String result = responseObject.getString("result");
                    // Err-629, Err-630 and Err-704 all open the limit dialog with the server's
                    // errorMsg. Any other code, and an unparseable body (mapped to ""), is ignored
                    // after the network check.
                    switch (result == null ? "" : result) {
                        case "Err-629":
                        case "Err-630":
                            getCallback().onWithdrawLimitedNeedShowDialog(responseObject.getString("errorMsg"));
                            break;
                        case "Err-704":
                            getCallback().onWithdrawLimitedNeedShowDialog(responseObject.getString("errorMsg"));
                            break;
                    }
                }
                return false;
            }
        }, ContextUtil.makeUrlBeforeLogin("withdrawalWithZmCertify.html"), null, false, "WithdrawInteractor", Request.Priority.LOW,
                "userId", userId,
                "hotlineLiveId", hotlineLiveId,
                "withDrawAmount", withDrawAmount,
                "mobile", mobile,
                "areaCode", areaCode,
                "token", token,
                "yzm", yzm,
                "type", type,
                "isAgree", 1);
    }

    //******************** 提现历史记录 ********************
    public IntegerLargerOrderMap<WithdrawRecordData> getWithdrawHistory() {
        // Returns the live map that queryWithdrawHistory fills, keyed by record id. Nothing in
        // this class clears it, so records from every page and every call build up in it.
        return withdrawHistory;
    }

    /**
     * 查询提现历史记录，查询网络
     *
     * @param page 查询第n页
     */
    public void queryWithdrawHistory(final int page) {
        // The page size is fixed at 20, so page n asks for the n-th block of 20 records.
        int pageSize = 20;

        AppLogUtil.i("PurseInteractor", "queryRechargeHistory page:" + page + " page size:" + pageSize);

        // This goes through TurnoverRequester rather than HttpPoster; the request body is a
        // WithdrawRecordReq built from page and pageSize.
        TurnoverRequester.post("bilin/get_month_settle_apply", new WithdrawRecord.WithdrawRecordReq(page, pageSize),
                new StringCallback() {
                    @Override
                    public boolean onSuccess(String response) {
                        AppLogUtil.i("WithdrawInteractor", "queryWithdrawHistory resp:" + response);

                        WithdrawRecord.WithdrawRecordRes res = null;
                        try {
                            res = JSON.parseObject(response, WithdrawRecord.WithdrawRecordRes.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogUtil.e("WithdrawInteractor", e.getMessage());
                        }

                        // A parse exception leaves res null, so bad JSON and a missing data list
                        // both end as the same refresh failure. An empty list, however, counts as
                        // success.
                        if (res == null || res.data == null) {
                            getHistoryCallback().onFailQueryWithdrawHistory("刷新失败");
                            return false;
                        }

                        // Each record is converted and stored under its own id, so a record
                        // returned again on another call goes in under the same key.
                        for (WithdrawRecord.WithdrawRecordRes.WithdrawRecordResData data : res.data) {
                            WithdrawRecordData recordData = data.toRecordData();
                            withdrawHistory.put(recordData.id, recordData);
                        }

                        // The listener gets the whole map built up so far, not just this page.
                        getHistoryCallback().onSuccessQueryWithdrawHistory(withdrawHistory);

                        return false;
                    }

                    @Override
                    public boolean onFail(String response) {
                        AppLogUtil.i("WithdrawInteractor", "queryWithdrawHistory failed");
                        getHistoryCallback().onFailQueryWithdrawHistory("刷新失败");
                        return false;
                    }
                });
    }

    /**
     * Only the main callback is reset here; the profit view and the history listener stay as they
     * were.
     */
    public void clearCallback() {
        callback = null;
    }

    /**
     * 用于进入提现时候，检查芝麻认证状态，和提现限制
     */
    public void checkWithdrawLimit(final int userId, final int withDrawAmount) {
        // Run on entering the withdraw page. Unlike the SMS steps it builds its URL with
        // makeUrlAfterLogin, and it sends hotlineLiveId fixed at 0.
        new HttpPoster().post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("WithdrawInteractor", "checkWithdrawLimit: success :" + response);
                JSONObject responseObject = JSON.parseObject(response);
                // On success the bound mobile number from the response is handed to the listener,
                // ready for the SMS steps.
                if (responseObject.getString("result").equals("success")) {
                    getCallback().onWithdrawLimitedOK(responseObject.getString("mobile"));
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("WithdrawInteractor", "checkWithdrawLimit: onFail :" + response);
                // This path has its own fixed no-network text rather than the string resource used
                // by the other requests.
                if (!DisplayUtil.checkNet()) {
                    getCallback().onFail("当前网络不可用，请检查网络");
                } else {
                    JSONObject responseObject = JSON.parseObject(response);
                    String result = responseObject.getString("result");
                    // Err-629 and Err-630 open the limit dialog, but Err-704 is shown as a plain
                    // failure here, while sendWithdrawRequest shows it in the dialog.
                    switch (result) {
                        case "Err-630":
                            getCallback().onWithdrawLimitedNeedShowDialog(responseObject.getString("errorMsg"));
                            break;
                        case "Err-629":
                            getCallback().onWithdrawLimitedNeedShowDialog(responseObject.getString("errorMsg"));
                            break;
                        case "Err-851":
                            getCallback().onFail("您的网络状况不佳，请重试");
                            break;
                        case "Err-704":
                            getCallback().onFail(responseObject.getString("errorMsg"));
                            break;
                        // For an unknown code the raw response body itself is passed to onFail as
                        // the message.
                        default:
                            getCallback().onFail(response);
                            break;
                    }
                }
                return false;
            }

        }, ContextUtil.makeUrlAfterLogin("withdrawalCheckWithZmCertify.html"), null, false, "WithdrawInteractor",
                Request.Priority.LOW,
                "userId", userId,
                "hotlineLiveId", 0,
                "withDrawAmount", withDrawAmount);
    }

    /**
     * 获得用户当前提现状态
     *
     * @param uid  用户id
     * @param call 用户回调
     */
    public void getUserWithdrawData(final int uid, final WithdrawPresenter.UserWithdrawDataCallback call) {
        // Uses the static HttpPoster.post with NORMAL priority and no extra parameters; the user
        // is known from the logged-in URL.
        String url = ContextUtil.makeUrlAfterLogin("getUserWithdrawData.do");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                JSONObject json = null;
                try {
                    json = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogUtil.e("WithdrawInteractor", "getUserWithdrawData parse response fail:" + response);
                }
                // If the response cannot be parsed, failure is reported.
                if (json != null) {
                    // getIntValue returns 0 when submitState is absent, so a parsed reply without
                    // that field is still reported as a success with state 0.
                    int submitState = json.getIntValue("submitState");
                    if (call != null) {
                        call.onGetUserWithdrawDataSuc(submitState);
                    }
                } else if (call != null) {
                    call.onGetUserWithdrawDataFail(response);
                }
                return false;
            }

            @Override
            public boolean onFail(String response) {
                if (call != null) {
                    call.onGetUserWithdrawDataFail(response);
                }
                return false;
            }
        }, url, null, false, "getUserWithdrawData", Request.Priority.NORMAL);
    }
}
