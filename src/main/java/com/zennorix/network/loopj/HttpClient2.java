/*
 * Turns an HttpRequest into a CacheableRequest and puts it on the shared request queue, through a
 * single lazily created instance. post() fails at once when offline and can first fetch a token,
 * which it adds as a "token" param; dispatchRequest then chooses GET or POST. Both paths can
 * obtain signature info and append the common params to the URL query. GET also appends the
 * request params to the URL, while POST sends them in the body as JSON or form data. startRequest
 * sets the cookie, content type and priority before queuing, and each request gets an
 * HttpResultHandler whose parse type comes from matching the URL path against paths read by
 * reflection from Constant.BLInterfaceV2.
 */
package com.zennorix.network.loopj;

import android.net.Uri;
import android.os.Looper;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.network.loopj.auth.ExcludeFilter;
import com.zennorix.network.loopj.auth.RevenueTokenClient;
import com.zennorix.network.loopj.auth.SignatureInfo;
import com.zennorix.network.loopj.auth.SignatureProcessor;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.CacheableRequest;
import com.zennorix.network.volley.http.RequestQueueManager;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpClient2 {

    /**
     * Only used for requests whose isWithYYToken() is true; the token is fetched before each such
     * request.
     */
    private RevenueTokenClient tokenProvider;
    /**
     * v1接口的路径
     */
    private Map<String, String> blInterfacePaths;

    /**
     * Runs once, through InstanceHolder, so the interface path map is complete before any response
     * is parsed.
     */
    private HttpClient2() {
        tokenProvider = new RevenueTokenClient();
        initInterfacePaths();
    }

    /**
     * The holder idiom relies on JVM class initialization, which builds INSTANCE lazily and only
     * once, even when several threads call at the same time.
     */
    public static HttpClient2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void post(final HttpRequest request) {
        if (!NetworkUtil.isNetworkOn()) {
            if (request != null && request.getCallback() != null) {
                // The callback runs on the calling thread unless the request came from UI and this
                // is a worker thread; in that case it is posted to the UI thread.
                final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                if (!request.requestByUi() || isMainThread) {
                    request.getCallback().fail("网络未连接");
                } else {
                    RepeatTimer.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            request.getCallback().fail("网络未连接");
                        }
                    });
                }
            }

            return;
        }
        // Fetching the token is asynchronous, so dispatch happens inside the callback and not on
        // return from post().
        if (request.isWithYYToken()) {
            tokenProvider.getToken(request, new StringCallback() {
                @Override
                protected boolean onSuccess(String result) {
                    return handleToken(result);
                }

                protected boolean handleToken(String rsp) {
                    String token = rsp;
                    // For URLs that ExcludeFilter matches, the token is URL-encoded as UTF-8 here.
                    // If encoding throws, the raw token is used unchanged.
                    if (ExcludeFilter.exclude(request.getOrigUrl())) {
                        try {
                            token = URLEncoder.encode(token, "utf-8");
                        } catch (Exception e) {
                        }
                    }
                    request.addParam("token", token);
                    dispatchRequest(request);
                    return false;
                }

                @Override
                protected boolean onFail(final String msg) {
                    // The message is prefixed, so "timeout" becomes "tokenError-timeout"; it uses
                    // the same thread rule as the offline case.
                    if (request.getCallback() != null) {
                        final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                        if (!request.requestByUi() || isMainThread) {
                            request.getCallback().fail("tokenError-" + msg);
                        } else {
                            RepeatTimer.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    request.getCallback().fail("tokenError-" + msg);
                                }
                            });
                        }
                    }
                    return false;
                }
            });
        } else {
            dispatchRequest(request);
        }
    }

    /**
     * A null params map always gives a GET. A map whose REQUEST_TYPE is "GET" loses that marker
     * key, so it is never sent, and then also goes to GET. Every other non-null map, even an empty
     * one, gives a POST.
     */
    private void dispatchRequest(final HttpRequest httpRequest) {
        if (httpRequest.getParams() != null) {
            if (httpRequest.getParams().get("REQUEST_TYPE") != null && httpRequest.getParams().get("REQUEST_TYPE").equals("GET")) {
                httpRequest.getParams().remove("REQUEST_TYPE");
                executeGet(httpRequest);
            } else {
                executePost(httpRequest);
            }
        } else {
            executeGet(httpRequest);
        }
    }

    private void executeGet(final HttpRequest request) {
        if (request.isWithCommonParam()) {
            SignatureProcessor.processSignature(new SignatureProcessor.SignatureInfoCallback() {
                @Override
                public void getSignatureInfo(SignatureInfo info) {
                    // The URL is built as origUrl + "?" + common params, and appendParams then
                    // adds the request params after them.
                    String origUrl = request.getOrigUrl();
                    StringBuffer urlBuf = new StringBuffer(origUrl).append("?");
                    urlBuf.append(CommonParams.getCommonParamsString(origUrl, info));
                    String trueUrl = urlBuf.toString();
                    if (request.getParams() != null) {
                        trueUrl = appendParams(trueUrl, request.getParams());
                    }
                    startGet(request, trueUrl);
                }
            });
        } else {
            startGet(request, request.getOrigUrl());
        }
    }

    /**
     * Returns the input unchanged when the URL or params are null or the params are empty. Each
     * value goes through String.valueOf, so a null value is sent as "null". Uri.Builder encodes
     * keys and values and keeps any query already present.
     */
    protected String appendParams(String urlIn, Map<String, Object> params) {
        if (urlIn == null || params == null || params.isEmpty()) {
            return urlIn;
        }
        Uri uri = Uri.parse(urlIn);
        Uri.Builder uriBuilder = uri.buildUpon();
        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        return uriBuilder.build().toString();
    }

    private void startGet(HttpRequest httpRequest, String url) {
        // 只记录原始地址，查询参数里带有token
        AppLogUtil.d("YYHttpClient", "innerGet:" + httpRequest.getOrigUrl());
        // The same handler object serves as both the success listener and the error listener.
        HttpResultHandler resultHandler = createResponseHandler(httpRequest);
        // Method code 0 is used here for GET, and startPost uses 1 for POST.
        CacheableRequest cacheableRequest = new CacheableRequest(
                0,
                url,
                httpRequest.isShouldCache(),
                httpRequest.getCacheKey(),
                resultHandler, resultHandler);
        cacheableRequest.putHeader(httpRequest.getHeaders());
        startRequest(httpRequest, cacheableRequest);
    }

    /**
     * For POST only the common params go in the query string; the request params are written to
     * the body by getBody below.
     */
    private void executePost(final HttpRequest request) {
        if (request.isWithCommonParam()) {
            SignatureProcessor.processSignature(new SignatureProcessor.SignatureInfoCallback() {
                @Override
                public void getSignatureInfo(SignatureInfo info) {
                    String origUrl = request.getOrigUrl();
                    StringBuffer urlBuf = new StringBuffer(origUrl).append("?");
                    urlBuf.append(CommonParams.getCommonParamsString(origUrl, info));
                    startPost(request, urlBuf.toString());
                }
            });
        } else {
            startPost(request, request.getOrigUrl());
        }
    }

    private void startPost(HttpRequest httpRequest, String url) {
        // 只记录原始地址，查询参数里带有token
        AppLogUtil.d("YYHttpClient", "innerPost:" + httpRequest.getOrigUrl());
        HttpResultHandler resultHandler = createResponseHandler(httpRequest);
        CacheableRequest request = new CacheableRequest(
                1,
                url,
                httpRequest.isShouldCache(),
                httpRequest.getCacheKey(),
                resultHandler,
                resultHandler
        ) {
            @Override
            public byte[] getBody() {
                if (httpRequest.isWithJsonParamsInBody()) {
                    HashMap<String, Object> params = httpRequest.getParams();
                    if (params != null) {
                        String json = JsonUtil.toJsonString(params);
                        if (!StringUtils.isEmpty(json)) {
                            return json.getBytes();
                        }
                    }
                    return null;
                } else {
                    HashMap<String, Object> params = httpRequest.getParams();
                    if (params != null) {
                        UrlParamBuilder builder = new UrlParamBuilder();
                        builder.append(params, !ExcludeFilter.exclude(httpRequest.getOrigUrl()));
                        // 只记录参数名，参数值里可能带有token
                        AppLogUtil.d("test_request_log", "params:" + params.keySet());
                        return builder.toString().getBytes();
                    }
                    return null;
                }
            }
        };
        request.putHeader(httpRequest.getHeaders());
        startRequest(httpRequest, request);
    }

    /**
     * The Content-Type header is chosen with the same isWithJsonParamsInBody flag that getBody
     * uses, so header and body format always match.
     */
    private void startRequest(HttpRequest httpRequest, CacheableRequest volleyRequest) {
        if (!DebugConfig.productUri) {
            AppLogUtil.i("YYHttpClient", "startRequest:" + volleyRequest.toString());
        }
        if (httpRequest.isWithCookie()) {
            volleyRequest.setCookie(UserConfig2.getMyCookie());
        }
        if (httpRequest.isWithJsonParamsInBody()) {
            volleyRequest.putHeader("Content-Type", "application/json; charset=utf-8");
        } else {
            volleyRequest.putHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        }

        if (httpRequest.isHighPriority()) {
            volleyRequest.setPriority(Request.Priority.IMMEDIATE);
        } else {
            volleyRequest.setPriority(Request.Priority.NORMAL);
        }
        // queued() is called on the HttpRequest just before the CacheableRequest is added under
        // the request's tag.
        httpRequest.queued();
        RequestQueueManager.addToRequestQueueTr(volleyRequest, httpRequest.getTag());
    }

    /**
     * The parse type is worked out from the original URL when the response arrives, not when the
     * request is built.
     */
    private HttpResultHandler createResponseHandler(HttpRequest httpRequest) {
        return new HttpResultHandler(httpRequest, new HttpResultHandler.ResponseTypeParser() {
            @Override
            public int parseType(HttpRequest request) {
                return resolveParseType(request.getOrigUrl());
            }
        });
    }

    /**
     * 收集BLInterfaceV2中声明的接口路径
     */
    private void initInterfacePaths() {
        if (blInterfacePaths == null) {
            blInterfacePaths = new HashMap<>();
        }
        // Each non-null field value v is stored under the key "/" + v, so a value of "user/info"
        // is stored as "/user/info". Fields that throw IllegalAccessException are logged and
        // skipped.
        Field[] fields = Constant.BLInterfaceV2.class.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                try {
                    Object object = field.get(Constant.BLInterfaceV2.class);
                    if (object != null) {
                        AppLogUtil.d("YYHttpClient", "获取到的feild, name=" + field.getName() + ",   value=" + object.toString());
                        blInterfacePaths.put("/" + object.toString(), object.toString());
                    }
                } catch (IllegalAccessException e) {
                    AppLogUtil.e("YYHttpClient", "initBLInterfaceV2Map error:", e);
                }
            }
        }
    }

    /**
     * Returns 1 only when the URL's path exactly equals a collected key, and 0 when the URL is
     * empty, contains meHost, or has no match. For example, a URL with path "/user/info" and any
     * query string gives 1 if "user/info" was declared, because the query is not part of
     * getPath().
     */
    private int resolveParseType(String url) {
        if (CollectionUtil.empty(url)) {
            return 0;
        }
        if (url.contains(Constant.meHost.toString())) {
            return 0;
        }
        URI uri = URI.create(url);
        if (uri == null) {
            return 0;
        }
        String path = uri.getPath();
        return blInterfacePaths.containsKey(path) ? 1 : 0;
    }

    /**
     * Holds the singleton, which is built when this class is first used inside getInstance().
     */
    private static class InstanceHolder {
        private static final HttpClient2 INSTANCE = new HttpClient2();
    }
}
