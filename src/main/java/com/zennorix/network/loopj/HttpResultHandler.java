/*
 * Takes the raw response or error for one HttpRequest and delivers a typed success or a failure to
 * that request's callback. A response may first be unwrapped from an EncryptResponse envelope, and
 * is then parsed as the v0 Response format or the v1 BiLinResponse format, as typeParser decides.
 * Errors and non-success codes are sent to CommonLogReporter unless the request is tagged
 * "PerfSdkUtils". Login errors trigger a token refresh, and signature errors reset the signature.
 * postResult converts the payload to the callback's type and moves delivery to the main thread
 * when the request came from UI.
 */
package com.zennorix.network.loopj;

import android.os.Looper;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.service.BLTopCast;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HiidoReporter;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.network.ErrorCodeHandler;
import com.zennorix.network.httpresponse.BiLinResponse;
import com.zennorix.network.httpresponse.EncryptResponse;
import com.zennorix.network.httpresponse.FailureResponse;
import com.zennorix.network.httpresponse.Response;
import com.zennorix.network.loopj.auth.SignatureProcessor;
import com.zennorix.network.loopj.auth.TokenRefresher;
import com.zennorix.network.volley.VolleyError;

/**
 * 类说明：接受网络请求返回结果的处理回调类
 */
public class HttpResultHandler implements com.zennorix.network.httpresponse.Response.ErrorListener, com.zennorix.network.httpresponse.Response.Listener<String> {

    /**
     * When null, every response is parsed as v0.
     */
    @Nullable
    private ResponseTypeParser typeParser;
    protected HttpRequest request;
    /**
     * Set only on the generic v0 failure path, just before ErrorCodeHandler.needNoticeSystem(this)
     * can read it through getFailureResponse().
     */
    private FailureResponse failureResponse;

    public HttpResultHandler(HttpRequest request, @Nullable ResponseTypeParser typeParser) {
        this.request = request;
        this.typeParser = typeParser;
    }

