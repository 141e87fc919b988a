package com.zennorix.huijiao.utils;

import com.zennorix.huijiao.utils.config.DebugConfig;

public class DebugSettings {

    /** Debug-only behaviour (extra toasts) follows the debug build switch. */
    public static class FeatureFlags {
        public static boolean isDebug = DebugConfig.debugBuild;
    }
}
