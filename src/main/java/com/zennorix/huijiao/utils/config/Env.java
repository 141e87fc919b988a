/*
 * Singleton that chooses the server environment for DebugConfig: it stores the chosen UriSetting's
 * ordinal in shared preferences and applies it only while DebugConfig.uriSwitchEnabled is true,
 * otherwise PRODUCT.
 */
package com.zennorix.huijiao.utils.config;

import com.zennorix.huijiao.utils.ContextUtil;

public class Env {

    private static final Env INSTANCE = new Env();

    public static Env instance() {
        return INSTANCE;
    }

    private Env() {
    }

    /**
     * 启动环境判断，只有开发模式才可以使用UriSwitch
     */
    public void init() {
        DebugConfig.init(DebugConfig.uriSwitchEnabled ? getUriSetting() : UriSetting.PRODUCT);
    }


    public enum UriSetting {
        DEV,
        PRODUCT,
        TEST
    }

    public void setUriSetting(UriSetting setting) {
        if (setting != null && DebugConfig.uriSwitchEnabled) {
            // Storing the ordinal means reordering the enum changes what saved values mean.
            ContextUtil.getSP().edit().putInt("PREF_URI_SETTING", setting.ordinal()).apply();
            DebugConfig.init(setting);
        }
    }

    public UriSetting getUriSetting() {
        if(DebugConfig.uriSwitchEnabled) {
            int typeValue = ContextUtil.getSP().getInt("PREF_URI_SETTING", -1);
            // A stored ordinal outside the enum's range, or the default -1, falls back to PRODUCT.
            if (typeValue > -1 && typeValue < UriSetting.values().length)
                return UriSetting.values()[typeValue];
        }
        return UriSetting.PRODUCT;
    }

    public boolean isReleaseEnv() {
        return getUriSetting() == UriSetting.PRODUCT;
    }

    public boolean isUriDev() {
        return getUriSetting() == UriSetting.DEV;
    }
}
