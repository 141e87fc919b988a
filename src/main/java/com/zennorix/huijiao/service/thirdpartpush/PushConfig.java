/*
 * Maps push channel names to the codes sent with statistics events, and turns the app's foreground
 * state into a code. The lookups use case-sensitive equals against the PUSH_TYPE_ constants, so a
 * null argument throws NullPointerException.
 */
package com.zennorix.huijiao.service.thirdpartpush;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.AppLogUtil;

public class PushConfig {

    public static final String PUSH_TYPE_HUAWEI = "HUAWEI";
    public static final String PUSH_TYPE_XIAOMI = "Xiaomi";
    public static final String PUSH_TYPE_UMENG = "Umeng";

    public static final String HIIDO_PUSH_TYPE_HUAWEI = "huaweiPush";
    public static final String HIIDO_PUSH_TYPE_XIAOMI = "xiaomiPush";
    public static final String HIIDO_PUSH_TYPE_UMENG = "umengPush";

    public final static String xiaoMiAppid = "YOUR_XIAOMI_APP_ID";
    public final static String xiaomiKey = "YOUR_XIAOMI_APP_KEY";

    /**
     * Read once when the class is first loaded, so it holds whatever getAppLogDir returned at that
     * moment.
     */
    public final static String pushLogPath = AppLogUtil.getAppLogDir();

    public static String getHiidoPushType(String channeType){
        if(channeType.equals(PUSH_TYPE_XIAOMI)) {
            return HIIDO_PUSH_TYPE_XIAOMI;
        } else if(channeType.equals(PUSH_TYPE_HUAWEI)) {
            return HIIDO_PUSH_TYPE_HUAWEI;
        } else if(channeType.equals(PUSH_TYPE_UMENG)) {
            return HIIDO_PUSH_TYPE_UMENG;
        }
        // Any unmatched name, including a different casing of a known one, yields "".
        return "";
    }

    public static String getHiidoChannelType(String channeType) {

        if(channeType.equals(PUSH_TYPE_UMENG)){
            return "2";
        } else if(channeType.equals(PUSH_TYPE_XIAOMI)){
            return "3";
        }else if (channeType.equals(PUSH_TYPE_HUAWEI)){
            return "4";
        } else {
            // Unmatched names fall back to "6", so an unknown channel still reports a code; for
            // example, "Xiaomi" gives "3" but "XIAOMI" gives "6".
            return "6";
        }

    }

    public static String getHiidoOnlineStatus() {
        if (BLHJApplication.isForeground()) {
            return "1";
        } else {
            return "2";
        }
    }

}
