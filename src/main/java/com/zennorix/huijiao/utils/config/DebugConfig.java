package com.zennorix.huijiao.utils.config;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;

public class DebugConfig {

    public static boolean releaseMode;

    // 是否使用正式环境地址
    public static boolean productUri;

    public static boolean devMode;

    public static boolean testMode;

    /**
     * Evaluated once at class load, before init() can set productUri, so this is always "8081".
     */
    public static String devPort = DebugConfig.productUri ? "80" : "8081";

    public static String defaultPort = "80";

    /** The scheme of the server URLs the app builds; a run against a server on this machine sets "http://". */
    public static String scheme = "https://";

    /** The hosts of the test environment (productUri false); Constant reads them on each use. */
    public static String bilinTestHost = "main-test.example";
    public static String meTestHost = "test.profile.example";
    public static String appTestHost = "api-test.example";
    public static String kfTestHost = "kf.example";
    public static String statTestHost = "203.0.113.10:8080";
    public static String turnoverTestHost = "turnover-test1.example";
    public static String payGateTestHost = "pay-gate-test.example";

    public static boolean debugEnabled;
    public static boolean enableM = true;

    public static boolean uriSwitchEnabled = false;

    /** Set when the dev server addresses are in use. */
    public static boolean useDevUri;

    /** The audio wave display switch of the test settings page. */
    public static boolean audioWaveEnabled;

    /**
     * Both copy uriSwitchEnabled at class load, so later changes to it do not reach them.
     */
    public static final boolean uriSwitchAllowed = DebugConfig.uriSwitchEnabled;
    public static final boolean debugBuild = DebugConfig.uriSwitchEnabled;

    /**
     * Read when the class first loads, so the application instance must already be set.
     */
    public static boolean delaySendSuccessiveGift = BLHJApplication.instance.getResources().getBoolean(R.bool.delay_send_successive_gift);


    /**
     * 启动环境判断
     *
     * @param uriType URI类型
     */
    public static void init(Env.UriSetting uriType) {
        AppLogUtil.i("DebugConfig", "init:" + uriType);
        // A null value matches no branch and leaves productUri as it was.
        if (uriType == Env.UriSetting.DEV) {
            useDevUri();
            AppLogUtil.d("DebugConfig", "initDevUri");
        } else if (uriType == Env.UriSetting.PRODUCT) {
            useDevUri = false;
            useProductUri();
            AppLogUtil.d("DebugConfig", "initProductUri");
        } else if (uriType == Env.UriSetting.TEST) {
            useDevUri = false;
            useTestUri();
            AppLogUtil.d("DebugConfig", "initTestUri");
        }
    }

    /**
     * DEV selects the same test values as TEST.
     */
    private static void useDevUri() {
        useDevUri = true;
        useTestUri();
    }

    private static void useProductUri() {
        productUri = true;
    }

    private static void useTestUri() {
        productUri = false;
    }

    public static int getServerType() {
        return DebugConfig.productUri ? 0 : 2;
    }
}