    /**
     * typeParser stays null here, so responses handled by this instance always take the v0 path.
     */
    public HttpResultHandler(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(String response) {
        // Gives a worker thread that has no Looper its own Looper, so Looper-bound calls made
        // later on this thread can run; a thread that already has one is left as it is.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Success statistics are sent before the cancel check, so canceled requests are still
        // counted.
        StatisticsReporter.reportHttpSuccess(request.getUrl(), request.timestamp());
        HiidoReporter.reportHttpSuccess(request.getUrl(), request.timestamp());
        if (request.canceled()) {
            AppLogUtil.d("HttpResponse", request.getUrl() + "request canceled");
            return;
        }
        parseResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogUtil.d("HttpResponse", "onErrorResponse error:" + error.getMessage());
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        String failErrCode = VolleyErrorFormatter.getErrorCode(error);
        // Skipping requests with this tag means a failed log upload does not cause another log
        // upload.
        if (!"PerfSdkUtils".equals(request.getTag())) {
            CommonLogReporter.reportCommonLog(false, failErrCode, error.getMessage(), VolleyErrorFormatter.getErrorString(error, true), "HttpCode:" + failErrCode, request.getUrl(), request.getParams());
        }
        StatisticsReporter.reportHttpFailure(request.getUrl(), failErrCode, request.timestamp());
        HiidoReporter.reportHttpFailed(request.getUrl(), failErrCode, VolleyErrorFormatter.getErrorString(error, true));
        if (request.canceled()) {
            AppLogUtil.d("HttpResponse", request.getUrl() + "request canceled");
            return;
        }
        // The callback gets the error string formatted with false as the second argument, while
        // the reports above use true.
        postFailure(VolleyErrorFormatter.getErrorString(error, false));
    }

    /**
     * With no callback, the response is not parsed at all, so neither the token refresh nor the
     * signature reset below happens.
     */
    protected void parseResponse(String response) {
        if (request.getCallback() == null) {
            return;
        }

        // If the text parses as an EncryptResponse with a non-null response field, that inner
        // string replaces the text; otherwise the original text is parsed.
        EncryptResponse encryptResponse = JsonUtil.toObject(response, EncryptResponse.class);
        String encryptStr = null;
        if (encryptResponse != null) {
            encryptStr = encryptResponse.getResponse();
        }
        if (encryptStr != null) {
            response = encryptStr;
        }

        int interfaceType = 0;
        if (typeParser != null) {
            interfaceType = typeParser.parseType(request);
        }
        switch (interfaceType) {
            case 1:
                parseV1Response(response);
                break;
            case 0:
                parseV0Response(response);
                break;
        }
    }

    private void parseV0Response(String result) {
        Response resp = JsonUtil.toObject(result, Response.class);
        // Text that does not parse as a Response is treated as success, and postResult then
        // decides by converting it to the callback's type.
        if (resp == null || resp.succeed()) {
            //请求成功
            postResult(result, true, 0, null);
        } else {
            AppLogUtil.i("HttpResponse", "parseSucceedV0:url:" + request.getUrl() + ",result:" + result);

            if (!"PerfSdkUtils".equals(request.getTag())) {
                CommonLogReporter.reportCommonLog(false, resp.getCode() + "", "", resp.getResult(), "HttpCode:" + resp.getCode(), request.getUrl(), request.getParams());
            }
            //登录异常
            if (AccountErrorChecker.isLoginFail(resp.getResult())) {
                refreshToken();
                return;
            }
            //签名错误
            if (AccountErrorChecker.isSignatureFailed(resp.getResult())) {
                SignatureProcessor.resetSignature();
                // When executeOnce() returns false, the failure is delivered and the
                // token-disabled notice is sent; when it returns true, nothing is delivered here.
                if (!request.executeOnce()) {
                    postResult(result, false, resp.getCode(), result);
                    notifyTokenDisabled();
                }
                return;
            }
            //签名时间戳异常
            if (AccountErrorChecker.isSignatureTimestampDeviation(resp.getResult())) {
                SignatureProcessor.resetSignature();
                if (!request.executeOnce()) {
                    postResult(result, false, resp.getCode(), result);
                    notifyTokenDisabled();
                }
                return;
            }
            // Parsed before needNoticeSystem so that the notice code can read it through
            // getFailureResponse().
            failureResponse = JsonUtil.toObject(result, FailureResponse.class);
            ErrorCodeHandler.needNoticeSystem(this);
            postResult(result, false, resp.getCode(), result);
        }
    }

    private void parseV1Response(String result) {
        AppLogUtil.i("HttpResponse", "parseSucceedV1:url:" + request.getUrl() + ",result:" + result);
        BiLinResponse resp = JsonUtil.toObject(result, BiLinResponse.class);
        // Unparseable v1 text becomes a failure with code -1, carrying the raw text both as the
        // result and as the failure string.
        if (resp == null) {
            postResult(result, false, -1, result);
            AppLogUtil.d("HttpResponse", "BiLinResponse resp is null");
            if (!"PerfSdkUtils".equals(request.getTag())) {
                CommonLogReporter.reportCommonLog(false, "-1", "", result, "HttpCode:-1", request.getUrl(), request.getParams());
            }
        } else if (resp.succeed()) {
            // Only the body field reaches the callback, not the whole envelope.
            postResult(resp.getBody(), true, 0, null);
            AppLogUtil.d("HttpResponse", "BiLinResponse resp.succeed is true");
        } else {
            int code = resp.getCode();
            String body = resp.getBody();
            String msg = resp.getMsg();
            if (!"PerfSdkUtils".equals(request.getTag())) {
                CommonLogReporter.reportCommonLog(false, code + "", "", msg, "HttpCode:" + code, request.getUrl(), request.getParams());
            }
            AppLogUtil.d("HttpResponse", "ErrorCodeChecker code +" + code);
            //登录异常
            if (AccountErrorChecker.isLoginFailV1(code)) {
                refreshToken();
                return;
            }
            //签名错误
            if (AccountErrorChecker.isSignatureFailedV1(code)) {
                SignatureProcessor.resetSignature();
                if (!request.executeOnce()) {
                    postResult(body, false, code, msg);
                    notifyTokenDisabled();
                }
                return;
            }
            //签名时间戳异常
            if (AccountErrorChecker.isSignatureTimestampDeviationV1(code)) {
                SignatureProcessor.resetSignature();
                if (!request.executeOnce()) {
                    postResult(body, false, code, msg);
                    notifyTokenDisabled();
                }
                return;
            }
            ErrorCodeHandler.needNoticeSystemV1(code, msg);
            // The generic failure passes the whole response text, not just its body, with the
            // server message as the failure string.
            postResult(result, false, code, msg);
        }
    }

    /**
     * On refresh success, executeOnce() decides whether to retry; when it returns false, or when
     * the refresh fails, the callback gets code -1 with a null message and the token-disabled
     * notice is sent.
     */
    private void refreshToken() {
        AppLogUtil.i("HttpResponse", "refreshToken");
        TokenRefresher.refreshToken(new TokenRefresher.RefreshCallback() {
            @Override
            public void onSuccess() {
                if (!request.executeOnce()) {
                    postFailure(null);
                    notifyTokenDisabled();
                }
            }

            @Override
            public void onFailed() {
                postFailure(null);
                notifyTokenDisabled();
            }
        });
    }

    /**
     * Static because it only notifies BLTopCast; the call is always made on the main thread.
     */
    private static void notifyTokenDisabled() {
        if (!HttpResultHandler.isMainThread()) {
            RepeatTimer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BLTopCast.notifyRefreshTokenDisable();
                }
            });
        } else {
            BLTopCast.notifyRefreshTokenDisable();
        }
    }

    private void postFailure(String failureString) {
        if (request.getCallback() == null) {
            return;
        }

        // Code -1 marks client-side failures, both volley errors and refresh failures.
        postResult(null, false, -1, failureString);
    }

    /**
     * Callers must make sure the callback is non-null; parseResponse and postFailure both check
     * this first. A success whose converted result is null becomes a failure that keeps the given
     * errCode and failureString: a v0 success whose text fails to convert to the callback type
     * gives fail(0, null).
     */
    void postResult(@Nullable String result, boolean succeed, int errCode, @Nullable String failureString) {
        AppLogUtil.d("HttpResponse", "postResult succeed: " + succeed);
        Object finalResult = null;
        if (succeed) {
            if (String.class.equals(request.getCallback().getType())) {
                finalResult = result;
            } else {
                finalResult = JsonUtil.toObject(result, request.getCallback().getType());
            }

            if (finalResult == null) {
                AppLogUtil.d("HttpResponse", "postResult result:服务器返回数据解析失败 succeed:" + false + " succeedObj:" + finalResult);
                succeed = false;
            }
        }
        if (request.requestByUi() && !isMainThread()) {
            // Copies into effectively final locals so that the Runnable can capture them.
            Object finalResult1 = finalResult;
            boolean finalSucceed = succeed;
            RepeatTimer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    directPostResult(finalResult1, errCode, failureString, finalSucceed);
                }
            });
        } else {
            directPostResult(finalResult, errCode, failureString, succeed);
        }
    }

    /**
     * An exception thrown by the callback is caught and logged, so it does not reach the response
     * thread.
     */
    private <T> void directPostResult(T result, int errCode, String failureString, boolean succeed) {
        AppLogUtil.d("HttpResponse", "url:" + request.getUrl() + ",errCode:" + errCode + ",failureString:" + failureString + ",result:" + result);
        try {
            if (succeed) {
                request.getCallback().success(result);
            } else {
                request.getCallback().fail(errCode, failureString);
            }
        } catch (Exception e) {
            AppLogUtil.e("HttpResponse", "directPostResult", e);
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public FailureResponse getFailureResponse() {
        return failureResponse;
    }

    /**
     * Returns false when there is no callback; otherwise the callback's answer is returned as is.
     */
    public boolean serviceErr(int errcode, String errmsg) {
        if (request.getCallback() == null) {
            return false;
        }
        return request.getCallback().onServiceErr(errcode, errmsg);
    }

    /**
     * A return of 1 selects v1 parsing, 0 selects v0, and any other value delivers nothing.
     */
    interface ResponseTypeParser {
        int parseType(HttpRequest request);
    }
}
