/*
 * Assembles the shared parameters sent with requests: user id, access token, client type, app
 * version, network type, channel, device id and HiidoSDK device id, plus signature fields when
 * signing applies. getCommonParams chooses the token source and signature fields, and
 * putCommonParams fills the shared fields. loadStaticParams caches environment values in static
 * volatile fields and fetches each one only while it is still empty. getCommonParamsString renders
 * the same map as a URL-encoded query string.
 */
package com.zennorix.network.loopj;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.EncryptedTokenProvider;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.auth.SignatureInfo;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.HashMap;

public class CommonParams {
    private static volatile String appVersion;
    private static volatile String netType;
    private static volatile String channel;
    private static volatile String deviceUuid;
    private static volatile String hiidoId;

    /**
     * With a positive user id and a non-null SignatureInfo, the nonce, request timestamp, key
     * timestamp and signature are added, and the token comes from EncryptedTokenProvider for this
     * request tag. Otherwise the token is UserConfig2's and no signature fields are sent. A user
     * id of 0 or less is still sent as the userId value.
     */
    public static HashMap<String, Object> getCommonParams(String requestTag, SignatureInfo signatureInfo){
        int userId = UserConfig2.getMyUserIdInt();
        HashMap<String, Object> params = new HashMap<>();
        if(userId > 0 && signatureInfo != null){
            params.put("cnonce", signatureInfo.getRandNum());
            params.put("ctimestamp", String.valueOf(signatureInfo.getReqTimestamp()));
            params.put("keytimestamp", String.valueOf(signatureInfo.getKeyTimestamp()));
            params.put("signature", signatureInfo.getSignatureStr());
            String plainToken = EncryptedTokenProvider.getToken(requestTag);
            putCommonParams(params, plainToken, userId);
        } else {
            putCommonParams(params, UserConfig2.getToken(), userId);
        }
        AppLogUtil.d("BLHttpParams", "values size:" + params.size());
        return params;
    }

    private static void putCommonParams(HashMap<String, Object> params, String token, int userId){
        loadStaticParams();
        params.put("userId", String.valueOf(userId));
        params.put("accessToken", token);
        params.put("clientType", "ANDROID");
        params.put("version", appVersion);
        params.put("netType", netType);
        params.put("platform", channel);
        params.put("deviceId", deviceUuid);
        params.put("hiidoId", hiidoId);
    }

    /**
     * Each value is looked up only while empty. Once a lookup returns a non-empty value, it is
     * reused for every later request, because only this method writes these private fields.
     */
    private static void loadStaticParams(){
        if(StringUtils.isEmpty(appVersion)){
            appVersion = ContextUtil.getAppVersion();
        }
        if(StringUtils.isEmpty(netType)){
            netType = ContextUtil.getNetType();
        }
        if(StringUtils.isEmpty(channel)){
            channel = ContextUtil.getMetaValue("UMENG_CHANNEL");
        }
        if(StringUtils.isEmpty(deviceUuid)){
            deviceUuid = ContextUtil.getDeviceUUID();
        }
        if(StringUtils.isEmpty(hiidoId)){
            hiidoId = HiidoSDK.instance().getHdid(BLHJApplication.instance);
        }
    }

    /**
     * Every value is URL-encoded, and pair order follows HashMap iteration rather than the order
     * of insertion.
     */
    public static String getCommonParamsString(String requestTag, SignatureInfo signatureInfo) {
        HashMap<String, Object> params = getCommonParams(requestTag, signatureInfo);
        UrlParamBuilder builder = new UrlParamBuilder();
        builder.append(params, true);
        return builder.toString();
    }
}
