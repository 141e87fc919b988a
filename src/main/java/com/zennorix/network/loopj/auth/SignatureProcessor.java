/*
 * Produces signed request parameters for the logged-in user from a secret key that is fetched from
 * the server and kept in static fields. processSignature and initSignature lead to fetchSignature.
 * That method either calls getSecretKey.html through gen_secret_key and signs with the fresh key,
 * or signs from the cached key with a request time advanced by the local time elapsed since the
 * fetch. Results, or null on any failure, reach the caller's SignatureInfoCallback; resetSignature
 * clears the cache so the next call fetches again.
 */
package com.zennorix.network.loopj.auth;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.UUID;

/**
 * Builds request signatures from a secret key that is fetched from the server and cached.
 */
public class SignatureProcessor {
    private static final String TAG = "BLSignatureProcess";

    /**
     * These four fields form the cache; if any of them is empty or zero, fetchSignature treats the
     * key as missing.
     */
    public static volatile String secretKey;
    public static volatile long keyTimestamp;
    public static volatile long cachedKeyTimestamp;
    /**
     * Local wall-clock seconds at the moment the key arrived, used to measure how long it has been
     * cached.
     */
    public static volatile long keyFetchTime;

    public static void gen_secret_key(ResponseCallback responseCallback) {
        String url = ContextUtil.makeUrlAfterLogin("getSecretKey.html");
        // The user id and access token travel in the query string, and cookies and common
        // parameters are turned off for this request.
        StringBuffer urlBuilder = new StringBuffer(url)
                .append("?")
                .append("userId=")
                .append(UserConfig.getMyUserIdInt())
                .append("&")
                .append("accessToken=")
                .append(UserConfig.getToken());
        new HttpRequestBuilder(urlBuilder.toString())
            .setCallback(responseCallback)
            .withCookie(false)
            .withCommonParam(false)
            .setTag("getSecretKey")
            .highPriority(true)
            .build()
            .execute();
    }

    public static void initSignature() {
        // Clearing first forces a network fetch; with a null callback the key is only cached and
        // nobody is notified.
        resetSignature();
        fetchSignature(null);
    }

    public static void processSignature(SignatureInfoCallback callback) {
        // Without a positive user id no key is fetched and the callback gets null at once.
        if (UserConfig.getMyUserIdInt() > 0) {
            fetchSignature(callback);
        } else {
            if (callback != null) {
                callback.getSignatureInfo(null);
            }
        }
    }

    private static void fetchSignature(final SignatureInfoCallback callback) {
        boolean regenerate = false;
        long passedTime = 0;
        if (StringUtils.isEmpty(secretKey) || 0 == keyTimestamp || 0 == cachedKeyTimestamp || 0 == keyFetchTime) {
            regenerate = true;
        } else {
            // Age alone never forces a refetch; only a negative elapsed time, as after the device
            // clock is set back, does.
            passedTime = System.currentTimeMillis() / 1000 - keyFetchTime;
            if (passedTime < 0) {
                regenerate = true;
            }
        }
        if (regenerate) {
            gen_secret_key(new ResponseCallback() {
                @Override
                public boolean onSuccess(String str) {
                    JSONObject json = JsonUtil.toObject(str);
                    if (null != json  && "success".equals(json.getString("result"))) {
                        secretKey = json.getString("secretKey");
                        // If the parsed value is 0, the next call sees no key and fetches again.
                        keyTimestamp = StringUtils.safeParseInt(json.getString("keyTimeStamp"));
                        cachedKeyTimestamp = keyTimestamp;
                        keyFetchTime = System.currentTimeMillis()/1000;
                        if (callback != null) {
                            String randNum = UUID.randomUUID().toString();
                            // A fresh key signs with the server's key time as the request time, so
                            // both timestamps are equal.
                            long request_timestamp = keyTimestamp ;
                            String signature = AccessSignatureUtil.genAccessSignature(
                                    UserConfig.getMyUserId(),
                                    randNum,
                                    String.valueOf(request_timestamp),
                                    String.valueOf(keyTimestamp),
                                    secretKey);

                            SignatureInfo signatureInfo  = new SignatureInfo();
                            signatureInfo.setRandNum(randNum);
                            signatureInfo.setReqTimestamp(request_timestamp);
                            signatureInfo.setKeyTimestamp(keyTimestamp);
                            signatureInfo.setSignatureStr(signature);

                            callback.getSignatureInfo(signatureInfo);

                            AppLogUtil.d(TAG, "gen_secret_key from net");
                        }
                    } else {
                        // A reply that is not JSON or lacks result success leaves the cached key
                        // unchanged and gives the callback null.
                        AppLogUtil.e(TAG, "gen_secret_key onFail --->" + str);
                        if (callback != null) {
                            callback.getSignatureInfo(null);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFail(String errorStr) {
                    AppLogUtil.e(TAG, "gen_secret_key onFail --->" + errorStr);
                    if (callback != null) {
                        callback.getSignatureInfo(null);
                    }
                    return false;
                }
            });
        } else {
            if(callback != null) {
                String randNum = UUID.randomUUID().toString();
                // Example: key time 1000 fetched at local second 5000, now 5030, so passedTime is
                // 30 and the request time is 1030, an estimate of the server's clock.
                long request_timestamp = cachedKeyTimestamp + passedTime;
                String signature = AccessSignatureUtil.genAccessSignature(
                        UserConfig.getMyUserId(),
                        randNum,
                        String.valueOf(request_timestamp),
                        String.valueOf(keyTimestamp),
                        secretKey);

                SignatureInfo signatureInfo  = new SignatureInfo();
                signatureInfo.setRandNum(randNum);
                signatureInfo.setReqTimestamp(request_timestamp);
                signatureInfo.setKeyTimestamp(keyTimestamp);
                signatureInfo.setSignatureStr(signature);

                callback.getSignatureInfo(signatureInfo);

                AppLogUtil.d(TAG, "gen_secret_key from cache");
            }
        }
    }

    public static void resetSignature() {
        AppLogUtil.d(TAG, "resetSignature");
        secretKey = "";
        keyTimestamp = 0;
        cachedKeyTimestamp = 0;
        keyFetchTime = 0;
    }

    public interface SignatureInfoCallback {
        void getSignatureInfo(SignatureInfo signatureInfo);
    }

}
